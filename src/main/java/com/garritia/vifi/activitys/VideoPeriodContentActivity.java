/*
 * Shows a pull-to-refresh list of vols, each row holding a horizontal pager of that vol's videos.
 * The source is picked from ConnectionInfo: with ViFi plus access it fetches the vol list from a
 * local server, then each vol's info.json, and builds Vol and Video beans; otherwise it posts a
 * paged request to the business server. Both paths run on worker threads and post results to the
 * activity's handler wrapped in MyRunnable. There the message code decides whether to build a new
 * SpecialAdapter (1, 3), append rows (2, 4) or show the error view (-1). The flags isVIFI,
 * isSurplusData and isMoreVolData, with mPageNum and totalPage, steer what refresh and load-more
 * do next.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.adapter.ImageAdapter;
import com.garritia.vifi.bean.VideoLocalVideoJsonBean;
import com.garritia.vifi.bean.VideoLocalVideoJsonBean.LocalVideo;
import com.garritia.vifi.bean.VideoLocalVideoJsonBean.LocalVideo.ExtendFieldMap;
import com.garritia.vifi.bean.VideoLocalVolJsonBean;
import com.garritia.vifi.bean.VideoLocalVolJsonBean.LocalVol;
import com.garritia.vifi.bean.VideoLocalVolJsonBean.LocalVol.LocalVideoOfVol;
import com.garritia.vifi.bean.Video_DataBean;
import com.garritia.vifi.bean.Video_DataBean.VideoList.Video;
import com.garritia.vifi.bean.Video_DataBean.VideoList.Video.ExtendField;
import com.garritia.vifi.bean.Video_Period_Bean;
import com.garritia.vifi.bean.Video_Period_Bean.Video_data.Vol;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.connection.LoadLocalManager;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.jsonbean.Video_Period_JsonBean;
import com.garritia.vifi.widgets.ViewPagerItem;
import com.garritia.vifi.myview.XListView;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.tools.loadview.LoadViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered as the XListView listener, so pulling down calls onRefresh and pulling up calls
 * onLoadMore.
 */
