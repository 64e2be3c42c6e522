/*
 * Offers a search by work place, loading the list of places from the server before the spinner is
 * filled. onCreateView shows an overlay with an animated progress image and starts
 * GetWorkPlaceTask, which fetches AppConstants.GET_WORK_PLACE off the main thread, builds
 * workplacearr with the placeholder in slot 0, and sets a new DropDownAdapter. A missing or
 * unparsable response shows the error layout, whose retry button runs the task again. The search
 * button reads the selected position back from workplacearr and starts ProfileListActivity with
 * only the place filter filled.
 */
package com.syvevel.peachnikkah;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.peachnikkah.adapter.DropDownAdapter;
import com.syvevel.peachnikkah.common.AppConstants;
import com.syvevel.peachnikkah.common.Connection;
import com.syvevel.peachnikkah.common.GifImageView;
import com.syvevel.peachnikkah.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FreeSearchWorkPlace extends Fragment {
    private String mTitle;
    private String mTitleid;
    TextView searchbut;
    TextView retrybut;
    Spinner workplacespinner;
    Utils utils;
    /**
     * Stays null until GetWorkPlaceTask's onPostExecute parses a response.
     */
    String[] workplacearr;
    String gendertxt;
    GifImageView progimage;
    /**
     * overlay is shown while loading and hidden only after a parsed response; progresslay and
     * errorlay are toggled against each other for the loading and failure states.
     */
    LinearLayout overlay;
    LinearLayout progresslay;
    LinearLayout errorlay;
    DropDownAdapter adapter;

    public static FreeSearchWorkPlace getInstance(String title) {

        FreeSearchWorkPlace fragment = new FreeSearchWorkPlace();
        fragment.mTitle = title;

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_education, null);
        utils = new Utils(getActivity());
        searchbut = (TextView) myView.findViewById(R.id.search_but);
        retrybut = (TextView) myView.findViewById(R.id.retry);
        overlay = (LinearLayout) myView.findViewById(R.id.progressbar);
        progresslay = (LinearLayout) myView.findViewById(R.id.progress);
        errorlay = (LinearLayout) myView.findViewById(R.id.errorlay);
        progimage = (GifImageView) myView.findViewById(R.id.GifImageView);
        workplacespinner = (Spinner) myView.findViewById(R.id.spinner);
        progimage.setGifImageResource(R.mipmap.homeprogress);
        TextView caption2 = (TextView) myView.findViewById(R.id.caption2);
        caption2.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
        // The task runs in the background; its result is handled later on the main thread in
        // onPostExecute, after these listeners are already attached.
        new GetWorkPlaceTask().execute();
        retrybut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry switches back to the loading state and runs a fresh task instance, since
                // an AsyncTask can be executed only once.
                progresslay.setVisibility(View.VISIBLE);
                errorlay.setVisibility(View.GONE);
                new GetWorkPlaceTask().execute();
            }
        });
        if (utils.loadGender().equalsIgnoreCase("Male")) {
            gendertxt = "Female";
        } else {
            gendertxt = "Male";
        }
        searchbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The placeholder entry, compared ignoring case, shows a toast; any real place is
                // sent as the place filter.
                if (workplacearr[workplacespinner.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")) {
                    Toast.makeText(getActivity(), "ஏதாவது ஒரு இடத்தை தேர்வு செய்யவும்.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(getActivity(), ProfileListActivity.class);
                    Bundle b = new Bundle();
                    b.putString("gender", gendertxt);
                    b.putString("regno", "");
                    b.putString("education", "");
                    b.putString("work", "");
                    b.putString("place", workplacearr[workplacespinner.getSelectedItemPosition()]);
                    b.putString("agefrom", "");
                    b.putString("ageto", "");
                    b.putString("caste", "");
                    b.putString("marraige", "");
                    b.putString("city", "");
                    i.putExtras(b);
                    startActivity(i);
                }
            }
        });
        return myView;
    }

    private class GetWorkPlaceTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            Log.i("GetWorkPlaceTask", "started");
        }

        @Override
        protected String doInBackground(String... params) {
            // Any exception from the request is logged and swallowed, leaving resp null so
            // onPostExecute shows the error layout.
            Connection conn = new Connection();
            String resp = null;
            try {
                resp = conn.connStringResponse(AppConstants.GET_WORK_PLACE);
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
                    // Expects a JSON array whose first object carries Status and, on Success, a
                    // Response array of objects each having a place field.
                    JSONArray jarr = new JSONArray(result);
                    JSONObject job = jarr.getJSONObject(0);
                    if (job.getString("Status").equals("Success")) {
                        JSONArray respjarr = job.getJSONArray("Response");
                        // first entry is the "select" placeholder
                        workplacearr = new String[respjarr.length() + 1];
                        workplacearr[0] = "-தேர்வு செய்க-";
                        // Server entries are shifted by one: a Response of 3 places fills slots 1
                        // to 3 of a 4-slot array.
                        for (int i = 0; i < respjarr.length(); i++) {
                            JSONObject respjob = respjarr.getJSONObject(i);
                            workplacearr[i + 1] = respjob.getString("place");
                        }
                        // A new adapter is built because workplacearr now refers to a new array.
                        adapter = new DropDownAdapter(getActivity(), R.layout.row, workplacearr);
                        workplacespinner.setAdapter(adapter);
                    } else {
                        // A non-Success status still gives a spinner holding only the placeholder,
                        // so pressing search shows the toast.
                        workplacearr = new String[1];
                        workplacearr[0] = "-தேர்வு செய்க-";
                        adapter = new DropDownAdapter(getActivity(), R.layout.row, workplacearr);
                        workplacespinner.setAdapter(adapter);
                    }
                    // Only this path hides the overlay; both error paths below leave it up with
                    // errorlay visible, so the retry button stays reachable.
                    progresslay.setVisibility(View.GONE);
                    errorlay.setVisibility(View.GONE);
                    overlay.setVisibility(View.GONE);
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

}
