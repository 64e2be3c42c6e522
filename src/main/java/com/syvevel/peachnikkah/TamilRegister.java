/*
 * Runs a multi-step registration form in Tamil with these steps: basic details, education and
 * work, physical details, contacts and password, and finally a terms step with an agreement
 * checkbox. Each step's Next button checks its own fields and flags the empty or unselected ones.
 * Only when every check passes does it hide the current section and reveal the next one, and the
 * back key walks the same sections in reverse. Submitting gathers the values into one ordered
 * argument list for SignupTask, which posts them as JSON and keeps the returned registration id in
 * REG_ID. If a photo path was picked, UploadFile then sends it with that id as a multipart post,
 * and RegDialog shows the outcome; spinner and checkbox listeners keep shared fields such as
 * Gender, Marital_Status, Handicap, Caste and Agree in step with the screen for submit to read.
 */
package com.syvevel.peachnikkah;

import android.Manifest;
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
import android.graphics.Color;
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
import android.view.MenuItem;
import android.view.View;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.peachnikkah.common.AppConstants;
import com.syvevel.peachnikkah.common.Connection;
import com.syvevel.peachnikkah.common.Helper;
import com.syvevel.peachnikkah.common.Utility;

import java.io.ByteArrayOutputStream;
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
 * Holds every view of the form as a field, so the step handlers, the popups and the two background
 * tasks all read the same widgets directly rather than passing them around.
 */
public class TamilRegister extends AppCompatActivity {
    /**
     * Request code handed to Helper when storage access is requested before opening the gallery or
     * camera; it differs from MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, which checkPermission
     * and cameraIntent use.
     */
    private static final int READ_STORAGE_PERMISSION = 4000;

    /**
     * Step headings; once a Next handler makes a heading visible, it stays visible even when the
     * back key hides that step's section again.
     */
    TextView basics, education, self_info, contacts, terms; // Register Layouts Heading

    /**
     * Of basics_lay, education_lay, self_info_lay, contacts_lay and terms_lay, the handlers keep
     * only one visible at a time, and onBackPressed relies on that to tell which step is showing.
     * married_lay and handicap_lay are sub-sections inside the basics step, toggled by the
     * marital-status and handicap spinners.
     */
    LinearLayout basics_lay, married_lay, handicap_lay, education_lay, self_info_lay, contacts_lay, terms_lay; // Register Layouts


    /**
     * Text inputs for all steps; submit and SignupTask read them with trimming, except the
     * password comparison, which uses the text as typed.
     */
    EditText name, dob, age, noc, fname, foccupation, mname, moccupation, handicap_type, sub_caste, location, nativ, wplace, edu_mention, job_mention, income,
            weight, address, mob_no1, mob_no2, mob_no3, email, password, confirm_pass, expectation,
            note, uravu_no1, uravu_no2, uravu_no3; // Edit texts

    /**
     * The first entry of each spinner is the no-choice item, and the Next handlers detect it by
     * comparing the selected text, not the position. The spinners ending in 1 are never validated,
     * and their selected text is sent as it is, even when it is the no-choice entry.
     */
    Spinner gender_spin, mstatus_spin, child_spin, bro_spin, bro_married_spin, sis_spin, sis_married_spin, handicap_spin, caste_spin,
            edu_spin, job_spin, height_spin, color_spin, city_spin, state_spin, bro_spin1, bro_married_spin1,
            sis_spin1, sis_married_spin1;

    /**
     * file is a label whose text holds the picked photo's path; submit copies it into File, so an
     * empty label means no photo.
     */
    TextView choose_file, basic_next, edu_next, self_info_next, contact_next, submit, file; // Select file and Next button

    /**
     * Error labels for spinners and the date field. These cannot show EditText-style setError
     * popups, so the Next handlers switch them between VISIBLE and GONE.
     */
    TextView gender_error, dob_error, mstatus_error, child_error, bro_error, bro_married_error, sis_error, sis_married_error,
            handicap_error, caste_error, edu_error, job_error, height_error, color_error, city_error, state_error;


    /**
     * Frames that wrap each spinner, looked up in init alongside the error labels.
     */
    FrameLayout gender_frame, mstatus_frame, child_frame, bro_frame, bro_married_frame, sis_frame, sis_married_frame,
            handicap_frame, caste_frame, edu_frame, job_frame, height_frame, color_frame, city_frame, state_frame; // Reg spin Error imgs

    /**
     * Preview of the picked or captured photo.
     */
    ImageView pro_img;

    /**
     * Agreement checkbox on the terms step; its listener mirrors the state into Agree.
     */
    CheckBox agree;

    /**
     * picker is rebuilt on each tap of the date field, and reg_dialog on every RegDialog call, so
     * neither keeps state between uses.
     */
    Dialog picker, reg_dialog;
    /**
     * Popup views, reassigned from the freshly inflated layout each time RegDialog runs.
     */
    TextView success_text, yes, no, cancel, select;

    DatePicker datep;

    /**
     * Millisecond bounds for the birth-date picker, recomputed every time it opens; a failed parse
     * would leave the previous value in place, which is 0 before the first successful parse.
     */
    long startDate, endDate;

    Animation bottom_to_top, right_to_left, left_to_right, top_to_bottom, slide_in_left;

    LinearLayout success_lay, fail_lay;

    /**
     * Agree follows the checkbox through its listener, and submit sends only while it is true.
     */
    boolean Agree = false, Terms_Check = false;
    HttpEntity resEntity;

    /**
     * Values collected at submit time. Childrens and the sibling fields hold the chosen spinner
     * text, or an empty string for the no-choice entry; File is the photo path from the file
     * label; REG_ID is the id from a successful signup, reused by UploadFile; Reg_Status is "1" or
     * "0" and picks the layout RegDialog shows.
     */
    String Childrens = "", Brothers = "", Married_Bro = "", Sisters = "", Married_Sis = "", File = "", Gender = "", Handicap = "", Caste = "",
            REG_ID = "", Marital_Status = "", Reg_Status = "", date, time, date1, time1, mobilenum, cdate;

