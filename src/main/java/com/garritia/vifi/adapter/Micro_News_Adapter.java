/*
 * Feeds a ListView of micro-news entries from one shared page bean, showing a bracketed title and
 * the content, a source line, and up to six thumbnails split over two rows of image views. getView
 * reuses the holder kept in each row's tag. It then re-binds the text, thumbnail visibility and
 * click listeners for the current position on every call, because a recycled row still carries the
 * previous entry's state. Tapping a thumbnail turns that entry's full picture addresses into
 * picture beans, hands them to Micro_Img_Activity and opens it at the tapped index.
 */
package com.garritia.vifi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.ui.activitys.Micro_Img_Activity;
import com.garritia.vifi.bean.Micro_NewsDataBean;
import com.garritia.vifi.bean.Micro_News_PageDataBean;
import com.garritia.vifi.beans.NewsHomeBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garritia.vifi.tools.CommonTools;

import java.util.ArrayList;

/**
 * 微新闻Fragment ListView的数据内容适配器
 * @ClassName: Micro_News_Adapter 
 *
 */
public class Micro_News_Adapter extends BaseAdapter{
	
	/**
	 * Used both to inflate rows and to start the picture activity from the click listeners.
	 */
	private Context context;
	/**
	 * Holds the list that every adapter method indexes by position; addData appends to this same
	 * object, so no copy has to be kept in sync.
	 */
	private Micro_News_PageDataBean micro_News_PageDataBean;
	/**
	 * Display settings passed to every thumbnail load.
	 */
	private DisplayImageOptions options;
	/**
	 * Intent extra key under which onClick stores the list of picture beans.
	 */
	private final String TAG_DATA = "PICLIST";
	/**
	 * Intent extra key for the tapped thumbnail's index, 0 to 5.
	 */
	private final String TAG_CHECK = "PICCHECK";
	
	public Micro_News_Adapter(Context context,Micro_News_PageDataBean micro_News_PageDataBean,DisplayImageOptions options){
		this.context = context;
		this.micro_News_PageDataBean = micro_News_PageDataBean;
		this.options = options;
	}
	
	/**数据集合对象下新增子项
	 * @param addData
	 */
	public void addData(Micro_NewsDataBean.Data.AddData addData){
		// Appends to the end of the shared list; it does not call notifyDataSetChanged, so the new
		// row shows only after the caller triggers a refresh.
		micro_News_PageDataBean.getData().getList().add(addData);
	}
	
	@Override
	public int getCount() {
		return micro_News_PageDataBean.getData().getList().size();
	}

	@Override
	public Object getItem(int position) {
		return micro_News_PageDataBean.getData().getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id changes whenever earlier entries are inserted
		// or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MicroNews_ViewHodler viewHodler;
		// A fresh row gets a new holder; a recycled row already carries its holder in the tag,
		// which skips the findViewById lookups.
		if (convertView == null) {
			viewHodler = new MicroNews_ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.micro_news_item_layout, null);
			viewHodler.micro_news_con_TextView = (TextView) convertView.findViewById(R.id.micro_news_content_str_textView1);
			viewHodler.micro_news_from_TextView = (TextView) convertView.findViewById(R.id.micro_news_from_textView1);
			viewHodler.micro_news_img01_Layout = (LinearLayout) convertView.findViewById(R.id.micro_news_content_img01_layout);
			viewHodler.micro_news_img02_Layout = (LinearLayout) convertView.findViewById(R.id.micro_news_content_img02_layout);
			viewHodler.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			viewHodler.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
			viewHodler.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
			viewHodler.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
			viewHodler.imageView5 = (ImageView) convertView.findViewById(R.id.imageView5);
			viewHodler.imageView6 = (ImageView) convertView.findViewById(R.id.imageView6);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (MicroNews_ViewHodler) convertView.getTag();
		}
		
		// Listeners are replaced on every bind, not only at inflation, so a recycled row opens the
		// pictures of the entry it now shows; the second argument is the thumbnail's index in that
		// entry's picture list.
		viewHodler.imageView.setOnClickListener(new MyOnClickListener(position, 0));
		viewHodler.imageView2.setOnClickListener(new MyOnClickListener(position, 1));
		viewHodler.imageView3.setOnClickListener(new MyOnClickListener(position, 2));
		viewHodler.imageView4.setOnClickListener(new MyOnClickListener(position, 3));
		viewHodler.imageView5.setOnClickListener(new MyOnClickListener(position, 4));
		viewHodler.imageView6.setOnClickListener(new MyOnClickListener(position, 5));
		
