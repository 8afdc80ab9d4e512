/*
 * Shows the current month's sign-in screen: a calendar grid of signed days, a sign-in button, the
 * streak count, the next reward, the saved score and a list of daily tasks with finished badges.
 * onCreate builds the static views and requests the sign-in list. Only when that list is valid and
 * the task-state call also passes check does initViews fill the button, streak and calendar. On an
 * invalid list it logs the user in again and re-requests while mRequestSignInTimes is below 2,
 * then shows a retry error. Tapping sign in posts to the server and, on success, updates the
 * score, streak and calendar locally.
 */
package com.garritia.vifi.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.adapter.CalendarAdapter;
import com.garritia.vifi.appModule.fragment.listener.OnTouchEffectedListener;
import com.garritia.vifi.bean.SignInListRequestBean;
import com.garritia.vifi.bean.SignInListResultBean;
import com.garritia.vifi.bean.SignInListResultBean.SignInListData;
import com.garritia.vifi.bean.SignInResultBean;
import com.garritia.vifi.bean.SignInScoreRequestBean;
import com.garritia.vifi.bean.Task_DataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.controlapp.ControlAppTab;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.ActionBridge;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.valdelix.vifi.logtools.LogTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignInActivity extends Activity {

	/**
	 * Log tag used by print and by the task-state log line.
	 */
	private static final String TAG = SignInActivity.class.getSimpleName();
	
	/**
	 * Given a fresh adapter whenever the set of signed days changes.
	 */
	private GridView mCalendarView;
	
	/**
	 * These are assigned in initSignIn, which runs only after the sign-in list loads; until then
	 * they stay null, which onResume checks for mSignScore.
	 */
	private TextView mSignInBtn;
	private TextView mSignScore;
	private TextView mComboDays;
	
	/**
	 * Task rows are found in onCreate, so onResume can refresh them before any network result
	 * arrives.
	 */
	private  View mReadNews;
	private  View mReadMicroNews;
	private  View mWatchCartoon;
	private  View mWatchVedio;
	private  View mPlayGame;
	private  View mDownload;
	private  View mInviteFriends;
	private  View mCompleteInfo;
	
	/**
	 * Per-task completion flags, filled from the saved copy in onResume and from the server in
	 * requestSignInList.
	 */
	private Task_DataBean taskDataBean;
	
	private LoadViewHelper mLoadViewHelper;
	/**
	 * Last parsed sign-in list; getSignInDays and getSignInData read it and need it to be
	 * non-null.
	 */
	private SignInListResultBean mSignInListbean;
	
	/**
	 * Counts both re-login retries for the list request and successful sign-ins; the login handler
	 * retries only while it is below 2, and the error view's retry button resets it to 0.
	 */
	private int mRequestSignInTimes = 0;
	
	/**
	 * Current streak length, taken from today's or yesterday's list entry and raised by one on
	 * each successful sign-in.
	 */
	private int mSignInDays = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.personal_center_sign_in_layout);
		ControlAppTab.getInstance().getAPPTabState();
		initStatusBar();
		initTitleView();
		initTaskViews();
		// initData must run before requestData, which shows the loading view through
		// mLoadViewHelper.
		initData();
		requestData();
		
		/**
		 * 点击埋点
		 */
		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_P_05_001", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a cached task bean that passes check replaces the current one, so an invalid saved
		// copy leaves earlier flags in place.
		if(Task_DataBean.check(SharedPreferencesUtil.getTaskDataBean())>0) {
			taskDataBean = SharedPreferencesUtil.getTaskDataBean();
		}
		// mSignScore is set only after the sign-in list loads, so the first resume after onCreate
		// skips this.
		if(mSignScore!=null) {
			updataScore(SharedPreferencesUtil.getSavedScore());
		}
		// The task views exist from onCreate, so badges are refreshed on every return from a task
		// screen.
		initTasks();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	private void initData() {
		mLoadViewHelper = new LoadViewHelper(findViewById(R.id.sign_in_container));
	}
	
	/**
	 * Called only after both the sign-in list and the task state are valid, since initSignIn and
	 * getSignInDays read mSignInListbean.
	 */
	private void initViews() {
		initSignIn();
		initCalendarView(getSignInDays());
		initTasks();
	}
	
	private void initTitleView() {
		View exitBtn = findViewById(R.id.sign_in_title_left_btn);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		exitBtn.setOnTouchListener(new OnTouchEffectedListener());
		
		TextView titleText = (TextView) findViewById(R.id.sign_in_title_text);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 for January; the number replaces the
		// placeholder in the title template.
		int month = Calendar.getInstance().get(Calendar.MONTH)+1;
		String title = getString(R.string.sign_in_month);
		title = title.replace(getString(R.string.replace_str), month+"");
		titleText.setText(title);
		
		TextView titleDay = (TextView) findViewById(R.id.sign_in_title_right_view);
		titleDay.setText(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"");
		
	}
	
	private void initSignIn() {
		mSignInBtn = (TextView) findViewById(R.id.sign_in_btn);
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// An entry for today means the user has already signed in, so the button starts disabled.
		// The click handler disables it at once, so a second tap cannot post again while the
		// request runs.
		SignInListData signInDataToday = getSignInData(today);
		SignInListData signInDataYesterday = getSignInData(today-1);
		setSignInBtnEnable(signInDataToday==null);
		mSignInBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSignInBtnEnable(false);
				requestSignIn();
			}
		});
		mComboDays = (TextView) findViewById(R.id.sign_in_combo_days);
		// The streak comes from today's entry if the user signed in today, else from yesterday's
		// entry so an unbroken streak carries over, else it is shown as 0.
		if(signInDataToday!=null) {
			mSignInDays = signInDataToday.getDays();
			initNextSignInReward(true, mSignInDays);
		} else {
			if(signInDataYesterday!=null) {
				mSignInDays = signInDataYesterday.getDays();
				initNextSignInReward(false, mSignInDays);
			} else {
				initNextSignInReward(false, 0);
			}
		}
		setComboSignInDays(mSignInDays);
		mSignScore = (TextView) findViewById(R.id.sign_in_score);
		updataScore(SharedPreferencesUtil.getSavedScore());
	}
	
	private void initNextSignInReward(boolean isTodaySignedIn, int combodays) {
		TextView nextReward = (TextView) findViewById(R.id.sign_in_next_reward);
		// The reward grows by 5 per streak day and caps at 25: a streak of 0 gives 5, 2 gives 15,
		// and 4 or more gives 25.
		int score = Math.min((combodays+1)*5, 25);
		String reward = "";
		if(isTodaySignedIn) {
			reward = getString(R.string.sign_in_tomorrow_reward);
		} else {
			reward = getString(R.string.sign_in_today_reward);
		}
		reward = reward.replace(getString(R.string.replace_str), score+"");
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.sign_in_red));
		SpannableStringBuilder builder = new SpannableStringBuilder(reward);
		// The red span runs from the first occurrence of the score's first digit to just past the
		// first occurrence of its last digit; for 15 it covers the '1' through the '5'.
		int start = reward.indexOf((score+"").charAt(0));
		int end = reward.indexOf((score+"").charAt((score+"").length()-1))+1;
		builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		nextReward.setText(builder);
	}
	
	private void initCalendarView(List<Integer> signInDays) {
		mCalendarView = (GridView) findViewById(R.id.sign_in_calendar);
		CalendarAdapter adapter = new CalendarAdapter(this, Calendar.getInstance(), signInDays);
		mCalendarView.setAdapter(adapter);
		// The grid has seven columns.
		caculateCalendarHeight(7);
	}
	
	private void initTaskViews() {
		mReadNews =  findViewById(R.id.sign_in_task_read_news);
		mReadMicroNews =  findViewById(R.id.sign_in_task_read_micro_news);
		mWatchCartoon =  findViewById(R.id.sign_in_task_watch_cartoon);
		mWatchVedio =  findViewById(R.id.sign_in_task_watch_vedio);
		mPlayGame =  findViewById(R.id.sign_in_task_play_game);
		mDownload =  findViewById(R.id.sign_in_task_download);
		mInviteFriends =  findViewById(R.id.sign_in_task_invite_friends);
		mCompleteInfo =  findViewById(R.id.sign_in_task_complete_info);
		// With app state 0 the news and micro-news rows are hidden; initTasks still fills them.
		if(SharedPreferencesUtil.getAPPState() == 0){
			mReadNews.setVisibility(View.GONE);  //阅读资讯
			mReadMicroNews.setVisibility(View.GONE);//浏览美文
		}else{
			mReadNews.setVisibility(View.VISIBLE);
			mReadMicroNews.setVisibility(View.VISIBLE);
		}
	}
	
	private void initTasks() {
		// The numbers are the rewards put into each row's label through the reward template; the
		// badge state comes from taskDataBean.
		initOneTask(mReadNews, getString(R.string.sign_in_read_news), 5);
		initOneTask(mReadMicroNews, getString(R.string.sign_in_read_micro_news), 5);
		initOneTask(mWatchCartoon, getString(R.string.sign_in_read_cartoon), 5);
		initOneTask(mWatchVedio, getString(R.string.sign_in_watch_vedio), 10);
		initOneTask(mPlayGame, getString(R.string.sign_in_play_game), 20);
		initOneTask(mDownload, getString(R.string.sign_in_download), 20);
		initOneTask(mInviteFriends, getString(R.string.sign_in_invite_friends), 200);
		initOneTask(mCompleteInfo, getString(R.string.sign_in_complete_info), 50);
	}
	
	private void initOneTask(View viewContainer, String taskName, int reward) {
		TextView tastNameView = (TextView) viewContainer.findViewById(R.id.sign_in_task_name);
		tastNameView.setText(taskName);
				
		TextView rewardView = (TextView) viewContainer.findViewById(R.id.sign_in_task_VB_num);
		String rewardStr = getString(R.string.sign_in_task_reward);
		rewardStr = rewardStr.replace(getString(R.string.replace_str), reward+"");
		rewardView.setText(rewardStr);
		
		// The badge depends on taskDataBean, so calling this again after the bean changes
		// refreshes it.
		initTaskIsFinished(viewContainer);
		
		viewContainer.setOnClickListener(mOnClickListener);
	}
	
	private void initTaskIsFinished(View viewContainer) {
		TextView finishText = (TextView) viewContainer.findViewById(R.id.sign_in_is_finished);
		// Without task data the badge keeps whatever the layout or an earlier call set.
		if(taskDataBean!=null&&taskDataBean.getData()!=null) {
			switch (viewContainer.getId()) {
			// A flag value of 1 means finished; any other value shows not finished.
			case R.id.sign_in_task_read_news:
				setTaskItemIsFinished(R.id.sign_in_task_read_news, taskDataBean.getData().getReadNews()==1, finishText);
				break;
			case R.id.sign_in_task_read_micro_news:
				setTaskItemIsFinished(R.id.sign_in_task_read_micro_news, taskDataBean.getData().getReadSNews()==1, finishText);
				break;
			case R.id.sign_in_task_watch_cartoon:
				setTaskItemIsFinished(R.id.sign_in_task_watch_cartoon, taskDataBean.getData().getWatchManga()==1, finishText);
				break;
			case R.id.sign_in_task_watch_vedio:
				setTaskItemIsFinished(R.id.sign_in_task_watch_vedio, taskDataBean.getData().getWatchVideo()==1, finishText);
				break;
			case R.id.sign_in_task_play_game:
				setTaskItemIsFinished(R.id.sign_in_task_play_game, taskDataBean.getData().getPalyGame()==1, finishText);
				break;
			case R.id.sign_in_task_download:
				// The download row never shows a finished badge.
				finishText.setVisibility(View.GONE);
				break;
			case R.id.sign_in_task_invite_friends:
				setTaskItemIsFinished(R.id.sign_in_task_invite_friends, taskDataBean.getData().getUserInvite()==1, finishText);
				break;
			case R.id.sign_in_task_complete_info:
				setTaskItemIsFinished(R.id.sign_in_task_complete_info, taskDataBean.getData().getBaseInfo()==1, finishText);
				break;
			default:
				break;
			}
		}
	}

	private void setTaskItemIsFinished(int fromId, boolean isFinished, TextView finishText) {
		// The invite-friends badge is hidden but is still styled below.
		if (fromId == R.id.sign_in_task_invite_friends) {
			finishText.setVisibility(View.GONE);
		} else {
			finishText.setVisibility(View.VISIBLE);
		}
		if(isFinished) {
			finishText.setText(R.string.sign_in_task_finished);
			finishText.setBackgroundResource(R.drawable.signed_in_task_bg);
			finishText.setTextColor(getResources().getColor(R.color.myinfo_right_str_color));
		} else {
			finishText.setText(R.string.sign_in_task_not_finished);
			finishText.setBackgroundResource(R.drawable.sign_in_task_bg);
			finishText.setTextColor(getResources().getColor(R.color.sign_in_red));
		}
	}
	
	/**
	 * The label follows the state: enabled reads as sign in and disabled as signed in, so a failed
	 * request must re-enable it.
	 */
	private void setSignInBtnEnable(boolean enable) {
		mSignInBtn.setEnabled(enable);
		if(enable) {
			mSignInBtn.setText(getString(R.string.sign_in));
		} else {
			mSignInBtn.setText(getString(R.string.signed_in));
		}
	}
	
	private void updataScore(int score) {
		mSignScore.setText(score+"");
	}
	
	private void setComboSignInDays(int signInDays) {
		String comboDaysStr = getString(R.string.sign_in_combo_days);
		comboDaysStr = comboDaysStr.replace(getString(R.string.replace_str), signInDays+"");
		mComboDays.setText(comboDaysStr);
	}
	
	/**
	 * Play-game and download only set a flag on ActionBridge and close this screen; the other rows
	 * open their activity on top of it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sign_in_task_read_news:
				startActivity(NewsActivity.class);
				break;
			case R.id.sign_in_task_read_micro_news:
				startActivity(MicroNewsActivity.class);
				break;
			case R.id.sign_in_task_watch_cartoon:
				startActivity(CartoonActivity.class);
				break;
			case R.id.sign_in_task_watch_vedio:
				startActivity(VideoHitActivity.class);
				break;
			case R.id.sign_in_task_play_game:
				ActionBridge.getInstance().setNeedToPlayGame(true);
				finish();
				break;
			case R.id.sign_in_task_download:
				ActionBridge.getInstance().setNeedToDownloadApp(true);
				finish();
				break;
			case R.id.sign_in_task_invite_friends:
				startActivity(ShareCodeActivity.class);
				break;
			case R.id.sign_in_task_complete_info:
				startActivity(UserInfoActivity.class);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Overload taking a class, used by the task click handler.
	 */
	private void startActivity(Class<? extends Activity> activityClass) {
		startActivity(new Intent(this, activityClass));
	}
	
	private void requestData() {
		requestSignInList();
	}
	
	/**
	 * On a valid response the server's score is saved and shown, and the streak, next reward and
	 * calendar are updated locally without reloading the list. Any other response re-enables the
	 * button so the user can try again.
	 */
	private void requestSignIn() {
		CommonTask commonTask = new CommonTask(this, new CommonTask.CommonTaskListener() {
			
			@Override
			public void resultOperate(Context context, Object object) {
				SignInResultBean bean = Parse.getDataFromJson((String) object, SignInResultBean.class);
				if(bean!=null&&bean.isDataValid()) {
					// This counter is shared with the list retries, so a successful sign-in counts
					// toward the re-login limit.
					mRequestSignInTimes++;
					int score = bean.getData().getScore();
					SharedPreferencesUtil.saveScore(score);
					updataScore(score);
					// getSignInDays builds a new list from mSignInListbean, so today is added to
					// this copy only and the list bean itself is not changed.
					List<Integer> signInDays = getSignInDays();
					// Pre-increment so that the streak text and next reward show the new length;
					// for example 3 becomes 4, and the next reward is min(5 × 5, 25) = 25.
					setComboSignInDays(++mSignInDays);
					initNextSignInReward(true, mSignInDays);
					signInDays.add(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
					initCalendarView(signInDays);
				} else {
					setSignInBtnEnable(true);
				}
				print("requestScore result:"+object);
			}
			
			@Override
			public void resultCancel(Context context) {
				
			}
			
			@Override
			public Object doingOperate() {
				// The POST response is returned as the task's result.
				return HttpUtil.httpPostDataEdit(getSignInUrl(), getSignInBody());
			}
		});
		commonTask.execute();
	}
	
	@SuppressWarnings("deprecation")
	private void requestSignInList()  {
		// The loading view stays until a valid list calls restore or an error view replaces it.
		mLoadViewHelper.showLoading(R.string.loading);
		CommonTask task = new CommonTask(SignInActivity.this, new CommonTask.CommonTaskListener() {
			
			@Override
			public void resultOperate(Context context, Object object) {
				print("requestSignInList result:"+object);
				mSignInListbean = Parse.getDataFromJson((String) object, SignInListResultBean.class);
				// A valid list first restores the content; the task-state request must then also
				// pass check before initViews runs, otherwise the error view offers a retry.
				if(mSignInListbean!=null&&mSignInListbean.isDataValid()) {
					mLoadViewHelper.restore();
					UserManager userManager = new UserManager();
					userManager.getTaskState(110, new UserManager.OnReceiveResultCode() {
						
						@Override
						public void onReceiveResponse(String code) {
							taskDataBean = Parse.getDataFromJson(code, Task_DataBean.class);
							Log.e(TAG, "任务中心："+code);
							if(Task_DataBean.check(taskDataBean)>0) {
								SharedPreferencesUtil.saveTaskDataBean(taskDataBean);
								initViews();
							} else {
								mLoadViewHelper.showError(R.string.load_error, new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										mRequestSignInTimes = 0;
										requestData();
									}
								});
							}
						}
					});
				} else {
					// An invalid list leads to a fresh login. The new user bean is saved so that
					// the URL and body pick up its sid and user id, and then the list is requested
					// again.
					UserManager userManager = new UserManager();
					userManager.requestUserLogin(new UserManager.OnReceiveResultCode() {
						
						@Override
						public void onReceiveResponse(String code) {
							// the login response carries the session id, so it is not logged
							print("requestUserLogin result received");
							UserInfoBean bean = Parse.getDataFromJson(code, UserInfoBean.class);
							// Retries stop once the counter reaches 2, and the error view is shown
							// instead.
							if(UserInfoBean.check(bean)>0&&mRequestSignInTimes<2) {
								mRequestSignInTimes++;
								SharedPreferencesUtil.saveUserBean(bean);
								requestData();
							} else {
								mLoadViewHelper.showError(R.string.load_error, new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Resetting the counter gives the retry button a fresh set
										// of re-login attempts.
										mRequestSignInTimes = 0;
										requestData();
									}
								});
							}
						}
					});
				}
			}
			
			@Override
			public void resultCancel(Context context) {
				
			}
			
			@Override
			public Object doingOperate() {
				print("**********第"+mRequestSignInTimes+"次请求*********");
				// logged without the session id
				print("SignInListUrl:"+getString(R.string.url_str_load)+"/user/sign/list");
				return HttpUtil.httpPostDataEdit(getSignInListUrl(), getSignInListBody());
			}
		});
		CommonTask.executeAsyncTask(task);
	}
	
	@SuppressWarnings("deprecation")
	private void caculateCalendarHeight(int columnNum) {
		// Rows round up: 35 cells over 7 columns give 5 rows, and 31 cells give 4 + 1 = 5.
		int count = mCalendarView.getAdapter().getCount();
		int rows;
		if(count%columnNum==0)
			rows = count/columnNum;
		else
			rows = count/columnNum+1;
		ViewGroup.LayoutParams params = mCalendarView.getLayoutParams();
		// The height is set to item height times rows, and disabling the grid makes it ignore
		// taps.
		params.height = getResources().getDimensionPixelSize(R.dimen.sign_in_item_height)*rows;
		mCalendarView.setLayoutParams(params);
		mCalendarView.setEnabled(false);
	}
	
	/**
	 * Collects the day of month of each list entry in list order, skipping -1; duplicates are
	 * kept.
	 */
	private ArrayList<Integer> getSignInDays() {
		ArrayList<Integer> days = new ArrayList<Integer>();
		for(SignInListData signInData : mSignInListbean.getData()) {
			// -1 marks an entry that is not a day of the month
			if(signInData.getDayOfMonth()!=-1)
				days.add(signInData.getDayOfMonth());
		}
		return days;
	}
	
	/**
	 * Returns the first entry for the given day, or null if none matches.
	 */
	private SignInListData getSignInData(int day) {
		for(SignInListData signInData : mSignInListbean.getData()) {
			if(signInData.getDayOfMonth()==day)
				return signInData;
		}
		return null;
	}
	
	/**
	 * The session id is sent as a query parameter, and the user id goes in the body.
	 */
	private String getSignInUrl() {
		String baseUrl = getString(R.string.url_str_load);
		UserInfoBean bean = SharedPreferencesUtil.getSavedUserBean();
		String sid = UserInfoBean.getSid(bean);
		return baseUrl + "/user/sign/add?sid=" + sid;
	}
	
	private String getSignInBody() {
		SignInScoreRequestBean bean = new SignInScoreRequestBean();
		// The same 110 is passed to the task-state request.
		bean.setComeFrom(110);
		UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();
		// Needs a saved user bean with data and user info present.
		String userId = userBean.getData().getUserInfo().getUserId();
		bean.setUserId(userId);
		return Tools.ObjectToString(bean);
	}
	
	private String getSignInListUrl() {
		String baseUrl = getString(R.string.url_str_load);
		UserInfoBean bean = SharedPreferencesUtil.getSavedUserBean();
		String sid = UserInfoBean.getSid(bean);
		return baseUrl + "/user/sign/list?sid=" + sid;
	}
	
	private String getSignInListBody() {
		SignInListRequestBean bean = new SignInListRequestBean();
		UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();
		String userId = userBean.getData().getUserInfo().getUserId();
		bean.setUserId(userId);
		return Tools.ObjectToString(bean);
	}
	
	/**
	 * Logs at info level through android.util.Log under TAG, apart from the app's own Log class
	 * used for the task-state line.
	 */
	private void print(String message) {
		android.util.Log.i(TAG, message);
	}
}
