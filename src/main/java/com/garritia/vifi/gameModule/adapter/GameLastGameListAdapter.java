/*
 * Lists previously played games, or games recommended from them, each row with an icon, the game
 * name and a rank line. Rows are inflated once and reused through a holder kept in the view tag,
 * and all content is rebound on every getView call. The icon is fetched asynchronously by the
 * shared ImageLoader, and the rank line is shown only when the game's type is 1 and removed from
 * the layout otherwise.
 */
package com.garritia.vifi.gameModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.gameModule.model.GameLastGameInfo;
import com.garritia.vifi.myview.RoundedImageView;

import java.util.ArrayList;

/**
 * 
 * @ClassName: GameLastGameListAdapter
 * @Description: 上次玩过的游戏／上次玩过的游戏的推荐游戏显示列表
 */
public class GameLastGameListAdapter extends BaseAdapter{
	
	private ArrayList<GameLastGameInfo> lastgamedata;
	private Context context;
	
	public GameLastGameListAdapter(Context context,ArrayList<GameLastGameInfo> lastgamedata){
		this.context=context;
		this.lastgamedata=lastgamedata;
	}
	@Override
	public int getCount() {
		return lastgamedata.size();
	}

	@Override
	public Object getItem(int position) {
		return lastgamedata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is constant for every row, so callers cannot use ids to identify games.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LastGameViewHolder viewholder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.game_last_list_item_layout, null);
			viewholder=new LastGameViewHolder();
			viewholder.photo=(RoundedImageView) convertView.findViewById(R.id.image_lastgamelist_photo);
			viewholder.gamename=(TextView) convertView.findViewById(R.id.text_lastgamelist_gamename);
			viewholder.rank=(TextView) convertView.findViewById(R.id.text_lastgamelist_rank);
			convertView.setTag(viewholder);
		}else{
			viewholder=(LastGameViewHolder) convertView.getTag();
		}
		GameLastGameInfo data=(GameLastGameInfo) getItem(position);
		// Stretches the icon to the view bounds regardless of its aspect ratio.
		viewholder.photo.setScaleType(ImageView.ScaleType.FIT_XY);
		// Because the view is reused, this call replaces whatever image the recycled row showed
		// last with the one at this entry's icon address.
		ImageLoader.getInstance().displayImage(data.getIcon(), viewholder.photo);
		viewholder.gamename.setText(data.getName());
		// Visibility is reset in both branches; otherwise a recycled row that showed a rank would
		// keep it for a game whose type is not 1. The shown text is the fixed label followed by
		// the rank, so rank 3 appears as the label with 3 appended.
		if(data.getTypes()==1){//是竞技类游戏，显示排名
			viewholder.rank.setVisibility(View.VISIBLE);
			viewholder.rank.setText("当前排名"+data.getRank());
		}else{//是娱乐类游戏，不显示排名
			viewholder.rank.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Holds the three row views found once at inflation.
	 */
	class LastGameViewHolder{
		private RoundedImageView photo;//推荐游戏图片
		private TextView gamename;	
		private TextView rank;//当前排名
	}

}
