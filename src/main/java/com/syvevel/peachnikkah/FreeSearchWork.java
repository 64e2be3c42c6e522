/*
 * Offers a search by occupation: a spinner filled from the work string-array resource, plus a
 * search button that launches ProfileListActivity. onCreateView inflates the shared education
 * layout, shows the caption, binds the array through DropDownAdapter and fixes the target gender
 * as the opposite of the saved one. The click handler reads the spinner's selected position back
 * into workarr, so the adapter and the array must keep the same order. Only the work filter
 * carries a value; the other filter keys are sent empty.
 */
package com.syvevel.peachnikkah;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.peachnikkah.adapter.DropDownAdapter;
import com.syvevel.peachnikkah.common.Utils;

@SuppressLint("ValidFragment")
public class FreeSearchWork extends Fragment {
    private String mTitle;
    private String mTitleid;
    TextView searchbut;
    TextView caption;
    Spinner workspinner;
    Utils utils;
    String[] workarr;
    String gendertxt;
    public static FreeSearchWork getInstance(String title) {

        FreeSearchWork fragment = new FreeSearchWork();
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
        // Reuses the fragment_education layout; caption1 is made visible below.
        View myView = inflater.inflate(R.layout.fragment_education, null);
        utils = new Utils(getActivity());
        searchbut = (TextView) myView.findViewById(R.id.search_but);
        caption = (TextView) myView.findViewById(R.id.caption1);
        workspinner = (Spinner) myView.findViewById(R.id.spinner);
        caption.setVisibility(View.VISIBLE);
        // workarr is both the adapter's data and the lookup table used in onClick, indexed by
        // getSelectedItemPosition.
        workarr = getResources().getStringArray(R.array.work);
        DropDownAdapter adapter = new DropDownAdapter(getActivity(), R.layout.row, workarr);
        workspinner.setAdapter(adapter);
        // Opposite-gender rule: a saved "Male" in any case searches "Female", any other saved
        // value searches "Male".
        if (utils.loadGender().equalsIgnoreCase("Male")) {
            gendertxt = "Female";
        } else {
            gendertxt = "Male";
        }
        searchbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting the placeholder entry, compared ignoring case, shows a toast instead
                // of searching; any other entry is sent as the work filter.
                if (workarr[workspinner.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")) {
                    Toast.makeText(getActivity(), "ஏதாவது ஒரு தொழிலை தேர்வு செய்யவும்.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(getActivity(), ProfileListActivity.class);
                    Bundle b = new Bundle();
                    b.putString("gender", gendertxt);
                    b.putString("regno", "");
                    b.putString("education", "");
                    // The chosen label text itself is sent, not its index.
                    b.putString("work", workarr[workspinner.getSelectedItemPosition()]);
                    b.putString("place", "");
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
}
