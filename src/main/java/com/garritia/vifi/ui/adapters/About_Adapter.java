/*
 * List adapter that shows two parallel string lists as key and value rows of about_item_layout.
 * getCount and getItem read only keyStrings, so valueStrings needs at least as many entries, or
 * getView throws for the missing index. Rows are recycled through a holder stored in each view's
 * tag.
 */
package com.garritia.vifi.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.vifi.R;

import java.util.ArrayList;

public class About_Adapter extends android.widget.BaseAdapter {
	private Context context;
	private ArrayList<String> keyStrings = null;
	private ArrayList<String> valueStrings = null;
	private LayoutInflater inflater;
	
	public About_Adapter(Context context,ArrayList<String> keyStrings,ArrayList<String> valueStrings) {
		this.context = context;
		this.keyStrings = keyStrings;
		this.inflater = LayoutInflater.from(context);
		this.valueStrings = valueStrings;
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
		HandlerView handlerView = null;
		// A row is inflated only when no recycled view is passed in; otherwise the holder saved in
		// its tag is reused.
		if (convertView==null) {
			handlerView = new HandlerView();
			// Inflating with a null parent means the layout params on the row's root in the XML
			// are not applied.
			convertView = inflater.inflate(R.layout.about_item_layout, null);
			convertView.setTag(handlerView);
		}else{
			handlerView = (HandlerView)convertView.getTag();
		}
		
		// These lookups run on every call, for new and recycled rows alike, so the holder saves no
		// findViewById work.
		handlerView.keyTextView = (TextView)convertView.findViewById(R.id.about_key_textView1);
		handlerView.valueTextView = (TextView)convertView.findViewById(R.id.about_value_textView1);
		
		handlerView.keyTextView.setText(keyStrings.get(position));
		// Positions 1 and 4 get color_d13030 and every other row gets app_item_str_color_02.
		// Setting the color on every call stops a recycled row from keeping a previous row's
		// color.
		if (position==1||position==4) {
			handlerView.valueTextView.setTextColor(context.getResources().getColor(R.color.color_d13030));
		}else {
			handlerView.valueTextView.setTextColor(context.getResources().getColor(R.color.app_item_str_color_02));
		}
		handlerView.valueTextView.setText(valueStrings.get(position));
		
		return convertView;
	}
	class HandlerView{
		private TextView keyTextView,valueTextView;
	}
	
}
