/*
 * Binds a list of bus-line search results to list rows, showing each line's name, the start and
 * end stations of its first detail entry, and an icon for whether it has ViFi. The list given to
 * the constructor is kept by reference in a public field, so getCount and getView read whatever
 * that list holds at call time. Rows are recycled: a row is inflated only when no convertView is
 * passed, and its child views are cached in a holder stored as the view's tag.
 */
package com.garritia.vifi.busModule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.beans.busbeans.SearchBusLines;

import java.util.ArrayList;

/**
 * 公交线路列表适配器
 */
public class BusLinesAdapter extends BaseAdapter{
	
	private final String TAG = BusLinesAdapter.class.getSimpleName();
	private Context context;
	public ArrayList<SearchBusLines.SearchData> searchBusDatas;
	private LayoutInflater inflater;
	
	public BusLinesAdapter(Context context,ArrayList<SearchBusLines.SearchData> searchBusDatas){
		this.context=context;
		this.searchBusDatas=searchBusDatas;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return searchBusDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return searchBusDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler vh = null;
		if (convertView == null) {
			vh = new ViewHandler();
			// Inflating with the parent but attachToRoot false applies the parent's layout params
			// without adding the row twice.
			convertView = inflater.inflate(R.layout.buslines_item_layout, parent,false);
			vh.lineNameTextView = (TextView) convertView.findViewById(R.id.linename_textView1);
			vh.lineStaNameTextView = (TextView) convertView.findViewById(R.id.line_staname_textView2);
			vh.vifiTagImageView = (ImageView) convertView.findViewById(R.id.vifi_tag_imageView1);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHandler) convertView.getTag();
		}
		vh.lineNameTextView.setText(searchBusDatas.get(position).getLineName());
		// Each item must have at least one detail entry, because only the first one's stations are
		// read here.
		vh.lineStaNameTextView.setText(searchBusDatas.get(position).getDetail().get(0).getStartStaName()+
				"—"+searchBusDatas.get(position).getDetail().get(0).getEndStaName());
		if (searchBusDatas.get(position).getIsHasVifi()) {
			vh.vifiTagImageView.setImageResource(R.drawable.hasvifi_tag);
		}else{
			vh.vifiTagImageView.setImageResource(R.drawable.novifi_tag);
		}
		return convertView;
	}
	
	/**
	 * Holds the three child views of one row, so a recycled row is rebound without searching its
	 * view tree again.
	 */
	private class ViewHandler {
		private TextView lineNameTextView; //线路名称
		private TextView lineStaNameTextView;//线路--站名
		private ImageView vifiTagImageView;//vifi icon
	}
}
