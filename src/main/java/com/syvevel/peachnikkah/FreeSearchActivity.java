/*
 * Builds the free search screen: a toolbar with an up arrow, and a tab strip bound to a ViewPager
 * whose pages depend on whether Utils.loadId() returns a non-empty value. onCreate fills
 * mCategoryname with tab titles from a string array and mFragments with matching fragments. It
 * then hands both lists to the inner pager adapter, which reads them by position. The adapter is
 * attached before the tab strip is bound, because the strip takes its titles from getPageTitle.
 */
package com.syvevel.peachnikkah;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syvevel.peachnikkah.common.Utils;
import com.syvevel.peachnikkah.utils.ViewFindUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class FreeSearchActivity extends AppCompatActivity{
    private Context mContext = this;
    private MyPagerAdapter mAdapter;
    /**
     * Tab titles, indexed by the same position as mFragments; a title with no fragment at its
     * index is never shown, because getCount uses the fragment count.
     */
    public String[] mCategoryname;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    SlidingTabLayout tabLayout;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_search);
        utils = new Utils(getApplicationContext());

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);//using this line you can set the back arrow on toolbar
        actionBar.setDisplayShowHomeEnabled(true);

        final View main = getWindow().getDecorView();
        ViewPager vp = (ViewPager) ViewFindUtils.find(main, R.id.viewpager);



        try {
            // A non-empty stored id selects the freesearch array, with the register page at
            // position 0 and the search form at position 1; titles after index 1 get no fragment.
            if(!utils.loadId().equalsIgnoreCase("")) {
                mCategoryname = getResources().getStringArray(R.array.freesearch);
                for (int i = 0; i < mCategoryname.length; i++) {
                    if (i == 0)
                        mFragments.add(FreeSearchRegister.getInstance(mCategoryname[i]));
                    else if (i == 1)
                        mFragments.add(FreeSearchFragment.getInstance(mCategoryname[i]));
                }
            }else {
                // With no stored id, every title in freesearch1 gets its own search form page.
                mCategoryname = getResources().getStringArray(R.array.freesearch1);
                for (int i = 0; i < mCategoryname.length; i++) {
                    mFragments.add(FreeSearchFragment.getInstance(mCategoryname[i]));
                }
            }
        } catch (Exception e) {
            // On failure the lists keep whatever was added before the throw, so the pager may show
            // fewer pages or none.
            e.printStackTrace();
        }

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
         tabLayout = (SlidingTabLayout) ViewFindUtils.find(main, R.id.tablay);

        tabLayout.setTextBold(2);
        tabLayout.setViewPager(vp);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu is created empty.
        return true;
    }

    /**
     * Serves the fragments already built in onCreate instead of creating them in getItem; the
     * count comes from mFragments, and each title is read from mCategoryname at the same position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public int getCount() {
            return mFragments.size();
        }

        @Override public CharSequence getPageTitle(int position) {

            return mCategoryname[position];
        }

        @Override public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
