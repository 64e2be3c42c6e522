/*
 * Walks the English and Tamil registration forms through their four sections, the photo step,
 * submit and the result dialog, then logs in to check what the backend stored. Camera and gallery
 * both end in one temp file: the Media provider answers every query with that file's path, and
 * writes through the row URI go into it. This lets a test put bytes there before a pick, or read
 * them back after a capture. The file is deleted before each test, and a missing file makes the
 * upload fail, which two tests use to reach the retry and skip choices. Helpers must run in form
 * order: fill ends on the terms section that submit needs, and answer expects the camera or
 * gallery intent to be the next started activity.
 */
package com.syvevel.peachnikkah;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvevel.peachnikkah.common.AppConstants;
import com.syvevel.peachnikkah.common.Connection;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

public class RegisterTest extends AppTestCase {

    /**
     * Shared by every test: mediaStore deletes it first, and a test writes it only when its walk
     * needs a photo to upload.
     */
    static final File photo = new File(System.getProperty("java.io.tmpdir"), "register-photo.jpg");
    /**
     * Row 1 of the external images table is both what the provider's insert returns and what a
     * gallery pick answers with.
     */
    static final Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);

    /** The device's media store: one row whose DATA column is the photo file. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection and selection, so every query, for an inserted or a picked
         * image alike, returns one row holding the photo path.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo.getPath()});
            return c;
        }
        /**
         * Every insert lands on the same row, so any captured image is written to the photo file.
         */
        public Uri insert(Uri u, ContentValues v) { return row; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public String getType(Uri u) { return "image/jpeg"; }
    }

    @Before
    public void mediaStore() {
        // "media" is the authority MediaStore URIs use, so the resolver sends them to this
        // provider.
        Robolectric.buildContentProvider(Media.class).create("media");
        // MediaStore.insertImage writes the row's image into the photo file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(row, () -> {
            try {
                // Each open truncates the file, so a later capture replaces an earlier one.
                return new FileOutputStream(photo);
            } catch (FileNotFoundException e) {
                // A temp folder that cannot be written fails the test at once.
                throw new AssertionError(e);
            }
        });
        // Each test starts with no photo: the duplicate-mobile test relies on its absence, and the
        // others write it when they need it.
        photo.delete();
    }

    @Test
    public void englishWalkWithCameraPhotoRegistersAndLogsIn() throws Exception {
        startBackend();
        EnglishRegister a = open(EnglishRegister.class);
        fill(a, R.id.rel_no1, R.id.rel_no3, "9123456780");
        // "Add Photo!" asks first; the grant of Utility's request (123) resumes "Take Photo".
        choose(a, 0);
        // With no permission granted yet, choosing only asks for permissions. Each such request is
        // drained here so that the camera intent becomes the next started activity.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", i.getAction());
        }
        grant();
        // Robolectric does not answer the request itself. The grant is therefore made in the
        // shadow app first, and the result is then delivered by hand.
        a.onRequestPermissionsResult(123, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The camera's reply carries a 4 by 4 bitmap in the "data" extra. The form stores it
        // through the media store, which fills the photo file, and the file field then shows the
        // path from the provider's query.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(a, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))));
        assertEquals(photo.getPath(), text(a, R.id.file));
        // Kept to restore the file for the retry and to compare with what the server serves later.
        byte[] shot = Files.readAllBytes(photo.toPath());

        photo.delete(); // gone before the upload: the dialog offers a retry
        submit(a);
        Dialog result = resultDialog(R.id.fail_lay);
        // Putting the bytes back before pressing Yes lets the retried upload succeed.
        Files.write(photo.toPath(), shot);
        result.findViewById(R.id.yes).performClick();
        // Okay on the success layout is what leads on to Home.
        resultDialog(R.id.success_lay).findViewById(R.id.okay).performClick();
        next(a, HomeActivity.class);

        login("9123456780");
        assertEquals("Asma Begum", prefs().loadName());
        // The image URL saved at login must serve exactly the captured bytes, which shows the
        // retried upload stored them.
        assertArrayEquals(shot, new URL(prefs().loadImage()).openStream().readAllBytes());
    }

    @Test
    public void tamilWalkWithGalleryPhotoRegistersAndShowsProfile() throws Exception {
        startBackend();
        // Granting up front skips the permission round trip the camera walk goes through.
        grant();
        byte[] picture = {1, 2, 3, 4};
        // A gallery pick resolves through the provider's query to this file, so these four bytes
        // are what gets uploaded.
        Files.write(photo.toPath(), picture);
        TamilRegister a = open(TamilRegister.class);
        fill(a, R.id.uravu_no1, R.id.uravu_no3, "9123456781");
        // Item 1 starts ACTION_PICK, answered here with the row URI.
        choose(a, 1);
        assertEquals(Intent.ACTION_PICK, answer(a, new Intent().setData(row)));
        assertEquals(photo.getPath(), text(a, R.id.file));
        submit(a);
        resultDialog(R.id.success_lay).findViewById(R.id.okay).performClick();
        next(a, HomeActivity.class);

        login("9123456781");
        // Gender spinner position 2, chosen in fill, reads Female.
        assertEquals("Female", prefs().loadGender());
        assertArrayEquals(picture, new URL(prefs().loadImage()).openStream().readAllBytes());
        MyProfileActivity profile = open(MyProfileActivity.class);
        waitFor(() -> text(profile, R.id.name).equals("Asma Begum"));
        // Asks the backend directly, because the screen does not show the relation fields. "Uncle"
        // under rel_name3 shows that the Tamil form sends uravu_no3 under that key, and the reply
        // itself serves as the failure message.
        String stored = new Connection().sendHttpPostjson2(AppConstants.GET_MY_PROFILE, new JSONObject().put("id", prefs().loadId()), "");
        assertTrue(stored, stored.contains("\"rel_name3\":\"Uncle\""));
    }

    @Test
    public void sectionsValidateTheirFieldsAndBackStepsOut() {
        // No backend is started in this test.
        grant();
        EnglishRegister a = open(EnglishRegister.class);
        // performClick works on hidden views too, so every section's next button runs its checks
        // on the empty form. The form still stays on the first section, as the GONE education
        // layout shows.
        for (int next : new int[]{R.id.basic_next, R.id.edu_next, R.id.self_info_next, R.id.contact_next}) {
            a.findViewById(next).performClick();
        }
        assertEquals("Enter Name", error(a, R.id.name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.dob_error).getVisibility());
        assertEquals("Mention Education", error(a, R.id.edu_mention));
        assertEquals(View.VISIBLE, a.findViewById(R.id.height_error).getVisibility());
        assertEquals("Enter Mobile Number", error(a, R.id.mob_no1));
        assertEquals(View.GONE, a.findViewById(R.id.education_lay).getVisibility());
        // A digit in the name draws a different message from an empty name.
        type(a, R.id.name, "Asma 2");
        a.findViewById(R.id.basic_next).performClick();
        assertEquals("Enter Valid Name", error(a, R.id.name));

        // Marital status position 2 and handicap position 1 each show their extra fields. pick
        // idles the looper so the spinners' listeners have run before the asserts.
        pick(a, R.id.mstatus_spin, 2);
        pick(a, R.id.handicap_spin, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.married_lay).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.handicap_lay).getVisibility());
        // Changing the caste away and back hides the handicap fields again.
        pick(a, R.id.caste_spin, 1);
        pick(a, R.id.caste_spin, 0);
        assertEquals(View.GONE, a.findViewById(R.id.handicap_lay).getVisibility());

        a.findViewById(R.id.dob).performClick();
        DatePicker date = ShadowDialog.getLatestDialog().findViewById(R.id.datePicker);
        // The picker holds years from 1950 to 2000, so 2005 is clamped to 2000 and 1940 to 1950.
        date.updateDate(2005, 0, 1);
        assertEquals(2000, date.getYear());
        date.updateDate(1940, 0, 1);
        assertEquals(1950, date.getYear());
        // DatePicker months count from 0, so month 2 is March, and the field shows day-month-year
        // as 5-3-1990.
        date.updateDate(1990, 2, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.select).performClick();
        assertEquals("5-3-1990", text(a, R.id.dob));
        // Reopening the picker starts from the date already chosen.
        a.findViewById(R.id.dob).performClick();
        date = ShadowDialog.getLatestDialog().findViewById(R.id.datePicker);
        assertEquals("1990 2 5", date.getYear() + " " + date.getMonth() + " " + date.getDayOfMonth());

        // Five digits fail the mobile check, and a confirm password unlike fill's secret1 fails
        // the match.
        fill(a, R.id.rel_no1, R.id.rel_no3, "98765");
        type(a, R.id.confirm_pass, "secret2");
        a.findViewById(R.id.contact_next).performClick();
        assertEquals("Enter Valid Number", error(a, R.id.mob_no1));
        assertEquals("Password and Confirm Password must be same", error(a, R.id.confirm_pass));
        type(a, R.id.mob_no1, "9876543210");
        type(a, R.id.confirm_pass, "secret1");
        // With both fixed, contact_next reaches the terms section. Submitting without the agree
        // box only gives a toast and leaves the button text as it was.
        a.findViewById(R.id.contact_next).performClick();
        a.findViewById(R.id.submit).performClick();
        assertEquals("Please Check Agree Terms and Conditions ", ShadowToast.getTextOfLatestToast());
        assertEquals("Submit", text(a, R.id.submit));

        // From the terms section, each back press steps one section back in reverse order.
        for (int lay : new int[]{R.id.contacts_lay, R.id.self_info_lay, R.id.education_lay, R.id.basics_lay}) {
            a.onBackPressed();
            assertEquals(View.VISIBLE, a.findViewById(lay).getVisibility());
        }
        // Back on the first section asks for confirmation, and its positive button leads to Home
        // once the looper has run.
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(a, HomeActivity.class);
    }

    @Test
    public void duplicateMobileFailsAndSkippingThePhotoStillRegisters() {
        startBackend();
        grant();
        EnglishRegister a = open(EnglishRegister.class);
        // 9000000001 is already registered, so the first submit fails on the mobile number.
        fill(a, R.id.rel_no1, R.id.rel_no3, "9000000001");
        choose(a, 1);
        answer(a, new Intent().setData(row)); // the picked file is missing: its upload fails
        submit(a);
        waitFor(() -> "Mobile number already registered.".equals(ShadowToast.getTextOfLatestToast()));

        // The agree box is still ticked, so a plain click submits again. The upload then fails on
        // the missing file, and No skips the photo.
        type(a, R.id.mob_no1, "9123456782");
        a.findViewById(R.id.submit).performClick();
        resultDialog(R.id.fail_lay).findViewById(R.id.no).performClick();
        assertEquals("Your Detail Register Successfully Our team will contact you soon.", ShadowToast.getTextOfLatestToast());
        next(a, HomeActivity.class);
    }

    /** Fills both forms' four sections (same ids but the relation fields) with valid entries, "next" after each. */
    private static void fill(Activity a, int relation1, int relation3, String mobile) {
        // Each section's fields are set before its next button, and the next section shows only
        // when that button's checks pass.
        type(a, R.id.name, "Asma Begum");
        pick(a, R.id.gender_spin, 2);
        a.findViewById(R.id.dob).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Month 4 is May, since DatePicker counts months from 0.
        picker.<DatePicker>findViewById(R.id.datePicker).updateDate(1995, 4, 9);
        picker.findViewById(R.id.select).performClick();
        type(a, R.id.age, "30");
        pick(a, R.id.mstatus_spin, 1);
        type(a, R.id.fname, "Abdul Kader");
        type(a, R.id.mname, "Zubaida");
        pick(a, R.id.handicap_spin, 2);
        pick(a, R.id.caste_spin, 1);
        type(a, R.id.sub_caste, "Hanafi");
        type(a, R.id.location, "Tambaram");
        type(a, R.id.nativ, "Thanjavur");
        a.findViewById(R.id.basic_next).performClick();
        pick(a, R.id.edu_spin, 6);
        type(a, R.id.edu_mention, "BSc");
        pick(a, R.id.job_spin, 2);
        type(a, R.id.job_mention, "Accountant");
        type(a, R.id.wplace, "Chennai");
        type(a, R.id.income, "30000");
        a.findViewById(R.id.edu_next).performClick();
        pick(a, R.id.height_spin, 8);
        pick(a, R.id.color_spin, 2);
        a.findViewById(R.id.self_info_next).performClick();
        type(a, R.id.address, "4 Anna Nagar");
        pick(a, R.id.city_spin, 3);
        pick(a, R.id.state_spin, 31);
        type(a, R.id.mob_no1, mobile);
        type(a, relation1, "Father");
        type(a, relation3, "Uncle");
        type(a, R.id.password, "secret1");
        type(a, R.id.confirm_pass, "secret1");
        // After this the form is on the terms section, which submit asserts.
        a.findViewById(R.id.contact_next).performClick();
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    private static void choose(Activity a, int item) {
        // Item 0 of the list dialog starts the camera and item 1 the gallery, as the actions the
        // tests answer show.
        a.findViewById(R.id.choose_file).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** Answers the camera or gallery the form started; returns the started action. */
    private static String answer(Activity a, Intent data) {
        // Takes the next started activity, so any earlier intents must already be drained. The
        // result goes back with that intent's request code.
        Intent started = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        return started.getAction();
    }

    private static void submit(Activity a) {
        // A visible terms section means all four sections passed.
        assertEquals(View.VISIBLE, a.findViewById(R.id.terms_lay).getVisibility());
        ((CheckBox) a.findViewById(R.id.agree)).setChecked(true);
        a.findViewById(R.id.submit).performClick();
    }

    /** The registration's result dialog once it shows the given layout. */
    private static Dialog resultDialog(int lay) {
        // Polls until the latest dialog is showing with the given layout visible. findViewById
        // gives null when the dialog lacks that layout, hence the null check before the visibility
        // check.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(lay) != null && d.findViewById(lay).getVisibility() == View.VISIBLE;
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void login(String mobile) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.mobilenumber, mobile);
        type(login, R.id.password, "secret1");
        login.findViewById(R.id.login).performClick();
        // The tests read the saved prefs only once login has started its next activity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Spinner selection listeners run from the main looper, so the looper is idled before any
        // later step depends on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns a missing error into "null", so a field without an error fails the
        // comparison with a readable message.
        return String.valueOf(((TextView) a.findViewById(id)).getError());
    }
}
