/*
 * Runs a five-step registration form in one Android activity: basic details, education, self info,
 * contacts, and terms. Each step's "next" button checks its own fields and reveals the next panel,
 * and the back key walks the panels in reverse. Submit copies the form into a JSON object, and
 * SignupTask posts it to AppConstants.REGISTER. On success, the returned ID and the chosen photo
 * path go to UploadFile as a multipart POST, and RegDialog reports the outcome. The photo comes
 * from the camera or the gallery through onActivityResult, which writes its file path into the
 * `file` TextView. Submit reads that path into the shared `File` field. The two background tasks
 * also read REG_ID, File, the `*1` sibling strings and the relation EditTexts from the activity.
 */
package com.syvevel.peachnikkah;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.peachnikkah.common.AppConstants;
import com.syvevel.peachnikkah.common.Connection;
import com.syvevel.peachnikkah.common.Helper;
import com.syvevel.peachnikkah.common.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps all form state in view references and plain fields, not in a model object. Those fields
 * are filled step by step and then read by the background tasks, so a task's output depends on
 * what the fields hold when it runs.
 */
public class EnglishRegister extends AppCompatActivity {
    /**
     * `file` is a visible TextView that holds the path of the chosen photo. Submit copies its text
     * into `File`, so an empty text means no photo is uploaded.
     */
    TextView basics, education, self_info, contacts, terms,choose_file, basic_next, edu_next, self_info_next, contact_next, submit,cancel,file,select,yes,no;
    Spinner bro_spin1,bro_married_spin1,sis_spin1,sis_married_spin1;
    LinearLayout basics_lay, married_lay,handicap_lay, education_lay, self_info_lay, contacts_lay, terms_lay,success_lay,fail_lay;
    EditText rel_no1,rel_no2,rel_no3,name, dob, age, noc, fname, foccupation, mname, moccupation, handicap_type, sub_caste, location, nativ, wplace, edu_mention, job_mention, income, weight, address, email, mob_no1, mob_no2,mob_no3, password, confirm_pass, expectation, note;
    CheckBox agree;
    ImageView pro_img, status_img;
    Spinner gender_spin, mstatus_spin, child_spin, bro_spin, bro_married_spin, sis_spin, sis_married_spin, handicap_spin, caste_spin, edu_spin, job_spin, height_spin, color_spin, city_spin, state_spin;
    TextView gender_error, dob_error, mstatus_error, child_error, bro_error, bro_married_error, sis_error, sis_married_error, handicap_error, caste_error, edu_error, job_error, height_error, color_error, city_error, state_error;
    FrameLayout gender_frame, mstatus_frame, child_frame, bro_frame, bro_married_frame, sis_frame, sis_married_frame, handicap_frame, caste_frame, edu_frame, job_frame, height_frame, color_frame, city_frame, state_frame;
    TextView job_mention_error, edu_mention_error,error_text,success_text,status,okay;
    /**
     * Agree is kept equal to the terms checkbox by its listener, and submit only sends when it is
     * true.
     */
    boolean Agree = false, Basic_Check = false, Education_Check = false, Self_Info_Check = false, Contact_Check = false, Terms_Check = false;
    /**
     * Submit fills these strings just before SignupTask starts. An optional spinner left on
     * "Select" becomes an empty string. REG_ID comes from the signup response, and Reg_Status ("1"
     * or "0") picks the panel RegDialog shows. Caste holds a code taken from the caste spinner's
     * position, not its text.
     */
    String Childrens = "", Brothers = "",Brothers1="", Married_Bro = "",Married_Bro1="", Sisters = "",Sisters1="", Married_Sis = "",Married_Sis1="", File = "", REG_ID = "", Reg_Status = "", Caste = "";
    /**
     * String.matches tests the whole text. MobilePattern therefore accepts exactly ten digits:
     * "9876543210" passes, while "98765 43210" and "+919876543210" fail. NamePattern accepts only
     * ASCII letters and spaces, so "ab cd" passes and "ab.cd" or "ab2" fails. EmailPattern needs
     * letters, digits, dots, underscores or hyphens, then "@", then lowercase letters, then one or
     * more dots, then lowercase letters.
     */
    String MobilePattern = "[0-9]{10}", NamePattern = "[a-zA-Z ]+", RelationPattern ="[a-zA-Z -]+",EmailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    String cdate, time,time1,date,date1,mobilenum;
    Dialog reg_dialog;
    /**
     * The date picker's select button sets day, month and year. Month is already one-based there.
     */
    Integer day,day1,hour,hour1,minute,minute1,month,month1,year,year1;
    private Uri filePath;
    DatePicker datep;
    Dialog picker;
    /**
     * These are the date picker's lower and upper bounds in epoch milliseconds. The dob click
     * handler sets them again on every tap.
     */
    long startDate,endDate;
    /**
     * SELECT_FILE and REQUEST_CAMERA are the request codes passed to startActivityForResult, and
     * onActivityResult compares against them to tell a gallery result from a camera result.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * The photo dialog matches these labels by their text, so editing a label means editing the
     * matching equals() check in the choose_file handler.
     */
    final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
    /**
     * Serves as the request code for every ActivityCompat.requestPermissions call in this
     * activity, whichever permissions are asked for.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private static final int READ_STORAGE_PERMISSION = 4000;
    String photoPath = "";
    /**
     * cameraIntent sets this to a MediaStore row it inserts, and onActivityResult deletes that row
     * when the camera request returns.
     */
    Uri fileUri;
    Animation left_to_right, right_to_left,slid,bottom_to_top,top_to_bottom,slide_in_left,slide_out_right;
    /**
     * UploadFile fills these from the upload response: the HTTP entity and the string read from
     * it.
     */
    HttpEntity resEntity;
    String resultval = null;
    private Bitmap bitmap;
    /**
     * Remembers which photo action the user tapped, so onRequestPermissionsResult can start that
     * action once permission arrives.
     */
    private String userChoosenTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_register);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The boolean result is ignored here. The call only starts the camera and storage
        // permission request early, and the photo dialog checks again before launching anything.
        checkPermission();
        init();
        onclick();
    }
    /**
     * Looks up every view by ID and gives each spinner its own ArrayAdapter over a string-array
     * resource. The validators treat a spinner item whose text is "Select" (in any case) as no
     * choice made.
     */
    private void init() {
        basics = (TextView) findViewById(R.id.basics);
        education = (TextView) findViewById(R.id.education);
        self_info = (TextView) findViewById(R.id.self_info);
        contacts = (TextView) findViewById(R.id.contacts);
        terms = (TextView) findViewById(R.id.terms);
        choose_file= (TextView) findViewById(R.id.choose_file);
        file= (TextView) findViewById(R.id.file);

        basic_next = (TextView) findViewById(R.id.basic_next);
        edu_next = (TextView) findViewById(R.id.edu_next);
        self_info_next = (TextView) findViewById(R.id.self_info_next);
        contact_next = (TextView) findViewById(R.id.contact_next);
        submit = (TextView) findViewById(R.id.submit);

        bro_spin1 = (Spinner)findViewById(R.id.bro_spin1);
        bro_married_spin1 = (Spinner) findViewById(R.id.bro_married_spin1);
        sis_spin1 = (Spinner) findViewById(R.id.sis_spin1);
        sis_married_spin1 = (Spinner) findViewById(R.id.sis_married_spin1);

        basics_lay = (LinearLayout) findViewById(R.id.basics_lay);
        married_lay = (LinearLayout) findViewById(R.id.married_lay);
        handicap_lay = (LinearLayout) findViewById(R.id.handicap_lay);
        education_lay = (LinearLayout) findViewById(R.id.education_lay);
        self_info_lay = (LinearLayout) findViewById(R.id.self_info_lay);
        contacts_lay = (LinearLayout) findViewById(R.id.contacts_lay);
        terms_lay = (LinearLayout) findViewById(R.id.terms_lay);

        rel_no1 = (EditText) findViewById(R.id.rel_no1);
        rel_no2 = (EditText) findViewById(R.id.rel_no2);
        rel_no3 = (EditText) findViewById(R.id.rel_no3);
        name = (EditText) findViewById(R.id.name);
        dob = (EditText) findViewById(R.id.dob);
        age = (EditText) findViewById(R.id.age);
        noc = (EditText) findViewById(R.id.noc);
        fname = (EditText) findViewById(R.id.fname);
        foccupation = (EditText) findViewById(R.id.foccupation);
        mname = (EditText) findViewById(R.id.mname);
        moccupation = (EditText) findViewById(R.id.moccupation);
        handicap_type = (EditText) findViewById(R.id.handicap_type);
        sub_caste = (EditText) findViewById(R.id.sub_caste);
        location = (EditText) findViewById(R.id.location);
        nativ = (EditText) findViewById(R.id.nativ);
        wplace = (EditText) findViewById(R.id.wplace);
        edu_mention = (EditText) findViewById(R.id.edu_mention);
        job_mention = (EditText) findViewById(R.id.job_mention);
        income = (EditText) findViewById(R.id.income);
        weight = (EditText) findViewById(R.id.weight);
        address = (EditText) findViewById(R.id.address);
        mob_no1 = (EditText) findViewById(R.id.mob_no1);
        mob_no2 = (EditText) findViewById(R.id.mob_no2);
        mob_no3 = (EditText) findViewById(R.id.mob_no3);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        confirm_pass = (EditText) findViewById(R.id.confirm_pass);
        expectation = (EditText) findViewById(R.id.expectation);
        note = (EditText) findViewById(R.id.note);


        gender_spin = (Spinner) findViewById(R.id.gender_spin);
        mstatus_spin = (Spinner) findViewById(R.id.mstatus_spin);
        child_spin = (Spinner) findViewById(R.id.child_spin);
        bro_spin = (Spinner) findViewById(R.id.bro_spin);
        bro_married_spin = (Spinner) findViewById(R.id.bro_married_spin);
        sis_spin = (Spinner) findViewById(R.id.sis_spin);
        sis_married_spin = (Spinner) findViewById(R.id.sis_married_spin);
        handicap_spin = (Spinner) findViewById(R.id.handicap_spin);
        caste_spin = (Spinner) findViewById(R.id.caste_spin);
        edu_spin = (Spinner) findViewById(R.id.edu_spin);
        job_spin = (Spinner) findViewById(R.id.job_spin);
        height_spin = (Spinner) findViewById(R.id.height_spin);
        color_spin = (Spinner) findViewById(R.id.color_spin);
        city_spin = (Spinner) findViewById(R.id.city_spin);
        state_spin = (Spinner) findViewById(R.id.state_spin);

        gender_error = (TextView) findViewById(R.id.gender_error);
        dob_error = (TextView) findViewById(R.id.dob_error);
        mstatus_error = (TextView) findViewById(R.id.mstatus_error);
        child_error = (TextView) findViewById(R.id.child_error);
        bro_error = (TextView) findViewById(R.id.bro_error);
        bro_married_error = (TextView) findViewById(R.id.bro_married_error);
        sis_error = (TextView) findViewById(R.id.sis_error);
        sis_married_error = (TextView) findViewById(R.id.sis_married_error);
        handicap_error = (TextView) findViewById(R.id.handicap_error);
        caste_error = (TextView) findViewById(R.id.caste_error);
        edu_error = (TextView) findViewById(R.id.edu_error);
        job_error = (TextView) findViewById(R.id.job_error);
        height_error = (TextView) findViewById(R.id.height_error);
        color_error = (TextView) findViewById(R.id.color_error);
        city_error = (TextView) findViewById(R.id.city_error);
        state_error = (TextView) findViewById(R.id.state_error);

        gender_frame = (FrameLayout) findViewById(R.id.gender_frame);
        mstatus_frame = (FrameLayout) findViewById(R.id.mstatus_frame);
        child_frame = (FrameLayout) findViewById(R.id.child_frame);
        bro_frame = (FrameLayout) findViewById(R.id.bro_frame);
        bro_married_frame = (FrameLayout) findViewById(R.id.bro_married_frame);
        sis_frame = (FrameLayout) findViewById(R.id.sis_frame);
        sis_married_frame = (FrameLayout) findViewById(R.id.sis_married_frame);
        handicap_frame = (FrameLayout) findViewById(R.id.handicap_frame);
        caste_frame = (FrameLayout) findViewById(R.id.caste_frame);
        edu_frame = (FrameLayout) findViewById(R.id.edu_frame);
        job_frame = (FrameLayout) findViewById(R.id.job_frame);
        height_frame = (FrameLayout) findViewById(R.id.height_frame);
        color_frame = (FrameLayout) findViewById(R.id.color_frame);
        city_frame = (FrameLayout) findViewById(R.id.city_frame);
        state_frame = (FrameLayout) findViewById(R.id.state_frame);

        pro_img = (ImageView) findViewById(R.id.pro_img);
        agree = (CheckBox) findViewById(R.id.agree);

        ArrayAdapter gender = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Egender));
        gender_spin.setAdapter(gender);

        // The sibling counts, the married sibling counts and the children spinner all read the
        // same Ebrothers array. Each still gets its own adapter instance, so their selections stay
        // independent.
        ArrayAdapter brothers = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ebrothers));
        bro_spin.setAdapter(brothers);

        ArrayAdapter brothers1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ebrothers));
        bro_spin1.setAdapter(brothers1);

        ArrayAdapter married_bro = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ebrothers));
        bro_married_spin.setAdapter(married_bro);

        ArrayAdapter married_bro1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ebrothers));
        bro_married_spin1.setAdapter(married_bro1);

        ArrayAdapter sisters = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ebrothers));
        sis_spin.setAdapter(sisters);

        ArrayAdapter sisters1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ebrothers));
        sis_spin1.setAdapter(sisters1);

        ArrayAdapter married_sis = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ebrothers));
        sis_married_spin.setAdapter(married_sis);

        ArrayAdapter married_sis1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ebrothers));
        sis_married_spin1.setAdapter(married_sis1);

        ArrayAdapter children = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ebrothers));
        child_spin.setAdapter(children);

        ArrayAdapter mstatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Emaritialstatus));
        mstatus_spin.setAdapter(mstatus);

        ArrayAdapter handicap = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ehandicap));
        handicap_spin.setAdapter(handicap);

        ArrayAdapter caste = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Tcaste));
        caste_spin.setAdapter(caste);

        ArrayAdapter education = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Eeducation));
        edu_spin.setAdapter(education);

        ArrayAdapter job = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Eoccupation));
        job_spin.setAdapter(job);

        ArrayAdapter height = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Eheight));
        height_spin.setAdapter(height);

        ArrayAdapter color = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Ecolor));
        color_spin.setAdapter(color);

        ArrayAdapter city = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Tcity));
        city_spin.setAdapter(city);

        ArrayAdapter state = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Estate));
        state_spin.setAdapter(state);

        // Loads the slide animations into fields. Later code would refer to these fields rather
        // than load them again.
        left_to_right= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left_to_right);
        right_to_left= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.right_to_left);
        left_to_right= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left_to_right);
        left_to_right= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left_to_right);
        slide_in_left= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_left);
        slide_out_right= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_out_right);
    }
    /**
     * Wires every interactive control: the four step buttons, the birth date picker, the marital,
     * handicap and caste spinner listeners, the terms checkbox, the photo chooser and submit.
     */
    private void onclick(){
        basic_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field check below runs on its own and sets its own error, so one tap shows
                // every problem at once rather than stopping at the first.
                if(name.getText().toString().trim().length()<=0){
                    name.setError("Enter Name");
                }
                if(name.getText().toString().trim().length()>0) {
                    // The pattern is matched against the untrimmed text. Spaces are allowed by
                    // NamePattern, so surrounding spaces still pass, and " ab" is accepted.
                    if (!name.getText().toString().matches(NamePattern)) {
                        name.setError("Enter Valid Name");
                    }
                }
                // Spinners cannot show setError, so a separate error TextView is shown for a
                // "Select" choice and hidden again once a real item is chosen.
                if(gender_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    gender_error.setVisibility(View.VISIBLE);
                }else {
                    gender_error.setVisibility(View.GONE);
                }
                if(dob.getText().toString().trim().length()<=0){
                    dob_error.setVisibility(View.VISIBLE);
                }else {
                    dob_error.setVisibility(View.GONE);
                }
                // Age is only required to be non-empty; no range or number check is made here.
                if(age.getText().toString().trim().length()==0){
                    age.setError("Enter Age");
                }
                if(fname.getText().toString().trim().length()<=0){
                    fname.setError("Enter Fathername");
                }
                if(fname.getText().toString().trim().length()>0) {
                    if (!fname.getText().toString().matches(NamePattern)) {
                        fname.setError("Enter Valid Name");
                    }
                }
                if(mname.getText().toString().trim().length()<=0){
                    mname.setError("Enter Mothername");
                }
                if(mname.getText().toString().trim().length()>0) {
                    if (!mname.getText().toString().matches(NamePattern)) {
                        mname.setError("Enter Valid Name");
                    }
                }

                if(mstatus_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    mstatus_error.setVisibility(View.VISIBLE);
                }else {
                    mstatus_error.setVisibility(View.GONE);
                }

                if(handicap_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    handicap_error.setVisibility(View.VISIBLE);
                }else {
                    handicap_error.setVisibility(View.GONE);
                }

                if(caste_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    caste_error.setVisibility(View.VISIBLE);
                }else {
                    caste_error.setVisibility(View.GONE);
                }

                if(sub_caste.getText().toString().trim().length()==0){
                    sub_caste.setError("Enter Sub Caste");
                }
                if(location.getText().toString().trim().length()==0){
                    location.setError("Enter Location");
                }
                if(nativ.getText().toString().trim().length()==0){
                    nativ.setError("Enter Native");
                }
                // Repeats every rule above as one condition, because the setError calls do not
                // report back. Adding a required field means adding it both above and here. The
                // children count, the number of children and the handicap type are not part of
                // this condition.
                if(name.getText().toString().trim().length()>0 && name.getText().toString().matches(NamePattern)&& !gender_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")&& dob.getText().toString().trim().length()>0 && fname.getText().toString().trim().length()>0 && fname.getText().toString().matches(NamePattern)&& age.getText().toString().trim().length()>0
                        && !mstatus_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")

                        && mname.getText().toString().trim().length()>0 && mname.getText().toString().matches(NamePattern) && !handicap_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select") && !caste_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")
                        && sub_caste.getText().toString().trim().length()>0 && location.getText().toString().trim().length()>0 && nativ.getText().toString().trim().length()>0)
                {
                    // Only the panel is hidden. The next step's header is made visible and stays
                    // visible, so headers build up as the user moves forward.
                    basics_lay.setVisibility(View.GONE);
                    education.setVisibility(View.VISIBLE);
                    education_lay.setVisibility(View.VISIBLE);

                }
            }
        });

        // Requires an education and an occupation choice, both free-text descriptions, the work
        // place and the income, all as non-empty text only.
        edu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edu_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    edu_error.setVisibility(View.VISIBLE);
                }else {
                    edu_error.setVisibility(View.GONE);
                }
                if(edu_mention.getText().toString().trim().length()==0){
                    edu_mention.setError("Mention Education");
                }

                if(job_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    job_error.setVisibility(View.VISIBLE);
                }else {
                    job_error.setVisibility(View.GONE);
                }
                if(job_mention.getText().toString().trim().length()==0){
                    job_mention.setError("Mention Job");
                }
                if(wplace.getText().toString().trim().length()==0){
                    wplace.setError("Enter Working Place");
                }
                if(income.getText().toString().trim().length()==0){
                    income.setError("Enter Annual Income");
                }
                // The same requirements as the checks above, as one condition. Only when all pass
                // do the education and basics panels hide and the self info panel open.
                if(!edu_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select") && edu_mention.getText().toString().trim().length()>0 && !job_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select") && job_mention.getText().toString().trim().length()>0 && wplace.getText().toString().trim().length()>0&& income.getText().toString().trim().length()>0){
                    basics_lay.setVisibility(View.GONE);
                    education_lay.setVisibility(View.GONE);
                    self_info.setVisibility(View.VISIBLE);
                    self_info_lay.setVisibility(View.VISIBLE);
                }
            }
        });

        // In this step only height and complexion are required. Weight is read at submit but never
        // checked.
        self_info_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(height_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    height_error.setVisibility(View.VISIBLE);
                }else {
                    height_error.setVisibility(View.GONE);
                }
                if(color_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    color_error.setVisibility(View.VISIBLE);
                }else {
                    color_error.setVisibility(View.GONE);
                }
                // Advances only when both spinners have a real choice.
                if(!height_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select") && !color_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    self_info_lay.setVisibility(View.GONE);
                    contacts.setVisibility(View.VISIBLE);
                    contacts_lay.setVisibility(View.VISIBLE);
                }
            }
        });

        // Requires the address, city, state, a ten-digit first mobile number, a first relation
        // entry and matching passwords. The second and third mobiles, the second and third
        // relation entries and the email are sent as entered, without checks.
        contact_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  if(address.getText().toString().trim().length()==0){
                    address.setError("Enter Your Address");
                }
                if(city_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    city_error.setVisibility(View.VISIBLE);
                }else {
                    city_error.setVisibility(View.GONE);
                }

                if(state_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                    state_error.setVisibility(View.VISIBLE);
                }else {
                    state_error.setVisibility(View.GONE);
                }

                if(mob_no1.getText().toString().trim().length()<=0){
                    mob_no1.setError("Enter Mobile Number");
                }
                // The first relation field is only required to be non-empty. RelationPattern is
                // not applied to it.
                if(rel_no1.getText().toString().trim().length()<=0){
                    rel_no1.setError("Enter Relation Number ");
                }
                if(mob_no1.getText().toString().trim().length()>0) {
                    if(!mob_no1.getText().toString().matches(MobilePattern)) {
                        mob_no1.setError("Enter Valid Number");
                    }
                }
                if(password.getText().toString().trim().length()==0){
                    password.setError("Set Password");
                }
                if(confirm_pass.getText().toString().trim().length()==0){
                    confirm_pass.setError("Set Password");
                }
                // The comparison uses the raw text while the emptiness checks trim it, so "abc "
                // and "abc" count as different here. SignupTask later sends the trimmed password.
                if(confirm_pass.getText().toString().length()>0 && !confirm_pass.getText().toString().equals(password.getText().toString()))
                {
                    confirm_pass.setError("Password and Confirm Password must be same");
                }

                // Advancing needs every contact rule to hold at once, including a MobilePattern
                // match and equal password texts.
                if(address.getText().toString().trim().length()>0 &&  !city_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select") && mob_no1.getText().toString().trim().length()>0 &&  rel_no1.getText().toString().trim().length()>0 && mob_no1.getText().toString().matches(MobilePattern)
                         && !state_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")
                        && password.getText().toString().trim().length()>0 && confirm_pass.getText().toString().trim().length()>0 && confirm_pass.getText().toString().equals(password.getText().toString())){
                    contacts_lay.setVisibility(View.GONE);
                    terms.setVisibility(View.VISIBLE);
                    terms_lay.setVisibility(View.VISIBLE);
                }
            }
        });

        // Builds a new date dialog on every tap. Its range is fixed from 1 January 1950 to 31
        // December 2000, parsed in the device's default time zone.
        dob.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                picker = new Dialog(EnglishRegister.this);
                picker.setContentView(R.layout.datepicker);
                picker.setTitle("Select Date ");
                datep = (DatePicker) picker.findViewById(R.id.datePicker);
                datep.setSpinnersShown(true);
                datep.setCalendarViewShown(false);
                try{
                    // The dd/MM/yyyy format here only parses these two constant bounds. It has no
                    // link to the d-M-yyyy text the picker writes into dob.
                    SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date startdate = outFormat.parse("01/01/1950");
                    startDate =startdate.getTime();
                }
                catch(ParseException p){
                    p.printStackTrace();
                }
                try{
                    SimpleDateFormat outFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date enddate = outFormat.parse("31/12/2000");
                    endDate =enddate.getTime();
                }
                catch(ParseException p){
                    p.printStackTrace();
                }
                datep.setMinDate(startDate);
                datep.setMaxDate(endDate);
                cancel = (TextView) picker.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        picker.dismiss();
                    }
                });

                // When dob already holds a date, the picker opens on it. The text must be in the
                // day-month-year form that select writes. For example, "5-3-1990" splits into
                // ["5","3","1990"] and becomes updateDate(1990, 2, 5), since DatePicker months
                // start at zero.
                if(dob.getText().toString().trim().length()>0){
                    String str[] = dob.getText().toString().trim().split("-");
                    Log.i("validddddd Date",""+Integer.parseInt(str[2])+"     "+Integer.parseInt(str[1])+"    "+Integer.parseInt(str[0]));
                    datep.updateDate(Integer.parseInt(str[2]),Integer.parseInt(str[1])-1,Integer.parseInt(str[0]));
                }

                select = (TextView) picker.findViewById(R.id.select);
                select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getMonth is zero-based, so one is added. Parts are not zero-padded, so 5
                        // March 1990 is stored as "5-3-1990".
                        month = (datep.getMonth() + 1);
                        day = datep.getDayOfMonth();
                        year = datep.getYear();
                        date = day + "-" + month + "-" + year;
                        dob.setText(date);
                        picker.dismiss();
                    }
                });
                picker.show();
            }
        });

        // Position 2 of the marital spinner reveals the children row. Every selection, including
        // the first callback Android makes when the spinner is laid out, resets the children
        // spinner and clears the count. Changing marital status therefore throws away any children
        // data already entered.
        mstatus_spin.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> arg0, View arg1, int pos, long id
                    ) {
                        if (mstatus_spin.getSelectedItemPosition() == 2 ) {
                            married_lay.setVisibility(View.VISIBLE);
                            child_spin.setSelection(0);
                            noc.setText("");
                        }
                        else{
                            married_lay.setVisibility(View.GONE);
                            child_spin.setSelection(0);
                            noc.setText("");
                        }
                    }

                    public void onNothingSelected(
                            AdapterView<?> arg0
                    ) {
                    }
                });

        // Position 1 of the handicap spinner reveals the handicap type field. Any change clears
        // the typed value, so switching away and back starts it empty.
        handicap_spin.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> arg0, View arg1, int pos, long id
                    ) {
                        if (handicap_spin.getSelectedItemPosition() == 1 ) {
                            handicap_lay.setVisibility(View.VISIBLE);
                            handicap_type.setText("");
                        }
                        else{
                            handicap_lay.setVisibility(View.GONE);
                            handicap_type.setText("");
                        }
                    }

                    public void onNothingSelected(
                            AdapterView<?> arg0
                    ) {
                    }
                });

        // Turns the caste spinner position into the code submitted under "innam": 0 gives "0", 1
        // gives "1", 2 gives "2" and 3 gives "5". A position past 3 leaves Caste at whatever it
        // held before. Choosing position 0 also hides the handicap type row and clears its text.
        caste_spin.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> arg0, View arg1, int pos, long id
                    ) {
                       if(caste_spin.getSelectedItemPosition()==0){
                           handicap_lay.setVisibility(View.GONE);
                           handicap_type.setText("");
                           Caste = "0";
                       }else if (caste_spin.getSelectedItemPosition()==1){
                           Caste = "1";
                       }
                       else if (caste_spin.getSelectedItemPosition()==2){
                           Caste = "2";
                       }
                       else if (caste_spin.getSelectedItemPosition()==3){
                           Caste = "5";
                       }
                    }

                    public void onNothingSelected(
                            AdapterView<?> arg0
                    ) {
                    }
                });


        // Keeps the Agree flag equal to the checkbox. Submit tests the flag, and it shows its
        // toast from isChecked directly.
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (agree.isChecked()){
                    Agree = true;
                }else {
                    Agree = false;
                }

            }
        });


        // Shows the three photo choices. Both permission helpers run before the choice is looked
        // at, so their prompts can appear even when Cancel is tapped. The chosen task is recorded
        // first, then it launches only if both helpers report success. Otherwise
        // onRequestPermissionsResult can resume it.
        choose_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EnglishRegister.this);
                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        boolean result= Utility.checkPermission(EnglishRegister.this);
                        boolean result1= checkPermission();
                        if (items[item].equals("Take Photo")) {
                            userChoosenTask ="Take Photo";
                            if(result && result1)
                                cameraIntent();

                        } else if (items[item].equals("Choose from Library")) {
                            userChoosenTask ="Choose from Library";
                            if(result && result1)
                                galleryIntent();

                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });

        // The button's own text is the lock against a second submission. It reads "Processing..."
        // while a request is under way, so repeated taps do nothing until a failure path sets it
        // back to "Submit".
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(submit.getText().toString().trim().equalsIgnoreCase("Submit")){
                    // An unchecked box only raises a toast. The Agree test that follows then skips
                    // sending.
                    if(!agree.isChecked()){
                        Toast.makeText(EnglishRegister.this,"Please Check Agree Terms and Conditions ",Toast.LENGTH_SHORT).show();
                    }
                    if(Agree) {
                        // The optional family counts become empty strings when left on "Select",
                        // so the server gets "" rather than the placeholder text.
                        if (child_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                            Childrens = "";
                        }else {
                        Childrens=child_spin.getSelectedItem().toString().trim();
                        }

                        if( bro_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                            Brothers = "";
                        }else {
                            Brothers = bro_spin.getSelectedItem().toString().trim();
                        }

                        if( bro_married_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                            Married_Bro = "";
                        }else {
                            Married_Bro = bro_married_spin.getSelectedItem().toString().trim();
                        }

                        if(sis_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                            Sisters = "";
                        }else {
                            Sisters = sis_spin.getSelectedItem().toString().trim();
                        }
                        if( sis_married_spin.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
                            Married_Sis = "";
                        }else {
                            Married_Sis = sis_married_spin.getSelectedItem().toString().trim();
                        }

                        // The second set of sibling spinners is read without the "Select" check,
                        // so the placeholder text itself can be sent. SignupTask reads these four
                        // fields directly rather than taking them from its params.
                        Brothers1 = bro_spin1.getSelectedItem().toString().trim();
                        Married_Bro1 = bro_married_spin1.getSelectedItem().toString().trim();
                        Sisters1 = sis_spin1.getSelectedItem().toString().trim();
                        Married_Sis1 = sis_married_spin1.getSelectedItem().toString().trim();

                        // File is taken from the visible path text at submit time. Its emptiness
                        // later decides whether UploadFile runs after signup.
                        File = file.getText().toString().trim();
                        submit.setText("Processing...");
                        // The argument order is a positional contract with SignupTask, which reads
                        // params[0] to params[39] by index. For example, Caste is params[17] and
                        // becomes "innam", and password is params[37]. Inserting a value here
                        // shifts every index after it.
                        new SignupTask().execute(name.getText().toString().trim(), gender_spin.getSelectedItem().toString().trim(), dob.getText().toString().trim(), age.getText().toString().trim(),
                                mstatus_spin.getSelectedItem().toString().trim(), Childrens, noc.getText().toString().trim(), fname.getText().toString().trim(),foccupation.getText().toString().trim(),
                                mname.getText().toString().trim(),moccupation.getText().toString().trim(),Brothers, Married_Bro,Sisters, Married_Sis, handicap_spin.getSelectedItem().toString().trim(),handicap_type.getText().toString().trim(),
                                Caste,sub_caste.getText().toString().trim(),location.getText().toString().trim(),nativ.getText().toString().trim(), edu_spin.getSelectedItem().toString().trim(), edu_mention.getText().toString().trim(), job_spin.getSelectedItem().toString().trim(),
                                job_mention.getText().toString().trim(),wplace.getText().toString().trim(), income.getText().toString().trim(), height_spin.getSelectedItem().toString().trim(), weight.getText().toString().trim(),
                                color_spin.getSelectedItem().toString().trim(), address.getText().toString().trim(),city_spin.getSelectedItem().toString().trim(),state_spin.getSelectedItem().toString().trim(), mob_no1.getText().toString().trim(),mob_no2.getText().toString().trim(), mob_no3.getText().toString().trim(),
                                email.getText().toString().trim(),password.getText().toString().trim(), expectation.getText().toString().trim(), note.getText().toString().trim(),File);

                    }
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length> 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    if(userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if(userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }

    /**
     * Opens the system image picker for SELECT_FILE. On Android M and later, if Helper reports the
     * storage permission missing, it only asks for permission with code READ_STORAGE_PERMISSION
     * and returns, so the user must choose again. If startActivityForResult throws, for example
     * because no app can pick images, a toast is shown instead.
     */
    private void galleryIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Helper.checkPermissionForExternalStorage(this)) {
                Helper.requestStoragePermission(this, READ_STORAGE_PERMISSION);

            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try{
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, SELECT_FILE);
                }catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"Gallery is not opening. Try later..",Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Before Android M, permissions are granted at install, so this branch only checks the
            // grant state before launching the picker.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try{
                    Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                startActivityForResult(intent, SELECT_FILE);
                }catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"Gallery is not opening. Try later..",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Starts the camera for REQUEST_CAMERA. On Android M and later without storage permission, it
     * requests that permission, plus the camera permission if it is also missing, and launches
     * nothing. Otherwise it inserts a MediaStore row titled with the current time in milliseconds
     * plus ".jpg". No output URI is placed on the intent, so the camera returns only a small
     * thumbnail in the result extras.
     */
    private void cameraIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Helper.checkPermissionForExternalStorage(this)) {
                Helper.requestStoragePermission(this, READ_STORAGE_PERMISSION);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(EnglishRegister.this, new String[]{
                            Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            } else {

                String fileName = System.currentTimeMillis()+".jpg";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, fileName);
                fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, REQUEST_CAMERA);

            }
        }
        else {
            String fileName = System.currentTimeMillis()+".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera never fills the row inserted for fileUri, so it is removed once it returns.
        if (requestCode == REQUEST_CAMERA && fileUri != null) {
            getContentResolver().delete(fileUri, null, null);
        }

        if (resultCode == RESULT_OK) {
            // For a gallery pick, the media DATA column of the returned URI gives a file path. The
            // path is decoded into a Bitmap for the preview and written into `file`, which submit
            // later reads as the upload path.
            if (requestCode == SELECT_FILE ){
                Uri selectedImageUri = data.getData();
                String[] projection = { MediaStore.MediaColumns.DATA };
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null,
                        null, null);
                cursor.moveToFirst();
                String selectedImagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                cursor.close();

                Bitmap bm = BitmapFactory.decodeFile(selectedImagePath);
                Log.i("path of image", ""+  selectedImagePath);
                file.setText(selectedImagePath);
                pro_img.setImageBitmap(bm);
            } else if (requestCode == REQUEST_CAMERA) {
                // A camera result is handed to onCaptureImageResult, which saves the thumbnail and
                // records its path.
                onCaptureImageResult(data);

            }
        }
    }

    /**
     * Reads the thumbnail bitmap from the "data" extra and shows it, then saves it to MediaStore
     * through getImageUri. The saved copy's file path goes into `file`, so the upload sends that
     * small thumbnail image.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        pro_img.setImageBitmap(thumbnail);
        Uri tempUri = getImageUri(getApplicationContext(), thumbnail);
        file.setText(getRealPathFromURI(tempUri));
    }

    /**
     * Resolves a path for fileUri through getPath and writes it into `file`; any error is only
     * printed. It then loads a full bitmap from the result's URI when there is one. If there is no
     * result intent or loading fails, the preview is set to null and clears.
     */
    private void onSelectFromGalleryResult(Intent data) {
        try {
            photoPath =  getPath(fileUri);
            Log.i("Path", photoPath);
            file.setText(photoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        }
        pro_img.setImageBitmap(bm);
    }
    /**
     * insertImage stores the bitmap as a new MediaStore image titled "Title" and returns its
     * content URI as a string, which is parsed back into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Queries every column of the URI and reads the DATA path from the first row. The caller gets
     * the file system path of the image just saved.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }
    /**
     * If the content resolver returns no cursor, the URI's own path is used. Otherwise the DATA
     * column of the first row is used.
     */
    public String getImgPath(Uri contentUri) {
        String path;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null,
                null);
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(index);
            cursor.close();
        }
        Log.i("utilsresult",""+path);
        return path;
    }
    /**
     * Uses the activity-managed query, so the activity handles the cursor's lifecycle. It returns
     * the DATA path of the first row, or the URI's own path when no cursor comes back.
     */
    private String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return uri.getPath();
    }

    /**
     * Uploads the profile photo for a new registration. params[0] is the ID from the signup
     * response and params[1] is the photo path. The server's reply is a JSON array whose first
     * object carries "Status", and it drives RegDialog on the UI thread.
     */
    private class UploadFile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Log.i("UploadFile", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.i("Input", AppConstants.REGISTER_IMG + "    " + params[0]+"    "+params[1]);
                HttpClient client;
                String fileResponse = AppConstants.REGISTER_IMG;

                client = new DefaultHttpClient();
                HttpPost post = new HttpPost(fileResponse);
                MultipartEntity entity = new MultipartEntity();

                // The shared File field decides the part type, not params[1]. A non-empty File
                // sends the file's bytes as a FileBody, and an empty one sends params[1] as plain
                // text under the same "file" name.
                if(!File.equalsIgnoreCase("")){
                    File file = new File(params[1]);
                    entity.addPart("file", new FileBody(file));
                }
                else
                {
                    entity.addPart("file", new StringBody(params[1]));
                }
                // The registration ID travels as the "id" part beside the file, so the server can
                // link the photo to the new record.
                entity.addPart("id", new StringBody(params[0]));
                post.setEntity(entity);
                HttpResponse response = client.execute(post);
                resEntity = response.getEntity();
                // The body is read into a string before the connection manager shuts down, because
                // shutting down releases the connection the entity streams from.
                final String response_str = EntityUtils.toString(resEntity);
                client.getConnectionManager().shutdown();
                if (resEntity != null) {
                    Log.i("Input1 response_str", response_str);
                    // doInBackground runs off the main thread, so the dialog, button text and
                    // toasts are posted with runOnUiThread. Success shows the success panel, and
                    // Failure shows the failure panel plus the server's "Response" text. Any other
                    // Status value shows nothing, and a reply that is not a JSON array lands in
                    // the catch block and shows the failure panel.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                    resultval = response_str;
                                    Log.i("Input resultval", "" + resultval);
                                    JSONObject jobj = (new JSONArray(resultval)).getJSONObject(0);
                                    if (jobj.getString("Status").equals("Success")) {
                                        Reg_Status = "1";
                                        submit.setText("Processing . . .");
                                        RegDialog(Reg_Status);
                                    } else if (jobj.getString("Status").equals("Failure")) {
                                        Reg_Status = "0";
                                        RegDialog(Reg_Status);
                                        Toast.makeText(EnglishRegister.this, jobj.getString("Response"), Toast.LENGTH_LONG).show();
                                    }
                                } catch ( Exception e) {
                                e.printStackTrace();
                                Reg_Status = "0";
                                RegDialog(Reg_Status);
                                Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Dialogs and toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Reg_Status = "0";
                        RegDialog(Reg_Status);
                        Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The outcome is reported only through the posted UI updates, so the task result is
            // always null and onPostExecute just logs it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("utilssfileresp", ""+result);
        }
    }

    /**
     * Sends the registration form as JSON. The keys are fixed names the server reads, the values
     * come from the params built by submit, and some values are read directly from activity fields
     * and views. onPostExecute then decides between ending now and chaining UploadFile.
     */
    private class SignupTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Log.i("SignupTask","started");
        }

        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(String... params) {
            String result = null;
            Connection conn = new Connection();
            try{
                JSONObject jsoninput = new JSONObject();
                jsoninput.put("name", params[0]);
                jsoninput.put("gender",params[1]);
                jsoninput.put("dob",params[2]);
                jsoninput.put("age",params[3]);
                jsoninput.put("marital",params[4]);
                jsoninput.put("children",params[5]);
                jsoninput.put("noc",params[6]);
                jsoninput.put("fname",params[7]);
                jsoninput.put("fwork",params[8]);
                jsoninput.put("mname",params[9]);
                jsoninput.put("mwork",params[10]);
                jsoninput.put("brother",params[11]);
                // The four "t" keys take their values from the Brothers1, Married_Bro1, Sisters1
                // and Married_Sis1 fields set at submit, not from params.
                jsoninput.put("tbrother",Brothers1);
                jsoninput.put("mbro",params[12]);
                jsoninput.put("mtbro",Married_Bro1);
                jsoninput.put("sister",params[13]);
                jsoninput.put("tsister",Sisters1);
                jsoninput.put("msis",params[14]);
                jsoninput.put("mtsis",Married_Sis1);
                jsoninput.put("differntly",params[15]);
                jsoninput.put("differntlytype",params[16]);
                // Caste (params[17]) goes out under "innam". It is the numeric code set by the
                // caste spinner listener, not the spinner text.
                jsoninput.put("innam",params[17]);
                jsoninput.put("subcaste",params[18]);
                jsoninput.put("location",params[19]);
                jsoninput.put("native",params[20]);
                jsoninput.put("education",params[21]);
                jsoninput.put("menedu",params[22]);
                jsoninput.put("occupation",params[23]);
                jsoninput.put("menocc",params[24]);
                jsoninput.put("place",params[25]);
                jsoninput.put("income",params[26]);
                jsoninput.put("height",params[27]);
                jsoninput.put("weight",params[28]);
                jsoninput.put("color",params[29]);
                jsoninput.put("address",params[30]);
                jsoninput.put("city",params[31]);
                jsoninput.put("state",params[32]);
                jsoninput.put("mobile",params[33]);
                jsoninput.put("mobile2",params[34]);
                jsoninput.put("mobile3",params[35]);
                jsoninput.put("email",params[36]);
                jsoninput.put("password",params[37]);
                jsoninput.put("expect",params[38]);
                jsoninput.put("notice",params[39]);
                // All three relation entries are sent as trimmed text. Only the first was required
                // during the contact step.
                jsoninput.put("rel_name", rel_no1.getText().toString().trim());
                jsoninput.put("rel_name2", rel_no2.getText().toString().trim());
                jsoninput.put("rel_name3", rel_no3.getText().toString().trim());

                Log.i("check Input", AppConstants.REGISTER);
                // result stays null if any step above throws, and onPostExecute treats null as a
                // failed request.
                result=conn.sendHttpPostjson2(AppConstants.REGISTER, jsoninput,"");
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("tabresp",""+result);
            try{
                if(result!= null) {
                    JSONObject jobj=(new JSONArray(result)).getJSONObject(0);
                    if(jobj.getString("Status").equals("Success")){
                        REG_ID=jobj.getString("Response").trim();
                        if(!File.equals("")){
                            new UploadFile().execute(REG_ID, File);
                        }
                        else {
                            Reg_Status = "1";
                            RegDialog(Reg_Status);
                            Toast.makeText(EnglishRegister.this, "Your Detail Register Successfully Our team will contact you soon.", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(EnglishRegister.this,HomeActivity.class);
                            startActivity(intent);
                        }
                    }else if(jobj.getString("Status").equals("Failure")){
                        Toast.makeText(EnglishRegister.this, jobj.getString("Response"), Toast.LENGTH_LONG).show();
                        submit.setText("Submit");
                    }
                }else{
                    submit.setText("Submit");
                    Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e) {
                e.printStackTrace();
                submit.setText("Submit");
                Toast.makeText(getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when the camera permission is granted, or when the device is older than Android
     * M. The storage permissions are not tested for that result. When the camera permission is
     * missing, it either shows a rationale dialog whose confirm button requests the camera, write
     * and read permissions, or requests them at once, and returns false in both cases.
     */
    public boolean checkPermission() {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("To use camera it is necessary to allow required permission");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(EnglishRegister.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();


                } else {
                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The same pattern as checkPermission, but tested against READ_EXTERNAL_STORAGE and requesting
     * only that permission, with its own gallery rationale text.
     */
    public boolean checkPermission1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("To use gallery it is necessary to allow required permission");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(EnglishRegister.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();


                } else {
                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Checks the trimmed text against Android's general PHONE pattern. That pattern is looser than
     * MobilePattern and accepts spaces and a leading plus sign.
     */
    private boolean isValidMobile(EditText text) {
        return Patterns.PHONE.matcher(text.getText().toString().trim()).matches();
    }

    @Override
    public void onBackPressed() {
        if(basics_lay.getVisibility()==View.VISIBLE){
            Back();
        }else if(education_lay.getVisibility()==View.VISIBLE){
            education_lay.setVisibility(View.GONE);
            basics_lay.setVisibility(View.VISIBLE);
        }else if(self_info_lay.getVisibility()==View.VISIBLE){
            self_info_lay.setVisibility(View.GONE);
            education_lay.setVisibility(View.VISIBLE);
        }else if(contacts_lay.getVisibility()==View.VISIBLE){
            contacts_lay.setVisibility(View.GONE);
            self_info_lay.setVisibility(View.VISIBLE);
        }else if(terms_lay.getVisibility()==View.VISIBLE){
            terms_lay.setVisibility(View.GONE);
            contacts_lay.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Confirms leaving the form. "yes" starts HomeActivity without finishing this one, and "No"
     * only lets the dialog close.
     */
    private void Back(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(EnglishRegister.this);
        dialog.setMessage("Are you sure, Cancel this Registration?");
        dialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(EnglishRegister.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                return;
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        return;
    }

    /**
     * Builds a dialog from register_popup that cannot be cancelled, showing its success panel for
     * "1" or its failure panel for "0". Any other value leaves both panels as the layout declares
     * them. Each call creates new view references in the status, okay, yes and no fields.
     */
    public void RegDialog(String Reg_Status){
        reg_dialog = new Dialog(EnglishRegister.this);
        reg_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.register_popup, null);

        status = (TextView) view.findViewById(R.id.status);
        okay = (TextView) view.findViewById(R.id.okay);
        error_text= (TextView) view.findViewById(R.id.error_text);
        success_text= (TextView) view.findViewById(R.id.success_text);
        yes= (TextView) view.findViewById(R.id.yes);
        no= (TextView) view.findViewById(R.id.no);
        status_img = (ImageView) view.findViewById(R.id.status_img);
        success_lay = (LinearLayout) view.findViewById(R.id.success_lay);
        fail_lay = (LinearLayout) view.findViewById(R.id.fail_lay);
        if(Reg_Status.equals("1")) {
            success_lay.setVisibility(View.VISIBLE);
            fail_lay.setVisibility(View.GONE);
        }
        else if(Reg_Status.equals("0"))
        {
            fail_lay.setVisibility(View.VISIBLE);
            success_lay.setVisibility(View.GONE);
        }
        reg_dialog.setContentView(view);
        reg_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        reg_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reg_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The width is the screen width minus 100 pixels. On a 1080-pixel-wide screen the dialog
        // is 980 pixels wide, and its height wraps the content.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        reg_dialog.getWindow().setLayout(screenWidth - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        reg_dialog.setCancelable(false);
        reg_dialog.show();


        // okay returns to HomeActivity and closes the dialog.
        okay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(EnglishRegister.this,HomeActivity.class);
                startActivity(intent);
                reg_dialog.dismiss();
            }
        });

        // yes retries the photo upload with the REG_ID and File still held from this submission.
        // The retry's result opens a new RegDialog.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UploadFile().execute(REG_ID, File);
                reg_dialog.dismiss();
            }
        });

        // no skips the photo upload, confirms that the details were registered and returns to
        // HomeActivity.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(EnglishRegister.this, "Your Detail Register Successfully Our team will contact you soon.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(EnglishRegister.this,HomeActivity.class);
                startActivity(intent);
                reg_dialog.dismiss();
            }
        });

}
}
