/*
 * Shows the results of a profile search as a paged list that loads more rows as the user scrolls.
 * The search filters arrive as intent extras, and GetProfileTask posts them with an offset (start)
 * and a page size (limit). Each successful reply appends its page to ProfileListAdapter and
 * advances start by limit. The adapter's bottom-reached callback requests the next page while no
 * load is pending and the server's Total exceeds the rows shown. A failure before any page has
 * loaded shows the error layout with a retry button; a later failure only shows a toast and keeps
 * the loaded rows.
 */
package com.syvevel.peachnikkah;

import android.os.AsyncTask;
import android.os.Bundle;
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

import com.syvevel.peachnikkah.adapter.ProfileListAdapter;
import com.syvevel.peachnikkah.bo.ProfileBo;
import com.syvevel.peachnikkah.common.AppConstants;
import com.syvevel.peachnikkah.common.Connection;
import com.syvevel.peachnikkah.common.GifImageView;
import com.syvevel.peachnikkah.common.OnBottomReachedListener;
import com.syvevel.peachnikkah.common.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields change only on the UI thread; doInBackground reads just the intent extras, start and
 * limit.
 */
public class ProfileListActivity extends AppCompatActivity {

    RecyclerView profilelistvw;

    /**
     * Rebuilt for every response and handed to the adapter, so it holds only the latest page,
     * never the full result list.
     */
    ArrayList<ProfileBo> profilelist;
    LinearLayoutManager linearLayoutManager;
    ProfileListAdapter adapter;
    LinearLayout progresslay,loadmore;
    GifImageView progimg;
    TextView nodata;
    /**
     * The count of matching profiles reported by the last successful reply. It stays 0 until then,
     * and it drives both the load-more check and the no-data message.
     */
    int total;

    // First page number
    private static final int PAGE_START = 1;

    /**
     * Stops repeated bottom-reached callbacks from starting a second page load. It is set only in
     * the bottom-reached handler and cleared by every onPostExecute.
     */
    private boolean isLoading = false;

    private boolean isLastPage = false;

    // total no. of pages, computed from the result count
    private int TOTAL_PAGES ;

    // indicates the current page which Pagination is fetching.
    private int currentPage = PAGE_START;
    int screenstart=0;

