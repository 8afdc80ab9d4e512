/*
 * Fills a list with key/value text rows taken from two parallel lists at the same position. The
 * values of rows 1 and 4 get a highlight color and all other rows the normal item color. Row views
 * are recycled, with a holder kept in each view's tag.
 */
package com.garritia.vifi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;

import java.util.ArrayList;

public class About_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> keyStrings;
    /**
     * Must have at least as many entries as keyStrings, because getView reads it at every key
     * position.
     */
    private ArrayList<String> valueStrings;
    private Context context;

    /**
     * 将key和value一一对应
     */
    public About_Adapter(Context context, ArrayList<String> array, ArrayList<String> values) {
        this.context = context;
        keyStrings = array;
        inflater = LayoutInflater.from(context);
        valueStrings = values;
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
        HandlerView hView;
        if (convertView == null) {
            hView = new HandlerView();
            // Inflated without a parent, so layout params on the item's root are not applied.
            convertView = inflater.inflate(R.layout.about_item_layout, null);
            convertView.setTag(hView);
        } else {
            hView = (HandlerView) convertView.getTag();
        }
        // These lookups also run for recycled rows, so the holder saves only object creation, not
        // the view searches.
        hView.keyTextView = (TextView) convertView.findViewById(R.id.about_key_textView1);
        hView.valueTextView = (TextView) convertView.findViewById(R.id.about_value_textView1);

        hView.keyTextView.setText(keyStrings.get(position));

        // Both branches set a color because a recycled row keeps whatever color it showed before.
        if (position == 1 || position == 4) {
            hView.valueTextView.setTextColor(context.getResources().getColor(R.color.color_d13030));
        } else {
            hView.valueTextView.setTextColor(context.getResources().getColor(R.color.app_item_str_color_02));
        }
        hView.valueTextView.setText(valueStrings.get(position));

        return convertView;
    }

    /**
     * 将该listview固定在一个ViewHolder里面
     */
    class HandlerView {
        private TextView keyTextView;
        private TextView valueTextView;
    }
}
