/*
 * Shows each line in searchBusDatas as one row with its line name and its start and end stops.
 * Rows are reused through a holder kept in the view tag, so each bind only sets text. The list is
 * read directly on every call, so after replacing or changing it the caller must call
 * notifyDataSetChanged.
 */
package com.garritia.vifi.busModule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.cllBean.CllSearchBusBean;

import java.util.ArrayList;

/**
 * 实时公交搜索结果（及搜索历史）线路列表适配器
 */
public class CllBusLinesAdapter extends BaseAdapter {

	private final String TAG = CllBusLinesAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Held by reference; callers replace it and call notifyDataSetChanged.
	 */
	public ArrayList<CllSearchBusBean.LineListBean> searchBusDatas;
	private LayoutInflater inflater;

	public CllBusLinesAdapter(Context context, ArrayList<CllSearchBusBean.LineListBean> searchBusDatas) {
		this.context = context;
		this.searchBusDatas = searchBusDatas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// searchBusDatas must not be null; an empty list gives an empty list view.
		return searchBusDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return searchBusDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow rows rather than lines when the data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler vh = null;
		if (convertView == null) {
			vh = new ViewHandler();
			convertView = inflater.inflate(R.layout.buslines_item_layout, parent, false);
			vh.lineNameTextView = (TextView) convertView.findViewById(R.id.linename_textView1);
			vh.lineStaNameTextView = (TextView) convertView.findViewById(R.id.line_staname_textView2);
			convertView.setTag(vh);
		} else {
			vh = (ViewHandler) convertView.getTag();
		}
		CllSearchBusBean.LineListBean lineListBean = searchBusDatas.get(position);
		vh.lineNameTextView.setText(lineListBean.getLineName());
		// For start stop A and end stop B, the second line reads "A—B".
		vh.lineStaNameTextView.setText(lineListBean.getStartStopName() + "—" + lineListBean.getEndStopName());
		return convertView;
	}

	private class ViewHandler {
		private TextView lineNameTextView; //线路名称
		private TextView lineStaNameTextView;//起点站--终点站
	}
}
