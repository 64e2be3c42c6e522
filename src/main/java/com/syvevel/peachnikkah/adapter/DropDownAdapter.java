/*
 * Adapts a String array to a spinner-style list. getView fills the layout passed to the
 * constructor with the item text, while getDropDownView fills select_grid rows that also carry a
 * divider view. Both paths inflate only when no recycled view is passed, and both strip the
 * divider from a ListView parent, so row spacing comes from the layout's own div. getItem and
 * getItemId both return the position, not the string.
 */
package com.syvevel.peachnikkah.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvevel.peachnikkah.R;

public class DropDownAdapter extends BaseAdapter {
    private String items[];

    private ViewHolder holder;
    private LayoutInflater mInflater;
    private Context context;
    private int resource;

    /**
     * objects must be non-null and non-empty, since the log line below reads its length and its
     * first element.
     */
    public DropDownAdapter(Context context, int textViewResourceId,
                           String[] objects) {
        mInflater = LayoutInflater.from(context);
        this.resource = textViewResourceId;
        this.context = context;
        // The list holds the caller's array itself, so later changes to that array show in it.
        this.items = objects;
        Log.i("utilssssssize", items.length + "        len     " + items[0]);



    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Log.i("utilssitemss", items.length + "    items");
        // A fresh ViewHolder is made on every call and its views are looked up again, so the
        // holder stored as the tag is never read back.
        holder = new ViewHolder();
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.select_grid, null);
            view.setTag(holder);

            // When the dropdown is a ListView, its built-in divider is cleared each time a row is
            // inflated, leaving div as the only separator.
            if(parent != null && parent instanceof ListView){
                ListView lv = null;
                try{
                    lv = (ListView) parent;
                }catch(Exception e){}

                if(lv != null){
                    lv.setDivider(null);
                    lv.setDividerHeight(0);
                }
            }
        }

        holder.txt = (TextView) view.findViewById(R.id.txt);
        holder.div = view.findViewById(R.id.div);
        holder.txt.setText(items[position]);


        // The last row hides its div so no separator sits below the final item; with five items
        // only position 4 hides it, and recycled views get it back through the VISIBLE branch.
        if (position == items.length - 1) {
            holder.div.setVisibility(View.GONE);
        } else
            holder.div.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates resource, the layout id given to the constructor, which must contain a TextView
     * with id txt.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(resource, null);
            convertView.setTag(holder);

            if(parent != null && parent instanceof ListView){
                ListView lv = null;
                try{
                    lv = (ListView) parent;
                }catch(Exception e){}

                if(lv != null){
                    lv.setDivider(null);
                    lv.setDividerHeight(0);
                }
            }
        }

        holder.tview = (TextView) convertView.findViewById(R.id.txt);


        holder.tview.setText(items[position]);

        return convertView;
    }


    class ViewHolder {
        TextView txt;
        View div;
        TextView tview;
    }
}
