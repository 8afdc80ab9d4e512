/*
 * Renders one news article from a News_Info_DataBean passed in its arguments together with the
 * channel and news id. onActivityCreated fills in the title, turns each content part into a text
 * or image view, and formats the publish time. Image parts are loaded from a URL built from the
 * channel, the news id and the part's value. The text comes only from the bean given to
 * newInstance; this fragment makes no request for it.
 */
package com.garritia.vifi.framents;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.News_Info_DataBean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.tools.Tools;

public class News_Info_Fragment extends Fragment {
	private View view;
	/**
	 * The channel and news id are used only to build image URLs and in debug output.
	 */
	private int now_channle;
	private int now_newsid;
	private News_Info_DataBean news_Info_DataBean;
	private LinearLayout contentLayout;
	private TextView titleTextView;
	private TextView fromTextView;
	private TextView timeTextView;
	private DisplayImageOptions imageOptions;
	private Handler handler = new Handler();
	
	/**
	 * Puts the channel, the id and the serialized bean under the keys onCreate reads back, so they
	 * survive recreation of the fragment.
	 */
	public static News_Info_Fragment newInstance(int channle,int newid,News_Info_DataBean news_Info_DataBean) {
		News_Info_Fragment f = new News_Info_Fragment();
		Bundle b = new Bundle();
		b.putInt("CHANNLE", channle);
		b.putInt("NEWSID", newid);
		b.putSerializable("NEWSINFO", news_Info_DataBean);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		now_channle = getArguments().getInt("CHANNLE");
		now_newsid = getArguments().getInt("NEWSID");
		news_Info_DataBean = (News_Info_DataBean) getArguments().getSerializable("NEWSINFO");
		if (ViFiApplication.DEBUG) {
			System.out.println("info_fragmentnewid:d::"+now_channle);
			System.out.println("info_fragmentnewid::d:"+now_newsid);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.news_info_layout, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		titleTextView = (TextView) view.findViewById(R.id.news_info_title_textView1);
	
		fromTextView  = (TextView) view.findViewById(R.id.news_from_textView2);
		timeTextView = (TextView) view.findViewById(R.id.news_time_textView3);
		
		contentLayout = (LinearLayout) view.findViewById(R.id.news_content);
		
		// The bean and its data must be present; the whole page is built from them here, after the
		// views are looked up.
		titleTextView.setText(news_Info_DataBean.getData().getTitle());
		
		// Type 1 parts become text views and type 2 parts image views, each added after the views
		// already added; other types are skipped.
		for (int i = 0; i < news_Info_DataBean.getData().getContents().size(); i++) {
			if (news_Info_DataBean.getData().getContents().get(i).getType() == 1) {
				contentLayout.addView(getTextView(news_Info_DataBean.getData().getContents().get(i).getValue()),contentLayout.getChildCount());
			}
			else if (news_Info_DataBean.getData().getContents().get(i).getType() == 2) {
				contentLayout.addView(getImageView(news_Info_DataBean.getData().getContents().get(i).getValue()),contentLayout.getChildCount());
			}
		}
		
		fromTextView.setText("腾讯新闻");
		// The publish time is multiplied by 1000 in long arithmetic before it is formatted with
		// the given pattern; for example, 5 becomes 5000.
		timeTextView.setText(Tools.GetStringFromLong(news_Info_DataBean.getData().getPublishTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
		
	}
	
	/**
	 * Indents every line of the part with four tabs, so "a\nb" becomes "\t\t\t\ta\n\t\t\t\tb";
	 * lines are spaced at 1.3 times their normal height.
	 */
	private TextView getTextView(String str){
		TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.news_info_content_layout, null).findViewById(R.id.news_info_con_textview);
		textView.setLineSpacing(0, 1.3f);
		textView.setText("\t\t\t\t"+str.replaceAll("\n", "\n\t\t\t\t"));
		
		return textView;
	}
	
	/**
	 * Rebuilds the display options on every call, then hands the URL to the shared ImageLoader,
	 * which fills the view in the background.
	 */
	private ImageView getImageView(String imgurl){
		imageOptions = new DisplayImageOptions.Builder()  
		 .showImageForEmptyUri(R.drawable.banner_hint_default)  
		 .showImageOnFail(R.drawable.banner_hint_default)  
		 .cacheInMemory(true)  
		 .cacheOnDisc(true)  
		 .bitmapConfig(Bitmap.Config.RGB_565)  
		 .build(); 
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_info_image_layout,null);
		// Example: channel 3, news id 42 and value a.jpg give the base URL followed by
		// /news/img/3/42/a.jpg.
		String pic_url = getResources().getString(R.string.url_business_str) + "/news/img/" + this.now_channle + "/" + now_newsid + "/" + imgurl;
		ImageView imageView = (ImageView)view.findViewById(R.id.news_info_default_image);
		ImageLoader loader01 = ImageLoader.getInstance();    
		loader01.displayImage(pic_url, imageView, imageOptions);	
		
		// Inflating with a null parent drops the layout's own size params, so they are set here:
		// full width, and height taken from the image.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				 ViewGroup.LayoutParams.MATCH_PARENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT); 	
		imageView.setLayoutParams(params);
		
		// Returns the image view itself: it is the root of news_info_image_layout, so it has no parent.
		return imageView;
	}
}
