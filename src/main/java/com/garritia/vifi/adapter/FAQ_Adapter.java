/*
 * Shows each string of a question list as a single-text row and reuses inflated rows through a
 * holder kept in the view tag.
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

public class FAQ_Adapter extends BaseAdapter{
	private Context context;
    private LayoutInflater inflater;
	private ArrayList<String> dataStr;
	public FAQ_Adapter(Context context, ArrayList<String> dataStr) {
		super();
		this.context = context;
		this.dataStr = dataStr;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The passed list is kept by reference, so changes the caller makes to it show up after
		// notifyDataSetChanged.
		return dataStr.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dataStr.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHandler viewHandler;
		if(convertView==null){
			viewHandler=new ViewHandler();
			// Inflating against the parent without attaching keeps the layout parameters declared
			// in the item layout.
			convertView=inflater.inflate(R.layout.faq_item_layout, arg2, false);
			viewHandler.itemTextView=(TextView) convertView.findViewById(R.id.faq_itme_textView1);
			convertView.setTag(viewHandler);
		}else{
			viewHandler=(ViewHandler) convertView.getTag();
		}
		viewHandler.itemTextView.setText(dataStr.get(position));
		return convertView;
	}
	private class ViewHandler{
		private TextView itemTextView;
	}

}
