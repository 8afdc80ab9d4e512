/*
 * Shows a list of strings, one per row, in a single TextView; the tag flag decides whether that
 * TextView keeps the compound drawables from its layout.
 */
package com.garritia.vifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;

import java.util.List;

/**
 * 省份下拉- 列表适配器
 * 
 */
public class ProvinceData_Adapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> names;
	/**
	 * When false, each row's TextView has all four compound drawables removed.
	 */
	private boolean mTag;

	public ProvinceData_Adapter(List<String> names, boolean tag, Context context) {
		this.names = names;
		this.context = context;
		mTag = tag;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler vh;
		if (convertView == null) {
			vh = new ViewHandler();
			convertView = inflater.inflate(R.layout.ciytlist_item_layout, null);
			vh.contentTextView = (TextView) convertView.findViewById(R.id.city_item_textView1);
			// Done only at inflation: the flag is fixed for the adapter, so a recycled row already
			// has the right drawables and needs nothing on rebind.
			if (!mTag) {
				vh.contentTextView.setCompoundDrawables(null, null, null, null);
			}
			convertView.setTag(vh);
		} else {
			vh = (ViewHandler) convertView.getTag();
		}
		// Text is re-set on every call because a recycled row still shows its previous name.
		vh.contentTextView.setText(names.get(position));
		return convertView;
	}

	class ViewHandler {
		private TextView contentTextView;
	}

}
