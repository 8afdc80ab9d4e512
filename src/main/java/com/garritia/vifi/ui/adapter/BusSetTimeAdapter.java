/*
 * Lists time options and marks the one saved under the "bustime" preference. Each row compares its
 * position with that stored index and shows the mark image only on a match. Row views are recycled
 * through a holder kept in the view tag.
 */
package com.garritia.vifi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.util.ArrayList;

public class BusSetTimeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> keyStrings;
    private Context context;

    public BusSetTimeAdapter(Context context, ArrayList<String> array) {
        this.context = context;
        keyStrings = array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return keyStrings.size();
    }

    @Override
    public Object getItem(int position) {
        return keyStrings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read on each call, so refreshing the list after the preference changes moves the mark;
        // with nothing saved, the default 1 marks the second row.
        int itemShow = SharedPreferencesUtil.getIntData("bustime", 1);
        ViewHolder hView;
        if (convertView == null) {
            hView = new ViewHolder();
            convertView = inflater.inflate(R.layout.bus_time_item_layout, null);
            convertView.setTag(hView);
        } else {
            hView = (ViewHolder) convertView.getTag();
        }
        hView.keyTextView = (TextView) convertView.findViewById(R.id.bus_key_textView1);
        // This field holds the ImageView used as the selection mark.
        hView.valueTextView = (ImageView) convertView.findViewById(R.id.bus_value_imageView1);

        // 只在已选中的时间项上显示标记
        if (itemShow == position) {
            hView.valueTextView.setVisibility(View.VISIBLE);
        } else {
            // Hiding must be explicit because a recycled row may still show the mark from its old
            // position.
            hView.valueTextView.setVisibility(View.GONE);
        }

        hView.keyTextView.setText(keyStrings.get(position));

        return convertView;
    }

    /**
     * 将该listview固定在一个ViewHolder里面
     */
    class ViewHolder {
        private TextView keyTextView;
        private ImageView valueTextView;
    }
}
