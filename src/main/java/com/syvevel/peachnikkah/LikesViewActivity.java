/*
 * Shows one of four profile lists tied to the signed-in user: profiles liked by or viewed by the
 * user, or those that liked or viewed the user. The "number" extra picks the toolbar title and the
 * "msg" extra is sent to the server. onCreate binds the views, attaches the adapter to the
 * RecyclerView and starts GetProfileTask. The retry button starts it again. The task posts the
 * stored user id and msg as JSON from a background thread. On the UI thread it parses the reply
 * into ProfileBo items, hands them to the adapter, and switches between the spinner, error, empty
 * and list states.
 */
package com.syvevel.peachnikkah;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.peachnikkah.adapter.LIkeViewAdapter;
import com.syvevel.peachnikkah.bo.ProfileBo;
import com.syvevel.peachnikkah.common.AppConstants;
import com.syvevel.peachnikkah.common.Connection;
import com.syvevel.peachnikkah.common.GifImageView;
import com.syvevel.peachnikkah.common.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A screen that makes one network call on open and one more each time the user taps retry.
 */
public class LikesViewActivity extends AppCompatActivity {
    LIkeViewAdapter adapter;

    GifImageView progimg;
    TextView retrybut;
    LinearLayout errorlay;
    LinearLayout homelay;
    LinearLayout progresslay;
    RecyclerView profilelistvw;
    ArrayList<ProfileBo> profilelist;
    LinearLayoutManager linearLayoutManager;
    LinearLayout loadmore;

    TextView nodata;
    private int TOTAL_PAGES;
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    int total;

    /**
     * start decides how a failed load is shown. At 0 the full error layout replaces the screen;
     * any other value shows only a toast.
     */
    int screenstart = 0;
    int start = 0;
    int limit = 10;
    Utils utils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes_view);
        utils = new Utils(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        progresslay = (LinearLayout) findViewById(R.id.progress);
        errorlay = (LinearLayout) findViewById(R.id.errorlay);
        homelay = (LinearLayout) findViewById(R.id.progressbar);
        retrybut = (TextView) findViewById(R.id.retry);
        nodata = (TextView) findViewById(R.id.nodata);
        progimg = (GifImageView) findViewById(R.id.GifImageView);
        loadmore = (LinearLayout) findViewById(R.id.loadmore_progress);
        profilelistvw = (RecyclerView) findViewById(R.id.search_list);
        progimg.setGifImageResource(R.mipmap.homeprogress);
        // The "number" extra must be present, because getString is called on it directly. The
        // values "1" to "4" each set a title, and any other value keeps the toolbar's own title.
        if (getIntent().getExtras().getString("number").equalsIgnoreCase("1")) {
            getSupportActionBar().setTitle("Liked By Me");

        } else if (getIntent().getExtras().getString("number").equalsIgnoreCase("2")) {
            getSupportActionBar().setTitle("Liked By Others");

        } else if (getIntent().getExtras().getString("number").equalsIgnoreCase("3")) {
            getSupportActionBar().setTitle("Viewed By Me");

        } else if (getIntent().getExtras().getString("number").equalsIgnoreCase("4")) {
            getSupportActionBar().setTitle("Viewed By Others");

        }
        // The adapter is created empty. It receives rows only in onPostExecute, after the request
        // completes.
        profilelist = new ArrayList<ProfileBo>();
        adapter = new LIkeViewAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        profilelistvw.setLayoutManager(linearLayoutManager);
        profilelistvw.setItemAnimator(new DefaultItemAnimator());
        profilelistvw.setAdapter(adapter);
        // The first load begins here, while progresslay with the animated GIF is still showing.
        new GetProfileTask().execute();
        retrybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the spinner again and hides the error panel before reloading, so the user
                // sees the retry is running.
                progresslay.setVisibility(View.VISIBLE);
                errorlay.setVisibility(View.GONE);
                new GetProfileTask().execute();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * finish() runs after the default back handling, so the activity closes either way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private class GetProfileTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            Log.i("GetProfileTask", "started");
        }

        protected String doInBackground(String... params) {
            Connection conn = new Connection();
            try {
                JSONObject jsonRequest = new JSONObject();


                // Request body is {"userid": stored id, "message": msg extra}. An empty stored id
                // is still sent as it is.
                jsonRequest.put("userid", utils.loadId());
                jsonRequest.put("message", getIntent().getExtras().getString("msg"));


                Log.i("utilsinput", AppConstants.LIKE_VIEW + "   " + jsonRequest.toString());
                return conn.sendHttpPostjson2(AppConstants.LIKE_VIEW,
                        jsonRequest, "");

            } catch (Exception e) {
                // Any exception while building or sending the request becomes a null result, which
                // onPostExecute treats as a network failure.
                Log.i("respppppppppppppp", e.getMessage() + "");
                return null;
            }
        }

        protected void onPostExecute(String result) {
            Log.i("utils app resp", result + "");
            // Resets the list padding and hides the load-more footer before the result is shown.
            profilelistvw.setPadding(0, 0, 0, 0);
            loadmore.setVisibility(View.GONE);
            // A fresh list is built on every run, so each reply is parsed into its own batch
            // before it goes to the adapter.
            profilelist = new ArrayList<ProfileBo>();
            if (result != null)
                try {
                    // Expected reply shape: a JSON array whose first object holds "Status" and
                    // "Response". A reply that is not an array, or is an empty array, throws and
                    // lands in the catch block.
                    JSONArray jsonarray = new JSONArray(result);
                    JSONObject jsonObject = jsonarray.getJSONObject(0);
                    if (jsonObject.getString("Status").equals("Success")) {

                        // A null Response and a non-Success status both show the "no data" label
                        // instead of the list.
                        if (!jsonObject.isNull("Response")) {

                            JSONArray jarray = jsonObject
                                    .getJSONArray("Response");
                            // Each entry maps reg_id to profile id, date to dob, mobile to mobile1
                            // and name to name. A missing key throws and fails the whole batch.
                            // For example, Response [{...},{...}] with all four keys gives two
                            // ProfileBo and hides nodata.
                            for (int a = 0; a < jarray.length(); a++) {
                                JSONObject profileobj = jarray
                                        .getJSONObject(a);
                                ProfileBo dto = new ProfileBo();

                                dto.setProfileid(profileobj
                                        .getString("reg_id"));

                                dto.setProfdob(profileobj
                                        .getString("date"));

                                dto.setProfmobile1(profileobj
                                        .getString("mobile"));


                                dto.setProfname(profileobj
                                        .getString("name"));


                                profilelist.add(dto);

                            }
                            adapter.addAll(profilelist);
                            // An empty Response array gives an empty list, so nodata is shown.
                            nodata.setVisibility(profilelist.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                        }

                    } else {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    // Whatever the status, a reply that parses hides the spinner, the error panel
                    // and the home progress layout.
                    progresslay.setVisibility(View.GONE);
                    errorlay.setVisibility(View.GONE);
                    homelay.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error catch", e.toString());
                    // Parse errors and a null result take the same two paths: the error layout
                    // with retry when start is 0, otherwise a toast.
                    if (start == 0) {
                        progresslay.setVisibility(View.GONE);
                        errorlay.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(LikesViewActivity.this, "Oops something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            else {
                if (start == 0) {
                    progresslay.setVisibility(View.GONE);
                    errorlay.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(LikesViewActivity.this, "Oops something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }
}
