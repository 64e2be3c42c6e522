/*
 * Search form for profiles. Its dropdowns are filled from string-array resources through
 * DropDownAdapter. Gender comes from the radio group when no id is stored, and is otherwise preset
 * to the opposite of the stored gender. Choosing a "from" age rebuilds the "to" age list. The
 * search button packs every selection into a Bundle and starts ProfileListActivity. The listeners
 * talk to the click handler only through the fields gendertxt, marriedstr and agetoarr, so those
 * fields must be written before the button is pressed.
 */
package com.syvevel.peachnikkah;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.peachnikkah.adapter.DropDownAdapter;
import com.syvevel.peachnikkah.common.Utils;

public class SearchActivity extends AppCompatActivity {

    TextView searchbut;
    Spinner agefrom, ageto, caste, marritial_status,city;
    RadioGroup gendergroup;
    RadioButton male,female, bride, groom;
    /**
     * agetoarr must always be the array currently backing the ageto spinner, because the click
     * handler indexes it with ageto's selected position.
     */
    String[] agearr,agetoarr;
    String[] castearr;
    String[] cityarr;
    String[] marriagearr;
    /**
     * Both start empty, so a search made before any listener fires sends "" for gender and marital
     * status.
     */
    String gendertxt="",marriedstr="";
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        utils = new Utils(getApplicationContext());

        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        searchbut=(TextView)findViewById(R.id.search_but);
        gendergroup=(RadioGroup)findViewById(R.id.gendergroup);
        agefrom=(Spinner)findViewById(R.id.fromage);
        ageto=(Spinner)findViewById(R.id.toage);
        caste=(Spinner)findViewById(R.id.caste);
        male=(RadioButton)findViewById(R.id.male);
        female=(RadioButton)findViewById(R.id.female);
        bride=(RadioButton)findViewById(R.id.maleselect);
        groom=(RadioButton)findViewById(R.id.femaleselect);

        marritial_status=(Spinner)findViewById(R.id.maritialstatus);
        city=(Spinner)findViewById(R.id.city);
        castearr=getResources().getStringArray(R.array.caste);

        DropDownAdapter dropDownAdapter=new DropDownAdapter(SearchActivity.this,R.layout.row,castearr);
        caste.setAdapter(dropDownAdapter);

        // Both age spinners first share one adapter over the full age array; the agefrom listener
        // later gives ageto its own shorter array.
        agearr=getResources().getStringArray(R.array.age);
        agetoarr=getResources().getStringArray(R.array.age);
        DropDownAdapter dropDownage=new DropDownAdapter(SearchActivity.this,R.layout.row,agearr);
        agefrom.setAdapter(dropDownage);
        ageto.setAdapter(dropDownage);


        marriagearr=getResources().getStringArray(R.array.maritialstatus);

        DropDownAdapter dropDownmarital=new DropDownAdapter(SearchActivity.this,R.layout.row,marriagearr);
        marritial_status.setAdapter(dropDownmarital);

        cityarr=getResources().getStringArray(R.array.city);

        DropDownAdapter dropDowncity=new DropDownAdapter(SearchActivity.this,R.layout.row,cityarr);
        city.setAdapter(dropDowncity);

        // With no stored id, the plain male/female buttons are shown and gendertxt is set later by
        // the gendergroup listener.
        if(utils.loadId().equalsIgnoreCase("")){
            male.setVisibility(View.VISIBLE);
            female.setVisibility(View.VISIBLE);
            bride.setVisibility(View.GONE);
            groom.setVisibility(View.GONE);


        }else {

            // A stored "Male" user sees only the checked groom button and searches for "Female"; a
            // "Female" user gets the mirror case. For any other stored gender, no visibility
            // changes here and gendertxt stays "".
            if (!utils.loadId().equalsIgnoreCase("") && utils.loadGender().equalsIgnoreCase("Male")) {
                male.setVisibility(View.GONE);
                female.setVisibility(View.GONE);
                bride.setVisibility(View.GONE);
                groom.setVisibility(View.VISIBLE);
                groom.setChecked(true);
                gendertxt="Female";
            }else if (!utils.loadId().equalsIgnoreCase("") && utils.loadGender().equalsIgnoreCase("Female")) {
                male.setVisibility(View.GONE);
                female.setVisibility(View.GONE);
                bride.setVisibility(View.VISIBLE);
                groom.setVisibility(View.GONE);
                bride.setChecked(true);
                gendertxt="Male";
            }


        }

