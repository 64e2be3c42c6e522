/*
 * Lists profiles in like_view_item rows inside a RecyclerView, showing name, registration id and
 * date on alternating grey and white backgrounds. The list grows through add and addAll, each
 * notifying one inserted position, and shrinks through remove and clear. addLoadingFooter sets a
 * flag and appends a blank ProfileBo, which makes getItemViewType report LOADING for the last row.
 * Even so, every row, the footer included, is inflated and bound as a profile row.
 */
package com.syvevel.peachnikkah.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvevel.peachnikkah.R;
import com.syvevel.peachnikkah.bo.ProfileBo;
import com.syvevel.peachnikkah.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class LIkeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private Context context;

    private boolean isLoadingAdded = false;
    private List<ProfileBo> items;
    Utils utils;

    public LIkeViewAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        utils=new Utils(context);
    }

    /**
     * This returns the live list. setProfiles swaps the list without notifying, so the caller
     * must call a notify method afterwards.
     */
    public List<ProfileBo> getProfiles() {
        return items;
    }

    /**
     * Replaces the list reference with no notify call; a null list makes getItemCount return 0.
     */
    public void setProfiles(List<ProfileBo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is not consulted, so LOADING rows also get a ProfileVH.
        viewHolder = getViewHolder(parent, inflater);
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.like_view_item, parent, false);
        viewHolder = new ProfileVH(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            ProfileVH profileVH = (ProfileVH) holder;
            profileVH.name.setText(items.get(position).getProfname());
            profileVH.mobile.setText(items.get(position).getProfmobile1());

            // The mobile text is filled and then hidden in the same bind, so it never shows.
            profileVH.mobile.setVisibility(View.GONE);
        profileVH.regid.setText(items.get(position).getProfileid());
        profileVH.doj.setText(items.get(position).getProfdob());

        // Even positions get #eeeeee and odd ones #ffffff, so positions 0, 1 and 2 show grey,
        // white and grey. Setting a colour in both branches keeps recycled rows from keeping their
        // old colour.
        if (position % 2 == 0) {
            profileVH.rowlay.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else
            profileVH.rowlay.setBackgroundColor(Color.parseColor("#ffffff"));


    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns LOADING only for the last position while the footer flag is set; with three
        // items and the flag on, position 2 is LOADING and positions 0 and 1 are ITEM.
        return (position == items.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
        Helpers
        - add a profile
        - add all profiles
        - remove a profile
        - clear the adapter
        - add loading footer
        - remove loading footer
        - getter and setter
     */

    public void add(ProfileBo profile) {
        items.add(profile);
        // After the add, the new item sits at size minus one, so appending to four items notifies
        // position 4.
        notifyItemInserted(items.size() - 1);
    }

    public void addAll(List<ProfileBo> profiles) {
        for (ProfileBo profile : profiles) {
            add(profile);
        }
    }

    public void remove(ProfileBo profile) {
        // indexOf finds the first element equal to profile under its equals method; if none
        // matches, the list and the view stay unchanged.
        int position = items.indexOf(profile);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Clears the footer flag first, then removes the head item until the count reaches 0,
        // sending one removal notice per item.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The footer is a blank ProfileBo appended at the end, so it counts in getItemCount and is
        // bound like any other row.
        add(new ProfileBo());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever is last without checking the flag. The list must not be empty, since
        // get(-1) throws.
        int position = items.size() - 1;
        ProfileBo item = getItem(position);

        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ProfileBo getItem(int position) {
        return items.get(position);
    }

    protected class ProfileVH extends RecyclerView.ViewHolder {
        private TextView name, doj, mobile,regid;
        LinearLayout rowlay;

        public ProfileVH(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            doj = itemView.findViewById(R.id.date);
            mobile = itemView.findViewById(R.id.mobile);
            regid = itemView.findViewById(R.id.regid);
            rowlay = itemView.findViewById(R.id.toplay);


        }


    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }



}