		//填充内容数据
		viewHodler.micro_news_con_TextView.setText("[ "+micro_News_PageDataBean.getData().getList().get(position).getTitle().toString().trim()+" ] "+micro_News_PageDataBean.getData().getList().get(position).getContent().toString().trim());
		// The line above builds the text as "[ title ] content" with each part trimmed, e.g. title
		// "A " and content " b" give "[ A ] b".
		viewHodler.micro_news_from_TextView.setText(micro_News_PageDataBean.getData().getList().get(position).getComeFrom().toString().trim());
		ImageLoader loader01 = ImageLoader.getInstance();
		
		//设置图片是否显示及加载
		try {
			// Chooses the layout from the picture count: 1 to 3 use only the first image row, 4 to
			// 6 add the second. Each case sets the visibility of every view it shows or hides,
			// because a recycled row keeps what its previous entry left. Any other count falls to
			// default and changes nothing.
			switch (micro_News_PageDataBean.getData().getList().get(position).getPicList().size()) {
				case 0:
					viewHodler.micro_news_img01_Layout.setVisibility(View.GONE);
					viewHodler.micro_news_img02_Layout.setVisibility(View.GONE);
					break;
				// One picture shows only imageView; imageView4 to imageView6 are left untouched
				// because their whole row is hidden.
				case 1:
					viewHodler.micro_news_img01_Layout.setVisibility(View.VISIBLE);
					viewHodler.micro_news_img02_Layout.setVisibility(View.GONE);
					viewHodler.imageView.setVisibility(View.VISIBLE);
					viewHodler.imageView2.setVisibility(View.GONE);
					viewHodler.imageView3.setVisibility(View.GONE);
					
					// Loads the thumbnail address, not the full picture address that the click
					// handler passes on.
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(0).getThumbnailAddr(), viewHodler.imageView, options);
					
					break;
				case 2:
					viewHodler.micro_news_img01_Layout.setVisibility(View.VISIBLE);
					viewHodler.micro_news_img02_Layout.setVisibility(View.GONE);
					viewHodler.imageView.setVisibility(View.VISIBLE);
					viewHodler.imageView2.setVisibility(View.VISIBLE);
					viewHodler.imageView3.setVisibility(View.GONE);
					
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(0).getThumbnailAddr(), viewHodler.imageView, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(1).getThumbnailAddr(), viewHodler.imageView2, options);
					
