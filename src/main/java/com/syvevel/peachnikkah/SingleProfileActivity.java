/*
 * Shows one member's full profile, fetched by the "regno" intent extra, and lets the viewer
 * shortlist it or view the photo full screen. onCreate binds the views, builds a reusable blocking
 * progress dialog and starts ViewProfileTask. That task's onPostExecute fills the text views and
 * stores the photo URL, gender, contact strings and the server's "liker" flag in fields. The
 * shortlist button and the photo tap read those fields, so they depend on a finished profile load.
 * Each task posts a JSON body through Connection off the UI thread and expects a JSON array whose
 * first object holds a "Status" string.
 */
package com.syvevel.peachnikkah;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class SingleProfileActivity extends Activity{
    ImageView profile_image;
    TextView name,age,register_no,education,sisymarry,bromarry,expectation,native_place,city,work_place,color,dob;
    TextView retrybut,about,mobilenumber,email,address;
    TextView work,salary,subcaste,father_name,father_work,mother_name,mother_work,siblings,brothers,sisters,married,toptext;
    TextView notes,candicap;
    TextView addresstext;
    /**
     * Starts in whatever state the layout gives it; ViewProfileTask makes it visible only when the
     * profile marks the member as differently abled.
     */
    LinearLayout candicap_lay;
    LinearLayout back_lay,back_lay1,home_lay,home_lay1;
    /**
     * over_lay covers the screen until a load succeeds, and imagelay is the tap target that opens
     * the full-size photo.
     */
    LinearLayout over_lay,imagelay;
    /**
     * progress_lay and error_lay take turns: the first shows while a load runs, the second after a
     * failed load, holding the retry button.
     */
    LinearLayout progress_lay,error_lay,shortlist_lay,address_lay;
    GifImageView progimg;
    Utils utils;
    /**
     * open holds the latest photo dialog, open1 the latest address dialog, and progdialog the
     * single loading dialog that LikeTask and ViewAddressTask dismiss.
     */
    Dialog open,open1,progdialog;
    ImageView wishimage,profullimagevw;
    /**
     * Set by a successful ViewProfileTask: imagestr is "" when the member has no own photo,
     * otherwise a full URL. mobilestr, addressstr and emailstr hold contact details for the
     * address popup.
     */
    String imagestr,genderstr,mobilestr,addressstr,emailstr;
    /**
     * Shortlist state: -1 until a profile loads, then the server's "liker" value, then 1 after a
     * successful LikeTask. Only 0 lets the shortlist tap send a request.
     */
    int likecount = -1;
    String profileid;
    /**
     * Binds every view and then wires the click handlers. The profile request starts before the
     * listeners are set, but onPostExecute is delivered on the UI thread after onCreate returns,
     * so every field it touches is already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_profile);
        utils = new Utils(getApplicationContext());
        profile_image = (ImageView)findViewById(R.id.profile_img);
        name = (TextView)findViewById(R.id.name);
        age = (TextView)findViewById(R.id.age);
        imagelay = (LinearLayout)findViewById(R.id.imagelay);
        register_no = (TextView)findViewById(R.id.regno);
        education = (TextView)findViewById(R.id.education);
        sisymarry = (TextView)findViewById(R.id.sistermarried);
        bromarry = (TextView)findViewById(R.id.brothermarried);
        expectation = (TextView)findViewById(R.id.expectation);
        native_place = (TextView)findViewById(R.id.nativeplace);
        city = (TextView)findViewById(R.id.city);
        work_place = (TextView)findViewById(R.id.workplace);
        color = (TextView)findViewById(R.id.colour);
        notes = (TextView)findViewById(R.id.note);
        candicap = (TextView)findViewById(R.id.candicap);
        candicap_lay = (LinearLayout)findViewById(R.id.candicaplay);
        over_lay = (LinearLayout)findViewById(R.id.progressbar);
        progress_lay = (LinearLayout)findViewById(R.id.progress);
        shortlist_lay = (LinearLayout)findViewById(R.id.wishlay);
        address_lay = (LinearLayout)findViewById(R.id.addresslay);
        addresstext = (TextView)findViewById(R.id.addresstext);
        back_lay = (LinearLayout)findViewById(R.id.back);
        back_lay1 = (LinearLayout)findViewById(R.id.back1);
        home_lay = (LinearLayout)findViewById(R.id.home);
        home_lay1 = (LinearLayout)findViewById(R.id.home1);
        error_lay = (LinearLayout)findViewById(R.id.errorlay);
        wishimage = (ImageView) findViewById(R.id.wish);
        dob = (TextView)findViewById(R.id.dob);
        retrybut = (TextView)findViewById(R.id.retry);
        about = (TextView)findViewById(R.id.about);
        work= (TextView)findViewById(R.id.work);
        salary= (TextView)findViewById(R.id.salary);
        subcaste= (TextView)findViewById(R.id.subcaste);
        father_name= (TextView)findViewById(R.id.fathername);
        father_work= (TextView)findViewById(R.id.fatherwork);
        mother_name= (TextView)findViewById(R.id.mothername);
        mother_work= (TextView)findViewById(R.id.motherwork);
        siblings= (TextView)findViewById(R.id.relation);
        brothers= (TextView)findViewById(R.id.brother);
        sisters= (TextView)findViewById(R.id.sister);
        married= (TextView)findViewById(R.id.married);
        toptext = (TextView)findViewById(R.id.toplay);
        progimg = (GifImageView)findViewById(R.id.GifImageView);
        // Animated image shown inside the progress layout while the profile loads.
        progimg.setGifImageResource(R.mipmap.homeprogress);
        // The launching intent must carry a "regno" extra. The same value is shown in the header
        // and sent as the profile id by every task, each of which reads it again from the intent.
        toptext.setText(getIntent().getExtras().getString("regno"));
        // Built once and made non-cancelable so it blocks input while LikeTask runs; LikeTask's
        // onPostExecute dismisses it on every outcome.
        progdialog  = new Dialog(SingleProfileActivity.this);
        progdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.load,null);
        progdialog.setContentView(dialog);
        progdialog.setCancelable(false);
        // First load; the screen stays on the progress layout until onPostExecute hides it or
        // swaps in the error layout.
        new ViewProfileTask().execute();
        retrybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is only visible after a failed load, so this restores the loading state
                // before a fresh task runs. An AsyncTask instance can execute only once, so a new
                // one is created each time.
                progress_lay.setVisibility(View.VISIBLE);
                error_lay.setVisibility(View.GONE);
                new ViewProfileTask().execute();
            }
        });
        addresstext.setText("Contact Admin for more details.");
        address_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        shortlist_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly 0 means not yet shortlisted. Any other value, -1 before the profile
                // loads or 1 after a shortlist, falls through to the toast.
                if(likecount == 0)
                {
                    // Shown before the task starts so a second tap cannot send a duplicate request
                    // while the first is in flight.
                    progdialog.show();
                    new LikeTask().execute();
                }
                else
                {
                    Toast.makeText(SingleProfileActivity.this,"This profile is already shortlisted by you.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        imagelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes imagestr as left by the last successful load; "" makes the popup show the
                // gender placeholder instead of a download.
                showimagepopup(imagestr);
            }
        });
        // Swallows taps while the loading overlay is shown
        over_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        back_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        back_lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        home_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts HomeActivity on top of this one without finishing it.
                startActivity(new Intent(SingleProfileActivity.this,HomeActivity.class));
            }
        });
        home_lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SingleProfileActivity.this,HomeActivity.class));
            }
        });

    }

    public void showaddresspopup(String mobile,String email1,String address1) {
        open1 = new Dialog(SingleProfileActivity.this);
        open1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.view_address_popup, null);
        LinearLayout close = (LinearLayout)dialog.findViewById(R.id.close);
        this.mobilenumber = (TextView)dialog.findViewById(R.id.mobile);
        this.email = (TextView)dialog.findViewById(R.id.email);
        this.address = (TextView) dialog.findViewById(R.id.address);
        open1.setContentView(dialog);
        open1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        open1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(open1.getWindow().getAttributes());
        open1.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        open1.setCancelable(false);
        DisplayMetrics metrics = new DisplayMetrics();
        SingleProfileActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int diff = 20;
        int width1 = width-(diff*2);
        open1.setCancelable(false);
        open1.getWindow().setLayout(width1, WindowManager.LayoutParams.WRAP_CONTENT);
        open1.show();
        mobilenumber.setText(""+mobile);
        email.setText(""+email1);
        address.setText(""+address1);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open1.dismiss();
            }
        });

    }

    /**
     * Each call builds a fresh Dialog and replaces open and profullimagevw, then loads the photo
     * into it with Picasso.
     */
    public void showimagepopup(String urlstr) {
        open = new Dialog(SingleProfileActivity.this);
        open.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.image_popup, null);
        profullimagevw = (ImageView)dialog.findViewById(R.id.image);
        open.setContentView(dialog);
        open.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        open.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(open.getWindow().getAttributes());
        open.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        DisplayMetrics metrics = new DisplayMetrics();
        SingleProfileActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Sized to fill the whole screen, so the photo is shown as large as the layout allows.
        open.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        open.show();
        // An empty URL means no own photo, so only the bundled image is loaded; otherwise that
        // image serves as the placeholder while the URL downloads. Gender is compared
        // case-insensitively, and any value other than "Female" picks the men image.
        if (urlstr.equalsIgnoreCase("")) {
            if (genderstr.equalsIgnoreCase("Female"))
                Picasso.with(getApplicationContext()).load(R.mipmap.women).into(profullimagevw);
            else
                Picasso.with(getApplicationContext()).load(R.mipmap.men).into(profullimagevw);
        } else {
            if (genderstr.equalsIgnoreCase("Female"))
                Picasso.with(getApplicationContext()).load(urlstr).placeholder(R.mipmap.women).into(profullimagevw);
            else
                Picasso.with(getApplicationContext()).load(urlstr).placeholder(R.mipmap.men).into(profullimagevw);
        }
    }
    private class ViewAddressTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.i("ViewAddressTask","started");
        }

        @Override
        protected String doInBackground(String... strings) {
            Connection conn = new Connection();
            try {
                JSONObject obj = new JSONObject();
                obj.put("userid",utils.loadId());
                obj.put("viewid",getIntent().getExtras().getString("regno"));
                return conn.sendHttpPostjson2(AppConstants.ADDRESS_VIEW,obj,"");
            }catch (Exception ex){
                Log.i("respppppppppppppp", ""+ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("utils app resp",""+s);
            progdialog.dismiss();
            if(s != null) {
                try {
                    JSONArray jarray = new JSONArray(s);
                    JSONObject obj = jarray.getJSONObject(0);
                    String sts = obj.getString("Status");
                    if(sts.equals("Success"))
                    {
                        int balance = obj.getInt("Balance");
                        int bal = balance-1;
                        utils.savePreferences("balance",""+bal);
                        showaddresspopup(mobilestr,emailstr,addressstr);
                    }
                    else
                    {
                        Toast.makeText(SingleProfileActivity.this,"Failed to view.",Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(SingleProfileActivity.this,"Oops something went wrong please try again.",Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                Toast.makeText(SingleProfileActivity.this,"Oops something went wrong please check your network and try again.",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Asks the server to shortlist the viewed profile for the logged-in user, sending userid from
     * Utils and viewid from the regno extra to LIKE_PROFILE.
     */
    private class LikeTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.i("LikeTask","started");
        }

        @Override
        protected String doInBackground(String... strings) {
            Connection conn = new Connection();
            // Any exception from building the body or sending the request is logged and becomes a
            // null result, which onPostExecute reports as a network problem.
            try {
                JSONObject obj = new JSONObject();
                obj.put("userid",utils.loadId());
                obj.put("viewid",getIntent().getExtras().getString("regno"));
                String x = conn.sendHttpPostjson2(AppConstants.LIKE_PROFILE,obj,"");
                Log.i("utilssinput",AppConstants.LIKE_PROFILE +"    "+obj.toString());
                return x;
            }catch (Exception ex){
                Log.i("respppppppppppppp", ""+ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("utils app resp",""+s);
            // Dismissed before any parsing so the blocking dialog closes on success, failure and
            // error alike.
            progdialog.dismiss();
            if(s != null) {
                try {
                    JSONArray jarray = new JSONArray(s);
                    JSONObject obj = jarray.getJSONObject(0);
                    String sts = obj.getString("Status");
                    if(sts.equals("Success"))
                    {
                        // Setting 1 makes later shortlist taps show the already-shortlisted toast
                        // instead of sending another request, and the filled star mirrors that
                        // state.
                        likecount =1;
                        wishimage.setImageResource(R.mipmap.wstar);
                        Toast.makeText(SingleProfileActivity.this,"Shortlisted successfully.",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(SingleProfileActivity.this,"Failed to shortlist.",Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    // Reached when the reply is not a JSON array or lacks an object at index 0 or
                    // a "Status" key.
                    ex.printStackTrace();
                    Toast.makeText(SingleProfileActivity.this,"Oops something went wrong please try again.",Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                Toast.makeText(SingleProfileActivity.this,"Oops something went wrong please check your network and try again.",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Loads the profile named by the regno extra by posting the viewer's stored mobile and that id
     * to SINGLE_PROFILE, then renders it or shows the retry layout.
     */
    private class ViewProfileTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.i("ViewProfileTask","started");
        }

        @Override
        protected String doInBackground(String... strings) {
            Connection conn = new Connection();
            try {
                JSONObject obj = new JSONObject();
                obj.put("mobile",utils.loadMobile());
                obj.put("id",getIntent().getExtras().getString("regno"));
                return conn.sendHttpPostjson2(AppConstants.SINGLE_PROFILE,obj,"");
            }catch (Exception ex){
                Log.i("respppppppppppppp", ""+ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i("utils app resp",""+s);
            if(s != null) {
                try {
                    // The reply must parse as a JSON array; anything else throws here and ends in
                    // the catch, which shows the error layout.
                    JSONArray jarray = new JSONArray(s);
                    JSONObject obj = jarray.getJSONObject(0);
                    String sts = obj.getString("Status");
                    if(sts.equals("Success"))
                    {
                        // getInt throws if "liker" is missing or not numeric, sending the whole
                        // load to the catch before any field is filled.
                        likecount = obj.getInt("liker");
                        JSONArray store = obj.getJSONArray("Response");
                        // Only the first profile in the "Response" array is used.
                        JSONObject jobj = store.getJSONObject(0);
                        register_no.setText(jobj.getString("id"));
                        name.setText(jobj.getString("name"));
                        about.setText("About " + jobj.getString("name"));
                        // Shows age then height, e.g. age "25" and height "5.4" give "25 , 5.4".
                        age.setText(jobj.getString("age")+ " , "+jobj.getString("height"));
                        dob.setText(jobj.getString("birthday"));
                        education.setText(jobj.getString("education"));
                        String worv = jobj.getString("occupation");
                        // Empty text fields fall back to " -" and empty count fields to "0". The
                        // non-empty branch reads the same key again, giving the same string.
                        work.setText(worv.equalsIgnoreCase("") ?" -":jobj.getString("occupation"));
                        String salv = jobj.getString("income");
                        // An empty income gives "Salary Rs.0"; "15000" gives "Salary Rs.15000".
                        salary.setText("Salary Rs." + (salv.equalsIgnoreCase("") ?"0":jobj.getString("income")));
                        father_name.setText(jobj.getString("fathername"));
                        String fathv = jobj.getString("fatherwork");
                        father_work.setText(fathv.equalsIgnoreCase("") ?" -":jobj.getString("fatherwork"));
                        mother_name.setText(jobj.getString("mothername"));
                        String motv = jobj.getString("motherwork");
                        mother_work.setText(motv.equalsIgnoreCase("") ?" -":jobj.getString("motherwork"));
                        String relv = jobj.getString("bro_sis");
                        siblings.setText(relv.equalsIgnoreCase("") ?"0":jobj.getString("bro_sis"));
                        String brov = jobj.getString("brother");
                        brothers.setText(brov.equalsIgnoreCase("") ?"0":jobj.getString("brother"));
                        String sisv = jobj.getString("sister");
                        sisters.setText( sisv.equalsIgnoreCase("") ?"0":jobj.getString("sister"));
                        String marv = jobj.getString("married");
                        married.setText(marv.equalsIgnoreCase("") ?"0":jobj.getString("married"));
                        String brmar = jobj.getString("married_bro");
                        bromarry.setText(brmar.equalsIgnoreCase("") ?"0":jobj.getString("married_bro"));
                        String smsr =jobj.getString("married_sis");
                        smsr = smsr.equalsIgnoreCase("") ?"0":jobj.getString("married_sis");
                        sisymarry.setText(smsr);
                        String expectv = jobj.getString("expect");
                        expectation.setText(expectv.equalsIgnoreCase("")?" -":jobj.getString("expect"));
                        String notev = jobj.getString("notice");
                        notes.setText(notev.equalsIgnoreCase("") ? " -" : jobj.getString("notice"));
                        native_place.setText(jobj.getString("native"));
                        city.setText(jobj.getString("location"));
                        work_place.setText(jobj.getString("place"));
                        color.setText(jobj.getString("color"));
                        // Stored only in fields for the address popup and not displayed on this
                        // screen.
                        mobilestr = jobj.getString("mobile");
                        addressstr = jobj.getString("address");
                        emailstr = jobj.getString("email");
                        subcaste.setText(jobj.getString("caste"));
                        String cadiv = jobj.getString("differntly");
                        // Only a case-insensitive "yes" shows the row and fills in its type; other
                        // values leave the row as it was.
                        if(cadiv.equalsIgnoreCase("yes"))
                        {
                            candicap_lay.setVisibility(View.VISIBLE);
                            candicap.setText(jobj.getString("differntlytype"));
                        }
                        genderstr = jobj.getString("gender");
                        // The default placeholder photo path means the user has no own image
                        String imagev = jobj.getString("image").trim();
                        // Any other path is appended to AppConstants.domain as read, e.g.
                        // "photos/a.jpg" becomes domain + "photos/a.jpg". The empty string marks
                        // the no-photo case that showimagepopup also checks.
                        imagestr = imagev.equalsIgnoreCase("images/photos/user.jpg") ?"" :AppConstants.domain+jobj.getString("image");
                        if (imagestr.equalsIgnoreCase("")) {
                            if (genderstr.equalsIgnoreCase("Female"))
                                Picasso.with(getApplicationContext()).load(R.mipmap.women).into(profile_image);
                            else
                                Picasso.with(getApplicationContext()).load(R.mipmap.men).into(profile_image);
                        } else {
                            if (genderstr.equalsIgnoreCase("Female"))
                                Picasso.with(getApplicationContext()).load(imagestr).placeholder(R.mipmap.women).into(profile_image);
                            else
                                Picasso.with(getApplicationContext()).load(imagestr).placeholder(R.mipmap.men).into(profile_image);
                        }
                        // Only 1 shows the filled star; 0 or any other value shows the empty one.
                        if(likecount == 1)
                        {
                            wishimage.setImageResource(R.mipmap.wstar);
                        }
                        else
                        {
                            wishimage.setImageResource(R.mipmap.estar);
                        }
                        progress_lay.setVisibility(View.GONE);
                        error_lay.setVisibility(View.GONE);
                        // The overlay is hidden only on this success path, which is what opens the
                        // screen to taps.
                        over_lay.setVisibility(View.GONE);
                    }
                    else
                    {
                        // A non-Success status is treated as final: no retry is offered and the
                        // activity is left.
                        Toast.makeText(SingleProfileActivity.this,"Failed to show this profile.",Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }

                } catch (Exception ex) {
                    // Parse errors, missing keys or a non-array reply end up here and offer retry
                    // instead of leaving.
                    ex.printStackTrace();
                    progress_lay.setVisibility(View.GONE);
                    error_lay.setVisibility(View.VISIBLE);
                }

            }
            else
            {
                // Null means doInBackground caught an exception, so the retry layout is shown.
                progress_lay.setVisibility(View.GONE);
                error_lay.setVisibility(View.VISIBLE);
            }
        }
    }
}
