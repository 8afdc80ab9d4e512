/*
 * Builds rows with an icon, a title and a subtitle from three parallel lists: drawable resource
 * ids, titles and subtitles. The row count and getItem use only the title list, so the icon and
 * subtitle lists must each be at least as long. Views are found once per inflated row and kept in
 * a tag holder for reuse.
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

public class Focus_Adapter extends BaseAdapter{
	private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> textArrayList;
    private ArrayList<Integer> imgeArrayList;
    private ArrayList<String> subheadArrayList;
	public Focus_Adapter(Context context,
			ArrayList<String> textArrayList, ArrayList<Integer> imgeArrayList,ArrayList<String> subheadArrayList) {
		super();
		this.inflater=LayoutInflater.from(context);
		this.context = context;
		this.textArrayList = textArrayList;
		this.imgeArrayList = imgeArrayList;
		this.subheadArrayList=subheadArrayList;
	}

	@Override
	public int getCount() {
		return textArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return textArrayList.get(arg0);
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
			convertView=inflater.inflate(R.layout.focus_fragment_item_layout, arg2, false);
			viewHandler.iconImageView=(ImageView) convertView.findViewById(R.id.foucs_icon_imageView1);
			viewHandler.titleTextView=(TextView) convertView.findViewById(R.id.foucs_item_title_textView1);
			viewHandler.subheadTextView=(TextView) convertView.findViewById(R.id.foucs_item_content_textView2);
			convertView.setTag(viewHandler);
		}else{
			viewHandler=(ViewHandler) convertView.getTag();
		}
		// Each icon value is a drawable resource id, loaded into the image view on every bind.
		viewHandler.iconImageView.setImageResource(imgeArrayList.get(position));
		viewHandler.titleTextView.setText(textArrayList.get(position));
		viewHandler.subheadTextView.setText(subheadArrayList.get(position));
		return convertView;
	}

    private class ViewHandler{
    	private ImageView iconImageView;
    	private TextView titleTextView;
    	private TextView subheadTextView;
    }
}
