/*
 * Shows one news channel as a paged list: lazyLoad wires the views and listeners and asks for page
 * 1, and pull-down refresh and pull-up load-more fetch more pages. Each fetch builds its request
 * in handleGetNewsData off the main thread. The result comes back as a Message whose what code
 * decides how it is applied, either through MyRunnable posted to handler or through the CommonTask
 * result callback. news_DataBean holds the latest page received, newsDataCache a copy of the last
 * first page that rebuilt the list, and news_DataPage the page number last applied.
 */
package com.garritia.vifi.framents;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.garritia.vifi.R;
import com.garritia.vifi.activitys.News_Info_Activity;
import com.garritia.vifi.adapter.News_Adapter;
import com.garritia.vifi.bean.News_DataBean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.jsonbean.News_JsonBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.scrollrefresh.PullToRefreshLayout;
import com.garritia.vifi.scrollrefresh.PullUpListView;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.ui.fragments.bases.LazyLoadFragment;

public class NewsDatasFragment extends LazyLoadFragment {
	private static final String TAG = NewsDatasFragment.class.getSimpleName();

	/**
	 * Key shared by newInstance and onCreate, so the channel number travels in the arguments
	 * bundle.
	 */
	private static final String ARG_POSITION = "position";
	private static final int FIRST_PAGE = 1;
	
	/**
	 * Channel number sent with every request and passed to the adapter and to the detail screen.
	 */
	private int position;
	
	private View view;
	private News_DataBean news_DataBean;
	/**
	 * Separately parsed copy of the last first page that rebuilt the list; hanldeReceiveData
	 * compares new results with it to tell whether a refresh brought anything new.
	 */
	private News_DataBean newsDataCache;
	/**
	 * Page number last applied to the list, reset to FIRST_PAGE when the list is rebuilt; pull-up
	 * asks for the page after it.
	 */
	private int news_DataPage = FIRST_PAGE;
	private ProgressBar loadingProgressBar;
	private TextView loading_again_TextView;
	private News_Adapter news_Adapter;
	private DisplayImageOptions imageOptions;
	private PullToRefreshLayout mListViewContainer;
	private PullUpListView news_dataListView;
	/**
	 * A no-argument Handler binds to the thread that constructs the fragment, and
	 * requestNewsData's worker threads post their results back through it.
	 */
	private final Handler handler = new Handler();

	/**
	 * Use this factory so the position survives in the arguments bundle, which the framework keeps
	 * when it recreates the fragment.
	 */
	public static NewsDatasFragment newInstance(int position) {
		NewsDatasFragment f = new NewsDatasFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.news_all_layout_xml, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment for position 1 sets its own visibility hint to true; other positions rely
		// on a hint set from outside.
		if (position == FIRST_PAGE) {
			setUserVisibleHint(true);
		}
	}
	

