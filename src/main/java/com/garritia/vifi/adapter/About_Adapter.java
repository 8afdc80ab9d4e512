/*
 * Shows key/value text rows built from two parallel string lists, with the row count taken from
 * the key list. Each row is inflated once, its holder is stored in the view tag, and the row is
 * reused on recycling. The value list must be at least as long as the key list.
 */
package com.garritia.vifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;

import java.util.ArrayList;

public class About_Adapter extends BaseAdapter{
	private ArrayList<String> keyStrings;
	private LayoutInflater inflater;
	private ArrayList<String> valueStrings;
	private Context context;
	public About_Adapter( Context context,ArrayList<String> keyStrings,ArrayList<String> valueStrings) {
		super();
		this.context=context;
		this.keyStrings = keyStrings;
		inflater=LayoutInflater.from(context);
		this.valueStrings=valueStrings;
	}

	@Override
	public int getCount() {
		return keyStrings.size();
	}

	@Override
	public Object getItem(int arg0) {
		return keyStrings.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		HandlerView handlerView;
		if(convertView==null){
			handlerView=new HandlerView();
			convertView=inflater.inflate(R.layout.about_item_layout, null);
			convertView.setTag(handlerView);
		}else{
			handlerView=(HandlerView) convertView.getTag();
		}
		// The views are looked up again on every bind, so the holder saves only its own
		// allocation, not the lookups.
		handlerView.keyTextView=(TextView) convertView.findViewById(R.id.about_key_textView1);
		handlerView.valueTextView=(TextView) convertView.findViewById(R.id.about_value_textView1);
		handlerView.keyTextView.setText(keyStrings.get(position));
		// Rows 1 and 4 get the highlight color and every other row is set back to the normal
		// color. The reset matters because a recycled view keeps the color from its earlier
		// position.
		if(position==1||position==4){
			handlerView.valueTextView.setTextColor(context.getResources().getColor(R.color.app_top_radio_color_h));
		}else{
			handlerView.valueTextView.setTextColor(context.getResources().getColor(R.color.app_item_str_color_02));
		}
		handlerView.valueTextView.setText(valueStrings.get(position));
		return convertView;
	}
    class HandlerView{
    	private TextView keyTextView;
    	private TextView valueTextView;
		
	}
}
