/*
 * Loads the signed-in user's own profile from the server and fills a read-only profile screen with
 * it. onCreate binds every view, shows the stored id in the top bar and starts GetProfileTask. The
 * task posts that id in the background. Back on the UI thread it copies each field of the first
 * returned profile into its TextView, picks a photo or a gender default, then hides the loading
 * overlays. A null or unparsable reply swaps the progress layout for the error layout, whose retry
 * button starts a fresh task; a reply whose Status is not Success closes the screen with a toast.
 */
package com.syvevel.peachnikkah;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.peachnikkah.common.AppConstants;
import com.syvevel.peachnikkah.common.Connection;
import com.syvevel.peachnikkah.common.GifImageView;
import com.syvevel.peachnikkah.common.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view fields are written from onCreate, the click listeners and GetProfileTask.onPostExecute,
 * all of which run on the UI thread; doInBackground reads only utils.
 */
public class MyProfileActivity extends Activity {

    ImageView profile_image;
    ImageView profullimagevw;

    LinearLayout back_lay,back_lay1;
    LinearLayout home_lay,home_lay1;
    LinearLayout progress_lay;
    LinearLayout error_lay;
    LinearLayout imagelay;
    TextView name, age;
    LinearLayout over_lay;
    LinearLayout candicap_lay;
    GifImageView progimg;

    String profileid, emailstr, mobilestr, addressstr, imagestr, genderstr;

    TextView about, expectation, register_no, dob, retrybut, work, salary, father_name, father_work,
            mother_name, mother_work, brothers, sisters, siblings, mobilenumber,total_count,view_count,
            balance_count,candicap,subcaste,note;

    Utils utils;