					break;
				case 3:
					viewHodler.micro_news_img01_Layout.setVisibility(View.VISIBLE);
					viewHodler.micro_news_img02_Layout.setVisibility(View.GONE);
					viewHodler.imageView.setVisibility(View.VISIBLE);
					viewHodler.imageView2.setVisibility(View.VISIBLE);
					viewHodler.imageView3.setVisibility(View.VISIBLE);
					
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(0).getThumbnailAddr(), viewHodler.imageView, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(1).getThumbnailAddr(), viewHodler.imageView2, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(2).getThumbnailAddr(), viewHodler.imageView3, options);
					
					break;
				// Four pictures fill the first row of three and the first slot of the second row,
				// so picture index 3 goes to imageView4.
				case 4:
					viewHodler.micro_news_img01_Layout.setVisibility(View.VISIBLE);
					viewHodler.micro_news_img02_Layout.setVisibility(View.VISIBLE);
					viewHodler.imageView.setVisibility(View.VISIBLE);
					viewHodler.imageView2.setVisibility(View.VISIBLE);
					viewHodler.imageView3.setVisibility(View.VISIBLE);
					viewHodler.imageView4.setVisibility(View.VISIBLE);
					viewHodler.imageView5.setVisibility(View.GONE);
					viewHodler.imageView6.setVisibility(View.GONE);
					
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(0).getThumbnailAddr(), viewHodler.imageView, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(1).getThumbnailAddr(), viewHodler.imageView2, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(2).getThumbnailAddr(), viewHodler.imageView3, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(3).getThumbnailAddr(), viewHodler.imageView4, options);
					
					break;
				case 5:
					viewHodler.micro_news_img01_Layout.setVisibility(View.VISIBLE);
					viewHodler.micro_news_img02_Layout.setVisibility(View.VISIBLE);
					viewHodler.imageView.setVisibility(View.VISIBLE);
					viewHodler.imageView2.setVisibility(View.VISIBLE);
					viewHodler.imageView3.setVisibility(View.VISIBLE);
					viewHodler.imageView4.setVisibility(View.VISIBLE);
					viewHodler.imageView5.setVisibility(View.VISIBLE);
					viewHodler.imageView6.setVisibility(View.GONE);
					
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(0).getThumbnailAddr(), viewHodler.imageView, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(1).getThumbnailAddr(), viewHodler.imageView2, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(2).getThumbnailAddr(), viewHodler.imageView3, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(3).getThumbnailAddr(), viewHodler.imageView4, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(4).getThumbnailAddr(), viewHodler.imageView5, options);
					
					break;
				case 6:
					viewHodler.micro_news_img01_Layout.setVisibility(View.VISIBLE);
					viewHodler.micro_news_img02_Layout.setVisibility(View.VISIBLE);
					viewHodler.imageView.setVisibility(View.VISIBLE);
					viewHodler.imageView2.setVisibility(View.VISIBLE);
					viewHodler.imageView3.setVisibility(View.VISIBLE);
					viewHodler.imageView4.setVisibility(View.VISIBLE);
					viewHodler.imageView5.setVisibility(View.VISIBLE);
					viewHodler.imageView6.setVisibility(View.VISIBLE);
					
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(0).getThumbnailAddr(), viewHodler.imageView, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(1).getThumbnailAddr(), viewHodler.imageView2, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(2).getThumbnailAddr(), viewHodler.imageView3, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(3).getThumbnailAddr(), viewHodler.imageView4, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(4).getThumbnailAddr(), viewHodler.imageView5, options);
					loader01.displayImage(micro_News_PageDataBean.getData().getList().get(position).getPicList().get(5).getThumbnailAddr(), viewHodler.imageView6, options);
					
					break;
				default:
					break;
			}
		} catch (Exception e) {
			// Any exception in the picture handling, such as a null picture list, ends here and
			// hides both image rows, leaving the row with text only.
			e.printStackTrace();
			viewHodler.micro_news_img01_Layout.setVisibility(View.GONE);
			viewHodler.micro_news_img02_Layout.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Caches the row's views so later binds need no lookups; the switch treats imageView to
	 * imageView3 as the first image row and imageView4 to imageView6 as the second.
	 */
	class MicroNews_ViewHodler{
		private TextView micro_news_con_TextView;
		private TextView micro_news_from_TextView;
		private LinearLayout micro_news_img01_Layout;
		private LinearLayout micro_news_img02_Layout;
		private ImageView imageView, imageView2, imageView3, imageView4, imageView5, imageView6;
	}
	
	/**
	 * Captures one row position and one thumbnail index at bind time and opens the picture viewer
	 * for that entry when tapped.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		
		/**
		 * Index of the tapped thumbnail, 0 for imageView through 5 for imageView6.
		 */
		private int onclick_num;
		/**
		 * Row position captured at bind time; onClick looks the entry up again in the shared list
		 * by this position.
		 */
		private int opison;
		
		/**点击事件监听 - 1参数：item的position ， 2参数：item的图片位置
		 * @param position
		 * @param onclick_num
		 */
		public MyOnClickListener(int position,int onclick_num){
			this.opison = position;
			this.onclick_num = onclick_num;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, Micro_Img_Activity.class);
			// 图集页面读的是 NewsHomeBean 的图片：url 为大图
			ArrayList<NewsHomeBean.Picture_Cover_Id_Info_Bean> pics = new ArrayList<NewsHomeBean.Picture_Cover_Id_Info_Bean>();
			// Takes every picture of the entry, in thumbnail order, and uses the full picture
			// address rather than the thumbnail.
			for (Micro_NewsDataBean.Data.AddData.PicList pic : micro_News_PageDataBean.getData().getList().get(opison).getPicList()) {
				// Each bean is built by Gson from a JSON object holding a url and an empty
				// description, so picture address p becomes {url: p, description: ""}.
				JsonObject picJson = new JsonObject();
				picJson.addProperty("url", pic.getPicAddr());
				picJson.addProperty("description", "");
				pics.add(new Gson().fromJson(picJson, NewsHomeBean.Picture_Cover_Id_Info_Bean.class));
			}
			intent.putExtra(TAG_DATA, pics);
			// Lets the viewer open on the tapped picture; with three pictures, tapping imageView2
			// passes 1.
			intent.putExtra(TAG_CHECK, onclick_num);
			intent.putExtra("PICTITLE", "微新闻");
			context.startActivity(intent);
			CommonTools.showTestToast("点击微新闻："+opison+"第 "+onclick_num+" 张图片");
		}
		
	}
	
}
