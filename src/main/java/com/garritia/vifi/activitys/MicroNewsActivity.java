/*
 * Shows a paged list of micro news fetched over HTTP POST, with pull-down refresh of the first
 * page and pull-up loading of later pages. The first load and the retry run getNewsData on a plain
 * thread, which posts a MyRunnable back to the main-thread handler. Pull-down refresh runs the
 * same request through a CommonTask instead. Both paths call handleGetNewsData, which builds the
 * request and returns a result code, with the parsed page in a Message. The latest page is kept in
 * micro_News_PageDataBean and page_Num, and hanldeReceiveData compares each first page with
 * newsDataCache to decide whether to rebuild the adapter. Opening the screen also asks for the
 * news-reading reward, unless the saved task data shows it was already given.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garritia.vifi.R;
import com.garritia.vifi.adapter.Micro_News_Adapter;
import com.garritia.vifi.bean.AddVB_DataBean;
import com.garritia.vifi.bean.Micro_NewsDataBean;
import com.garritia.vifi.bean.Micro_News_PageDataBean;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.jsonbean.Micro_JsonBean;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.scrollrefresh.PullToRefreshLayout;
import com.garritia.vifi.scrollrefresh.PullUpListView;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.logtools.LogTools;

import java.util.HashMap;

public class MicroNewsActivity extends Activity {

	/**
	 * Page number the server uses for the first page; retry and pull-down refresh always request
	 * it.
	 */
	private final static int FIRST_PAGE = 1;

	private PullToRefreshLayout mListViewContainer;
	private PullUpListView micro_newsListView; // 列表View
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread and may touch views.
	 */
	private Handler handler = new Handler();

	private ImageView backImageView;

	private Micro_News_Adapter micro_News_Adapter;

	/**
	 * Most recently received page, first or later; onLoadMore reads its total page count, so null
	 * means no load has succeeded yet.
	 */
	private Micro_News_PageDataBean micro_News_PageDataBean; // 获取一次页数的

	private RelativeLayout micro_loadingLayout;
	private ProgressBar loading_ProgressBar;
	private TextView loading_again_TextView;

	private DisplayImageOptions imageOptions;

	/**
	 * Highest page shown so far: reset to 1 when a new first page is bound, and set from the
	 * server's page number after each next-page load.
	 */
	private int page_Num = 1;

	/**
	 * Separate copy of the last first page bound to the list, used to tell whether a refresh
	 * brought anything new.
	 */
	private Micro_News_PageDataBean newsDataCache; // 缓存数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_news_layout_xml);
		initStatusBar();
		initView();
		
		//添加V币
		addVB("S0002");
		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_D_M_01_001", ""));
	}

	private void initStatusBar() {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}

	private void initView() {
		micro_loadingLayout = (RelativeLayout) findViewById(R.id.micro_news_loading);
		backImageView = (ImageView) findViewById(R.id.micronews_back_imageView1);
		micro_newsListView = (PullUpListView) findViewById(R.id.news_data_listView1);
		addPullUpListener();
		mListViewContainer = (PullToRefreshLayout) findViewById(R.id.news_data_container);
		addPullDownListener();
		loading_again_TextView = (TextView) findViewById(R.id.loading_again_textView1);
		loading_ProgressBar = (ProgressBar) findViewById(R.id.news_all_layout_progressBar1);
		// Starts the first-page load with code 1; the result arrives later through MyRunnable,
		// which binds the list or shows the retry prompt.
		getNewsData(page_Num, 1);

		// Built after the request starts, but the MyRunnable that creates the adapter is posted to
		// this same main thread and cannot run before initView returns, so the options are set in
		// time.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.vifi_default_pic).showImageOnFail(R.drawable.vifi_default_pic)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		loading_again_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the retry prompt and shows the spinner before asking for page 1 again.
				setLoadingViewVisible();
				getNewsData(FIRST_PAGE, 1);
			}
		});

		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void addPullDownListener() {

		mListViewContainer.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// 刷新
				CommonTask commonTask = new CommonTask(MicroNewsActivity.this, new CommonTask.CommonTaskListener() {

					@Override
					public Object doingOperate() {
						// Runs in the background task; the message's code (1 or -1) is read in
						// resultOperate, where anything other than 1 is treated as a failure.
						Message msg = new Message();
						msg.what = handleGetNewsData(FIRST_PAGE, 1, msg);
						return msg;
					}

					@Override
					public void resultOperate(Context context, Object object) {
						switch (((Message) object).what) {
						case 1:
							micro_News_PageDataBean = (Micro_News_PageDataBean) ((Message) object).obj;
							// Passes 2 when the new page equals the cached one and 0 when it
							// differed and the adapter was rebuilt; 1 below marks a failed
							// request.
							if (hanldeReceiveData()) {
								pullToRefreshLayout.refreshFinish(2);// 使用
							} else {
								pullToRefreshLayout.refreshFinish(0);// 无变化
							}
							break;

						default:
							pullToRefreshLayout.refreshFinish(1);// 失败
							break;
						}

					}

					@Override
					public void resultCancel(Context context) {

					}
				});
				// The task takes no parameters; all its input comes from the captured fields and
				// constants.
				CommonTask.executeAsyncTask(commonTask, new Void[0]);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			}
		});
	}

	private void addPullUpListener() {
		micro_newsListView.setOnLoadMoreListener(new PullUpListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore(PullUpListView volListView) {
				// Without a received page there is no total to compare against, so the load is
				// reported as failed.
				if (micro_News_PageDataBean != null) {
					int pagecount = micro_News_PageDataBean.getData().getTotalPage();
					// Example: with page_Num 2 and 3 pages in total, page 3 is requested with code
					// 2; with page_Num 3 the footer reports no more data.
					if (page_Num < pagecount) {
						getNewsData(page_Num + 1, 2);
					} else {
						volListView.loadMoreFinished(PullUpListView.LoadMoreResult.NO_DATA);
					}
				} else {
					volListView.loadMoreFinished(PullUpListView.LoadMoreResult.FAIL);
				}
			}
		});

	}

	private void getNewsData(final int page_num, final int msg_what) {
		new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				// The looper is quit before Looper.loop(), so loop() returns and the thread ends
				// after its one request.
				Looper.prepare();
				// The blocking HTTP call runs here, off the UI thread; only the posted runnable
				// touches views.
				msg.what = handleGetNewsData(page_num, msg_what, msg);
				MyRunnable myRunnable = new MyRunnable(msg);
				handler.post(myRunnable);
				Looper.myLooper().quit();
				Looper.loop();
			}

		}.start();
	}

	private int handleGetNewsData(int page_num, int message_what, Message msg) {
		// The result code is negative on failure and positive on success: -1/1 for a first-page
		// load, -2/2 for a next-page load. MyRunnable switches on exactly these four values.
		// On success msg.obj holds the page; this runs off the UI thread, so it writes no field.
		int resultCode = -message_what;

		HashMap<String, String> map = new HashMap<String, String>();
		// Key, MAC address, empty phone and timestamp feed CommonTools.toToken; apart from the
		// key, the same values also go into the request body.
		map.put("key", getString(R.string.micro_key_str).toString().trim());
		map.put("macAddr", ViFiApplication.getApplication().GetMacAddress());
		map.put("phone", "");
		map.put("timestamp", CommonTools.getSystemTime("yyyyMMddHHmmss"));

		String tokenString = CommonTools.toToken(map);

		// Request body: the requested page, a fixed page size of 10 and the token.
		Micro_JsonBean micro_JsonBean = new Micro_JsonBean();
		micro_JsonBean.setTimestamp(CommonTools.getSystemTime("yyyyMMddHHmmss"));
		micro_JsonBean.setMacAddr(ViFiApplication.getApplication().GetMacAddress());
		micro_JsonBean.setPhoneNum("");
		micro_JsonBean.setPageNum(page_num);
		micro_JsonBean.setPageSize(10);
		micro_JsonBean.setToken(tokenString);
		String newsDataString = "";
		String data = Tools.ObjectToString(micro_JsonBean);
		// A second bean with the same MAC address and paging but an empty timestamp and token is
		// serialised and passed as the post's third argument.
		Micro_JsonBean keyJsonBean = new Micro_JsonBean();
		keyJsonBean.setTimestamp("");
		keyJsonBean.setMacAddr(ViFiApplication.getApplication().GetMacAddress());
		keyJsonBean.setPhoneNum("");
		keyJsonBean.setPageNum(page_num);
		keyJsonBean.setPageSize(10);
		keyJsonBean.setToken("");

		String key_Str = Tools.ObjectToString(keyJsonBean);
		try {
			newsDataString = HttpUtil.httpPostDataMicroNews(getString(R.string.url_business_str) + "/snews/page/pubList.do", data, key_Str);
			// An empty reply, a null parse result or any code other than SUCCESS leaves resultCode
			// negative.
			if (!newsDataString.equals("")) {
				Micro_News_PageDataBean pageDataBean = Parse.getDataFromJson(newsDataString, Micro_News_PageDataBean.class);
				if (pageDataBean != null&&"SUCCESS".equals(pageDataBean.getCode().toString())) {
					msg.obj = pageDataBean;
					resultCode = message_what;
				} 
			}
		} catch (Exception e) {
			// Only the debug print below uses this text; the returned code stays negative.
			newsDataString = "获取微新闻数据失败";
			e.printStackTrace();
		}
		if (ViFiApplication.DEBUG) {
			System.out.println("Micro_News_Fragment::" + newsDataString);
		}
		return resultCode;
	}

	private void setLoadingViewVisible() {
		setAllViewGone();
		micro_loadingLayout.setVisibility(View.VISIBLE);
		loading_ProgressBar.setVisibility(View.VISIBLE);
	}

	private void setLoadAgainViewVisible() {
		setAllViewGone();
		micro_loadingLayout.setVisibility(View.VISIBLE);
		loading_again_TextView.setVisibility(View.VISIBLE);
	}

	private void setListViewVisible() {
		setAllViewGone();
		mListViewContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Each of the three show methods calls this first, so only one state is visible at a time:
	 * spinner, retry prompt or list.
	 */
	private void setAllViewGone() {
		micro_loadingLayout.setVisibility(View.GONE);
		loading_ProgressBar.setVisibility(View.GONE);
		loading_again_TextView.setVisibility(View.GONE);
		mListViewContainer.setVisibility(View.GONE);
	}

	/**
	 * Applies one result code from handleGetNewsData on the UI thread, after getNewsData posts it
	 * to handler.
	 */
	class MyRunnable implements Runnable {

		private Message msg;

		public MyRunnable(Message msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			switch (msg.what) {
			case 1:
				micro_News_PageDataBean = (Micro_News_PageDataBean) msg.obj;
				hanldeReceiveData();
				return;
			case 2: // 取页下一页数据
				micro_News_PageDataBean = (Micro_News_PageDataBean) msg.obj;
				// Adds each item of the next page to the existing adapter without replacing it, so
				// earlier pages stay in the list.
				for (int i = 0; i < micro_News_PageDataBean.getData().getList().size(); i++) {
					micro_News_Adapter.addData(micro_News_PageDataBean.getData().getList().get(i));
				}
				// Takes the page number reported by the server, which onLoadMore compares against
				// the total page count.
				page_Num = micro_News_PageDataBean.getData().getPageNum();
				micro_News_Adapter.notifyDataSetChanged();
				micro_newsListView.loadMoreFinished(PullUpListView.LoadMoreResult.SUCCEED);
				return;
			case -2:
				micro_newsListView.loadMoreFinished(PullUpListView.LoadMoreResult.FAIL);
				return;
			case -1:
				setLoadAgainViewVisible();
				return;
			default:
				return;
			}

		}

	}

	/**
	 * Shows the list and binds the current first page. Returns true when the page equals the
	 * cached copy: the adapter is then created only if missing and attached again. Otherwise it
	 * caches a copy, builds a new adapter, resets page_Num to 1 and returns false. The comparison
	 * depends on Micro_News_PageDataBean.equals.
	 */
	private boolean hanldeReceiveData() {
		boolean isCached;
		setListViewVisible();
		if (newsDataCache != null && newsDataCache.equals(micro_News_PageDataBean)) { // 对比后两次数据的内容是否相同，不同则进行更新
			if (micro_News_Adapter == null) {
				micro_News_Adapter = new Micro_News_Adapter(MicroNewsActivity.this, micro_News_PageDataBean, imageOptions);
			}
			initListView();
			isCached = true;
		} else {
			// The cache is parsed again from the page, so it is a separate object from
			// micro_News_PageDataBean, which later page loads overwrite.
			newsDataCache = Parse.getDataFromJson(Parse.ObjectToString(micro_News_PageDataBean), Micro_News_PageDataBean.class);
			micro_News_Adapter = new Micro_News_Adapter(MicroNewsActivity.this, micro_News_PageDataBean, imageOptions);
			initListView();
			// Pages added by pull-up loading go away with the old adapter, so paging starts again
			// after page 1.
			page_Num = 1;
			isCached = false;
		}
		return isCached;
	}

	private void initListView() {
		micro_newsListView.setAdapter(micro_News_Adapter);
	}

	private void addVB(String tag) {

		// Continues only when the stored task data passes its check and readSNews is still 0.
		if (TaskDataBean.check(SharedPreferencesUtil.getTaskDataBean()) > 0 && SharedPreferencesUtil.getTaskDataBean().getData().getReadSNews() == 0) {

			UserManager userManager = new UserManager();
			userManager.addVB(tag, "浏览微新闻", 110, new UserManager.OnReceiveResultCode() {
				@Override
				public void onReceiveResponse(String object) {

					AddVB_DataBean addVB_DataBean = Parse.getDataFromJson(object, AddVB_DataBean.class);
					if (AddVB_DataBean.check(addVB_DataBean) > 0) {

						// On success the score from the response is written into the saved user,
						// and readSNews is set to 1, so later openings send no request.
						VIFIToast.makeToast(5, "阅读微新闻  +5V币").show();
						UserInfoBean infoBean = SharedPreferencesUtil.getSavedUserBean();
						infoBean.getData().getUserInfo().setScore(addVB_DataBean.getData().getScore());
						SharedPreferencesUtil.saveUserBean(infoBean);
						TaskDataBean taskDataBean = SharedPreferencesUtil.getTaskDataBean();
						taskDataBean.getData().setReadSNews(1);
						SharedPreferencesUtil.saveTaskDataBean(taskDataBean);
					}
				}
			});
		}
	}

}
