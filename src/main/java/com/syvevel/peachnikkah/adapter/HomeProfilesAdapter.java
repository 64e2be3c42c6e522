/*
 * Binds an ArrayList of ProfileBo to home_profile_item rows in a RecyclerView. Each row shows the
 * profile's id, an "age , name" label and a photo loaded through Picasso. The holder looks up its
 * three views once when it is created, and binding sets all three on every call, so recycled rows
 * never keep old text. The list is held by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.syvevel.peachnikkah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvevel.peachnikkah.R;
import com.syvevel.peachnikkah.bo.ProfileBo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeProfilesAdapter extends RecyclerView.Adapter<HomeProfilesAdapter
        .DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private Context context;
    private ArrayList<ProfileBo> items;
    int resource;


    /**
     * Each holder registers itself as the click listener for its whole row view.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder
            implements View
            .OnClickListener {
        TextView profid;
        TextView profname;
        ImageView profimg;

        public DataObjectHolder(View itemView) {
            super(itemView);
            profimg = (ImageView) itemView.findViewById(R.id.profimage);


            profid= (TextView) itemView.findViewById(R.id.profid);
            profname= (TextView) itemView.findViewById(R.id.profname);


        Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public HomeProfilesAdapter(Context context, ArrayList<ProfileBo> items) {

        this.context=context;
        this.items=items;


    }


    @Override
    public HomeProfilesAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_profile_item, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }


    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {

        // Appending "" makes the id a String before it is set on the TextView.
        holder.profid.setText(items.get(position).getProfid()+"");
        // Age comes first, so age "25" and name "N" show as "25 , N".
        holder.profname.setText(items.get(position).getProfage()+" , "+items.get(position).getProfname());


// An empty image string loads the male placeholder drawable. Any other value is loaded as an image
// location, with the same placeholder shown until the image arrives.
if(items.get(position).getProfimage().equalsIgnoreCase(""))

        {
            Picasso.with(context).load(R.mipmap.place_male).into(holder.profimg);
        }else if(!items.get(position).getProfimage().equalsIgnoreCase("")){
    Picasso.with(context).load(items.get(position).getProfimage()).placeholder(R.mipmap.place_male).into(holder.profimg);

}



    }



    @Override
    public int getItemCount() {
        return items.size();
    }


    public interface MyClickListener {
        public void onItemClick(int position, View v);

    }

}