	/**
	 * 设置下拉刷新
	 */
	private void addPullDownListener(){
		mListViewContainer.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// Refresh always asks for page 1 with code 1, so success either keeps the list or
				// rebuilds it and never appends.
				CommonTask task = new CommonTask(getActivity(), new CommonTask.CommonTaskListener() {
					
					@Override
					public void resultOperate(Context mContext, Object result) {
						// doingOperate's message holds 1 on success, with its page, or -1 on failure;
						// refreshFinish gets 2 when data was unchanged, 0 when it changed, 1 on failure.
						Message m = (Message) result;
						int messgage_what = m.what;
						switch (messgage_what) {
						case 1:
							news_DataBean = (News_DataBean) m.obj;
							// True means page 1 equals the cached copy, so the existing adapter,
							// with any pages load-more appended, is kept.
							if(hanldeReceiveData()== true){
								pullToRefreshLayout.refreshFinish(2);
							}else{
								pullToRefreshLayout.refreshFinish(0);
							}
							break;
						default:
							pullToRefreshLayout.refreshFinish(1);
							break;
						}
						
					}
					
					@Override
					public void resultCancel(Context mContext) {
					
					}
					
					@Override
					public Object doingOperate() {
						Message m = new Message();
						m.what = handleGetNewsData(FIRST_PAGE,1,m);
						return m;
					}
				});
				CommonTask.executeAsyncTask(task, new Void[0]);
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				
			
			}
		});
		
	}
	
	/**
	 * 设置上拉加载
	 */
	private void addPullUpListener(){
		news_dataListView.setOnLoadMoreListener(new PullUpListView.OnLoadMoreListener() {
			public void onLoadMore(PullUpListView li) {
				// No page has been stored yet, for example because the first load failed, so there
				// is no total page count to compare against.
				if (news_DataBean != null) {
					int pagecount = news_DataBean.getData().getTotalPage();
					// Example: with 3 total pages, page 1 asks for 2 and page 2 asks for 3; at
					// page 3 the check fails and NO_DATA is reported.
					if (news_DataPage < pagecount) {
						requestNewsData(news_DataPage + 1, 2);
					} else {
						li.loadMoreFinished(PullUpListView.LoadMoreResult.NO_DATA);
					}
				} else {
					li.loadMoreFinished(PullUpListView.LoadMoreResult.FAIL);
				}
			}
		});
		
	}
	
	
	/**
	 * Runs handleGetNewsData on a new thread and posts the coded Message to handler, where
	 * MyRunnable applies it; message_what 1 means load the list and 2 means append a page.
	 */
	private void requestNewsData(final int pagenum,final int message_what) {
		new Thread() {
			public void run() {
				// The looper is quit before Looper.loop(), so the thread ends after its one request.
				Looper.prepare();
				Message m = new Message();
				m.what = handleGetNewsData(pagenum,message_what,m);
				handler.post(new MyRunnable(m));
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	
	
	// Returns message_what on success, its negative on failure; on success m.obj holds the page's bean
	private int handleGetNewsData(int pagenum,int message_what,Message m){
		print("handleGetNewsData,pagenum:"+pagenum);
		// Starts as the failure code, e.g. -2 for a load-more request, and changes only when a
		// valid bean arrives.
		int resultCode = -message_what;
		News_JsonBean news_JsonBean = new News_JsonBean();
		news_JsonBean.setUserId("");
		news_JsonBean.setUserMac(ViFiApplication.getApplication().GetMacAddress());
		news_JsonBean.setChannel(position);
		news_JsonBean.setComeFrom(110);
		news_JsonBean.setAreaCode("518000");
		news_JsonBean.setPageNum(pagenum);
		news_JsonBean.setPageSize(10);
		
		String jsonString = Tools.ObjectToString(news_JsonBean);
		// Runs on a background thread, so it writes no shared field: the bean goes back in m, and
		// the main thread stores it when it handles this request's result.
		String newsDataString = HttpUtil.httpPostData(
				getResources().getString(R.string.url_business_str) + "/news/list.do",
				jsonString);
		
		// An empty response leaves resultCode negative; news_DataBean keeps the last page stored.
		if (!newsDataString.equals("")) {
			News_DataBean dataBean = Parse.getDataFromJson(newsDataString, News_DataBean.class);
			// A response counts only when it parses and its code reads SUCCESS; anything else
			// keeps the negative code.
			if (dataBean != null && "SUCCESS".equals(dataBean.getCode().toString())) {
				m.obj = dataBean;
				resultCode = message_what;
			}
		}
		
		return resultCode;
	}

	
	
	
	
	/**
	 * Applies a finished requestNewsData result on handler's thread, so the field and view updates
	 * below stay off the worker thread.
	 */
	class MyRunnable implements Runnable{

		private Message msg;
		public MyRunnable(Message msg) {
			super();
			this.msg = msg;
		}
			
		@Override
		public void run() {
			switch (msg.what) {
			// First load or retry succeeded: rebuild or keep the list from this page.
			case 1:
				news_DataBean = (News_DataBean) msg.obj;
				hanldeReceiveData();
				
				break;
				
			// First load or retry failed: hide the list and show only the retry text.
			case -1:
				setLoadAgainViewVisible();
				break;
				
			// Load-more succeeded: append this page's items to the current adapter and take the
			// page number the server reports as news_DataPage.
			case 2:
				news_DataBean = (News_DataBean) msg.obj;
				for (int i = 0; i < news_DataBean.getData().getItems().size(); i++) {
					news_Adapter.addData(news_DataBean.getData().getItems().get(i));
				}
				news_DataPage = news_DataBean.getData().getPageNum();
				print("loadmore,pagenum:"+news_DataPage);
				news_Adapter.notifyDataSetChanged();
				news_dataListView.loadMoreFinished(PullUpListView.LoadMoreResult.SUCCEED);
				break;
				
			// Load-more failed: the list stays shown and its footer reports FAIL.
			case -2:
				setListViewVisible();
				news_dataListView.loadMoreFinished(PullUpListView.LoadMoreResult.FAIL);
				break;
			}
		}
		
	}
	
	
	
	
	private void print(String message) {
		Log.i(TAG, message);
	}
	
	
	private void setLoadingViewVisible(){
		setAllViewGone();
		loadingProgressBar.setVisibility(View.VISIBLE);
	}
	
	private void setLoadAgainViewVisible(){
		setAllViewGone();
		loading_again_TextView.setVisibility(View.VISIBLE);		
	}
	
	private void setListViewVisible() {
		setAllViewGone();
		mListViewContainer.setVisibility(View.VISIBLE);	
	}
	
	/**
	 * Each set*Visible helper calls this first, so only the one view it names is left showing.
	 */
	private void setAllViewGone() {
		loadingProgressBar.setVisibility(View.GONE);
		loading_again_TextView.setVisibility(View.GONE);
		mListViewContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Returns true when the page equals newsDataCache: the adapter is kept, or created if missing,
	 * and re-attached, and news_DataPage is not touched. Otherwise it stores a new copy, builds a
	 * fresh adapter from this page and resets news_DataPage to FIRST_PAGE, so load-more then asks
	 * for page 2. On the first call the cache is null, so the second path is taken.
	 */
	private boolean hanldeReceiveData(){
		boolean result = false;
		setListViewVisible();
		if (newsDataCache != null && newsDataCache.equals(news_DataBean)) {
			if(news_Adapter == null){
				news_Adapter = new News_Adapter(getActivity(),news_DataBean.getData(),imageOptions,position);
			}
			initListView();
			result = true;
		} else {
			// The cache is a second parse of the same page, so it is a separate object that equals()
			// can compare against later results.
			newsDataCache = Parse.getDataFromJson(Parse.ObjectToString(news_DataBean), News_DataBean.class);
			news_Adapter = new News_Adapter(getActivity(),news_DataBean.getData(),imageOptions,position);
			initListView();
			news_DataPage = FIRST_PAGE;
			result = false;
		}
		return result;
	}
	
	private void initListView(){	
	
		news_dataListView.setAdapter(news_Adapter);
	}


	/*===============
	 * LazyLoadFragment
	 ===============*/
	@Override
	protected void lazyLoad() {
		//下面写加载数据
		
		news_DataPage = FIRST_PAGE;
		news_dataListView = (PullUpListView) view.findViewById(R.id.news_data_listView1);
		
		addPullUpListener();
		
		mListViewContainer = (PullToRefreshLayout)view.findViewById(R.id.news_data_container);
		
		addPullDownListener();
		
		loadingProgressBar = (ProgressBar) view.findViewById(R.id.news_all_layout_progressBar1);
		

		//加载新闻数据
		requestNewsData(news_DataPage,1);
		
		imageOptions = new DisplayImageOptions.Builder()
		 .showImageForEmptyUri(R.drawable.vifi_84)

		 .showImageOnFail(R.drawable.vifi_84)
	
		 .cacheInMemory(true)
	
		 .cacheOnDisc(true)
		
		 .bitmapConfig(Bitmap.Config.RGB_565)
		
		 .build();
		
		//点击条目打开新闻详情
		news_dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (parent.getItemAtPosition(position) != null) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), News_Info_Activity.class);
					// The click's position parameter shadows the field, so the channel is read
					// through NewsDatasFragment.this while the parameter picks the list item.
					intent.putExtra("CHANNEL", NewsDatasFragment.this.position);
					intent.putExtra("NEWID", ((News_DataBean.News_Data.Items)parent.getItemAtPosition(position)).getId());
					startActivity(intent);
					
				}
			}
		});
		//加载失败后重新加载
		loading_again_TextView = (TextView) view.findViewById(R.id.loading_again_textView1);
		loading_again_TextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Retry repeats the code-1 request for news_DataPage, which is still FIRST_PAGE
				// unless a load-more has since succeeded.
				setLoadingViewVisible();
				requestNewsData(news_DataPage,1);
			}
		});
		
	}

}
