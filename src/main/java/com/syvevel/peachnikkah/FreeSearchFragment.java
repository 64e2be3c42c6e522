/*
 * Builds the full search form: dropdowns for education, caste, age range, marital status and city,
 * plus gender radio buttons, and sends the choices to ProfileListActivity. onCreateView fills each
 * spinner from a string array. When Utils.loadId() is non-empty, it locks marital status and caste
 * to the stored profile values and fixes the target gender as the opposite of the stored one.
 * Listeners keep marriedstr, gendertxt and agetoarr in step with the user's choices, and the
 * search click reads those fields together with the spinner positions. agetoarr has to match the
 * adapter on the 'to' spinner, because that spinner's positions index it.
 */
package com.syvevel.peachnikkah;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.peachnikkah.adapter.DropDownAdapter;
import com.syvevel.peachnikkah.common.Utils;

@SuppressLint("ValidFragment")
public class FreeSearchFragment extends Fragment {
    private String mTitle;
    private String mTitleid;
    TextView searchbut;
    /**
     * agetoarr starts with the same entries as the age array and is replaced whenever the 'from'
     * age changes.
     */
    String[] educationarr, castearr, agearr, agetoarr, marriagearr, cityarr;
    Spinner caste, agefrom, ageto, marritial_status, city;
    RadioButton male, female, bride, groom;
    Spinner educationspinner;
    RadioGroup gendergroup;
    /**
     * Target gender sent as "gender"; for a user with no stored id it stays empty until a male or
     * female radio is checked.
     */
    String gendertxt = "";
    Utils utils;
    /**
     * Value sent as "marraige"; the marital status listener sets it, and it is empty for position
     * 0 or any position past 2.
     */
    String marriedstr = "";

