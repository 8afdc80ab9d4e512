/*
 * Lists the inner entries of one outer entry of a city bean, chosen by selectedNum at
 * construction. The count, the items and the row text are all read through the same nested path,
 * so selectedNum must stay a valid index into the outer list for as long as the adapter is used.
 */
package com.garritia.vifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.beans.CityBean;

public class CityData_Adapter extends BaseAdapter{
	private CityBean data ;
	private Context context;
	private LayoutInflater inflater;
	private int selectedNum;
	public CityData_Adapter( CityBean data, Context context, int selectedNum) {
		super();
		this.data = data;
		this.context = context;
		this.selectedNum = selectedNum;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Example: if selectedNum is 2 and that outer entry holds 15 inner entries, the list has
		// 15 rows.
		return data.getArray().getDict().get(selectedNum).getArray().getDict().size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.getArray().getDict().get(selectedNum).getArray().getDict().get(arg0);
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
			convertView=inflater.inflate(R.layout.ciytlist_item_layout, null);
			viewHandler.contentTextView=(TextView) convertView.findViewById(R.id.city_item_textView1);
			convertView.setTag(viewHandler);
		}else{
			viewHandler=(ViewHandler) convertView.getTag();
		}
		
		// Each row shows the string of the inner entry at its position.
		viewHandler.contentTextView.setText(data.getArray().getDict().get(selectedNum).getArray().getDict().get(position).getString());
		return convertView;
	}
	class ViewHandler{
		private TextView contentTextView;
	}
	
}
