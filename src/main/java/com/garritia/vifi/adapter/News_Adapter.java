/*
 * Binds news items to rows showing title, summary and an icon loaded by ImageLoader. The icon
 * address is assembled for each row from a base in the string resources, the channel id fixed at
 * construction, and the item's id and picture name. Rows are recycled through a holder kept in
 * each view's tag.
 */
package com.garritia.vifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.News_DataBean;

/**
 * 新闻列表适配器
 * 
 * @ClassName: News_Adapter
 *
 */
public class News_Adapter extends BaseAdapter {

	private final String TAG = News_Adapter.class.getSimpleName();

	private Context context;
	/**
	 * Channel id fixed for this adapter and placed into every icon path.
	 */
	private int channel_id;
	private News_DataBean.News_Data news_Data;

	private DisplayImageOptions options;

	/**
	 * @param context
	 * @param news_Data
	 * @param options
	 * @param channel_id
	 */
	public News_Adapter(Context context, News_DataBean.News_Data news_Data, DisplayImageOptions options, int channel_id) {
		this.context = context;
		this.news_Data = news_Data;
		this.options = options;
		this.channel_id = channel_id;
	}

	/**
	 * Appends to the list read by getCount and getView; the caller must still call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void addData(News_DataBean.News_Data.Items items) {
		news_Data.getItems().add(items);
	}

	@Override
	public int getCount() {
		return news_Data.getItems().size();

	}

	@Override
	public Object getItem(int position) {
		return news_Data.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XW_ViewHodler viewHodler;
		// Only a fresh row is inflated and has its views looked up; a recycled row takes its
		// holder from the tag.
		if (convertView == null) {
			viewHodler = new XW_ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.news_item_layout, null);
			viewHodler.news_name_TextView = (TextView) convertView.findViewById(R.id.news_title_textView);
			viewHodler.news_content_TextView = (TextView) convertView.findViewById(R.id.news_content_textView);
			viewHodler.news_icon_ImageView = (ImageView) convertView.findViewById(R.id.news_icon_imageView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (XW_ViewHodler) convertView.getTag();
		}

		viewHodler.news_name_TextView.setText(news_Data.getItems().get(position).getTitle());
		viewHodler.news_content_TextView.setText(news_Data.getItems().get(position).getSummary());
		// With channel 3, item id 42 and picture name a.jpg the address becomes base +
		// /news/img/3/42/a.jpg; nothing beyond these slashes is added or encoded.
		String  XW_Url_Str_New = context.getResources().getString(R.string.url_business_str)
								 + "/news/img/"
								 +channel_id
								 +"/"
								 +news_Data.getItems().get(position).getId()
								 +"/"
								 +news_Data.getItems().get(position).getPicUrl();
		
		ImageLoader loader01 = ImageLoader.getInstance();
		// Runs on every bind, so a recycled row's icon is pointed at the current item's address.
		loader01.displayImage(XW_Url_Str_New, viewHodler.news_icon_ImageView, options);

		return convertView;
	}

	class XW_ViewHodler {
		private TextView news_name_TextView;
		private TextView news_content_TextView;
		private ImageView news_icon_ImageView;
	}

}
