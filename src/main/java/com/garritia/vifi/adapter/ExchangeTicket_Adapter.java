/*
 * Feeds a list with count rows that carry no data of their own. getItem and getItemId both return
 * the position itself, and getView builds each row's label from that position. The adapter stores
 * nothing per row.
 */
package com.garritia.vifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;

/**
 * 兑换券列表：count 张兑换券，每行显示券的序号
 */
public class ExchangeTicket_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int count;

	public ExchangeTicket_Adapter(Context context, int count) {
		super();
		this.count = count;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Reuses the recycled row when the list offers one. Otherwise it inflates with
		// attachToRoot false, because the list attaches the row itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exchange_ticket_item_layout, arg2, false);
		}
		TextView nameTextView = (TextView) convertView.findViewById(R.id.exchange_ticket_name_textView1);
		// Labels are 1-based, so position 0 shows "兑换券 1" and position 4 shows "兑换券 5".
		nameTextView.setText("兑换券 " + (position + 1));
		return convertView;
	}
}