        marritial_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 1 maps to "Unmarried" and position 2 to "Maried". Position 0 or any
                // later entry clears the filter to "". The strings are sent exactly as written.
                if(position==1){
                    marriedstr="Unmarried";
                }else  if(position==2){
                    marriedstr="Maried";
                }else {
                    marriedstr="";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Rebuild the "to" age list with only the ages after the selected "from" age
        agefrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The new list keeps the sentinel at index 0 and then only the ages strictly after
                // the chosen one. For example, with 10 ages and position 3, result has length 7:
                // index 0 is the sentinel and indices 1..6 hold agearr[4..9]. At position 0 it
                // holds agearr[1..]; at the last position only the sentinel is left.
                String[] result = new String[agearr.length - position];
                int k = 0;
                result[k] = "-தேர்வு செய்க-";
                for (int i = position + 1; i < agearr.length; i++) {
                    k = k + 1;
                    result[k] = agearr[i];

                }
                // The array and the adapter are replaced together, so that
                // agetoarr[ageto.getSelectedItemPosition()] still matches what the spinner shows.
                agetoarr=result;
                DropDownAdapter ageadapter = new DropDownAdapter(SearchActivity.this, R.layout.row, agetoarr);
                ageto.setAdapter(ageadapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only the male and female ids set gendertxt; checking any other id leaves its current
        // value unchanged.
        gendergroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if(R.id.male == checkedId){
                        gendertxt="Male";
                    }else if(R.id.female == checkedId){
                        gendertxt="Female";

                    }

                }
            }
        );

        searchbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Search runs when both ages are chosen (this branch) or when neither is chosen
                // (next branch). Choosing only one of them shows the toast instead. Caste and city
                // turn the sentinel into "", and regno, education, work and place are always sent
                // empty.
                if(!agearr[agefrom.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") && !agetoarr[ageto.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") ){
                    Intent i=new Intent(SearchActivity.this,ProfileListActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("gender",gendertxt);
                    bundle.putString("regno","");
                    bundle.putString("education","");
                    bundle.putString("work","");
                    bundle.putString("place","");
                    // In this branch neither age is the sentinel, so these ternaries always pass
                    // the selected age through.
                    bundle.putString("agefrom",agearr[agefrom.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")? "":agearr[agefrom.getSelectedItemPosition()]);
                    bundle.putString("ageto",agetoarr[ageto.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")? "":agetoarr[ageto.getSelectedItemPosition()]);
                    bundle.putString("caste",castearr[caste.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")? "":castearr[caste.getSelectedItemPosition()]);
                    bundle.putString("marraige",marriedstr);
                    bundle.putString("city",cityarr[city.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")? "":cityarr[city.getSelectedItemPosition()]);
                    i.putExtras(bundle);
                    startActivity(i);
                }else if(agearr[agefrom.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-") && agetoarr[ageto.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")){
                    Log.i("utilsssnameage","name");
                    Intent i=new Intent(SearchActivity.this,ProfileListActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("gender",gendertxt);
                    bundle.putString("regno","");
                    bundle.putString("education","");
                    bundle.putString("work","");
                    bundle.putString("place","");
                    bundle.putString("agefrom",agearr[agefrom.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")? "":agearr[agefrom.getSelectedItemPosition()]);
                    bundle.putString("ageto",agetoarr[ageto.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")? "":agetoarr[ageto.getSelectedItemPosition()]);
                    bundle.putString("caste",castearr[caste.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")? "":castearr[caste.getSelectedItemPosition()]);
                    bundle.putString("marraige",marriedstr);
                    bundle.putString("city",cityarr[city.getSelectedItemPosition()].equalsIgnoreCase("-தேர்வு செய்க-")? "":cityarr[city.getSelectedItemPosition()]);
                    i.putExtras(bundle);
                    startActivity(i);

                }
                else{
                    Toast.makeText(SearchActivity.this, "Must select age from and to.", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * The toolbar's up arrow, enabled in onCreate, is handled as a back press; every other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id== android.R.id.home)
        {
            this.onBackPressed();
             return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
