/*
 * Shows a single education dropdown and, on search, opens ProfileListActivity with the chosen
 * education and the gender opposite to the stored one. onCreateView builds the spinner from the
 * education array and works out gendertxt once. The click listener reads both of them when the
 * button is pressed.
 */
package com.syvevel.peachnikkah;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
public class FreeSearchEducation extends Fragment {
    private String mTitle;
    private String mTitleid;
    TextView searchbut,caption;
    String[] educationarr;
    Spinner educationspinner;
    Utils utils;
    String gendertxt;
    /**
     * Sets mTitle directly on the new instance; no arguments Bundle is written.
     */
    public static FreeSearchEducation getInstance(String title) {
        FreeSearchEducation fragment = new FreeSearchEducation();
        fragment.mTitle = title;
        return fragment;
    }


    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_education, null);
        utils = new Utils(getActivity());
        searchbut=(TextView)view.findViewById(R.id.search_but);
        caption=(TextView)view.findViewById(R.id.caption);
        caption.setVisibility(View.VISIBLE);
        educationspinner=(Spinner)view.findViewById(R.id.spinner);
        educationarr=getResources().getStringArray(R.array.education);
        DropDownAdapter dropDownAdapter = new DropDownAdapter(getActivity(),R.layout.row,educationarr);
        educationspinner.setAdapter(dropDownAdapter);
        // Any stored gender other than Male, including an empty one, makes the search target Male.
        if (utils.loadGender().equalsIgnoreCase("Male")){
            gendertxt="Female";
        }else {
            gendertxt="Male";
        }
        searchbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the selected entry equals the marker string (compared ignoring case), a Toast
                // asks for a choice and nothing is started.
                if(educationarr[educationspinner.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")){
                    Toast.makeText(getActivity(),"ஏதாவது ஒரு கல்வியை தேர்வு செய்யவும்.",Toast.LENGTH_SHORT).show();
                } else
                {
                    Intent in=new Intent(getActivity(),ProfileListActivity.class);
                    // Fills every key this screen passes to ProfileListActivity: only gender and
                    // education carry values, and the rest are empty strings, including the key
                    // spelled marraige.
                    Bundle b=new Bundle();
                    b.putString("gender",gendertxt);
                    b.putString("regno","");
                    b.putString("education",educationarr[educationspinner.getSelectedItemPosition()]);
                    b.putString("work","");
                    b.putString("place","");
                    b.putString("agefrom","");
                    b.putString("ageto","");
                    b.putString("caste","");
                    b.putString("marraige","");
                    b.putString("city","");
                    in.putExtras(b);
                    startActivity(in);
                }
            }
        });
        return view;
    }
}