    public static FreeSearchFragment getInstance(String title) {
        FreeSearchFragment fragment = new FreeSearchFragment();
        fragment.mTitle = title;
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment_lay, null);
        utils = new Utils(getActivity());
        searchbut = (TextView) view.findViewById(R.id.search_but);
        gendergroup = (RadioGroup) view.findViewById(R.id.gendergroup);
        agefrom = (Spinner) view.findViewById(R.id.fromage);
        ageto = (Spinner) view.findViewById(R.id.toage);
        caste = (Spinner) view.findViewById(R.id.caste);
        male = (RadioButton) view.findViewById(R.id.male);
        female = (RadioButton) view.findViewById(R.id.female);
        bride = (RadioButton) view.findViewById(R.id.maleselect);
        groom = (RadioButton) view.findViewById(R.id.femaleselect);
        marritial_status = (Spinner) view.findViewById(R.id.maritialstatus);
        city = (Spinner) view.findViewById(R.id.city);
        educationspinner = (Spinner) view.findViewById(R.id.spinner);
        // Each spinner's array is kept in a field because the search click maps selected positions
        // back to their text through it.
        educationarr = getResources().getStringArray(R.array.education);
        DropDownAdapter dropDownAdapter = new DropDownAdapter(getActivity(), R.layout.row, educationarr);
        educationspinner.setAdapter(dropDownAdapter);
        castearr = getResources().getStringArray(R.array.caste);
        DropDownAdapter dropDownAdapter1 = new DropDownAdapter(getActivity(), R.layout.row, castearr);
        caste.setAdapter(dropDownAdapter1);
        agearr = getResources().getStringArray(R.array.age);
        agetoarr = getResources().getStringArray(R.array.age);
        DropDownAdapter dropDownAdapter2 = new DropDownAdapter(getActivity(), R.layout.row, agearr);
        agefrom.setAdapter(dropDownAdapter2);
        // Both age spinners start on the same adapter; choosing a 'from' age swaps in a trimmed
        // adapter for ageto.
        ageto.setAdapter(dropDownAdapter2);
        marriagearr = getResources().getStringArray(R.array.maritialstatus);
        DropDownAdapter dropDownAdapter3 = new DropDownAdapter(getActivity(), R.layout.row, marriagearr);
        marritial_status.setAdapter(dropDownAdapter3);
        cityarr = getResources().getStringArray(R.array.city);
        DropDownAdapter dropDownAdapter4 = new DropDownAdapter(getActivity(), R.layout.row, cityarr);
        city.setAdapter(dropDownAdapter4);
        // This listener is in place when the stored status is selected below, so marriedstr
        // follows that forced selection as well as the user's picks.
        marritial_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 1) {
                    marriedstr = "Unmarried";
                } else if (i == 2) {
                    marriedstr = "Maried";
                } else {
                    marriedstr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        if (!utils.loadId().isEmpty()) {
            if (!utils.loadMarital().isEmpty()) {
                // Any stored value other than Unmarried selects position 2; the spinner is
                // disabled either way, so the user cannot change it.
                if (utils.loadMarital().equals("Unmarried"))
                {
                    marritial_status.setSelection(1);
                    marritial_status.setEnabled(false);
                }
                else
                { marritial_status.setSelection(2);
                    marritial_status.setEnabled(false);
                }
            }
        }
        if (!utils.loadId().isEmpty()) {
            if (!utils.loadInnam().isEmpty()) {
                // Stored codes 1, 2 and 3 select the caste entry at that same position and lock
                // the spinner; any other code leaves caste free to choose.
                if (utils.loadInnam().equals("1"))
                {
                    caste.setSelection(1);
                    caste.setEnabled(false);
                }
                else if (utils.loadInnam().equals("2"))
                {
                    caste.setSelection(2);
                    caste.setEnabled(false);
                }
                else if (utils.loadInnam().equals("3"))
                {
                    caste.setSelection(3);
                    caste.setEnabled(false);
                }
            }
        }

        // With no stored id, both gender choices are offered and gendertxt waits for the radio
        // listener. With a stored id, only the opposite gender's button is shown, already checked,
        // and gendertxt is set directly. A stored gender that is neither Male nor Female matches
        // no branch and leaves the layout's visibility as it is and gendertxt empty.
        if (utils.loadId().equalsIgnoreCase("")) {
            male.setVisibility(View.VISIBLE);
            female.setVisibility(View.VISIBLE);
            bride.setVisibility(View.GONE);
            groom.setVisibility(View.GONE);
        } else if (!utils.loadId().equalsIgnoreCase("") && utils.loadGender().equalsIgnoreCase("Male")) {
            male.setVisibility(View.GONE);
            female.setVisibility(View.GONE);
            bride.setVisibility(View.GONE);
            groom.setVisibility(View.VISIBLE);
            groom.setChecked(true);
            gendertxt = "Female";

        } else if (!utils.loadId().equalsIgnoreCase("") && utils.loadGender().equalsIgnoreCase("Female")) {
            male.setVisibility(View.GONE);
            female.setVisibility(View.GONE);
            bride.setVisibility(View.VISIBLE);
            groom.setVisibility(View.GONE);
            bride.setChecked(true);
            gendertxt = "Male";

        }
        agefrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // limit the "to" ages to those after the chosen "from" age
                String[] result = new String[agearr.length - position];
                // Slot 0 gets the marker so the 'to' spinner still starts unchosen; the loop
                // copies agearr[position+1] onward into slots 1 and up. With 5 entries and
                // position 2, result has 3 slots: the marker, agearr[3] and agearr[4]. With
                // position 0, it holds the marker followed by every later entry.
                result[0] = "-தேர்வு செய்க-";
                int n = 1;
                for (int i = position + 1; i < agearr.length; i++) {
                    result[n] = agearr[i];
                    n++;
                }
                // agetoarr changes together with the adapter so the search click indexes the same
                // list the spinner shows; setting a new adapter also resets ageto to position 0,
                // which drops an earlier 'to' choice.
                agetoarr = result;
                DropDownAdapter dropDownAdapter = new DropDownAdapter(getActivity(), R.layout.row, agetoarr);
                ageto.setAdapter(dropDownAdapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gendergroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the male and female ids change gendertxt; any other checked id leaves it as
                // it was.
                if (R.id.male == checkedId) {
                    gendertxt = "Male";
                } else if (R.id.female == checkedId) {
                    gendertxt = "Female";
                }
            }
        });
        searchbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search needs both ages chosen or both left unchosen, and in either case an
                // education must also be chosen; a mixed pair of ages falls through to the final
                // Toast.
                if (!agearr[agefrom.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") && !agetoarr[ageto.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")) {
                    if (educationarr[educationspinner.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")) {
                        Toast.makeText(getActivity(), "ஏதாவது ஒரு கல்வியை தேர்வு செய்யவும்.", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("utilsssname", "name");
                        Intent in = new Intent(getActivity(), ProfileListActivity.class);
                        Bundle b = new Bundle();
                        b.putString("gender", gendertxt);
                        b.putString("regno", "");
                        b.putString("education", educationarr[educationspinner.getSelectedItemPosition()]);
                        b.putString("work", "");
                        b.putString("place", "");
                        // Each optional dropdown sends an empty string when its entry equals the
                        // marker, and otherwise sends the entry text.
                        b.putString("agefrom", agearr[agefrom.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") ? "" : agearr[agefrom.getSelectedItemPosition()]);
                        b.putString("ageto", agetoarr[ageto.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") ? "" : agetoarr[ageto.getSelectedItemPosition()]);
                        b.putString("caste", castearr[caste.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") ? "" : castearr[caste.getSelectedItemPosition()]);
                        b.putString("marraige", marriedstr);
                        b.putString("city", cityarr[city.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") ? "" : cityarr[city.getSelectedItemPosition()]);
                        in.putExtras(b);
                        startActivity(in);
                    }
                } else if (agearr[agefrom.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") && agetoarr[ageto.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")) {
                    if (educationarr[educationspinner.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")) {
                        Toast.makeText(getActivity(), "ஏதாவது ஒரு கல்வியை தேர்வு செய்யவும்.", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("utilsssnameage", "name");
                        Intent in = new Intent(getActivity(), ProfileListActivity.class);
                        Bundle b = new Bundle();
                        b.putString("gender", gendertxt);
                        b.putString("regno", "");
                        b.putString("education", educationarr[educationspinner.getSelectedItemPosition()]);
                        b.putString("work", "");
                        b.putString("place", "");
                        b.putString("agefrom", agearr[agefrom.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") ? "" : agearr[agefrom.getSelectedItemPosition()]);
                        b.putString("ageto", agetoarr[ageto.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") ? "" : agetoarr[ageto.getSelectedItemPosition()]);
                        b.putString("caste", castearr[caste.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") ? "" : castearr[caste.getSelectedItemPosition()]);
                        b.putString("marraige", marriedstr);
                        b.putString("city", cityarr[city.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") ? "" : cityarr[city.getSelectedItemPosition()]);
                        in.putExtras(b);
                        startActivity(in);
                    }

                } else {
                    // Reached when exactly one of the two ages is chosen.
                    Toast.makeText(getActivity(), "Must select age from and to.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;
    }
}
