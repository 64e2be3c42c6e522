/*
 * Shows pages of profiles in a RecyclerView and reports when the last row binds, so the owner can
 * load more. Profile rows use profile_item, and a trailing loading row uses item_progress;
 * getItemViewType picks LOADING only for the last row while the footer flag is set. Binding reads
 * the stored balance and id from Utils. These decide whether real photos and extra details show,
 * and whether tapping a row opens SingleProfileActivity or only shows a toast. Items enter through
 * add, addAll and the footer helpers, each notifying exactly the positions it changes.
 */
package com.syvevel.peachnikkah.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.peachnikkah.R;
import com.syvevel.peachnikkah.SingleProfileActivity;
import com.syvevel.peachnikkah.bo.ProfileBo;
import com.syvevel.peachnikkah.common.OnBottomReachedListener;
import com.syvevel.peachnikkah.common.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProfileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder > {

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private Context context;

    private boolean isLoadingAdded = false;
    private List<ProfileBo> items;
    Utils utils;
    /**
     * Must be set before the list binds its last row, since onBindViewHolder calls it without a
     * null check.
     */
    OnBottomReachedListener onBottomReachedListener;

    public ProfileListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        utils=new Utils(context);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){

        this.onBottomReachedListener = onBottomReachedListener;
    }


    public List<ProfileBo> getProfiles() {
        return items;
    }

    /**
     * Swaps the list reference without notifying; a null list counts as 0 items in getItemCount.
     */
    public void setProfiles(List<ProfileBo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // There are two row types; a viewType other than ITEM or LOADING leaves viewHolder null.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.profile_item, parent, false);
        viewHolder = new ProfileVH(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Fires whenever the last position binds, the loading footer included. It fires again each
        // time that row is rebound, for example when the user scrolls back to it.
        if(position == items.size() - 1){
            onBottomReachedListener.onBottomReached(position);
        }


        // Only ITEM rows are filled; the LOADING row's progress layout takes no data.
        switch (getItemViewType(position)) {
            case ITEM:
                ProfileVH profileVH = (ProfileVH) holder;
                profileVH.name.setText(items.get(position).getProfname());
                profileVH.regid.setText(items.get(position).getProfid());
                profileVH.age.setText(items.get(position).getProfage());
                profileVH.dob.setText(items.get(position).getProfdob());
                profileVH.education.setText(items.get(position).getProfeducation());
                profileVH.work.setText(items.get(position).getProfwork());
                profileVH.marritialstatus.setText(items.get(position).getProfmarritial());
                profileVH.candicap.setText(items.get(position).getProfcandicap());
                profileVH.salary.setText(items.get(position).getProfsalary());
                profileVH.city.setText(items.get(position).getProfcity());
                profileVH.caste.setText(items.get(position).getProfcaste());


                // A blank image or a stored balance of "0" shows the gender placeholder instead of
                // the photo. A gender other than male or female matches neither branch and leaves
                // the ImageView as it was, which on a recycled row is the previous profile's
                // image.
                if(items.get(position).getProfimage().equalsIgnoreCase("")||utils.loadBalance().equalsIgnoreCase("0"))

                {
                    if(items.get(position).getProfgender().equalsIgnoreCase("male")){
                        Picasso.with(context).load(R.mipmap.place_male).into(profileVH.image);
                    }else if(items.get(position).getProfgender().equalsIgnoreCase("female")){
                        Picasso.with(context).load(R.mipmap.placeholder_female).into(profileVH.image);

                    }
                }else if(!items.get(position).getProfimage().equalsIgnoreCase("")){
                    if(items.get(position).getProfgender().equalsIgnoreCase("male")){
                        Picasso.with(context).load(items.get(position).getProfimage()).placeholder(R.mipmap.place_male).into(profileVH.image);
                    }else if(items.get(position).getProfgender().equalsIgnoreCase("female")){
                        Picasso.with(context).load(items.get(position).getProfimage()).placeholder(R.mipmap.placeholder_female).into(profileVH.image);

                    }

                }
                // An empty stored id hides the extra detail block; any other stored id shows it.
                if(utils.loadId().equalsIgnoreCase("")){
                    profileVH.extralay.setVisibility(View.GONE);
                }else {
                    profileVH.extralay.setVisibility(View.VISIBLE);
                }



                // A new listener is set on each bind and captures this bind's position, so
                // rebinding a recycled row replaces the old listener.
                profileVH.rowlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
// With a balance of "0" or an empty stored id, the tap only shows a short toast. Otherwise the
// profile's image, age, education, id, name and gender go to SingleProfileActivity as bundle
// strings, with the id under the key "regno".
if(utils.loadBalance().equalsIgnoreCase("0")||utils.loadId().equalsIgnoreCase("")){
    Toast.makeText(context, "பணம் செலுத்தியவுடன் பயோடேட்டா பார்த்துக் கொள்ளலாம்", Toast.LENGTH_SHORT).show();

}else {
    Intent intent = new Intent(context,SingleProfileActivity.class);
    Bundle bundle = new Bundle();

    bundle.putString("image", items.get(position).getProfimage());
    bundle.putString("age", items.get(position).getProfage());
    bundle.putString("education", items.get(position).getProfeducation());
    bundle.putString("regno", items.get(position).getProfid());
    bundle.putString("name", items.get(position).getProfname());
    bundle.putString("gender", items.get(position).getProfgender());
    intent.putExtras(bundle);
    // No FLAG_ACTIVITY_NEW_TASK is added, so on Android the context must be an Activity for this
    // start to succeed.
    context.startActivity(intent);
}

                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With items a, b and a footer, and the flag set, only position 2 is LOADING.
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
        // Notifies the index the item landed at, which is the old size; after the footer is added
        // this is where the footer sits.
        notifyItemInserted(items.size() - 1);
    }

    public void addAll(List<ProfileBo> profiles) {
        for (ProfileBo profile : profiles) {
            add(profile);
        }
    }

    public void remove(ProfileBo profile) {
        int position = items.indexOf(profile);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Resets the footer flag before emptying, so a later add is never typed LOADING. Items go
        // one by one from index 0, with a removal notice for each.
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
        // The footer is a blank ProfileBo. It counts in getItemCount and, as the last row,
        // triggers onBottomReached when bound.
        add(new ProfileBo());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever is last without checking the flag. An empty list makes get(-1) throw,
        // so call this only after addLoadingFooter.
        int position = items.size()-1;
        ProfileBo item = getItem(position);

        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ProfileBo getItem(int position) {
        return items.get(position);
    }

    /**
     * All views are found once here. profile_item must contain each id, including toplay for the
     * clickable row and extralay for the detail block.
     */
    protected class ProfileVH extends RecyclerView.ViewHolder {
        private TextView name,regid,age,dob,caste,education,work,marritialstatus,candicap,salary,city;
         private LinearLayout extralay;
        LinearLayout rowlay;
        private ImageView image;

        public ProfileVH(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.profname);
            regid = itemView.findViewById(R.id.profid);
            age= itemView.findViewById(R.id.profage);
            dob = itemView.findViewById(R.id.profdob);
            caste= itemView.findViewById(R.id.profcaste);
            education = itemView.findViewById(R.id.proeducation);
            work= itemView.findViewById(R.id.profwork);
            marritialstatus = itemView.findViewById(R.id.profmaried);
            candicap= itemView.findViewById(R.id.profcandicap);
            salary = itemView.findViewById(R.id.profsalary);
            city= itemView.findViewById(R.id.procity);

            extralay = itemView.findViewById(R.id.extralay);
            rowlay = itemView.findViewById(R.id.toplay);
            image = itemView.findViewById(R.id.profimage);


        }


    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

}
