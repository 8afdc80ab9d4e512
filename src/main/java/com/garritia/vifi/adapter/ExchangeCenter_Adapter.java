/*
 * Fills the rows of an exchange list from one string list. Each string is written into both the
 * name and the value text, and a generated redeemed count is added. Rows are inflated against the
 * parent without attaching and reused through a holder kept in the tag.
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

import java.util.ArrayList;

public class ExchangeCenter_Adapter extends BaseAdapter{
	private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> data;
	public ExchangeCenter_Adapter(Context context, ArrayList<String> data) {
		super();
		this.context = context;
		this.data = data;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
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
			convertView=inflater.inflate(R.layout.exchange_center_item_layout, arg2, false);
			viewHandler.titleTextView=(TextView) convertView.findViewById(R.id.exchange_name_textView1);
			viewHandler.valueTextView=(TextView) convertView.findViewById(R.id.exchange_value_textView2);
			viewHandler.numTextView=(TextView) convertView.findViewById(R.id.exchange_num_textView3);
			viewHandler.iconImageView=(ImageView) convertView.findViewById(R.id.exchange_item_imageView1);
			convertView.setTag(viewHandler);
		}else{
			viewHandler=(ViewHandler) convertView.getTag();
		}
		viewHandler.titleTextView.setText(data.get(position));
		viewHandler.valueTextView.setText(data.get(position));
		// The count is random and recomputed on every bind. Math.random()*100 + 15, truncated to
		// int, gives 15 to 114, so the number changes when a row scrolls back into view.
		viewHandler.numTextView.setText("已兑换  "+(int)(Math.random()*100+15));
		return convertView;
	}
	private class ViewHandler{
		private TextView titleTextView;
		private TextView valueTextView;
		private TextView numTextView;
		private ImageView iconImageView;
	}
}
