/*
 * Runs the home screen: a toolbar whose home button opens the navigation drawer, a horizontal list
 * of profiles, a caption that changes colour every second, and a tap target that opens
 * SearchActivity. onCreate wires the views, calls setClick from MainView for the drawer, and
 * starts two background tasks. GetProfileTask requests the first 15 profiles, fills profilelist
 * and binds HomeProfilesAdapter; PerformVersionTask compares the server version with the installed
 * versionCode and may show a non-cancelable dialog. The caption timer is tied to onResume and
 * onPause, and back sends the user to the launcher.
 */
package com.syvevel.peachnikkah;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.peachnikkah.adapter.HomeProfilesAdapter;
import com.syvevel.peachnikkah.bo.ProfileBo;
import com.syvevel.peachnikkah.common.AppConstants;
import com.syvevel.peachnikkah.common.Connection;
import com.syvevel.peachnikkah.common.GifImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends MainView {
    DrawerLayout drawerlay;
    LinearLayout slidelay;
    ArrayList<ProfileBo> profilelist;
    RecyclerView profilelistvw;
    TextView phototext;
    LinearLayout progresslay;
    LinearLayout errorlay;
    LinearLayout homelay;
    GifImageView progimg;
    TextView retrybut;
    FrameLayout searchlay;

    /**
     * Five colours; colorflag indexes them, running 0 to 4 before being reset to -1.
     */
    String[] colorarray = {"#2515AD", "#15AD31", "#F14721", "#B821F1", "#EC151F"};
    int colorflag = -1;
    /**
     * Recreated in each onResume and cancelled in onPause.
     */
    Timer captionTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up button only shows the menu icon; onOptionsItemSelected turns the
        // android.R.id.home press into opening the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.menu);
        toolbar.setTitleTextColor(Color.WHITE);
        profilelistvw = (RecyclerView) findViewById(R.id.profilelist);
        phototext = (TextView) findViewById(R.id.phototext);
        drawerlay = (DrawerLayout) findViewById(R.id.drawerlay);
        slidelay = (LinearLayout) findViewById(R.id.slidelay);
        progresslay = (LinearLayout) findViewById(R.id.progress);
        errorlay = (LinearLayout) findViewById(R.id.errorlay);
        homelay = (LinearLayout) findViewById(R.id.progreebar);
        retrybut = (TextView) findViewById(R.id.retry);
        progimg=(GifImageView)findViewById(R.id.GifImageView);
        searchlay=(FrameLayout)findViewById(R.id.searchlay);
        setClick(drawerlay, slidelay, HomeActivity.this);
        // Horizontal and not reversed, so profiles scroll sideways in the order the server returns
        // them.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        profilelistvw.setLayoutManager(layoutmanager);
        // The status bar colour can only be set from Lollipop on; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        progimg.setGifImageResource(R.mipmap.homeprogress);
        profilelist = new ArrayList<>();
        // Both tasks are started here; each handles its own result independently in its
        // onPostExecute.
        new GetProfileTask().execute();
        new PerformVersionTask().execute();
        retrybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorlay.setVisibility(View.GONE);
                progresslay.setVisibility(View.VISIBLE);
                // A fresh list keeps a retried load from appending onto profiles added before an
                // earlier attempt failed partway.
                profilelist=new ArrayList<>();
                new GetProfileTask().execute();
            }
        });

        searchlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true only lets the options menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            drawerlay.openDrawer(Gravity.LEFT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // cycles the photo caption through colorarray once a second
    public void startCaptionTimer() {
        // The Handler is created on the main thread, so posted runnables update phototext there,
        // while the Timer runs its task on its own background thread.
        final Handler handler = new Handler();
        captionTimer = new Timer();
        TimerTask captionTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Increment before indexing: from -1 the first tick uses index 0, and
                        // after index 4 the flag resets to -1, giving the cycle 0,1,2,3,4,0 and so
                        // on.
                        colorflag++;
                        phototext.setTextColor(Color.parseColor(colorarray[colorflag]));
                        if (colorflag == 4) {
                            colorflag = -1;
                        }
                    }
                });
            }
        };
        // Starts at once and repeats every 1000 ms until captionTimer is cancelled.
        captionTimer.schedule(captionTask, 0, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Timer is created on every resume; onPause cancels it.
        startCaptionTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticks while the activity is hidden; a cancelled Timer cannot be rescheduled,
        // which is why onResume builds a new one.
        captionTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Opens the launcher instead of calling super, so this activity is not finished by back.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private class GetProfileTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.i("GetProfileTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Connection conn = new Connection();
            String resp = null;
            try {
                JSONObject job = new JSONObject();
                // Requests the first page: offset 0 and limit 15, sent as strings in a JSON body.
                job.put("start", "0");
                job.put("limit", "15");
                resp = conn.sendHttpPostjson2(AppConstants.PROFILES_HOME, job, "");
            } catch (Exception e) {
                Log.i("respppppppppppppp", "" + e.getMessage());
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("utils app resp", "" + result);
            if (result != null) {
                try {
                    JSONArray jarr = new JSONArray(result);
                    JSONObject job = jarr.getJSONObject(0);
                    if (job.getString("Status").equals("Success")) {
                        JSONArray respjarr = job.getJSONArray("Response");
                        for (int i = 0; i < respjarr.length(); i++) {
                            JSONObject resjob = respjarr.getJSONObject(i);
                            ProfileBo bo = new ProfileBo();
                            // The server's default user image path maps to an empty string; any
                            // other path is prefixed with AppConstants.domain, so
                            // "images/photos/p1.jpg" becomes domain followed by that path.
                            bo.setProfimage(resjob.getString("image").equalsIgnoreCase("images/photos/user.jpg")?"":AppConstants.domain + resjob.getString("image"));
                            bo.setProfid(resjob.getString("id"));
                            bo.setProfname(resjob.getString("name"));
                            bo.setProfage(resjob.getString("age"));
                            profilelist.add(bo);
                        }
                        HomeProfilesAdapter adapter = new HomeProfilesAdapter(HomeActivity.this, profilelist);
                        profilelistvw.setAdapter(adapter);
                    }
                    // Any parsed response, Success or not, hides the loading layers; only a null
                    // result or an exception shows errorlay.
                    progresslay.setVisibility(View.GONE);
                    errorlay.setVisibility(View.GONE);
                    homelay.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    progresslay.setVisibility(View.GONE);
                    errorlay.setVisibility(View.VISIBLE);
                }
            } else {
                progresslay.setVisibility(View.GONE);
                errorlay.setVisibility(View.VISIBLE);
            }
        }
    }

    private class PerformVersionTask extends AsyncTask<Void, String, String> {

        /**
         * Defaults to "false", and every failure path sets "false" again, so only a completed
         * comparison can produce "true".
         */
        String resp = "false";
        private int versionNumber;
        int serverVersion;
        private AlertDialog dia;

        @Override
        protected void onPreExecute() {

            Log.i("PerformVersionTask", "started");
        }

        @Override
        protected String doInBackground(Void... voids) {
            Log.i("PerformVersionTask", "center");
            try {
                Connection conn = new Connection();
                resp = conn.connStringResponse(AppConstants.domain + "api/version.php");
                JSONArray jarr = new JSONArray(resp);
                JSONObject job = jarr.getJSONObject(0);
                if (job.getString("Status").equalsIgnoreCase("Success")) {
                    JSONArray respjarr = job.getJSONArray("Response");
                    job = respjarr.getJSONObject(0);
                    // The version arrives as a string and is parsed to int; a non-numeric value
                    // throws and ends in the catch as "false".
                    serverVersion = Integer.parseInt(job.getString("version"));
                    versionNumber = HomeActivity.this.getPackageManager().getPackageInfo(HomeActivity.this.getPackageName(), 0).versionCode;
                    // Only equality suppresses the dialog; server 7 with installed 8 gives "true"
                    // just as server 8 with installed 7 does.
                    if (versionNumber == serverVersion) {
                        resp = "false";
                    } else {
                        resp = "true";
                    }
                } else {
                    resp = "false";
                }
            } catch (Exception e) {
                e.printStackTrace();
                resp = "false";
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // doInBackground returns only "true" or "false", so result is never null here.
            if (result.equalsIgnoreCase("true")) {
                try {
                    dia = null;
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    // Back presses and outside taps cannot dismiss the dialog; only its button
                    // closes it.
                    builder.setCancelable(false);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle("Alert");
                    builder.setMessage("New version released, update from Google Play.");
                    builder.setPositiveButton("Continue..", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            // dia is assigned by builder.create() before show(), so it is set by
                            // the time the button can be pressed.
                            dia.dismiss();
                            // Opens the app's store page through an ACTION_VIEW intent after
                            // closing the dialog.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.syvevel.peachnikkah&hl=en"));
                            startActivity(intent);
                        }

                    });
                    dia = builder.create();
                    dia.show();
                } catch (Exception e) {
                }
            }
        }
    }
}