    Integer day, month, year, hour, minute, day1, month1, year1, hour1, minute1;

    /**
     * MobilePattern is used with String.matches, which must match the whole text, so only exactly
     * ten digits pass; nine digits, or a number with a leading plus sign, fail.
     */
    String
            MobilePattern = "[0-9]{10}",
            NamePattern = "[a-zA-Z ]+",
            RelationPattern = "[a-zA-Z -]+",
            EmailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    /**
     * Request code for checkPermission's combined camera and storage request and for
     * cameraIntent's camera-only request.
     */
    int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Content URI of the empty MediaStore row that cameraIntent inserts; onActivityResult deletes
     * it when the camera returns.
     */
    Uri fileUri;
    /**
     * Remembers whether the camera or the gallery was chosen, so onRequestPermissionsResult can
     * resume that choice after a grant.
     */
    private String userChoosenTask;
    private int PICK_IMAGE_REQUEST = 1;

    /**
     * Choices in the photo dialog; the click handler compares the chosen entry by its text, so
     * renaming an entry here means changing the matching string there too.
     */
    final CharSequence[] items = {"Take Photo", "Choose from Library","Cancel"};
    private Bitmap bitmap;
    /**
     * Activity-result codes: REQUEST_CAMERA leads to onCaptureImageResult, and SELECT_FILE to the
     * gallery branch of onActivityResult.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private Uri filePath;

    String
            photoPath = "";

    /**
     * Enables the toolbar's up arrow, which onOptionsItemSelected routes to onBackPressed. It then
     * starts the camera and storage permission request before wiring the views. init must run
     * before onclick, because the listeners are attached to the fields that init fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tamil_register);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        checkPermission();
        init();
        onclick();
    }

    /**
     * Looks up every view by id and fills each spinner from a string-array resource. The same
     * Tbrothers array backs the children count and all eight sibling spinners, so they share their
     * entries and their no-choice item.
     */
    private void init() {
        basics = (TextView) findViewById(R.id.basics);
        education = (TextView) findViewById(R.id.education);
        self_info = (TextView) findViewById(R.id.self_info);
        contacts = (TextView) findViewById(R.id.contacts);
        terms = (TextView) findViewById(R.id.terms);
        choose_file = (TextView) findViewById(R.id.choose_file);
        file = (TextView) findViewById(R.id.file);
        basic_next = (TextView) findViewById(R.id.basic_next);
        edu_next = (TextView) findViewById(R.id.edu_next);
        self_info_next = (TextView) findViewById(R.id.self_info_next);
        contact_next = (TextView) findViewById(R.id.contact_next);
        submit = (TextView) findViewById(R.id.submit);


        basics_lay = (LinearLayout) findViewById(R.id.basics_lay);
        married_lay = (LinearLayout) findViewById(R.id.married_lay);
        handicap_lay = (LinearLayout) findViewById(R.id.handicap_lay);
        education_lay = (LinearLayout) findViewById(R.id.education_lay);
        self_info_lay = (LinearLayout) findViewById(R.id.self_info_lay);
        contacts_lay = (LinearLayout) findViewById(R.id.contacts_lay);
        terms_lay = (LinearLayout) findViewById(R.id.terms_lay);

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
        uravu_no1 = (EditText) findViewById(R.id.uravu_no1);
        uravu_no2 = (EditText) findViewById(R.id.uravu_no2);
        uravu_no3 = (EditText) findViewById(R.id.uravu_no3);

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
        bro_spin1 = (Spinner) findViewById(R.id.bro_spin1);
        bro_married_spin1 = (Spinner) findViewById(R.id.bro_married_spin1);
        sis_spin1 = (Spinner) findViewById(R.id.sis_spin1);
        sis_married_spin1 = (Spinner) findViewById(R.id.sis_married_spin1);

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

        // simple_spinner_dropdown_item serves both as the closed spinner's row and as each
        // drop-down row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tgender));
        gender_spin.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tbrothers));
        bro_spin.setAdapter(adapter1);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tbrothers));
        bro_spin1.setAdapter(adapter2);

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tbrothers));
        bro_married_spin.setAdapter(adapter3);
        final ArrayAdapter<String> adapter3_1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tbrothers));
        bro_married_spin1.setAdapter(adapter3);

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tbrothers));
        sis_spin.setAdapter(adapter4);

        ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tbrothers));
        sis_spin1.setAdapter(adapter5);

        ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tbrothers));
        sis_married_spin.setAdapter(adapter6);

        ArrayAdapter<String> adapter7 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tbrothers));
        sis_married_spin1.setAdapter(adapter7);

        ArrayAdapter<String> adapter8 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tbrothers));
        child_spin.setAdapter(adapter8);

        ArrayAdapter<String> adapter9 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tmaritialstatus));
        mstatus_spin.setAdapter(adapter9);

        ArrayAdapter<String> adapter10 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Thandicap));
        handicap_spin.setAdapter(adapter10);

        ArrayAdapter<String> adapter11 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tcaste));
        caste_spin.setAdapter(adapter11);

        ArrayAdapter<String> adapter12 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Teducation));
        edu_spin.setAdapter(adapter12);

        ArrayAdapter<String> adapter13 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Toccupation));
        job_spin.setAdapter(adapter13);

        ArrayAdapter<String> adapter14 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Theight));
        height_spin.setAdapter(adapter14);

        ArrayAdapter<String> adapter15 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tcolor));
        color_spin.setAdapter(adapter15);

        ArrayAdapter<String> adapter16 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tcity));
        city_spin.setAdapter(adapter16);

        ArrayAdapter<String> adapter17 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.Tstate));
        state_spin.setAdapter(adapter17);

        left_to_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        right_to_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        left_to_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        left_to_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
    }

    /**
     * Attaches every listener: the four Next buttons, the date field, the spinners whose choice
     * sets shared fields, the agreement box, the photo chooser and submit.
     */
    private void onclick() {
        basic_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks first mark every missing field, so the user sees all problems at
                // once; only the combined condition further down decides whether the step
                // advances.
                if (name.getText().toString().trim().length() <= 0) {
                    name.setError("பெயரை குறிப்பிடவும் ");
                }
                // A spinner still on the no-choice entry counts as missing; the match ignores case
                // and surrounding spaces.
                if (gender_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    gender_error.setVisibility(View.VISIBLE);
                } else {
                    gender_error.setVisibility(View.GONE);
                }
                if (dob.getText().toString().trim().length() <= 0) {
                    dob_error.setVisibility(View.VISIBLE);
                } else {
                    dob_error.setVisibility(View.GONE);
                }
                if (age.getText().toString().trim().length() <= 0) {
                    age.setError("வயதை குறிப்பிடவும் ");
                }
                if (fname.getText().toString().trim().length() <= 0) {
                    fname.setError("தந்தையின் பெயரை குறிப்பிடவும் ");
                }
                if (mname.getText().toString().trim().length() <= 0) {
                    mname.setError("தாயின் பெயரை குறிப்பிடவும் ");
                }
                if (mstatus_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    mstatus_error.setVisibility(View.VISIBLE);
                } else {
                    mstatus_error.setVisibility(View.GONE);
                }
                if (handicap_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    handicap_error.setVisibility(View.VISIBLE);
                } else {
                    handicap_error.setVisibility(View.GONE);
                }
                if (caste_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    caste_error.setVisibility(View.VISIBLE);
                } else {
                    caste_error.setVisibility(View.GONE);
                }
                // These use == 0 where the earlier checks use <= 0; a trimmed length is never
                // negative, so both tests behave the same.
                if (sub_caste.getText().toString().trim().length() == 0) {
                    sub_caste.setError("உட்பிரிவை குறிப்பிடவும் ");
                }
                if (location.getText().toString().trim().length() == 0) {
                    location.setError("இருப்பிடத்தை குறிப்பிடவும் ");
                }
                if (nativ.getText().toString().trim().length() == 0) {
                    nativ.setError("பூர்வீகத்தை குறிப்பிடவும் ");
                }

                // Advances only when every field checked above passes; age only has to be
                // non-empty, so non-numeric text is accepted here.
                if (name.getText().toString().trim().length() > 0 && !gender_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")
                        && dob.getText().toString().trim().length() > 0 && fname.getText().toString().trim().length() > 0
                        && age.getText().toString().trim().length() > 0 && !mstatus_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")
                        && mname.getText().toString().trim().length() > 0 && !handicap_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")
                        && !caste_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க") && sub_caste.getText().toString().trim().length() > 0
                        && location.getText().toString().trim().length() > 0 && nativ.getText().toString().trim().length() > 0) {
                    // Swapping basics for education keeps a single section visible, which is the
                    // state onBackPressed reads to decide where to go back to.
                    basics_lay.setVisibility(View.GONE);
                    education.setVisibility(View.VISIBLE);
                    education_lay.setVisibility(View.VISIBLE);
                }
            }
        });

        // Validates the education step: both spinners must be chosen and the education detail, job
        // detail, workplace and income fields must be non-empty.
        edu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edu_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    edu_error.setVisibility(View.VISIBLE);
                } else {
                    edu_error.setVisibility(View.GONE);
                }
                if (edu_mention.getText().toString().trim().length() == 0) {
                    edu_mention.setError("குறிப்பிட்ட கல்வியை குறிப்பிடவும் ");
                }
                if (job_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    job_error.setVisibility(View.VISIBLE);
                } else {
                    job_error.setVisibility(View.GONE);
                }
                if (job_mention.getText().toString().trim().length() == 0) {
                    job_mention.setError("குறிப்பிட்ட பணியை குறிப்பிடவும் ");
                }
                if (wplace.getText().toString().trim().length() == 0) {
                    wplace.setError("பணிபுரியும் இடத்தை குறிப்பிடவும் ");
                }
                if (income.getText().toString().trim().length() == 0) {
                    income.setError("வருமானத்தை குறிப்பிடவும் ");
                }

                if (!edu_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க") && edu_mention.getText().toString().trim().length() > 0
                        && !job_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க") && job_mention.getText().toString().trim().length() > 0
                        && wplace.getText().toString().trim().length() > 0 && income.getText().toString().trim().length() > 0) {
                    // Both earlier sections are hidden before the physical-details section is
                    // shown, so only that section remains visible.
                    basics_lay.setVisibility(View.GONE);
                    education_lay.setVisibility(View.GONE);
                    self_info.setVisibility(View.VISIBLE);
                    self_info_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only height and colour are required on this step; weight is sent even when empty.
        self_info_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (height_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    height_error.setVisibility(View.VISIBLE);
                } else {
                    height_error.setVisibility(View.GONE);
                }
                if (color_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    color_error.setVisibility(View.VISIBLE);
                } else {
                    color_error.setVisibility(View.GONE);
                }

                // Moves on to contacts once both spinners have a real choice.
                if (!height_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க") && !color_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    self_info_lay.setVisibility(View.GONE);
                    contacts.setVisibility(View.VISIBLE);
                    contacts_lay.setVisibility(View.VISIBLE);
                }

            }
        });
        // Validates contacts: address, city, state, first mobile and first relation number are
        // required, the first mobile must be exactly ten digits, and the two passwords must be
        // present and identical. The second and third numbers and the email are not checked.
        contact_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (address.getText().toString().trim().length() == 0) {
                    address.setError("முகவரியை குறிப்பிடவும் ");
                }
                if (city_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    city_error.setVisibility(View.VISIBLE);
                } else {
                    city_error.setVisibility(View.GONE);
                }
                if (state_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                    state_error.setVisibility(View.VISIBLE);
                } else {
                    state_error.setVisibility(View.GONE);
                }
                if (mob_no1.getText().toString().trim().length() <= 0) {
                    mob_no1.setError("கைப்பேசி எண்ணை குறிப்பிடவும் ");
                }
                if (uravu_no1.getText().toString().trim().length() <= 0) {
                    uravu_no1.setError("உறவு எண்ணை குறிப்பிடவும் ");
                }

                // The pattern is applied to the untrimmed text, so a number with surrounding
                // spaces passes the empty check but fails here and in the advance condition.
                if (mob_no1.getText().toString().trim().length() > 0 && !mob_no1.getText().toString().matches(MobilePattern)) {
                    mob_no1.setError("சரியான எண்ணை குறிப்பிடவும் ");
                }

                if (password.getText().toString().trim().length() == 0) {
                    password.setError("கடவுச்சொல்லை குறிப்பிடவும் ");
                }
                if (confirm_pass.getText().toString().trim().length() == 0) {
                    confirm_pass.setError("கடவுச்சொல்லை உறுதி செய்யவும் ");
                }
                // The comparison uses the text as typed, without trimming, so a trailing space in
                // only one box makes them differ.
                if (confirm_pass.getText().toString().length() > 0 && !confirm_pass.getText().toString().equals(password.getText().toString())) {
                    confirm_pass.setError("கடவுச்சொல்லும் மற்றோருமுறை கடவுச்சொல்லும் ஒரே மாதிரியாக இருக்க வேண்டும் ");
                }
                // Repeats every check above in one condition; the terms section opens only when
                // all of them hold.
                if (address.getText().toString().trim().length() > 0 && !city_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")
                        && mob_no1.getText().toString().trim().length() > 0 && uravu_no1.getText().toString().trim().length() > 0
                        && mob_no1.getText().toString().matches(MobilePattern) && !state_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")
                        && password.getText().toString().trim().length() > 0 && confirm_pass.getText().toString().trim().length() > 0
                        && confirm_pass.getText().toString().equals(password.getText().toString())) {
                    contacts_lay.setVisibility(View.GONE);
                    terms.setVisibility(View.VISIBLE);
                    terms_lay.setVisibility(View.VISIBLE);
                }

            }
        });
        // Builds a fresh date dialog on each tap, limits it to a fixed birth-date range and
        // preselects the current value if one is present.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // picker and datep are fields so the nested cancel and select listeners can reach
                // the dialog built on this tap.
                picker = new Dialog(TamilRegister.this);
                picker.setContentView(R.layout.datepicker);
                picker.setTitle("Select Date ");
                datep = (DatePicker) picker.findViewById(R.id.datePicker);
                datep.setSpinnersShown(true);
                datep.setCalendarViewShown(false);

                try {

                    // SimpleDateFormat parses in the device's default time zone, so each bound is
                    // local midnight of its day.
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse("01/01/1950");
                    startDate = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {

                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse("31/12/2000");
                    endDate = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The bounds must be set before updateDate, so that a prefilled value is kept
                // within the allowed range.
                datep.setMinDate(startDate);
                datep.setMaxDate(endDate);

                cancel = (TextView) picker.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.dismiss();
                    }
                });
                // The field text has the day-month-year form written by the select button, so
                // splitting on '-' gives day, month and year. DatePicker months start at zero,
                // hence the minus one: text 7-4-Y becomes updateDate(Y, 3, 7).
                if (dob.getText().toString().trim().length() > 0) {
                    String[] segs = dob.getText().toString().trim().split("-");

                    Log.i("validddddd Date", Integer.parseInt(segs[2]) + "     " + Integer.parseInt(segs[1]) + "    " + Integer.parseInt(segs[0]));

                    datep.updateDate(Integer.parseInt(segs[2]), (Integer.parseInt(segs[1]) - 1), Integer.parseInt(segs[0]));
                }
                select = (TextView) picker.findViewById(R.id.select);
                select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getMonth is zero-based, so one is added, and the parts are not
                        // zero-padded: day 5 with month index 2 gives 5-3-Y, the form the prefill
                        // code above splits.
                        month = datep.getMonth() + 1;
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
        // Position 0 is the no-choice entry and clears Marital_Status. Every change also resets
        // the child count spinner and noc, so values from an earlier choice are not sent;
        // married_lay, which holds those fields, is shown only for position 2.
        mstatus_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mstatus_spin.getSelectedItemPosition() == 0) {
                    married_lay.setVisibility(View.GONE);
                    child_spin.setSelection(0);
                    noc.setText("");
                    Marital_Status = "";
                } else if (mstatus_spin.getSelectedItemPosition() == 1) {
                    married_lay.setVisibility(View.GONE);
                    child_spin.setSelection(0);
                    noc.setText("");
                    Marital_Status = "Unmarried";
                } else if (mstatus_spin.getSelectedItemPosition() == 2) {
                    married_lay.setVisibility(View.VISIBLE);
                    child_spin.setSelection(0);
                    noc.setText("");
                    Marital_Status = "Married";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position 1 stores Yes and reveals the handicap type field, and positions 0 and 2 hide
        // it. The type text is cleared on every change, so it is sent filled only when Yes stays
        // selected.
        handicap_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (handicap_spin.getSelectedItemPosition() == 0) {
                    handicap_lay.setVisibility(View.GONE);
                    handicap_type.setText("");
                    Handicap = "";
                } else if (handicap_spin.getSelectedItemPosition() == 1) {
                    handicap_lay.setVisibility(View.VISIBLE);
                    handicap_type.setText("");
                    Handicap = "Yes";
                } else if (handicap_spin.getSelectedItemPosition() == 2) {
                    handicap_lay.setVisibility(View.GONE);
                    handicap_type.setText("");
                    Handicap = "No";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Maps the spinner position to the code sent under the innam key: positions 0, 1 and 2
        // send the same digit, while position 3 sends 5. Positions above 3 leave the previous
        // Caste value unchanged.
        caste_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (caste_spin.getSelectedItemPosition() == 0) {
                    handicap_lay.setVisibility(View.GONE);
                    handicap_type.setText("");
                    Caste = "0";
                } else if (caste_spin.getSelectedItemPosition() == 1) {
                    Caste = "1";
                } else if (caste_spin.getSelectedItemPosition() == 2) {
                    Caste = "2";
                } else if (caste_spin.getSelectedItemPosition() == 3) {
                    Caste = "5";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the English value sent as gender; position 0 resets it to empty, which the basics
        // Next check rejects through the spinner text.
        gender_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (gender_spin.getSelectedItemPosition() == 0) {
                    Gender = "";
                } else if (gender_spin.getSelectedItemPosition() == 1) {
                    Gender = "Male";
                } else if (gender_spin.getSelectedItemPosition() == 2) {
                    Gender = "Female";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Keeps Agree equal to the checkbox state, because submit reads the flag rather than the
        // box when deciding whether to send.
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (TamilRegister.this.agree.isChecked()) {
                    Agree = true;
                } else {
                    Agree = false;
                }
            }
        });

        // Offers camera, gallery or cancel. Both permission checks run for every choice, Cancel
        // included, so either may show a request. The camera or gallery opens right away only when
        // both checks report access, and otherwise the stored userChoosenTask lets the permission
        // callback resume it.
        choose_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TamilRegister.this);
                builder.setTitle("Add Photo!");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        boolean result = Utility.checkPermission(TamilRegister.this);
                        boolean permission = checkPermission();

                        if (items[item].equals("Take Photo")) {
                            userChoosenTask = "Take Photo";
                            if (result && permission)
                                cameraIntent();
                        } else if (items[item].equals("Choose from Library")) {
                            userChoosenTask = "Choose from Library";
                            if (result && permission)
                                galleryIntent();
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });

        // The button label also works as a busy flag: it switches to the in-progress text before
        // sending and returns to the idle text on failure, so taps while a request is pending do
        // nothing.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (submit.getText().toString().trim().equalsIgnoreCase("பதிவு செய்க")) {
                    // The toast shows whenever the box is unchecked; nothing is sent in that case,
                    // because Agree is false then.
                    if (!agree.isChecked()) {
                        Toast.makeText(TamilRegister.this, "மேற்கூறிய தகவல்கள் அனைத்தும் உண்மை என உறுதிசெய்க", Toast.LENGTH_SHORT).show();
                    }

                    if (Agree) {

                        // A spinner left on the no-choice entry is sent as an empty string rather
                        // than its placeholder text.
                        if (child_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                            Childrens = "";
                        } else {
                            Childrens = child_spin.getSelectedItem().toString().trim();
                        }
                        if (bro_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                            Brothers = "";
                        } else {
                            Brothers = bro_spin.getSelectedItem().toString().trim();
                        }
                        if (bro_married_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                            Married_Bro = "";
                        } else {
                            Married_Bro = bro_married_spin.getSelectedItem().toString().trim();
                        }
                        if (sis_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                            Sisters = "";
                        } else {
                            Sisters = sis_spin.getSelectedItem().toString().trim();
                        }
                        if (sis_married_spin.getSelectedItem().toString().trim().equalsIgnoreCase("தேர்வு செய்க")) {
                            Married_Sis = "";
                        } else {
                            Married_Sis = sis_married_spin.getSelectedItem().toString().trim();
                        }
                        // The second set of sibling spinners goes through fields that SignupTask
                        // reads directly, not through the argument list.
                        Brothers1 = bro_spin1.getSelectedItem().toString().trim();
                        Married_Bro1 = bro_married_spin1.getSelectedItem().toString().trim();
                        Sisters1 = sis_spin1.getSelectedItem().toString().trim();
                        Married_Sis1 = sis_married_spin1.getSelectedItem().toString().trim();

                        // Empty when no photo was picked; SignupTask's result handler uses this to
                        // decide whether UploadFile runs.
                        File = file.getText().toString().trim();

                        submit.setText("பதிவாகின்றது ...");

                        // Argument order is the contract with SignupTask.doInBackground, which
                        // reads by index; for example, index 17 is Caste and is sent under the
                        // innam key. Inserting or removing an argument shifts every later key.
                        new SignupTask().execute(
                                name.getText().toString().trim(),   // name
                                Gender,  // gender
                                dob.getText().toString().trim(),    // dob
                                age.getText().toString().trim(),    // age
                                Marital_Status, // Marital_Status
                                Childrens, // Childrens
                                noc.getText().toString().trim(),
                                fname.getText().toString().trim(),    // Father_Name
                                foccupation.getText().toString().trim(),    // F_occupation
                                mname.getText().toString().trim(),    // Mother_Name
                                moccupation.getText().toString().trim(),    // M_occupation
                                Brothers,
                                Married_Bro,
                                Sisters,
                                Married_Sis,
                                Handicap,  // Handicap
                                handicap_type.getText().toString().trim(),    // Handicap_Type
                                Caste,  // Caste
                                sub_caste.getText().toString().trim(),    // Sub_Caste
                                location.getText().toString().trim(),    // Location
                                nativ.getText().toString().trim(),    // Native
                                edu_spin.getSelectedItem().toString().trim(),
                                edu_mention.getText().toString().trim(),    // Education
                                job_spin.getSelectedItem().toString().trim(),   // Occupation
                                job_mention.getText().toString().trim(),    // Job_Details
                                wplace.getText().toString().trim(), // Working_place
                                income.getText().toString().trim(), // Income
                                height_spin.getSelectedItem().toString().trim(),    // Height
                                weight.getText().toString().trim(), // weight
                                color_spin.getSelectedItem().toString().trim(), // Color
                                address.getText().toString().trim(),    // Address
                                city_spin.getSelectedItem().toString().trim(),  // City
                                state_spin.getSelectedItem().toString().trim(), // State
                                mob_no1.getText().toString().trim(),    // Mobile
                                mob_no2.getText().toString().trim(),    // Mobile2
                                mob_no3.getText().toString().trim(),    // Mobile3
                                email.getText().toString().trim(),  // email
                                password.getText().toString().trim(),   // password
                                expectation.getText().toString().trim(),    // expectation
                                note.getText().toString().trim(),   // note
                                File    // file
                        );
                    }
                }
            }
        });
    }


    /**
     * Below Android 6, permissions are granted at install time, so it returns true. Otherwise, if
     * camera access is missing, it asks for camera and both storage permissions, with a rationale
     * dialog first when the system says one should be shown, and returns false. Only camera access
     * is tested, so a true result says nothing about storage.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {


                // With the rationale dialog, the request is made only after the user taps yes;
                // cancelling the dialog requests nothing.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("To use camera it is necessary to allow required permission");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(TamilRegister.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                // Returns as soon as a request has started, before the user answers; the answer
                // arrives later in onRequestPermissionsResult.
                return false;
            }

        }
        return true;

    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it steps back through the form just like
     * the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Resumes the remembered camera or gallery choice when the first requested permission was
     * granted. It acts only for Utility's read-storage request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }

    /**
     * On Android 6 and above, storage must first pass Helper's check; if it does not, storage is
     * requested through Helper and the gallery is not opened on this call. The picker result
     * returns under SELECT_FILE, and a failure to start the picker is shown as a toast.
     */
    private void galleryIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Helper.checkPermissionForExternalStorage(TamilRegister.this)) {
                Helper.requestStoragePermission(TamilRegister.this, READ_STORAGE_PERMISSION);
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, SELECT_FILE);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Gallery is not opening. Try later..", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            // Below Android 6, the same read-storage check guards the picker; without it the
            // method returns silently.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                try {

                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, SELECT_FILE);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Gallery is not opening. Try later..", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Inserts an empty MediaStore image row titled with a millisecond count plus .jpg and keeps
     * its URI in fileUri. The capture intent carries no output location, so the camera hands back
     * only a thumbnail in the result extras, which onCaptureImageResult stores.
     */
    private void cameraIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Helper.checkPermissionForExternalStorage(TamilRegister.this)) {
                Helper.requestStoragePermission(TamilRegister.this, READ_STORAGE_PERMISSION);
                // When Helper's storage check fails, storage and, if still missing, camera access
                // are requested, and no capture starts on this call.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            } else {
                String fileName = System.currentTimeMillis() + ".jpg";
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, fileName);
                fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else {
            String fileName = System.currentTimeMillis() + ".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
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
        // A cancelled or failed result leaves the current photo preview and path unchanged.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == SELECT_FILE)
            {
                // The gallery returns a content URI, and its DATA column gives the file path. That
                // path goes into the file label, becomes File at submit and is the file UploadFile
                // sends; the full-size image is decoded for the preview.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                cursor.moveToFirst();
                String imgDecodableString = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                Bitmap  bitmap = BitmapFactory.decodeFile(imgDecodableString);
                Log.i("path of image", ""+ imgDecodableString);
                file.setText(imgDecodableString);
                pro_img.setImageBitmap(bitmap);
            }
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Shows the thumbnail from the data extra, saves it to MediaStore as a new image and puts that
     * entry's file path in the file label, so submit and UploadFile treat it like a gallery pick;
     * the uploaded image is this saved thumbnail.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        pro_img.setImageBitmap(thumbnail);
        Uri tempUri = getImageUri(getApplicationContext(), thumbnail);

        // CALL THIS METHOD TO GET THE ACTUAL PATH
        file.setText(getRealPathFromURI(tempUri));
    }

    /**
     * MediaStore.Images.Media.insertImage stores the bitmap as a new image titled Title and
     * returns its content URI as a string, which is parsed back into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row returned for the URI, which holds the file path of
     * the stored image.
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
     * Asks before leaving the form from its first step: yes opens HomeActivity, and no only closes
     * the dialog.
     */
    private void Back(){
        AlertDialog.Builder builder = new AlertDialog.Builder(TamilRegister.this);
        builder.setMessage("Are you sure, Cancel this Registration?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(TamilRegister.this, HomeActivity.class);
                startActivity(i);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Goes back one step by testing which section is visible, from first to last; from the first
     * step it asks to cancel instead. When no section is visible, the key does nothing, because
     * the default back handling is never called.
     */
    @Override
    public void onBackPressed() {
        if(basics_lay.getVisibility() == View.VISIBLE){
            Back();
        } else if(education_lay.getVisibility() == View.VISIBLE){
            education_lay.setVisibility(View.GONE);
            basics_lay.setVisibility(View.VISIBLE);
        } else if(self_info_lay.getVisibility() == View.VISIBLE){
            self_info_lay.setVisibility(View.GONE);
            education_lay.setVisibility(View.VISIBLE);
        } else if(contacts_lay.getVisibility() == View.VISIBLE){
            contacts_lay.setVisibility(View.GONE);
            self_info_lay.setVisibility(View.VISIBLE);
        } else if(terms_lay.getVisibility() == View.VISIBLE){
            terms_lay.setVisibility(View.GONE);
            contacts_lay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Popup views, looked up again from each newly inflated layout in RegDialog.
     */
    TextView status, okay, error_text;
    ImageView status_img;

    /**
     * Shows the result popup: "1" reveals the success layout with yes and no buttons, "0" the
     * failure layout, and any other value leaves both as inflated. The popup cannot be dismissed
     * by back or by tapping outside it, so one of its buttons must close it.
     */
    public void RegDialog(String result) {
        reg_dialog = new Dialog(this);
        reg_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View alertView = getLayoutInflater().inflate(R.layout.register_popup, null);

        status = (TextView) alertView.findViewById(R.id.status);
        okay = (TextView) alertView.findViewById(R.id.okay);
        error_text = (TextView) alertView.findViewById(R.id.error_text);
        success_text = (TextView) alertView.findViewById(R.id.success_text);
        yes = (TextView) alertView.findViewById(R.id.yes);
        no = (TextView) alertView.findViewById(R.id.no);
        status_img = (ImageView) alertView.findViewById(R.id.status_img);

        success_lay = (LinearLayout) alertView.findViewById(R.id.success_lay);
        fail_lay = (LinearLayout) alertView.findViewById(R.id.fail_lay);


        if (result.equals("1")) {
            success_lay.setVisibility(View.VISIBLE);
            fail_lay.setVisibility(View.GONE);

        }else if(result.equals("0")){
            fail_lay.setVisibility(View.VISIBLE);
            success_lay.setVisibility(View.GONE);

        }
        reg_dialog.setContentView(alertView);
        reg_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        reg_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        reg_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The popup width is the screen width less 100 pixels, so a 1080-pixel-wide screen gives
        // 980; the height wraps the content.
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        reg_dialog.getWindow().setLayout(screenWidth - 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reg_dialog.setCancelable(false);
        reg_dialog.show();

        // okay closes the popup and opens HomeActivity.
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reg_dialog.dismiss();
                Intent layout = new Intent(TamilRegister.this, HomeActivity.class);
                startActivity(layout);

            }
        });

        // yes starts another upload with the stored REG_ID and File; UploadFile then shows a new
        // popup with its own result.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reg_dialog.dismiss();
                new UploadFile().execute(REG_ID, File);


            }
        });

        // no closes the popup, confirms by toast and opens HomeActivity without uploading.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reg_dialog.dismiss();
                Toast.makeText(TamilRegister.this, "Your Detail Register Successfully Our team will contact you soon.", Toast.LENGTH_LONG).show();
                Intent layout = new Intent(TamilRegister.this, HomeActivity.class);
                startActivity(layout);

            }
        });

    }

