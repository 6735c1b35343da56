/*
 * Feeds a list of StatusItem to a ListView, one inflated row per item showing its icon, title and
 * body. Count, item and id all come straight from the list passed to the constructor, which the
 * adapter keeps by reference.
 */
package com.xiaomi.mifi.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mifi.R;

import java.util.ArrayList;

class StatusResultAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<StatusItem> items;

    public StatusResultAdapter(Context context, ArrayList<StatusItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, without reusing convertView and without a parent,
        // so the ListView's layout params are not applied at inflation.
        View v = LayoutInflater.from(context).inflate(R.layout.status_result_item, null);
        // position must lie in 0..getCount()-1, or the list throws IndexOutOfBoundsException.
        final StatusItem item = items.get(position);
        ((ImageView) v.findViewById(R.id.status_result_icon)).setImageResource(item.iconRes);
        ((TextView) v.findViewById(R.id.status_result_title)).setText(item.title);
        ((TextView) v.findViewById(R.id.status_result_body)).setText(item.body);

        TextView tv = (TextView) v.findViewById(R.id.status_fix_btn);

        return v;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an item's id changes if the list order changes.
        return position;
    }
}
