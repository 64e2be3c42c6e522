/*
 * Builds a search-by-registration-number screen as a support-library fragment and hands the search
 * off to ProfileListActivity. onCreateView inflates the layout, picks the opposite of the stored
 * gender as the gender to search for, and wires the search button. On click, the trimmed
 * registration number is checked for emptiness and, if present, sent with every other filter key
 * set to an empty string.
 */
package com.syvevel.peachnikkah;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvevel.peachnikkah.common.Utils;

@SuppressLint("ValidFragment")
public class FreeSearchRegister extends Fragment {
    private String mTitle;
    private String mTitleid;
    TextView searchbut;
    EditText regno;
    Utils utils;
    String gendertxt;
    /**
     * Sets mTitle directly on the new instance rather than through an arguments Bundle.
     */
    public static FreeSearchRegister getInstance(String title) {

        FreeSearchRegister fragment = new FreeSearchRegister();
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
        View myView = inflater.inflate(R.layout.fragment_registeno, null);
        utils = new Utils(getActivity());
        searchbut = (TextView) myView.findViewById(R.id.search_but);
        regno = (EditText) myView.findViewById(R.id.regno);
        // The search targets the other gender: a stored value of "Male" in any letter case gives
        // "Female", and anything else, including an empty value, gives "Male".
        if (utils.loadGender().equalsIgnoreCase("Male")) {
            gendertxt = "Female";
        } else {
            gendertxt = "Male";
        }
        searchbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty, so "  " shows the field error and no
                // activity starts.
                if (regno.getText().toString().trim().length() == 0) {
                    regno.setError("Register number should not be empty.");
                } else {
                    Intent i = new Intent(getActivity(), ProfileListActivity.class);
                    Bundle b = new Bundle();
                    // Every filter key is put, with the unused ones as empty strings, so
                    // ProfileListActivity gets the same set of keys from each search screen.
                    b.putString("gender", gendertxt);
                    b.putString("regno", regno.getText().toString().trim());
                    b.putString("education", "");
                    b.putString("work", "");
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