    LinearLayout errorlay,homelay;
    TextView retrybut,amount;
    Utils utils;
    /**
     * start is the offset sent to the server and limit is the page size; start advances by limit.
     */
    int start=0,limit=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);
        utils=new Utils(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        progresslay = (LinearLayout) findViewById(R.id.progress);
        errorlay=(LinearLayout)findViewById(R.id.errorlay);
        homelay=(LinearLayout)findViewById(R.id.progressbar);
        retrybut=(TextView)findViewById(R.id.retry);
        amount=(TextView)findViewById(R.id.amount);
        nodata=(TextView)findViewById(R.id.nodata);
        progimg=(GifImageView)findViewById(R.id.GifImageView);
        loadmore=(LinearLayout)findViewById(R.id.loadmore_progress);
        profilelistvw = (RecyclerView) findViewById(R.id.search_list);
        progimg.setGifImageResource(R.mipmap.homeprogress);

        profilelist = new ArrayList<>();
        // The adapter keeps the accumulated rows; profilelist is only the batch passed to addAll.
        adapter = new ProfileListAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        profilelistvw.setLayoutManager(linearLayoutManager);
        profilelistvw.setItemAnimator(new DefaultItemAnimator());
        profilelistvw.setAdapter(adapter);
        adapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // Another page is requested only while no page is pending and total exceeds the
                // adapter's item count. With total 25, a load runs at 20 items and none runs at
                // 25. The 100px padding makes room for the load-more bar, and onPostExecute resets it.
                if (!isLoading && total>adapter.getItemCount()) {
                    isLoading = true;
                    currentPage = currentPage + 1;
                    profilelistvw.setPadding(0,0,0,100);
                    loadmore.setVisibility(View.VISIBLE);
                    new GetProfileTask().execute();
                }
            }
        });
        // The first page is requested with start 0.
        new GetProfileTask().execute();
        retrybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-sends the same start, because start advances only after a successful
                // page.
                progresslay.setVisibility(View.VISIBLE);
                errorlay.setVisibility(View.GONE);
                new GetProfileTask().execute();
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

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

        /**
         * The filters are read from the intent extras on every call, so they stay the same across
         * pages and only start and limit change. getExtras() must be non-null; otherwise the
         * exception path returns null and the load counts as failed. The numbers are sent as
         * strings.
         */
        @Override
        protected String doInBackground(String... id) {
            Connection conn = new Connection();
            try {
                JSONObject json = new JSONObject();
                json.put("regno",getIntent().getExtras().getString("regno"));
                json.put("gender",getIntent().getExtras().getString("gender"));
                json.put("agef",getIntent().getExtras().getString("agefrom"));
                json.put("aget",getIntent().getExtras().getString("ageto"));
                json.put("sub",getIntent().getExtras().getString("caste"));
                json.put("stat",getIntent().getExtras().getString("marraige"));
                json.put("city",getIntent().getExtras().getString("city"));
                json.put("edu",getIntent().getExtras().getString("education"));
                json.put("work",getIntent().getExtras().getString("work"));
                json.put("place",getIntent().getExtras().getString("place"));
                json.put("start", ""+start);
                json.put("limit", ""+limit);
                Log.i("utilsinput", AppConstants.SEARCH+ "   "+json.toString());
                return conn.sendHttpPostjson2(AppConstants.SEARCH, json,"");
            } catch (Exception e) {
                Log.i("respppppppppppppp",""+e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i("utils app resp", ""+ response);
            // Every response, whatever its outcome, clears the load-more padding, indicator and
            // pending flag.
            isLoading = false;
            profilelistvw.setPadding(0,0,0,0);
            loadmore.setVisibility(View.GONE);
            // Each response gets a fresh list, so a page's rows are never handed to the adapter
            // twice.
            profilelist=new ArrayList<>();
            if (response != null) {
                try {
                    JSONArray json = new JSONArray(response);

                      JSONObject jsonobj = json.getJSONObject(0);
                      if (jsonobj.getString("Status").equals("Success")) {

                          // Every key read below must be present; one missing field fails the
                          // whole page in the catch.
                          total=jsonobj.getInt("Total");
                          JSONArray jsonArray = jsonobj.getJSONArray("Response");
                          for (int i=0;i<jsonArray.length();i++){
                              JSONObject tobj=jsonArray.getJSONObject(i);
                              ProfileBo bo=new ProfileBo();
                              // The server's default photo path becomes an empty string, and any
                              // other path gets domain as a prefix, the same test the profile
                              // screen uses to decide whether a real photo exists.
                              bo.setProfimage(tobj.getString("image").trim().equalsIgnoreCase("images/photos/user.jpg")?"": AppConstants.domain+tobj.getString("image"));
                              bo.setProfid(tobj.getString("id"));
                              bo.setProfcaste(tobj.getString("caste"));
                              bo.setProfname(tobj.getString("name"));
                              bo.setProfmarritial(tobj.getString("status"));
                              bo.setProfsalary(tobj.getString("income"));
                              // A handicap value of "no" (any case) maps to one fixed label; every
                              // other value, including empty, maps to the other.
                              bo.setProfcandicap(tobj.getString("handicap").equalsIgnoreCase("no")?"மாற்றுத்திறனாளியில்லை":"மாற்றுத்திறனாளி");
                              bo.setProfeducation(tobj.getString("education"));
                              bo.setProfcity(tobj.getString("place"));
                              bo.setProfage(tobj.getString("age") + " , " + tobj.getString("height"));
                              bo.setProfdob(tobj.getString("birthday"));
                              bo.setProfwork(tobj.getString("work"));
                              bo.setProfgender(tobj.getString("gender"));
                              profilelist.add(bo);
                          }
                          // The amount notice appears when no id is stored or the stored balance
                          // is exactly "0"; this branch never hides it again.
                          if (utils.loadId().equalsIgnoreCase("")||utils.loadBalance().equals("0")){
                              amount.setVisibility(View.VISIBLE);
                          }
                          nodata.setVisibility(View.GONE);
                          // The page count rounds up: total 25 with limit 10 gives 25/10 = 2, then
                          // 25%10 = 5 adds one page, for 3.
                          if (total/limit==0) {
                              TOTAL_PAGES = 1;
                          } else {
                              TOTAL_PAGES = total/limit;
                          }

                              // start moves to the next offset (0, 10, 20, ...) only after a
                              // successful page, so a failed load or a retry asks for the same
                              // slice again.
                              start+=limit;
                              adapter.addAll(profilelist);

                          if (total%limit!=0) {
                              TOTAL_PAGES+=1;
                          }

                          if (screenstart==0){
                              currentPage = PAGE_START;
                          }
                      }else{
                          // total still holds the count from the last successful reply, so the
                          // no-data message appears only when no earlier page reported results,
                          // such as a first search that returns a non-Success status.
                          if (total==0) {
                              nodata.setVisibility(View.VISIBLE);
                              amount.setVisibility(View.GONE);
                          }else {
                              nodata.setVisibility(View.GONE);
                          }
                      }
                    Log.i("utilsssspage222", ""+TOTAL_PAGES+"   "+currentPage +"   "+isLastPage+"   ");
                    // Both Success and non-Success replies reach this point, and it clears the
                    // initial loading and error overlays.
                    progresslay.setVisibility(View.GONE);
                    errorlay.setVisibility(View.GONE);
                    homelay.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                    // start is still 0 only when no page has loaded. A first-load failure
                    // therefore gets the full error screen, while a later page failure keeps the
                    // shown rows and only shows a toast.
                    if (start==0){
                        progresslay.setVisibility(View.GONE);
                        errorlay.setVisibility(View.VISIBLE);
                    }else {
                        Toast.makeText(ProfileListActivity.this,"Oops something went wrong.Please try again.",Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                // A null from doInBackground follows the same rule as a parse error.
                if (start==0){
                    progresslay.setVisibility(View.GONE);
                    errorlay.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(ProfileListActivity.this,"Oops something went wrong.Please try again.",Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