    TextView education, address, native_place, work_place, city, color,toptext;
    Dialog open,open1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_lay);
        // utils must exist before the task starts, because both the top text and the request body
        // read the stored id from it.
        utils = new Utils(getApplicationContext());
        profile_image = (ImageView) findViewById(R.id.profile_img);
        name = (TextView) findViewById(R.id.name);
        age = (TextView) findViewById(R.id.age);
        imagelay=(LinearLayout)findViewById(R.id.imagelay);
        register_no = (TextView) findViewById(R.id.regno);
        education = (TextView) findViewById(R.id.education);
        address = (TextView) findViewById(R.id.brothermarried);
        expectation = (TextView) findViewById(R.id.expectation);
        native_place = (TextView) findViewById(R.id.nativeplace);
        city = (TextView) findViewById(R.id.city);
        work_place = (TextView) findViewById(R.id.workplace);
        color = (TextView) findViewById(R.id.colour);
        candicap=(TextView)findViewById(R.id.candicap);
        total_count=(TextView)findViewById(R.id.total);
        view_count=(TextView)findViewById(R.id.viewed);
        balance_count=(TextView)findViewById(R.id.balance);
        candicap_lay=(LinearLayout)findViewById(R.id.candicaplay);
        over_lay=(LinearLayout)findViewById(R.id.progressbar);
        progress_lay=(LinearLayout)findViewById(R.id.progress);
        back_lay=(LinearLayout)findViewById(R.id.back);
        back_lay1=(LinearLayout)findViewById(R.id.back1);
        home_lay=(LinearLayout) findViewById(R.id.home);
        home_lay1=(LinearLayout) findViewById(R.id.home1);
        error_lay=(LinearLayout)findViewById(R.id.errorlay);
        dob = (TextView) findViewById(R.id.dob);
        retrybut=(TextView)findViewById(R.id.retry);
        about = (TextView) findViewById(R.id.about);
        work = (TextView) findViewById(R.id.work);
        salary = (TextView) findViewById(R.id.salary);
        subcaste=(TextView)findViewById(R.id.subcaste);
        father_name = (TextView) findViewById(R.id.fathername);
        father_work = (TextView) findViewById(R.id.fatherwork);
        mother_name = (TextView) findViewById(R.id.mothername);
        mother_work = (TextView) findViewById(R.id.motherwork);
        siblings = (TextView) findViewById(R.id.relation);
        brothers = (TextView) findViewById(R.id.brother);
        sisters = (TextView) findViewById(R.id.sister);
        mobilenumber = (TextView) findViewById(R.id.married);
        toptext=(TextView)findViewById(R.id.toplay);
        progimg=(GifImageView)findViewById(R.id.GifImageView);
        progimg.setGifImageResource(R.mipmap.homeprogress);
        note=(TextView)findViewById(R.id.note);
        // The top bar shows the same stored id that the request sends, so it is filled before any
        // reply arrives.
        toptext.setText(utils.loadId());

        // An AsyncTask instance can execute only once, so the first load and every retry each
        // build a new task.
        new GetProfileTask().execute();

        retrybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is shown again and the error layout hidden before retrying, so
                // onPostExecute starts from the loading state and can switch to either outcome.
                progress_lay.setVisibility(View.VISIBLE);
                error_lay.setVisibility(View.GONE);
                new GetProfileTask().execute();
            }
        });

        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both back controls in the layout behave the same way, as do both home controls below.
        back_lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        home_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity is started without finishing this screen, so this screen stays on
                // the back stack.
                startActivity(new Intent(MyProfileActivity.this,HomeActivity.class));
            }
        });
        home_lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyProfileActivity.this,HomeActivity.class));
            }
        });

    }

    /**
     * Runs one profile fetch. doInBackground only makes the network call off the UI thread;
     * onPostExecute parses the reply on the UI thread and is the only place where views change.
     */
    private class GetProfileTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.i("GetProfileTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            Connection conn = new Connection();
            try {
                JSONObject json = new JSONObject();
                json.put("id", utils.loadId());
                // The body holds only the stored id. Any exception, network failure included,
                // yields null, which onPostExecute treats as a failed load.
                return conn.sendHttpPostjson2(AppConstants.GET_MY_PROFILE, json, "");
            } catch (Exception e) {
                Log.i("respppppppppppppp",""+e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            Log.i("utils app resp", ""+ response);
            if (response != null) {
                try {
                    // The reply must be a JSON array whose first element carries Status and, on
                    // success, a Response array; only the first profile in that array is shown. A
                    // missing key or wrong type throws and lands in the catch below, which shows
                    // the error layout.
                    JSONArray json = new JSONArray(response);
                    JSONObject jsonObject = json.getJSONObject(0);
                    if (jsonObject.getString("Status").equals("Success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Response");
                        JSONObject timobj = jsonArray.getJSONObject(0);

                        register_no.setText(timobj.getString("id"));
                        name.setText(timobj.getString("name"));
                        age.setText(timobj.getString("age") + " , " + timobj.getString("height"));
                        dob.setText(timobj.getString("birthday"));
                        education.setText(timobj.getString("education"));
                        // Empty text fields show " -" and empty numeric fields show "0"; for
                        // example, an empty income renders as "Salary Rs.0".
                        work.setText(timobj.getString("occupation").equalsIgnoreCase("") ? " -" : timobj.getString("occupation"));
                        salary.setText("Salary Rs." + (timobj.getString("income").equalsIgnoreCase("") ? "0" : timobj.getString("income")));
                        father_name.setText(timobj.getString("fathername"));
                        father_work.setText(timobj.getString("fatherwork").equalsIgnoreCase("") ? " -" : timobj.getString("fatherwork"));
                        mother_name.setText(timobj.getString("mothername"));
                        mother_work.setText(timobj.getString("motherwork").equalsIgnoreCase("") ? " -" : timobj.getString("motherwork"));
                        siblings.setText(timobj.getString("bro_sis").equalsIgnoreCase("") ? "0" : timobj.getString("bro_sis"));
                        // The ternary covers the whole concatenation. An empty brother count shows
                        // just "0". Otherwise the count is followed by a fixed label and the
                        // married count in brackets, so brother "2" with an empty married_bro
                        // gives "2 - ... ( 0 )". Sisters work the same way.
                        brothers.setText(timobj.getString("brother").equalsIgnoreCase("") ? "0" : timobj.getString("brother")+" - திருமணமானவர் ( "+(timobj.getString("married_bro").equalsIgnoreCase("") ? "0" : timobj.getString("married_bro"))+" )");
                        sisters.setText(timobj.getString("sister").equalsIgnoreCase("") ? "0" : timobj.getString("sister")+" - திருமணமானவர் ( "+(timobj.getString("married_sis").equalsIgnoreCase("") ? "0" : timobj.getString("married_sis"))+" )");
                        expectation.setText(timobj.getString("expect").equalsIgnoreCase("") ? " -" : timobj.getString("expect"));
                        native_place.setText(timobj.getString("native"));
                        city.setText(timobj.getString("location"));
                        work_place.setText(timobj.getString("place"));
                        color.setText(timobj.getString("color"));
                        mobilenumber.setText(timobj.getString("mobile"));
                        address.setText(timobj.getString("address"));
                        subcaste.setText(timobj.getString("caste"));
                        total_count.setText(timobj.getString("total"));
                        view_count.setText(timobj.getString("viewed"));
                        balance_count.setText(timobj.getString("balance"));
                        note.setText(timobj.getString("notice"));
                        // The handicap row is only ever made visible here and never hidden, so for
                        // any answer other than "yes" it keeps the visibility the layout gives it.
                        if (timobj.getString("differntly").equalsIgnoreCase("yes")){
                            candicap_lay.setVisibility(View.VISIBLE);
                            candicap.setText(timobj.getString("differntlytype"));
                        }

                        String gender=timobj.getString("gender");
                        String profimage=timobj.getString("image");
                        String imagepath="";
                        // the default placeholder photo means no own image
                        if (profimage.trim().equalsIgnoreCase("images/photos/user.jpg")){
                            imagepath="";
                        }else {
                            imagepath=AppConstants.domain + timobj.getString("image");
                        }

                        // imagepath is empty only for the server's default photo, which shows a
                        // local gender drawable instead of downloading the generic image. Any
                        // gender other than "Female" (compared case-insensitively) uses the men
                        // drawable.
                        if (imagepath.equalsIgnoreCase("")){
                            if(gender.equalsIgnoreCase("Female")){
                                Picasso.with(getApplicationContext()).load(R.mipmap.women).into(profile_image);
                            }else {
                                Picasso.with(getApplicationContext()).load(R.mipmap.men).into(profile_image);
                            }
                        }else {
                            if (gender.equalsIgnoreCase("Female")){
                                // For a real photo, Picasso loads domain plus the relative path
                                // and shows the gender drawable as a placeholder until the
                                // download finishes.
                                Picasso.with(getApplicationContext()).load(imagepath).placeholder(R.mipmap.women).into(profile_image);
                            }else {
                                Picasso.with(getApplicationContext()).load(imagepath).placeholder(R.mipmap.men).into(profile_image);
                            }
                        }

                        // These lines run only after every field above has been set; an exception
                        // anywhere earlier skips them and goes to the catch.
                        progress_lay.setVisibility(View.GONE);
                        error_lay.setVisibility(View.GONE);
                        over_lay.setVisibility(View.GONE);
                    } else {
                        // A non-Success status offers no retry: the user gets a toast and the
                        // screen closes through onBackPressed.
                        Toast.makeText(MyProfileActivity.this,"Failed to show your profile.",Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progress_lay.setVisibility(View.GONE);
                    error_lay.setVisibility(View.VISIBLE);

                }
            } else {
                // A null from doInBackground gets the same error layout as a parse failure, so the
                // retry button covers both cases.
                progress_lay.setVisibility(View.GONE);
                error_lay.setVisibility(View.VISIBLE);
            }
        }
    }
}
