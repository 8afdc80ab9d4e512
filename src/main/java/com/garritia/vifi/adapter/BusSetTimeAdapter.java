/*
 * Lists selectable time options and shows a check image only on the row whose position matches the
 * saved "bustime" value. The saved value is read again on each bind, so calling
 * notifyDataSetChanged after it changes moves the mark.
 */
package com.garritia.vifi.adapter;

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

public class BusSetTimeAdapter extends BaseAdapter{
	private ArrayList<String> keyStrings;
	private LayoutInflater inflater;
	private Context context;
	public BusSetTimeAdapter(Context context,ArrayList<String> keyStrings) {
		super();
		this.context=context;
		this.keyStrings = keyStrings;
		inflater=LayoutInflater.from(context);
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
		// When nothing is saved this defaults to 1, which marks the second row; a value outside
		// the list marks no row.
		int itemShow= SharedPreferencesUtil.getIntData("bustime", 1);
		
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.bus_time_item_layout, null);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.keyTextView=(TextView) convertView.findViewById(R.id.bus_key_textView1);
		viewHolder.valueTextView=(ImageView) convertView.findViewById(R.id.bus_value_imageView1);
		// Visibility is set both ways because a recycled row may still show the image from its
		// earlier position.
		if(itemShow==position){
			viewHolder.valueTextView.setVisibility(View.VISIBLE);
		}else{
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