//---------------------------------------------------Upload Image---------------------------------------------------

    String resultval = null;
    /**
     * Sends the photo for a registration id as a multipart POST to AppConstants.REGISTER_IMG and
     * reports the server's answer through RegDialog; params[0] is the id and params[1] the file
     * path. All UI work is posted to the main thread with runOnUiThread, and doInBackground always
     * returns null, so onPostExecute only logs.
     */
    private class UploadFile extends AsyncTask<String,Void,String> {

        protected void onPreExecute() {

            Log.i("UploadFile", "started");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String response_str = null;
                Log.i("Input", AppConstants.REGISTER_IMG + "    " + params[0] + "    " + params[1]);
                String postReceiverUrl = AppConstants.REGISTER_IMG;
                // create HttpClient
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost(postReceiverUrl);
                MultipartEntity entity = new MultipartEntity();
                // The choice between a file part and a plain text part follows the File field, not
                // params[1]; both callers pass File as params[1], so the two agree. An empty File
                // sends empty text under the same file key.
                if (!File.equalsIgnoreCase("")) {
                    java.io.File chatFile = new java.io.File(params[1]);
                    entity.addPart("file", new FileBody(chatFile));
                } else {
                    entity.addPart("file", new StringBody(params[1]));
                }
                // The registration id returned by SignupTask links the upload to the new record.
                entity.addPart("id", new StringBody(params[0]));
                post.setEntity(entity);
                HttpResponse response = httpClient.execute(post);
                resEntity = response.getEntity();
                // The body is read into a string before shutdown releases the client's
                // connections.
                response_str = EntityUtils.toString(resEntity);
                httpClient.getConnectionManager().shutdown();
                if (resEntity != null) {
                    Log.i("Input1 response_str", response_str);
                    final String finalResponse_str = response_str;
                    TamilRegister.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                resultval = finalResponse_str;
                                Log.i("Input resultval", ""+ resultval);
                                // The server answers with a JSON array whose first object carries
                                // Status and, on failure, a Response message.
                                JSONArray jg = new JSONArray(resultval);
                                JSONObject jo = jg.getJSONObject(0);

                                // Success resets the submit label and shows the success popup;
                                // Failure shows the failure popup plus the server's message. Any
                                // other Status shows nothing.
                                if (jo.getString("Status").equals("Success")) {
                                    Reg_Status = "1";
                                    submit.setText("பதிவு செய்க");

                                  RegDialog(Reg_Status);

                                } else if (jo.getString("Status").equals("Failure")) {
                                    Reg_Status = "0";
                                    RegDialog(Reg_Status);

                                    Toast.makeText(TamilRegister.this, jo.getString("Response"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // Malformed JSON or a missing key is reported as a failed
                                // registration through the failure popup.
                                e.printStackTrace();
                                Reg_Status = "0";
                                RegDialog(Reg_Status);
                                Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                }
            }catch (Exception e){
                // Network, file and read errors that occur before parsing end up here and are also
                // reported as a failure.
                e.printStackTrace();
                // dialog and toast must be shown on the UI thread
                TamilRegister.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Reg_Status = "0";
                        RegDialog(Reg_Status);
                        Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // The returned value reaches only the log in onPostExecute; results travel through the
            // UI-thread runnables above.
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            Log.i("utilssfileresp", ""+result);
        }
    }

    /**
     * Read by SignupTask.doInBackground; submit fills them just before calling execute.
     */
    String Brothers1 = "", Married_Bro1 = "", Sisters1 = "", Married_Sis1 = "";
    /**
     * Builds the registration JSON from the ordered arguments, the four sibling fields and the
     * relation-number inputs, and posts it through Connection to AppConstants.REGISTER.
     * doInBackground returns the response text, or null if anything throws. On the main thread,
     * onPostExecute then decides whether to upload the photo, show the result popup or restore the
     * submit button.
     */
    private class SignupTask extends AsyncTask<String,Void,String> {

        protected void onPreExecute() {
            Log.i("SignupTask", "started");
        }

        protected String doInBackground(String... arg0) {
            Connection conn = new Connection();
            JSONObject jsonobj;
            String response = null;
            try {
                jsonobj = new JSONObject();
                jsonobj.put("name", arg0[0]);
                jsonobj.put("gender", arg0[1]);
                jsonobj.put("dob", arg0[2]);
                jsonobj.put("age", arg0[3]);
                jsonobj.put("marital", arg0[4]);
                jsonobj.put("children", arg0[5]);
                jsonobj.put("noc", arg0[6]);
                jsonobj.put("fname", arg0[7]);
                jsonobj.put("fwork", arg0[8]);
                jsonobj.put("mname", arg0[9]);
                jsonobj.put("mwork", arg0[10]);
                jsonobj.put("brother", arg0[11]);
                // These four values come from the fields set at submit, not from arg0.
                jsonobj.put("tbrother", Brothers1);
                jsonobj.put("mtbro", Married_Bro1);
                jsonobj.put("tsister", Sisters1);
                jsonobj.put("mtsis", Married_Sis1);
                // arg0[12] to arg0[14] are Married_Bro, Sisters and Married_Sis, in the order
                // submit passes them.
                jsonobj.put("mbro", arg0[12]);
                jsonobj.put("sister",arg0[13]);
                jsonobj.put("msis", arg0[14]);
                // arg0[15] and arg0[16] are Handicap and the handicap type text.
                jsonobj.put("differntly", arg0[15]);
                jsonobj.put("differntlytype", arg0[16]);
                jsonobj.put("innam", arg0[17]);
                jsonobj.put("subcaste", arg0[18]);
                jsonobj.put("location", arg0[19]);
                jsonobj.put("native", arg0[20]);
                jsonobj.put("education", arg0[21]);
                jsonobj.put("menedu", arg0[22]);
                jsonobj.put("occupation", arg0[23]);
                jsonobj.put("menocc", arg0[24]);
                jsonobj.put("place", arg0[25]);
                jsonobj.put("income", arg0[26]);
                jsonobj.put("height", arg0[27]);
                jsonobj.put("weight", arg0[28]);
                jsonobj.put("color", arg0[29]);
                jsonobj.put("address", arg0[30]);
                jsonobj.put("city", arg0[31]);
                jsonobj.put("state", arg0[32]);
                jsonobj.put("mobile", arg0[33]);
                jsonobj.put("mobile2", arg0[34]);
                jsonobj.put("mobile3", arg0[35]);
                jsonobj.put("email", arg0[36]);
                jsonobj.put("password", arg0[37]);
                jsonobj.put("expect", arg0[38]);
                jsonobj.put("notice", arg0[39]);
                // The relation numbers are read from the inputs here on the worker thread rather
                // than passed as arguments.
                jsonobj.put("rel_name", uravu_no1.getText().toString().trim());
                jsonobj.put("rel_name2", uravu_no2.getText().toString().trim());
                jsonobj.put("rel_name3", uravu_no3.getText().toString().trim());


                // the request body holds the password, so only the URL is logged
                Log.i("check Input", AppConstants.REGISTER);
                response = conn.sendHttpPostjson2(AppConstants.REGISTER, jsonobj, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void onPostExecute(String result2) {
            Log.i("tabresp", ""+result2);
            try {
                // A null result means building the JSON or sending the request threw in the
                // background.
                if (result2 != null) {

                    JSONArray jg = new JSONArray(result2);
                    JSONObject jo = jg.getJSONObject(0);

                    if (jo.getString("Status").equals("Success")) {

                        // On success, Response holds the new registration id, which is kept for
                        // UploadFile and for the popup's yes button.
                        REG_ID = jo.getString("Response").trim();


                       // With a photo path, the success popup waits for UploadFile's result;
                       // without one, the success popup and toast appear and HomeActivity is
                       // started straight away.
                       if(!File.equals("")){

                           new UploadFile().execute(REG_ID, File);

                       }else {

                           Reg_Status = "1";
                           RegDialog(Reg_Status);
                           Toast.makeText(TamilRegister.this, "Your Detail Register Successfully Our team will contact you soon.", Toast.LENGTH_LONG).show();
                           Intent layout = new Intent(TamilRegister.this, HomeActivity.class);
                           startActivity(layout);
                       }


                    } else if (jo.getString("Status").equals("Failure")) {

                        // On Failure, the server's message is shown and the submit label returns
                        // to idle so the user can try again.
                        Toast.makeText(TamilRegister.this, jo.getString("Response"), Toast.LENGTH_LONG).show();
                        submit.setText("பதிவு செய்க");
                    }
                }else {

                    submit.setText("பதிவு செய்க");
                    Toast.makeText(getApplicationContext(), "Oops! Something went wrong please try again.", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // Unparseable responses are reported as a connection problem, and submit is
                // re-enabled by restoring its idle label.
                e.printStackTrace();
                submit.setText("பதிவு செய்க");
                Toast.makeText(getApplicationContext(), "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }


    }
}
