/*
 * Shows the detail page of one cartoon volume. It reads a volume id from the launching intent and
 * asks CartoonSourceManager for that volume. On a valid reply it fills a scrolling column with a
 * cover image, each entry's pictures, and one link row per entry. When the stored app state is 1,
 * it also adds a download row after every second entry. A null or invalid reply shows a retry text
 * that repeats the same request, and a one-time reward request is sent while the stored watch flag
 * is still 0.
 */
package com.garritia.vifi.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.bean.AddVB_DataBean;
import com.garritia.vifi.bean.CartonnInfo_DataBean;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.listener.OnReceiveResultListener;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.CartoonSourceManager;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.ui.activitys.VideoPlayActivity;

import java.util.ArrayList;

public class CartoonInfoActivity extends Activity {
	
	private ImageView backImageView;
	private LinearLayout contentLinearlayout;
	private ImageLoader mImageLoader;
	private TextView titleTextView;
	private DownloadHelper mDownloadHelper;
	private ProgressBar loadingProgressBar;
	/**
	 * Kept so the retry handler can reissue the request for the same volume; it is 0 when the
	 * intent carries no VOLID extra, and that 0 is still sent as the string "0".
	 */
	private int volId;
	private TextView download_againTextView;
	private ScrollView contentScrollView;
	/**
	 * Drawable ids handed to every download row's DetailBean as its local picture list; filled in
	 * onCreate and read only inside addAPPView.
	 */
	private ArrayList<Integer> picList=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cartooninfo_layout);
		initStatusBar();
		initView();
		
		// Bound here and unbound in onDestroy, so the binding spans the activity's life; the
		// download buttons built in addAPPView queue their work through this helper.
		mDownloadHelper = new DownloadHelper(this);
        mDownloadHelper.bindDownloadService();
		
		mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
		
		volId=getIntent().getIntExtra("VOLID", 0);
		requestCartoonInfoData(volId+"");
		picList=new ArrayList<Integer>();
		picList.add(R.drawable.app_1);
		picList.add(R.drawable.app_2);
		picList.add(R.drawable.app_3);
		picList.add(R.drawable.app_4);
		picList.add(R.drawable.app_5);
		// Sends the reward request described at addVB; the tag string is passed through unchanged.
		addVB("S0003");
		// Appends one log record each time the page is created.
		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_D_C_01_002",""));
	}
	
    @Override
    protected void onDestroy() {
        mDownloadHelper.unBindDownloadService();
        super.onDestroy();
    }

	private void initView(){
		backImageView=(ImageView)findViewById(R.id.cartoon_info_back_imageView1);
		contentLinearlayout=(LinearLayout)findViewById(R.id.cartoon_info_content_layout);
		
		backImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleTextView=(TextView)findViewById(R.id.cartoon_info_title_textView1);
		// The title starts empty; the reply callback later sets it to the volume title or to a
		// load-failure message.
		titleTextView.setText("");
		download_againTextView=(TextView)findViewById(R.id.cartooninfo_load_again_textView1);
		contentScrollView=(ScrollView)findViewById(R.id.scrollView1);
		loadingProgressBar=(ProgressBar)findViewById(R.id.cartooninfo_loading_info_progressBar1);
		// The retry text is shown only after a failed load, when no content views were added. A
		// tap hides it and the content, shows the spinner, and repeats the request with the saved
		// volId.
		download_againTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				download_againTextView.setVisibility(View.GONE);
				contentScrollView.setVisibility(View.GONE);
				loadingProgressBar.setVisibility(View.VISIBLE);
				requestCartoonInfoData(volId+"");
			}
		});
	}
	
	private void requestCartoonInfoData(String volid){
		// The spinner stays visible until the callback hides it, which happens in every branch.
		loadingProgressBar.setVisibility(View.VISIBLE);
		CartoonSourceManager.getInstance().requestCartoonItem(volid, new OnReceiveResultListener() {
			
			@Override
			public void onReceiveResult(final String result) {
				// A null reply and a reply that does not parse into a valid bean lead to the same
				// state: failure title, retry text shown, content and spinner hidden.
				if(result!=null){
					final CartonnInfo_DataBean cartonnInfo_DataBean=Parse.getDataFromJson(result, CartonnInfo_DataBean.class);
				    if(cartonnInfo_DataBean==null||!cartonnInfo_DataBean.isDataValid()){
				    	titleTextView.setText("动漫加载失败");
				    	download_againTextView.setVisibility(View.VISIBLE);
				    	contentScrollView.setVisibility(View.GONE);
				    	loadingProgressBar.setVisibility(View.GONE);
				    }else{
				    	download_againTextView.setVisibility(View.GONE);
				    	loadingProgressBar.setVisibility(View.GONE);
				    	contentScrollView.setVisibility(View.VISIBLE);
				    	 titleTextView.setText(cartonnInfo_DataBean.getData().getTitle());
				    	 // The cover image is added first; passing -1 for both indexes means it
				    	 // gets no click listener, because only a picture with num 0 gets one.
				    	 addSubView(-1, -1, contentLinearlayout, cartonnInfo_DataBean.getData().getPicAddr(), cartonnInfo_DataBean);
						for(int i=0;i<cartonnInfo_DataBean.getData().getMangaList().size();i++){
							// Each entry's picture field joins several addresses with "|", which
							// is escaped because split takes a regex. For example, "a.jpg|b.jpg"
							// adds two images, and only a.jpg (j is 0) opens that entry's video.
							String[]  imgStrs=cartonnInfo_DataBean.getData().getMangaList().get(i).getPicAddr().split("\\|");
							for(int j=0;j<imgStrs.length;j++){
								addSubView(i, j,contentLinearlayout, imgStrs[j], cartonnInfo_DataBean);
							}
							addADView(contentLinearlayout, cartonnInfo_DataBean.getData().getMangaList().get(i).getTitle(), cartonnInfo_DataBean.getData().getMangaList().get(i).getRiverLink());
							// Download rows follow odd indexes only. With five entries they appear
							// after entries 1 and 3, and only when the stored app state equals 1.
							if(i % 2 == 1){
								if(SharedPreferencesUtil.getAPPState() == 1){
									addAPPView(contentLinearlayout, cartonnInfo_DataBean.getData().getApkAddr());
								}
							}
						}
				    }
				}else{
					titleTextView.setText("动漫加载失败");
			    	download_againTextView.setVisibility(View.VISIBLE);
			    	contentScrollView.setVisibility(View.GONE);
			    	loadingProgressBar.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@SuppressLint("InflateParams")
	private void addSubView(final int supernum,int num,LinearLayout parentLayout,String img_url,final CartonnInfo_DataBean cartonnInfo_DataBean){
		View subView=LayoutInflater.from(this).inflate(R.layout.cartoon_info_img_layout_01, null);
		NetworkImageView imNetworkImageView=(NetworkImageView)subView.findViewById(R.id.cartoon_info_imageView1);
		// The same drawable is shown while the image loads and when loading fails.
		imNetworkImageView.setDefaultImageResId(R.drawable.vifi_default_pic);
		imNetworkImageView.setErrorImageResId(R.drawable.vifi_default_pic);
		imNetworkImageView.setScaleType(ScaleType.FIT_XY);
		imNetworkImageView.setImageUrl(img_url, mImageLoader);
		
		if(num==0){
			imNetworkImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = cartonnInfo_DataBean.getData().getMangaList().get(supernum).getVideoAddr();
					// An empty or null video address makes the tap do nothing; "".equals(null) is
					// false, so a null value reaches the second test.
					if("".equals(str) || str == null){
						return ;
					}
					Intent intent = new Intent(CartoonInfoActivity.this, VideoPlayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("videourl", str);
                    bundle.putString("videoname", cartonnInfo_DataBean.getData().getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
				}
			});
		}
		parentLayout.addView(subView);
	}
	
	@SuppressLint("InflateParams")
	private void addADView(LinearLayout parentLayout,final String str,final String ad_url){
		View subView=LayoutInflater.from(this).inflate(R.layout.cartoon_info_ad_layout_02, null);
		TextView subTitleTextView=(TextView)subView.findViewById(R.id.cartoon_ad_title_textView1);
		RelativeLayout subMainRelativeLayout=(RelativeLayout)subView.findViewById(R.id.ad_main_layout);
		subTitleTextView.setText("立即前往查看《"+str+"》全集");
		subMainRelativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null or empty link shows a short toast. Otherwise CircumActivity gets the
				// source marker MANGA, the title and the trimmed link.
				if ("".equals(ad_url) || ad_url == null) {
					Toast.makeText(CartoonInfoActivity.this, "连接失效",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("COMFROM", "MANGA");
					intent.putExtra("MANGATITLE", str);
					intent.putExtra("MANGAURL", ad_url.trim().toString());
					intent.setClass(CartoonInfoActivity.this,
							CircumActivity.class);
					startActivity(intent);
				}
			}
		});
		parentLayout.addView(subView);
	}
	
	@SuppressLint("InflateParams")
	private void addAPPView(LinearLayout parentLayout,final String download_url){
		View subView=LayoutInflater.from(this).inflate(R.layout.cartoon_info_app_layout_03, null);
		Button button=(Button)subView.findViewById(R.id.manga_download_button1);
		// The id comes from the address's hash code, so rows with the same address get the same
		// id; a null address gives "0".
		final String downloadId=""+(download_url==null?0:download_url.hashCode());
		// One bean is built per row when the row is created. Its metadata is fixed; only the
		// address and id vary. setLocalPic(true), picList and the bundled icon mark its pictures
		// as local drawables.
		final DetailBean detailBean = new DetailBean();
        detailBean.setApkAddr(download_url);
        detailBean.setApkSize("6.9");
        detailBean.setApplicationDesc("腾讯动漫，最强二次元结界，漫画享用日常小站\n" + 
        		"听腾讯动漫萌娘酱细细道来：\n" + 
        		"【漫画】\n" + 
        		"各位大大显神通，献上漫画盛宴，日韩，少女，热血，玄幻，耽美，治愈，都市...任君挑选~时时更新美味不断~更有经典漫画神作火影忍者、海贼王、暗杀教室、尸兄、中国惊奇先生、妖怪名单、王牌御史、超神游戏、狐妖小红娘、通职者、前有座灵剑山大餐连连~高清正版图片，月票评分，同名动画，为您避坑排雷与漫荒说分手，慢慢长夜包君不孤单~海量下载，随心所欲云书架，多种阅读模式自由切换，随时随地各种姿势尽情享受漫画君~\n" + 
        		"【弹幕&条漫】\n" + 
        		"条漫酱vs弹幕菌の奇妙物“语”——畅所欲言~手动点赞吐槽挖坑，用力去”爱“你喜欢 的条漫~\n" + 
        		"【活动】" + 
        		"酷炫刺激活动驾到！“LOL变身记”、“百部漫画免费看”......太多惹！手机~手环~ QB~ 奖品Get！\n" + 
        		"【分享】" + 
        		"独乐乐不如众乐乐~精美漫画图片&漫画作品齐分享！QQ、QQ空间、微信好友、朋友圈、微博和小伙伴们一起燃烧动漫之魂！不论你是逗比中二患者、呆呆萌妹子，还是新世纪好骚年，抑或者内涵腐女都能在腾讯动漫找到自己大世界！");
        detailBean.setDetailPicAddr("1.jpg|2.jpg|3.jpg|4.jpg|5.jpg");
        detailBean.setDownloadCount("185");
        detailBean.setIconAddr("manga_app_icon.png");
        detailBean.setResId(downloadId);
        detailBean.setModifyTime(Double.parseDouble("1443148487000"));
        detailBean.setName("腾讯动漫");
        detailBean.setOneFamous("腾讯官方出品，漫迷的最爱。");
        detailBean.setPopularity("77");
        detailBean.setVersion("5.0.7");
        detailBean.setVersionDesc("");
        detailBean.setLocalPic(true);
        detailBean.setLocalpicList(picList);
        detailBean.setLocal_defualt_icon(R.drawable.manga_app_icon);
        
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty address shows a failure toast; otherwise a notice toast is shown
				// and the prebuilt bean is queued through mDownloadHelper.
				if ("".equals(download_url) || download_url == null) {
					VIFIToast.makeToast(4, "下载失败").show();
				} else {
					VIFIToast.makeToast(4, "正在下载，请查看下载管理").show();
					mDownloadHelper.addDownloadList(detailBean);
				}
			}
		});
		parentLayout.addView(subView);
	}
	
	/**
	 * 初始化状态栏
	 */
	private void initStatusBar(){
		// The translucent status bar flag is applied from API 19 upward; older versions keep the
		// default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
			Window window = getWindow(); 
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	private void addVB(final String tag) {
		// The reward request is sent only when the stored task data passes check and its watch
		// flag is still 0.
		if (TaskDataBean.check(SharedPreferencesUtil.getTaskDataBean()) > 0) {
			if (SharedPreferencesUtil.getTaskDataBean().getData().getWatchManga() == 0) {
				UserManager userManager = new UserManager();
				userManager.addVB(tag, "浏览动漫", 110, new UserManager.OnReceiveResultCode() {
					@Override
					public void onReceiveResponse(String response) {
						// On a valid reply, the new score is written into the saved user bean.
						// Then the watch flag is set to 1 and saved, so later openings skip the
						// request. Each save re-reads the stored bean, changes one field and
						// writes it back.
						AddVB_DataBean addVB_DataBean = Parse.getDataFromJson(response, AddVB_DataBean.class);
						if (AddVB_DataBean.check(addVB_DataBean) > 0) {
							UserInfoBean bean = SharedPreferencesUtil.getSavedUserBean();
							bean.getData().getUserInfo().setScore(addVB_DataBean.getData().getScore());
							SharedPreferencesUtil.saveUserBean(bean);
							TaskDataBean task_DataBean = SharedPreferencesUtil.getTaskDataBean();
							task_DataBean.getData().setWatchManga(1);
							SharedPreferencesUtil.saveTaskDataBean(task_DataBean);
						}
					}
				});
			}
		}
	}
}
