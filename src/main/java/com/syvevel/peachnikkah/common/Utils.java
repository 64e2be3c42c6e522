package com.syvevel.peachnikkah.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

/**
 * Thin wrapper over the context's default SharedPreferences; every value is stored and read back
 * as a String under a fixed key.
 */
public class Utils{

    Context _context;
    SharedPreferences sharedPreferences;

    /**
     * The context is kept for later system-service lookups and is also used to load preferences.
     */
    public Utils(Context context){
        this._context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);

    }


    /**
     * True as soon as any network reports CONNECTED; this checks link state only, not whether a
     * server is actually reachable.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no network list, this falls through and reports offline.
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }


    public void savePreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so a load right after this call sees the new value; its
        // boolean result is ignored. A null value removes the key instead of storing it.
        editor.commit();
    }
    /**
     * Like every load method below, returns "" when the key was never saved, so callers cannot
     * tell an unset key from a saved empty string.
     */
    public String loadCategory() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String firsttime = prefs.getString("category", "");

        return firsttime;
    }


    public String loadSingle() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String firsttime = prefs.getString("single", "");

        return firsttime;
    }

    public String loadWelcome() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String firsttime = prefs.getString("welcome", "");

        return firsttime;
    }
    public String loadBreak() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String firsttime = prefs.getString("break", "");

        return firsttime;
    }

    public String loadName() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String firsttime = prefs.getString("name", "");

        return firsttime;
    }

    public String loadId() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String firsttime = prefs.getString("id", "");

        return firsttime;
    }

    public String loadBalance() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String firsttime = prefs.getString("balance", "");

        return firsttime;
    }

    public String loadGender() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String firsttime = prefs.getString("gender", "");

        return firsttime;
    }


    public String loadImage() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String firsttime = prefs.getString("image", "");

        return firsttime;
    }


    /**
     * Reads the same "id" key as loadId, so both methods always return the same value.
     */
    public String loadUserId() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String userId = prefs.getString("id", "");
        return userId;
    }


    public String loadEmail() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String Email = prefs.getString("email", "");
        return Email;
    }


    public String loadType() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String type = prefs.getString("type", "");
        return type;
    }

    public String loadMobile() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String mobile = prefs.getString("mobile", "");
        return mobile;
    }

    public String loadLname() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String lname = prefs.getString("lname", "");
        return lname;
    }

    public String loadFname() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String fname = prefs.getString("fname", "");
        return fname;
    }


    public String loadZip() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String zip = prefs.getString("zip", "");
        return zip;
    }
    public String loadAddress() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String address = prefs.getString("address", "");
        return address;
    }
    public String loadApt() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String apt = prefs.getString("apt", "");
        return apt;
    }

    public String loadCredit() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String credit = prefs.getString("credit", "");
        return credit;
    }

    public String loadCity() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String city = prefs.getString("city", "");
        return city;
    }
    public String loadCcv() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String ccv = prefs.getString("ccv", "");
        return ccv;
    }
    public String loadExp() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String exp = prefs.getString("exp", "");
        return exp;
    }
    public String loadOtp() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String otp = prefs.getString("otp", "");
        return otp;
    }

    /**
     * Reads the key "innam", not "inam", so the value must be saved under that exact spelling to
     * be found here.
     */
    public String loadinam() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String otp = prefs.getString("innam", "");
        return otp;
    }
    public String loadmarital() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(_context);
        String otp = prefs.getString("marital", "");
        return otp;
    }
    /**
     * Uses the context passed in rather than the stored one. getDeviceId needs the phone-state
     * permission and may return null on devices without telephony.
     */
    public String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = telephonyManager.getDeviceId();
        return szImei;
    }

}
