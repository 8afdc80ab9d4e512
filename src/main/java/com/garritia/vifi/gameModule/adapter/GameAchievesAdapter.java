/*
 * Shows each GameAchieves entry as a single name row, inflating the row layout once and caching
 * its TextView in a holder stored as the view tag, so recycled rows skip the lookup. Row styling
 * depends on isCurrent: the current entry gets the orange text and title background, every other
 * entry the gray ones.
 */
package com.garritia.vifi.gameModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.gameModule.model.GameAchieves;

import java.util.ArrayList;

/**
 * 
 * @ClassName: GameAchievesAdapter
 * @Description: 活动列表相关适配器
 */
public class GameAchievesAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GameAchieves> achievesdata;
	
	
	/**
	 * The list is kept by reference, so later changes the caller makes to it show up once the
	 * adapter is refreshed; getCount reads its size on every call.
	 */
	public GameAchievesAdapter(Context context, ArrayList<GameAchieves> achievesdata) {
		this.context = context;
		this.achievesdata = achievesdata;
	}
	@Override
	public int getCount() {
		return achievesdata.size();
	}

	@Override
	public Object getItem(int position) {
		return achievesdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AchievesHolder viewHolder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.game_achieveslist_item_layout, null);
			viewHolder=new AchievesHolder();
			
			viewHolder.name=(TextView) convertView.findViewById(R.id.textview_achieveslist_item_name);
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder=(AchievesHolder) convertView.getTag();
		}
		GameAchieves data=(GameAchieves) getItem(position);
		viewHolder.name.setText(data.getName());
		
		/////根据是否为当前活动设置标题颜色
		if(data.isCurrent()){
			viewHolder.name.setBackgroundResource(R.drawable.game_life_title);
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_f78123) ) ;
		}else{
			viewHolder.name.setBackgroundResource(R.drawable.game_life_title_gray);
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_676767) ) ;
		}
		return convertView;
	}
	
	/**
	 * Caches the name view of one inflated row; it lives in that row's tag for as long as the row
	 * is reused.
	 */
	class AchievesHolder{
		private TextView  name; //活动名称
	}

}