public class VideoPeriodContentActivity extends Activity implements
		XListView.IXListViewListener {

	protected static final String TAG = VideoPeriodContentActivity.class
			.getSimpleName();

	private Context mContext;

	private XListView period_listview;

	// 返回按钮
	private LinearLayout backButton;

	// 标题内容TextView
	private TextView titleTextView;

	protected static final int ISMORE = 1;

	protected static final int NOMORE = 2;
	
	//默认显示5个图片
	private static int TOTAL_COUNT = 5;
	
	private View mLoadMoreBtn;
	/**
	 * Vols of the latest first or refreshed network page, set in message case 1.
	 */
	private ArrayList<Vol> volList;
	// 视频列表
	private ArrayList<Video> videoList;

	private List<LocalVideo> localVideos;
	private RelativeLayout video_period_listview_layout;
	private View view;
	private TextView video_loading_textview;
	
	TextView xlistview_footer_hint_textview;
	/**
	 * Next network page to request: starts at 1, is overwritten from the response in case 1, and
	 * case 2 advances it while it is below totalPage.
	 */
	private int mPageNum = 1;
	private SpecialAdapter specialAdapter;
	private Video_Period_Bean video_Period_Bean;
	
	private ArrayList<Vol> volListMore;
	
	/**
	 * Page count from the last first or refreshed network response; cases 1 and 2 compare mPageNum
	 * against it.
	 */
	private int totalPage;
	
	/**
	 * Built while the activity is being constructed, so runnables posted here from worker threads
	 * run on the main thread, where views may be touched.
	 */
	private Handler handler = new Handler() {
	};
	
	/**
	 * Pager items for network pages; case 1 clears and refills it and hands this same list to the
	 * adapter, which then appends to it in case 2.
	 */
	private ArrayList<ViewPagerItem> viewpageritems = new ArrayList<ViewPagerItem>();
	
	private ArrayList<View> listView = new ArrayList<View>();
	private LoadViewHelper loadViewHelper;
	
	/**
	 * Collects local vols as each info.json is parsed; it is emptied once more than five are
	 * handed on, and on refresh.
	 */
	private ArrayList<Vol> vollistsAll = new ArrayList<Vol>();
	private ArrayList<Vol> vollistsThree = new ArrayList<Vol>();
	/**
	 * True while the network response reports a page after mPageNum; read by onLoadMore.
	 */
	private boolean isMoreVolData = false;
	/**
	 * Chooses the local or network path for refresh and load-more.
	 */
	private boolean isVIFI = false;
	/**
	 * Set when a local load produced more than five vols.
	 */
	private boolean isSurplusData = false;
	private boolean isRefreshData = false;

	private LoadLocalManager mLoadLocalManager;
	
	/**
	 * Both read the same string resource; mLocaIp prefixes picture, video and apk addresses,
	 * LOCAL_IP the info.json request URL.
	 */
	private String mLocaIp = ViFiApplication.getContext().getResources()
			.getString(R.string.url_loadloca_str);
	public static String LOCAL_IP = ViFiApplication.getContext()
			.getResources().getString(R.string.url_loadloca_str);
	/**
	 * Wires the views, shows the saved refresh time, then starts the first load before setting the
	 * status bar flag.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_periodvideo_page);
		mContext = VideoPeriodContentActivity.this;
		
		period_listview = (XListView) findViewById(R.id.period_content_listview);
		// Enables pull-up, which is what makes XListView call onLoadMore.
		period_listview.setPullLoadEnable(true);
		period_listview.setXListViewListener(this);
		
		mLoadLocalManager = LoadLocalManager.getInstance();
		
		// Only a non-empty saved "refreshdate" is shown; on first run the header keeps its default
		// text.
		if (!SharedPreferencesUtil.getStringData(VideoPeriodContentActivity.this,
				"refreshdate", "").equals("")) {
			period_listview.setRefreshTime(SharedPreferencesUtil.getStringData(
					VideoPeriodContentActivity.this, "refreshdate", ""));
		}
		
		backButton = (LinearLayout) findViewById(R.id.periodvideo_back_button1);
		mLoadMoreBtn = LayoutInflater.from(mContext).inflate(
				R.layout.load_more_layout, null);
		video_period_listview_layout = (RelativeLayout) findViewById(R.id.video_period_listview_layout);
		view = View.inflate(VideoPeriodContentActivity.this,
				R.layout.xlistview_footer, null);
		xlistview_footer_hint_textview = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		
		// 标题
		titleTextView = (TextView) findViewById(R.id.periodvideo_title_textView1);
		titleTextView.setText(getResources().getString(
				R.string.period_vol_title_content));
		// Wraps the list container so showLoading, showError and restore can swap what it shows.
		loadViewHelper = new LoadViewHelper(video_period_listview_layout);
		
		// 返回按钮的监听
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				VideoPeriodContentActivity.this.finish();
			}
		});
		// The local path needs both isVIFI and isVifiAccess; every other case takes the network
		// path, which shows its own loading view in requestData.
		if (ConnectionInfo.getInstance().isVIFI()) {
			if (ConnectionInfo.getInstance().isVIFI()&&ConnectionInfo.getInstance().isVifiAccess()) {
				isVIFI = true;
				loadViewHelper.showLoading(R.string.loading);
				getVolfromLocal();
			}else {
				isVIFI = false;
				requestData();
			}
		}else {
			isVIFI = false;
			requestData();
		}
		//滚动条和状态颜色一致
		initStatusBar();
	}
	
	private void initStatusBar() {
		// API 19 is KitKat, the first level where FLAG_TRANSLUCENT_STATUS exists.
		if (Build.VERSION.SDK_INT >= 19) {
			this.getWindow()
					.addFlags(
							android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	/**
	 * Re-reads the connection each time the screen returns, so later refresh and load-more follow
	 * the current network; on ViFi without access isVIFI keeps its previous value.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		//实时监测vifi的状态
		if (ConnectionInfo.getInstance().isVIFI()) {
			if (ConnectionInfo.getInstance().isVifiAccess()) {
				isVIFI = true;
			}
		}else {
			isVIFI = false;
		}
	}

	// 获取现在时间
	private String getRefreshTime() {
		String refreshtime;
		// Both branches store the current time under "refreshdate" and return it; the first reads
		// it back from preferences, the second returns the value it just saved.
		if (!SharedPreferencesUtil.getStringData(VideoPeriodContentActivity.this,
				"refreshdate", "").equals("")) {
			String refreshtime1 = getTime();
			SharedPreferencesUtil.saveStringData(VideoPeriodContentActivity.this,
					"refreshdate", refreshtime1);
			refreshtime = SharedPreferencesUtil.getStringData(
					VideoPeriodContentActivity.this, "refreshdate", "");
		} else {
			refreshtime = getTime();
			SharedPreferencesUtil.saveStringData(VideoPeriodContentActivity.this,
					"refreshdate", refreshtime);
		}
		return refreshtime;
	}

	private String getTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String refreshtime = dateFormat.format(date);
		return refreshtime;
	}
	/**
	 * Runs two seconds later on the handler. The local branch empties vollistsAll and restarts
	 * getVolfromLocal; the network branch reloads page 1 with message 1. Both fetches are
	 * asynchronous, so the new rows appear only when message 3 or 1 replaces the adapter.
	 */
	@Override
	public void onRefresh(final XListView xListView) {
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (isVIFI) {
					//已经在Vifi下
					//刷新数据
					isVIFI = true;
					// Cleared first so the accumulation in getVideofromLocal starts from empty.
					vollistsAll.clear();
					getVolfromLocal();
					
					specialAdapter.notifyDataSetChanged();
					period_listview.stopRefresh();
					xListView.stopLoadMore(3);
					period_listview.setRefreshTime(getRefreshTime());
					isRefreshData = true;
				}else {
					
					isVIFI = false;
					//数据网络请求
					initData(1, 1);
					specialAdapter.notifyDataSetChanged();
					period_listview.stopRefresh();
					xListView.stopLoadMore(3);
					period_listview.setRefreshTime(getRefreshTime());
					isRefreshData = true;
				}
			}
		}, 2000);
		
	}

	/**
	 * Also delayed two seconds. Local data is only appended when isSurplusData is set; network
	 * data only while isMoreVolData is true, requesting the page mPageNum already points to.
	 */
	@Override
	public void onLoadMore(final XListView xListView) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
			
				if (isVIFI) {
					if (isSurplusData) {
						//有剩余的Local数据
						//总数大于5
						if (vollistsAll.size() > 5) {
							ArrayList<Vol> vollistsEquipment = new ArrayList<Vol>();
							for (int i = 0; i<vollistsAll.size(); i++) {
								vollistsEquipment.add(vollistsAll.get(i));
							
							}
							vollistsAll.clear();
							Message loadingMessage = new Message();
							loadingMessage.what = 4;
							handler.post(new MyRunnable(loadingMessage, vollistsEquipment));
							xListView.stopLoadMore(0);
						}else {
							Message loadingMessage = new Message();
							loadingMessage.what = 4;
							handler.post(new MyRunnable(loadingMessage, vollistsAll));
							xListView.stopLoadMore(2);
						}
						
					}else {
						xListView.stopLoadMore(2);
					}
				}else {
					//没有剩余的数据
					if (isMoreVolData) {
						//有更多的数据
						initData(mPageNum, 2);
						xListView.stopLoadMore(0);
					}else {
						//无多余的数据
						xListView.stopLoadMore(2);	
					}
				}
				
				period_listview.stopRefresh();
			}
		}, 2000);
	}
	
	/**
	 * Shows the loading view, then fetches the current page as message 1, which builds a fresh
	 * adapter.
	 */
	private void requestData() {
		loadViewHelper.showLoading(R.string.loading);
		// 1.初始化列表数据
		initData(mPageNum, 1);
	}
	/**
	 * The callback moves to a new thread because getVideofromLocal makes one blocking HTTP request
	 * per vol.
	 */
	private void getVolfromLocal() {
		mLoadLocalManager.requestLocalVideoList(new UserManager.OnReceiveResultCode() {
			
			@Override
			public void onReceiveResponse(final String response) {
				new Thread(){

					@Override
					public void run() {
						// The worker thread gets its own Looper so code running on it (initData
						// fallbacks included) can create loopers. Looper.loop() below runs what
						// is queued on it and then quits, so the thread ends.
						Looper.prepare();
						// 创建消息
						Message message = new Message();
						// 实例化Video_DataBean
						Video_DataBean mVideoDataBean = new Video_DataBean();
						// 实例化Video_DataBean.VideoList
						Video_DataBean.VideoList videoListNet = mVideoDataBean.new VideoList();
						// 实例化Video_Period_Bean
						Video_Period_Bean mVideo_Period_Bean = new Video_Period_Bean();
						// 实例化Video_Period_Bean.Video_data
						Video_Period_Bean.Video_data Video_data1 = mVideo_Period_Bean.new Video_data();
						
						if (response != null) {
							if (!response.equals("")) {
								//拼装为json格式字符串
								String responsestr = "{\"localVols\":"+response+"}";
								//解析json，得到特征图序列
								VideoLocalVolJsonBean mVideoLocalVolJsonBean = Parse.getDataFromJson(responsestr, VideoLocalVolJsonBean.class);
								if (mVideoLocalVolJsonBean != null) {
									List<com.garritia.vifi.bean.VideoLocalVolJsonBean.LocalVol> vols = mVideoLocalVolJsonBean.getLocalVols();
									//移除第一条数据
									if (vols!=null&&vols.size()>2) {
										vols.remove(vols.get(0));
										
										//设置Vol实体bean的属性值
										Video_data1.setPageNum(1);
										Video_data1.setTotalPage(1);
										Video_data1.setTotalRecord(vols.size());
										
										//解析本地的vol数据
										for (int i = 0; i < vols.size(); i++) {
											
											//实例化LocalVol
											LocalVol localVol = vols.get(i);
											// Index i and the total are passed on so only the last
											// vol's call posts the result.
											Vol mVol = Video_data1.new Vol();
											// The vol id names its folder under /res/video/, used
											// for the vol picture and its info.json.
											String volId = Long.toString(localVol.getId());
											//拼装特征图地址
											String urlofVol = mLocaIp + "/res/video/" + volId + "/";
											
											mVol.setContent(localVol.getContent());
											mVol.setNum(localVol.getNum());
											mVol.setPicAddr(urlofVol+localVol.getPicAddr());
											//拿着vol去找到对应的video
											getVideofromLocal(volId, mVol,
													localVol, Video_data1,
													videoListNet,
													mVideo_Period_Bean, i ,vols.size());
										}
									}else {
										//连接上VIFI，但没有本地数据
										initData(mPageNum, 1);
									}
								}else {
									//连接上VIFI，但没有本地数据
									initData(mPageNum, 1);
								}
							}else {
								//连接上VIFI，但没有本地数据
								initData(mPageNum, 1);
							}
						}else {
							//连接上VIFI，但没有本地数据
							initData(mPageNum, 1);
						}
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								Looper.myLooper().quit();
							}
						});
						Looper.loop();
					}}.start();
				
			}
		});
	}

	/**
	 * Runs on the worker thread. For each entry of the vol's contentList, in order, it adds a
	 * Video for every local video with the same resId, so row order follows contentList and a
	 * resId matching two local videos adds both.
	 */
	private void getVideofromLocal(String volId, Vol mVol,
			LocalVol localVol, Video_Period_Bean.Video_data Video_data1,
			Video_DataBean.VideoList videoListNet,
			Video_Period_Bean mVideo_Period_Bean, int i ,int size) {
		// 创建消息
		Message loadingMessage = new Message();
		// Built from LOCAL_IP while the media addresses below use mLocaIp.
		String url = LOCAL_IP+"/res/video/" + volId + "/info.json";
		try {
			String response = HttpUtil.getRequest(url);
			
			if (response != null) {
				if (!response.equals("")) {
					// Wrapped the same way as the vol list, under the key localVideos.
					String responsestr = "{\"localVideos\":"+response+"}";
					VideoLocalVideoJsonBean mVideoLocalVideoJsonBean = Parse.getDataFromJson(responsestr, VideoLocalVideoJsonBean.class);
					if (mVideoLocalVideoJsonBean != null) {
						// Stored in a field, so it holds the video list of whichever vol was
						// parsed last.
						localVideos = mVideoLocalVideoJsonBean.getLocalVideos();
						List<LocalVideoOfVol> contentList = localVol.getContentList();
						//解析本地的video数据
						if (localVideos!=null&&contentList!=null) {
							
							ArrayList<Video> videoList = new ArrayList<Video>();
							for (LocalVideoOfVol localVideoOfVol : contentList) {
								for (LocalVideo localVideo : localVideos) {
									if (localVideoOfVol.getResId().equals(localVideo.getResId())) {
										Video video = videoListNet.new Video() ;
										ExtendField extendField = video.new ExtendField();
										// The map is parsed from the video's extendField string;
										// when it is null the ExtendField object keeps its unset
										// values.
										ExtendFieldMap localExtendFieldMap = localVideo.getExtendFieldMap(localVideo.getExtendField());
										//拼装视频地址
										String urlofVideo = mLocaIp + "/res/video/" + volId + "/" + localVideoOfVol.getResId() + "/";
										if (localExtendFieldMap!=null) {
											extendField.setDeveloper(localExtendFieldMap.getDeveloper());
											extendField.setDownloadCount(localExtendFieldMap.getDownloadCount());
											extendField.setDownloadUrl(localExtendFieldMap.getDownloadUrl());
											extendField.setFilmArea(localExtendFieldMap.getFilmArea());
											extendField.setLabel(localExtendFieldMap.getLabel());
											extendField.setPlayPlatform(localExtendFieldMap.getPlayPlatform());
											extendField.setPublisher(localExtendFieldMap.getPublisher());
											extendField.setScore(localExtendFieldMap.getScore());
											extendField.setStarring(localExtendFieldMap.getStarring());
										}
										//拼装APK地址
										String apkUrlOfVideo = mLocaIp + "/res/app/apk/";
										// Apk address is the apk prefix, then applyResId, a slash
										// and applyName.
										video.setApkAddr(apkUrlOfVideo+localVideo.getApplyResId()+"/"+localVideo.getApplyName());
										video.setDirector(localVideo.getDirector());
										video.setDuration(localVideo.getDuration());
										video.setExtendField(localVideo.getExtendField());
										video.setFileAddr(urlofVideo+localVideo.getFileAddr());
										video.setName(localVideo.getName());
										video.setNum(localVideo.getId()+"");
										video.setOneFamous(localVideo.getOneFamous());
										video.setPicAddr(urlofVideo+localVideo.getPicAddr());
										video.setStartTime(localVideo.getStartTime());
										video.setSubType(localVideo.getSubType());
										video.setSynopsis(localVideo.getSynopsis());
										video.setType((int)localVideo.getType());
										videoList.add(video);
									}
								}
							}
							mVol.setVideoList(videoList);
							// Added to the shared list, so vols whose request failed or matched
							// nothing in the wrapping check never appear.
							vollistsAll.add(mVol);
							//如果全部加载完成之后的处理结果
							if (i == size-1) {
								if (vollistsAll.size() > 5) {
									isSurplusData = true;
									ArrayList<Vol> vollistsEquipment = new ArrayList<Vol>();
									for (int k = 0; k < vollistsAll.size(); k++) {
										vollistsEquipment.add(vollistsAll.get(k));
									}
									vollistsAll.clear();
									Video_data1.setList(vollistsEquipment);
								}else {
									isSurplusData = false;
									Video_data1.setList(new ArrayList<Vol>(vollistsAll));
								}
								mVideo_Period_Bean.setData(Video_data1);
								loadingMessage.what = 3;
								handler.post(new MyRunnable(loadingMessage, mVideo_Period_Bean));
							}
						}else {
							//连接上VIFI，但没有本地数据
							initData(mPageNum, 1);
						}
					}
				}
			}
			
		} catch (Exception e) {
			// Any exception, including a failed request, posts -1, which shows the error view; its
			// retry goes to the network path.
			e.printStackTrace();
			loadingMessage.what = -1;
			handler.post(new MyRunnable(loadingMessage, mVideo_Period_Bean));
		}
	}
	/**
	 * Worker thread that posts the paged request as JSON, ten vols per page. A SUCCESS code posts
	 * messageNum (1 replaces the list, 2 appends); another code or an empty reply posts -1; a null
	 * parse posts nothing.
	 */
	public void initData(final int mPageNum, final int messageNum) {
		// 创建一个子线程
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				// 创建消息
				Message message = new Message();
				Video_Period_JsonBean video_Period_JsonBean = new Video_Period_JsonBean();
				video_Period_JsonBean.setUserId("");
				video_Period_JsonBean.setUserMac(ViFiApplication.getApplication().GetMacAddress());
				video_Period_JsonBean.setFlag(1);
				video_Period_JsonBean.setComeFrom(110);
				video_Period_JsonBean.setAreaCode("518000");
				video_Period_JsonBean.setPageNum(mPageNum);
				video_Period_JsonBean.setPageSize(10);
				
				String jsonString = Tools.ObjectToString(video_Period_JsonBean);
				
				// Blocks this worker thread until the business server answers.
				String periodVideoDataString = HttpUtil.httpPostData(getResources().getString(R.string.url_business_str)+"/video/vol/list.do", jsonString);
				// 2.判断是否请求成功
				if (!periodVideoDataString.equals("")) {
					// 获取到服务器返回的json串
					video_Period_Bean = Parse
							.getDataFromJson(periodVideoDataString,
									Video_Period_Bean.class);// 把获取到的json字符串转换成对象

					if (null != video_Period_Bean) {// 判断解析是否成功
						if (video_Period_Bean.getCode()
										.toString().equals("SUCCESS")) {// 判断回传的状态码
							message.what = messageNum;// 把获取到的数据传递
							handler.post(new MyRunnable(message,
									video_Period_Bean));

						} else {
							message.what = -1;
							handler.post(new MyRunnable(message,
									video_Period_Bean));
						}
					}
				} else {
					message.what = -1;
					handler.post(new MyRunnable(message, video_Period_Bean));
				}

				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		}.start();

	}

	/**
	 * Carries a Message only for its what code; the list constructor serves message 4, the bean
	 * constructor every other code.
	 */
	class MyRunnable implements Runnable {
		private Message msg = null;
		private ArrayList<Vol> vollistsEquipment;
		private Video_Period_Bean mVideo_Period_Bean;
		
		public MyRunnable(Message msg,ArrayList<Vol> vollists1) {
			this.msg = msg;
			this.vollistsEquipment = vollists1;
		}

		public MyRunnable(Message msg, Video_Period_Bean video_Period_Bean) {
			this.msg = msg;
			mVideo_Period_Bean = video_Period_Bean;
		}

		@Override
		public void run() {
			switch (msg.what) {
			// The retry reloads from the network with message 1 using the current mPageNum, even
			// when the screen was on the local path.
			case -1:
				// 没有从服务器加载到对应的数据
				loadViewHelper.showError("加载失败~", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 初始化数据
						initData(mPageNum, 1);
					}
				});
				break;
			// Appends local vols and their pager items to the current adapter; an empty list
			// changes nothing.
			case 4:
			{
				if (vollistsEquipment.size() > 0) {
					ArrayList<Vol> volListMoreLocal = vollistsEquipment;
					specialAdapter.addVolListData(volListMoreLocal);
					ArrayList<ViewPagerItem> viewpageritemsLocalMore = new ArrayList<ViewPagerItem>();
					for (int i = 0; i < volListMoreLocal.size(); i++) {
						final Vol vol = volListMoreLocal.get(i);
						ViewPagerItem viewpager_item = new ViewPagerItem(mContext);
						viewpager_item.videoList = vol.getVideoList();
						viewpager_item.vol = vol;
						viewpageritemsLocalMore.add(viewpager_item);
					}
					specialAdapter.addviewpageritemsData(viewpageritemsLocalMore);
					specialAdapter.notifyDataSetChanged();
				}
				
				
				break;
			}
			// First local load: swaps the loading view back and installs a new adapter over the
			// vols from getVideofromLocal.
			case 3:
			{
				// 恢复原来的布局
				loadViewHelper.restore();
						
				ArrayList<Vol> volList = mVideo_Period_Bean.getData().getList();
				ArrayList<ViewPagerItem> viewpageritemsLocal = new ArrayList<ViewPagerItem>();
				if (volList.size() > 0) {
					for (int i = 0; i < volList.size(); i++) {
						//实例化Vol
						final Vol vol = volList.get(i);
						ViewPagerItem viewpager_item = new ViewPagerItem(mContext);
						//给pageItem设置videoList
						viewpager_item.videoList = vol.getVideoList();
						//给pageItem设置vol
						viewpager_item.vol = vol;
						viewpageritemsLocal.add(viewpager_item);
					}
				}
				specialAdapter = new SpecialAdapter(mContext, viewpageritemsLocal, volList,
						new int[] { R.id.serialName });
				period_listview.setAdapter(specialAdapter);
				break;
			}
			// mPageNum is taken from the response; example: pageNum 1 and totalPage 1 leave it at
			// 1 and set isMoreVolData false, so load-more stops at once.
			case 1:
			{
				// 恢复原来的布局
				loadViewHelper.restore();
				
				//把第一次加载数据渲染
				volList = mVideo_Period_Bean.getData().getList();
				totalPage = mVideo_Period_Bean.getData().getTotalPage();
				mPageNum = mVideo_Period_Bean.getData().getPageNum();

				if (mPageNum < totalPage) {
					mPageNum += 1;
					isMoreVolData = true;
				}else {
					isMoreVolData = false;
				}
				viewpageritems.clear();
				if (volList.size() > 0) {
					for (int i = 0; i < volList.size(); i++) {
						//实例化Vol
						final Vol vol = volList.get(i);
						videoList = vol.getVideoList();
						ViewPagerItem viewpager_item = new ViewPagerItem(mContext);
						//给pageItem设置videoList
						viewpager_item.videoList = videoList;
						//给pageItem设置vol
						viewpager_item.vol = vol;
						viewpageritems.add(viewpager_item);
					}
				}
				// A first or refreshed network page replaces the adapter and its pager items.
				specialAdapter = new SpecialAdapter(mContext, viewpageritems, volList,
						new int[] { R.id.serialName });
				period_listview.setAdapter(specialAdapter);
				break;
			}
			// Appends a further network page; the vol list comes from the activity field set by
			// initData just before posting.
			case 2:
			{
				//加载更多数据
				ArrayList<Vol> volListMore = video_Period_Bean.getData().getList();

				if (mPageNum < totalPage) {
					mPageNum += 1;
					isMoreVolData = true;
				}else {
					isMoreVolData = false;
				}
				ArrayList<ViewPagerItem> viewpageritemsItems = new ArrayList<ViewPagerItem>();
				if (volListMore.size() > 0) {
					for (int i = 0; i < volListMore.size(); i++) {
						//实例化Vol
						final Vol vol = volListMore.get(i);
						ViewPagerItem viewpager_item = new ViewPagerItem(mContext);
						//给pageItem设置videoList
						viewpager_item.videoList = vol.getVideoList();
						//给pageItem设置vol
						viewpager_item.vol = vol;
						viewpageritemsItems.add(viewpager_item);
					}
				}
				specialAdapter.addVolListData(volListMore);
				specialAdapter.addviewpageritemsData(viewpageritemsItems);
				specialAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		}
	}
	/**
	 * Holds two parallel lists, vols and pager items, where index i in both is one row; both add
	 * methods must be called together, because getCount uses volList while getView indexes
	 * viewpageritems.
	 */
	public class SpecialAdapter extends BaseAdapter {
		private Context context; // 运行上下文
		private List<ViewPagerItem> viewpageritems; // ViewPager的Item数据
		private ArrayList<Vol> volList;
		private int[] item; // 每个item布局文件中的id

		public SpecialAdapter(Context context,
				List<ViewPagerItem> viewpageritems1, ArrayList<Vol> list, int[] item) {
			this.context = context;
			this.viewpageritems = viewpageritems1;
			this.volList = list;
			this.item = item;
		}

		// 新增数据方法
		public void addVolListData(ArrayList<Vol> volListMore) {
			for (int i = 0; i < volListMore.size(); i++) {
				Vol vol = volListMore.get(i);
				volList.add(vol);
			}
		}
		// 新增数据方法
		public void addviewpageritemsData(List<ViewPagerItem> viewpageritems) {
			for (int i = 0; i < viewpageritems.size(); i++) {
				ViewPagerItem viewPagerItem = viewpageritems.get(i);
				this.viewpageritems.add(viewPagerItem);
			}
		}
		@Override
		public int getCount() {
			return volList.size();
		}

		@Override
		public Object getItem(int i) {
			return volList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			View v = view;
			if(v == null){
				//加载XListView中的item布局
				v=View.inflate(viewGroup.getContext(), R.layout.video_period_listview_item, null);
			}

			// Every view id in item gets the vol's num as text.
			for (int k = 0; k < item.length; k++) {
				TextView title = (TextView) v.findViewById(item[k]);
				title.setText(volList.get(i).getNum());
			}
			
			// 获取当前item对应的ViewPager数据
			final ViewPagerItem items = viewpageritems.get(i);
			
			final RelativeLayout viewPagerContainer = (RelativeLayout) v.findViewById(R.id.pager_layout);
			
			final ViewPagerItem item_viewpager = (ViewPagerItem) v.findViewById(R.id.item_viewpager);
			
			item_viewpager.setNestParent(viewPagerContainer);
			
			if (viewPagerContainer != null) {
				
				viewPagerContainer.setBackgroundColor(Color.WHITE);
				// Touches anywhere on the container are forwarded to the pager, so swipes beside
				// it also page.
				viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						return item_viewpager.dispatchTouchEvent(event);
					}
				});
			}
			
			
			if (item_viewpager != null) {
				
				//设置预加载页数
				item_viewpager.setOffscreenPageLimit(TOTAL_COUNT);
				
				item_viewpager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.pager_margin));
				
				item_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						if (viewPagerContainer != null) {
							// Redraws the container on every scroll step so it keeps up with the
							// pager's movement.
							viewPagerContainer.invalidate();
						}
					}

					@Override
					public void onPageSelected(int arg0) {
					}
				});
				// 给viewPager设置适配器，并把对应的Item数据传递过去
				PagerAdapter imageAdapter = new ImageAdapter(mContext, items.videoList,items.vol
						,R.drawable.vifi_default_pic);
				item_viewpager.setAdapter(imageAdapter);
			}

			return v;
		}

	}
}
