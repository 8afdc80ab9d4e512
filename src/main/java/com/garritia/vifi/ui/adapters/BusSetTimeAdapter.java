/*
 * List adapter for the commute time choices: it shows each time label and marks one selected row
 * with an image. getView reads the stored "bustime" index through SharedPreferencesUtil, with a
 * default of 1, and shows the mark only on the row at that position. With the default, the second
 * row is marked. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.garritia.vifi.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 通勤乘车时间选择Adapter
 */
public class BusSetTimeAdapter extends android.widget.BaseAdapter {
	private Context context;
	private ArrayList<String> keyStrings = null;
	private LayoutInflater inflater;
	
	public BusSetTimeAdapter(Context context,ArrayList<String> keyStrings) {
		this.context = context;
		this.keyStrings = keyStrings;
		this.inflater = LayoutInflater.from(context);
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
		// The index is read again for every row bind, so after the stored value changes,
		// refreshing the list is enough to move the mark.
		int itemShow = SharedPreferencesUtil.getIntData("bustime", 1);
		ViewHolder viewHolder = null;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.bus_time_item_layout, null);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.keyTextView = (TextView)convertView.findViewById(R.id.bus_key_textView1);
		viewHolder.valueTextView = (ImageView)convertView.findViewById(R.id.bus_value_imageView1);
		
		// Example: a stored 3 shows the image on position 3 and hides it on the others; an index
		// outside the list marks no row.
		if (itemShow==position) {
			viewHolder.valueTextView.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE means unselected rows reserve no space for the image.
			// Setting visibility in both branches also clears the mark on recycled rows.
			viewHolder.valueTextView.setVisibility(View.GONE);
		}
		viewHolder.keyTextView.setText(keyStrings.get(position));
		return convertView;
	}
	
	class ViewHolder{
		private TextView keyTextView;
		private ImageView valueTextView;
	}
	
}
