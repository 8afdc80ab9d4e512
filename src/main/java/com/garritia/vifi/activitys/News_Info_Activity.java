/*
 * Shows one news article: getNewsInfoData posts the article's details to the business server on a
 * worker thread, then hands the result to the main thread as a MyRunnable. Its message.what picks
 * the screen update: 0 shows the retry text, and otherwise it is the id of the view that started
 * the load. Both loads and click handlers read and write the shared fields news_Info_DataBean and
 * next_newsid. A successful load also queues addVB, which grants coins for reading news only while
 * the saved task data still has the read-news flag at 0.
 */
package com.garritia.vifi.activitys;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.bean.AddVB_DataBean;
import com.garritia.vifi.bean.News_Info_DataBean;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.framents.News_Info_Fragment;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.jsonbean.News_Info_JsonBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;

@SuppressLint("NewApi")
public class News_Info_Activity extends FragmentActivity implements
		View.OnClickListener {
	
	/**
	 * Log tag, used only when logging the coin reply in addVB.
	 */
	private final String TAG=News_Info_Activity.class.getSimpleName();

	private RelativeLayout nextLayout;
	private Button backButton;
	private ImageView nextImageView;
	private TextView nextTitleTextView;

	private ProgressBar loadingProgressBar;
	private TextView loading_againTextView;
	private ProgressBar nextNewTitleProgressBar;

	/**
	 * Channel from the intent (default 1), sent with every request and passed to the fragment.
	 */
	private int channle;
	/**
	 * Article opened from the intent (default 0), loaded again when the retry text is tapped.
	 */
	private int newsid;
	/**
	 * Id of the following article, taken from the last shown reply; while it is 0 both "next"
	 * clicks do nothing.
	 */
	private int next_newsid;
	/**
	 * Last parse result, assigned before its code is checked, so a failed reply also replaces it;
	 * written on the worker thread, read in MyRunnable.
	 */
	private News_Info_DataBean news_Info_DataBean;

	/**
	 * Created during construction, so it posts to the main thread's looper, where the views may be
	 * touched.
	 */
	private Handler handler = new Handler();
	/**
	 * Fragment now showing the article; the "next" title click removes it before loading the next
	 * one.
	 */
	private News_Info_Fragment news_Info_Fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_info_all_layout);
		initStatusBar();

		backButton = (Button) findViewById(R.id.back_button);
		nextLayout = (RelativeLayout) findViewById(R.id.news_next_layout);
		nextImageView = (ImageView) findViewById(R.id.next_info_imageView2);
		nextTitleTextView = (TextView) findViewById(R.id.next_name_textView5);
		loading_againTextView = (TextView) findViewById(R.id.loading_info_again_textView1);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading_info_progressBar1);
		nextNewTitleProgressBar = (ProgressBar) findViewById(R.id.next_info_ui_progressBar1);

		nextLayout.setAlpha(0.75f);

		backButton.setOnClickListener(this);
		nextTitleTextView.setOnClickListener(this);
		nextImageView.setOnClickListener(this);
		loading_againTextView.setOnClickListener(this);
		channle = getIntent().getIntExtra("CHANNEL", 1);
		newsid = getIntent().getIntExtra("NEWID", 0);
		// The first load passes the title view's id so the result goes through the branch that
		// builds the article fragment.
		getNewsInfoData(newsid, R.id.next_name_textView5);
	}

	/**
	 * fromid selects the display: next_name_textView5 replaces the article fragment, while
	 * next_info_imageView2 only refreshes the "next" bar.
	 */
	private void getNewsInfoData(final int newsid, final int fromid) {
		new Thread() {
			@Override
			public void run() {
				// Gives this worker thread its own message queue, so code run here that needs a
				// Looper can work. The looper is quit at the end, so the thread ends after the load.
				Looper.prepare();
				News_Info_JsonBean news_Info_JsonBean = new News_Info_JsonBean();

				news_Info_JsonBean.setUserId("");
				news_Info_JsonBean.setUserMac(ViFiApplication.getApplication()
						.GetMacAddress());
				news_Info_JsonBean.setChannel(channle);
				news_Info_JsonBean
						.setComeFrom(110);
				news_Info_JsonBean.setAreaCode("518000");
				news_Info_JsonBean.setNewsId(newsid);
				String jsonString = Tools.ObjectToString(news_Info_JsonBean);
				String newsDataString = HttpUtil.httpPostData(
						getResources().getString(R.string.url_business_str)
								+ "/news/details.do", jsonString);
				// An empty reply counts as a failed request and ends in the retry state (what =
				// 0).
				if (!newsDataString.equals("")) {
					news_Info_DataBean = Parse.getDataFromJson(newsDataString,
							News_Info_DataBean.class);
					if (news_Info_DataBean != null
							&& "SUCCESS".equals(news_Info_DataBean.getCode()
									.toString())) {
						// Posted before the display runnable, so on the main thread the coin check
						// runs first.
						handler.post(new Runnable() {
							public void run() {
								addVB("S0001"); // 阅读新闻V币
							}
						});
						Message m = new Message();
						m.what = fromid;
						m.arg1 = newsid;
						handler.post(new MyRunnable(m));
					} else {
						Message m = new Message();
						m.what = 0;
						handler.post(new MyRunnable(m));
					}
				} else {
					Message m = new Message();
					m.what = 0;
					handler.post(new MyRunnable(m));
				}
				Looper.myLooper().quit();
			}

		}.start();

	}

	private class MyRunnable implements Runnable {
		private Message message;

		public MyRunnable(Message message) {
			this.message = message;
		}

		public void run() {
			switch (message.what) {
			case 0:
				loading_againTextView.setVisibility(View.VISIBLE);
				loadingProgressBar.setVisibility(View.GONE);
				break;
			case R.id.next_name_textView5:
				loading_againTextView.setVisibility(View.GONE);
				loadingProgressBar.setVisibility(View.GONE);
				// An empty next title hides the bar; a non-empty one shows it and stores the next
				// id for the next click.
				if (news_Info_DataBean != null
						&& !"".equals(news_Info_DataBean.getData()
								.getNextTitle())) {
					nextLayout.setVisibility(View.VISIBLE);
					nextTitleTextView.setText("下一条    "
							+ news_Info_DataBean.getData().getNextTitle());
					next_newsid = news_Info_DataBean.getData().getNextId();
				} else if (news_Info_DataBean != null
						&& "".equals(news_Info_DataBean.getData()
								.getNextTitle())) {
					nextLayout.setVisibility(View.GONE);
				}
				try {
					FragmentTransaction trnasaction = getSupportFragmentManager()
							.beginTransaction();
					// A new fragment is built each time and gets the parsed bean through its
					// arguments bundle.
					news_Info_Fragment = new News_Info_Fragment();
					Bundle bundle = new Bundle();
					bundle.putInt("CHANNLE", channle);
					// arg1 holds the id that was requested, which may be next_newsid rather than
					// the intent's id.
					bundle.putInt("NEWSID", message.arg1);
					bundle.putSerializable("NEWSINFO", news_Info_DataBean);
				
					news_Info_Fragment.setArguments(bundle);
					trnasaction.replace(R.id.news_info_content,
							news_Info_Fragment);
					trnasaction.addToBackStack(null);
					// If the state has already been saved, commit throws IllegalStateException; it
					// is caught below, and that article is then not shown.
					trnasaction.commit();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				break;
			// This branch keeps the current fragment and only moves the "next" bar forward,
			// because news_Info_DataBean now holds the next article's data.
			case R.id.next_info_imageView2:
				if (news_Info_DataBean != null
						&& !"".equals(news_Info_DataBean.getData()
								.getNextTitle())) {
					nextLayout.setVisibility(View.VISIBLE);
					nextImageView.setVisibility(View.VISIBLE);
					nextNewTitleProgressBar.setVisibility(View.GONE);
					nextTitleTextView.setText("下一条    "
							+ news_Info_DataBean.getData().getNextTitle());
					next_newsid = news_Info_DataBean.getData().getNextId();
				} else if (news_Info_DataBean != null
						&& "".equals(news_Info_DataBean.getData()
								.getNextTitle())) {
					// An empty next title here means the chain has ended, so the user gets a toast
					// instead of a hidden bar.
					Toast.makeText(News_Info_Activity.this, "没有更多了",
							Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		// Retry shows the spinner again and reloads the original article.
		case R.id.loading_info_again_textView1:
			loadingProgressBar.setVisibility(View.VISIBLE);
			loading_againTextView.setVisibility(View.GONE);
			getNewsInfoData(newsid, R.id.next_name_textView5);
			break;
		case R.id.next_name_textView5:
			if (next_newsid != 0) {
				FragmentTransaction trnasaction = getSupportFragmentManager()
						.beginTransaction();
				// The old fragment is removed now; the new one is added only after the load
				// succeeds, and the spinner stays visible until then.
				trnasaction.remove(news_Info_Fragment);
				trnasaction.addToBackStack(null);
				trnasaction.commit();
				loadingProgressBar.setVisibility(View.VISIBLE);
				getNewsInfoData(next_newsid, v.getId());
			}
			break;
		case R.id.next_info_imageView2:
			if (next_newsid != 0) {
				// The arrow swaps for a small spinner, which case next_info_imageView2 swaps back.
				nextImageView.setVisibility(View.GONE);
				nextNewTitleProgressBar.setVisibility(View.VISIBLE);
				getNewsInfoData(next_newsid, v.getId());
			}
			break;
		}
	}

	/**
	 * 监听手机的回退按钮
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity at once, so fragment back-stack entries are never
		// popped one by one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 透明状态栏
	 */
	private void initStatusBar() {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	/**
	 * 添加V币 阅读新闻  S0001
	 */
	private void addVB(String tag){
		// Runs only when the saved task data passes its check and the read-news task is not yet
		// marked done.
		if (TaskDataBean.check(SharedPreferencesUtil.getTaskDataBean()) > 0
				&& SharedPreferencesUtil.getTaskDataBean().getData()
						.getReadNews() == 0) {
			UserManager userManager = new UserManager();
			userManager.addVB(tag, "阅读新闻", 110,
					new UserManager.OnReceiveResultCode() {

						@Override
						public void onReceiveResponse(
								String data) {
							Log.e(TAG,data);
							AddVB_DataBean addVB_DataBean = Parse
									.getDataFromJson(
											data,
											AddVB_DataBean.class);
							// After a successful grant, the new score goes into the saved user
							// bean and the task is marked done.
							if (AddVB_DataBean
									.check(addVB_DataBean) > 0) {// 添加V币成功
								VIFIToast toast = VIFIToast
										.makeToast(
												5,
												"阅读新闻 +5V币");
								toast.show();

								// 将任务完成状态修改
								UserInfoBean bean = SharedPreferencesUtil
										.getSavedUserBean();
								bean.getData()
										.getUserInfo()
										.setScore(
												addVB_DataBean
														.getData()
														.getScore());
								SharedPreferencesUtil
										.saveUserBean(bean); // 存储Bean
								TaskDataBean task_DataBean=SharedPreferencesUtil.getTaskDataBean();
								// Setting the flag to 1 makes the check at the top of addVB fail,
								// so later articles give no more coins.
								task_DataBean.getData().setReadNews(1);
								SharedPreferencesUtil
								.saveTaskDataBean(task_DataBean);
							}
						}

					});
		}
	}
}
