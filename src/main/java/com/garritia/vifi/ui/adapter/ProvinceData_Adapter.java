/*
 * Shows a list of strings, one per row, in the ciytlist_item_layout row. The tag flag chosen at
 * construction decides whether each row's TextView keeps its compound drawables. Rows are recycled
 * through a ViewHandler stored as the view tag, so a reused row only has its text replaced.
 */
package com.garritia.vifi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;

import java.util.List;

public class ProvinceData_Adapter extends BaseAdapter{
	private List<String> names;
	private Context context;
	private boolean mTag;
	private LayoutInflater inflater;
	
	public ProvinceData_Adapter(List<String> name,boolean tag,Context context) {
		super();
		this.names = name;
		this.context = context;
		this.mTag = tag;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHandler vh;
		if (view == null) {
			vh = new ViewHandler();
			view =  inflater.inflate(R.layout.ciytlist_item_layout, null);
			vh.contentTextView = (TextView)view.findViewById(R.id.city_item_textView1);
			// Drawables are cleared only when a row is first inflated; recycled rows keep that
			// state, which matches because mTag never changes after construction.
			if(!mTag){
				vh.contentTextView.setCompoundDrawables(null,null,null,null);
			}
			view.setTag(vh);
		} else {
			vh = (ViewHandler) view.getTag();
		}
		vh.contentTextView.setText(names.get(position));
		return view;
	}
	
	class ViewHandler{
		private TextView contentTextView;
	}

}
