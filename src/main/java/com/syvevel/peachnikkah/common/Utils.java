/*
 * Wraps a Context to give screens one place for three jobs: checking whether any network is
 * connected, writing and reading string values in the app's default SharedPreferences, and reading
 * the device identifier from the telephony service. Values go in through savePreferences under a
 * key the caller chooses. They come back through load methods, each tied to one fixed key, so a
 * load method finds a value only if some caller saved it under that exact key.
 */
package com.syvevel.peachnikkah.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class Utils{

    Context _context;
    SharedPreferences sharedPreferences;

    /**
     * The preferences handle is fetched once here, so every save and load on this instance uses
     * the same default preferences file of the given context.
     */
    public Utils(Context context){
        this._context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(_context);

    }


    /**
     * Walks every network the ConnectivityManager reports and returns true at the first one in
     * CONNECTED state; a null service, a null array or an empty array all fall through to false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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


    /**
     * Saving an existing key replaces its earlier value; commit writes synchronously before
     * returning.
     */
    public void savePreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Each load method returns the empty string when its key was never saved, so callers cannot
     * tell a missing value from a saved empty one.
     */
    public String loadCategory() {
        return sharedPreferences.getString("category", "");
    }


    public String loadSingle() {
        return sharedPreferences.getString("single", "");
    }

    public String loadWelcome() {
        return sharedPreferences.getString("welcome", "");
    }
    public String loadBreak() {
        return sharedPreferences.getString("break", "");
    }

    public String loadName() {
        return sharedPreferences.getString("name", "");
    }

    public String loadId() {
        return sharedPreferences.getString("id", "");
    }

    public String loadBalance() {
        return sharedPreferences.getString("balance", "");
    }

    public String loadGender() {
        return sharedPreferences.getString("gender", "");
    }


    public String loadImage() {
        return sharedPreferences.getString("image", "");
    }


    /**
     * Reads the same "id" key as loadId, so both methods return the same value.
     */
    public String loadUserId() {
        return sharedPreferences.getString("id", "");
    }


    public String loadEmail() {
        return sharedPreferences.getString("email", "");
    }


    public String loadType() {
        return sharedPreferences.getString("type", "");
    }

    public String loadMobile() {
        return sharedPreferences.getString("mobile", "");
    }

    public String loadLname() {
        return sharedPreferences.getString("lname", "");
    }

    public String loadFname() {
        return sharedPreferences.getString("fname", "");
    }


    public String loadZip() {
        return sharedPreferences.getString("zip", "");
    }
    public String loadAddress() {
        return sharedPreferences.getString("address", "");
    }
    public String loadApt() {
        return sharedPreferences.getString("apt", "");
    }

    public String loadCredit() {
        return sharedPreferences.getString("credit", "");
    }

    public String loadCity() {
        return sharedPreferences.getString("city", "");
    }
    public String loadCcv() {
        return sharedPreferences.getString("ccv", "");
    }
    public String loadExp() {
        return sharedPreferences.getString("exp", "");
    }
    public String loadOtp() {
        return sharedPreferences.getString("otp", "");
    }

    public String loadInnam() {
        return sharedPreferences.getString("innam", "");
    }
    public String loadMarital() {
        return sharedPreferences.getString("marital", "");
    }
    /**
     * Uses the context passed in rather than the stored one; getDeviceId needs the
     * READ_PHONE_STATE permission, and the platform throws a SecurityException without it.
     */
    public String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

}
