/*
 * Shows a daily sign-in screen: a title with the current month and day, a sign-in button, a streak
 * count, the next reward, a month calendar of signed days and a list of task rows with finished or
 * unfinished badges. onCreate wires the title and task rows, creates the loading helper, then
 * requests the sign-in list; only a valid list leads to the task-state request, and only valid
 * task state leads to initViews filling the button, calendar and tasks. An invalid list triggers a
 * re-login and retry, capped by mRequestSignInTimes, before an error view with a retry button
 * appears. Pressing the button posts a sign-in and then updates the saved score, streak, reward
 * text and calendar in place.
 */
package com.garritia.vifi.ui.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.api.ApiConstants;
import com.garritia.vifi.beans.SignInListRequestBean;
import com.garritia.vifi.beans.SignInListResultBean;
import com.garritia.vifi.beans.SignInResultBean;
import com.garritia.vifi.beans.SignInScoreRequestBean;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.listener.OnTouchEffectedListener;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.ui.adapters.CalendarAdapter;
import com.garritia.vifi.widgets.VIFIToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 签到界面
 */
public class SignInActivity extends Activity {

    /**
     * Tag for the task-state log line; print logs under the same simple class name.
     */
    private static final String TAG = SignInActivity.class.getSimpleName();

    /**
     * Stays null until initSignIn runs, which is why onResume checks it before writing the score.
     */
    private TextView mSignScore;

    private TextView mComboDays;

    /**
     * Assigned in initSignIn, so setSignInBtnEnable can only be used after the sign-in list has
     * loaded.
     */
    private TextView mSignInBtn;

    /**
     * Gets a fresh adapter each time initCalendarView runs, both on first load and after a
     * successful sign-in.
     */
    private GridView mCalendarView;

    /**
     * Each task field is a row container found in initTaskViews; initOneTask reads its name,
     * reward and finished-badge children.
     */
    private View mReadNews;

    private View mReadMicroNews;

    private View mWatchCartoon;

    private View mWatchVedio;

    private View mPlayGame;

    private View mDownload;

    private View mInviteFriends;

    private View mCompleteInfo;

    /**
     * Wraps sign_in_container to swap in the loading or error state; it is built in initData
     * before requestData first uses it.
     */
    private LoadViewHelper mLoadViewHelper;
    /**
     * Task completion flags: filled from preferences in onResume when valid and replaced by the
     * network response; while null, the row badges keep their layout default.
     */
    private TaskDataBean taskDataBean;

    /**
     * Last parsed sign-in list, stored even when invalid; getSignInDays and getSignInData iterate
     * its data, so they may only run after a valid response.
     */
    private SignInListResultBean mSignInListbean;
    /**
     * Counts automatic re-login retries of the list request; a retry happens only while it is
     * below 2, and the error view's retry button resets it to 0. A successful sign-in also
     * increments it.
     */
    private int mRequestSignInTimes = 0;
    /**
     * Current streak length, taken from today's or yesterday's record and incremented after a
     * successful sign-in.
     */
    private int mSignInDays = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_sign_in_layout);
        initTitleView();//签到界面标题

        // Task rows must be looked up here because onResume runs right after onCreate and calls
        // initTasks, which dereferences every row.
        initTaskViews();//特殊任务

        initData();

        // Starts the list request; the button, calendar and tasks stay unfilled until it succeeds.
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        StatService.onPageStart(this,"签到奖励页曝光");
        // Only a cached bean that passes check is kept, so an invalid saved copy never replaces
        // flags already held in memory.
        if (TaskDataBean.check(SharedPreferencesUtil.getTaskDataBean()) > 0) {
            taskDataBean = SharedPreferencesUtil.getTaskDataBean();
        }

        // On the first onResume the list has not loaded yet and mSignScore is still null.
        if(mSignScore != null) {
            updataScore(SharedPreferencesUtil.getSavedScore());
        }
        // Rebuilds the task rows on every return so the badges reflect tasks finished on other
        // screens.
        initTasks();//任务更新
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"签到奖励页曝光");
    }

    //设置透明状态栏
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Must run before requestData, which shows the loading state through this helper.
     */
    private void initData() {
        mLoadViewHelper = new LoadViewHelper(findViewById(R.id.sign_in_container));
    }

    /**
     * Called only once both the list and the task state are valid, because getSignInDays and
     * getSignInData read mSignInListbean.
     */
    private void initViews() {
        initSignIn();//签到
        initCalendarView(getSignInDays()); //签到日历
        initTasks();//任务完成情况
    }

    //签到界面标题
    private void initTitleView() {
        //左上角退出按钮
        View exitBtn = findViewById(R.id.sign_in_title_left_btn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exitBtn.setOnTouchListener(new OnTouchEffectedListener());

        //签到界面文字部分
        TextView titleText = (TextView) findViewById(R.id.sign_in_title_text);
        //当前月份
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Calendar.MONTH is zero-based, so March yields 2 and the title shows 3 after the
        // placeholder is replaced.
        String title = getString(R.string.sign_in_month);
        title = title.replace(getString(R.string.replace_str), "" + month);
        titleText.setText(title);

        //日历
        TextView titleDay = (TextView) findViewById(R.id.sign_in_title_right_view);
        // Shows the day of the month, e.g. 17 on the 17th.
        titleDay.setText("" + Calendar.getInstance().get(Calendar.DATE));
    }

    //去签到
    private void initSignIn() {
        //去签到按钮
        mSignInBtn = (TextView) findViewById(R.id.sign_in_btn);
        //今天的日期
        int today = Calendar.getInstance().get(Calendar.DATE);
        //获取当天的签到数据
        SignInListResultBean.SignInListData signInDataToday = getSignInData(today);
        //获取上一天的签到数据
        SignInListResultBean.SignInListData signInDataYesterday =
                getSignInData(today - 1);
        //设置签到按钮是否可点击
        setSignInBtnEnable(signInDataToday == null);
        mSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request stops a second tap from posting again; the failure
                // branch re-enables it.
                setSignInBtnEnable(false);
                requestSignIn();
            }
        });
        //用于显示连签几天以及连签奖励文字
        mComboDays = (TextView) findViewById(R.id.sign_in_combo_days);
        // A record for today means the streak already includes today and the button is disabled;
        // failing that, yesterday's record carries the streak that signing in today would extend;
        // otherwise the reward is based on 0 and mSignInDays keeps its current value, 0 on first
        // load. On the 1st, yesterday is looked up as day 0.
        if (signInDataToday != null) {
            mSignInDays = signInDataToday.getDays();
            //设置签到天数
            initNextSignInReward(true, mSignInDays);
        } else if (signInDataYesterday != null) {
            mSignInDays = signInDataYesterday.getDays();
           //初始化连签天数
            initNextSignInReward(false, mSignInDays);
        } else {
            initNextSignInReward(false, 0);
        }
        //设置连签天数
        setComboSignInDays(mSignInDays);

        //用于显示签到得分
        mSignScore = (TextView) findViewById(R.id.sign_in_score);
        //更新签到分数
        updataScore(SharedPreferencesUtil.getSavedScore());
    }

    //设置签到下一次的奖励
    private void initNextSignInReward(boolean isTodaySignedIn, int combodays) {
        TextView nextReward = (TextView) findViewById(R.id.sign_in_next_reward);
        //每连续签到一天，签到奖励+5，直到满25为止
        int score = Math.min((combodays + 1) * 5, 25);
        //根据当天是否已签到选择提示文字
        String reward;
        // If today is already signed, the same streak count predicts tomorrow's reward, otherwise
        // today's.
        if (isTodaySignedIn) {
            reward = getString(R.string.sign_in_tomorrow_reward);
        } else {
            reward = getString(R.string.sign_in_today_reward);
        }
        reward = reward.replace(getString(R.string.replace_str), "" + score);
        //设置部分文字颜色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color
                .color_e55659));
        SpannableStringBuilder builder = new SpannableStringBuilder(reward);
        // The red span runs from the first occurrence of the score's first digit to just past the
        // first occurrence of its last digit; for 15 it covers the first '1' through the first '5'
        // in the text.
        int start = reward.indexOf(("" + score).charAt(0));
        int end = reward.indexOf(("" + score).charAt(("" + score).length() - 1)) + 1;
        builder.setSpan(redSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nextReward.setText(builder);
    }

    //初始化日历
    private void initCalendarView(List<Integer> signInDays) {
        mCalendarView = (GridView) findViewById(R.id.sign_in_calendar);
        //设置日历适配器
        CalendarAdapter adapter = new CalendarAdapter(this, Calendar.getInstance(),signInDays);
        mCalendarView.setAdapter(adapter);
        // Seven columns, one per weekday, used to work out how many rows to size for.
        caculateCalendarHeight(7);
    }

    //初始化任务的view
    private void initTaskViews() {
        //阅读资讯
        mReadNews = findViewById(R.id.sign_in_task_read_news);
        //阅读微期刊
        mReadMicroNews = findViewById(R.id.sign_in_task_read_micro_news);
        //读漫画
        mWatchCartoon = findViewById(R.id.sign_in_task_watch_cartoon);
        //看小视频
        mWatchVedio = findViewById(R.id.sign_in_task_watch_vedio);
        //参与游戏
        mPlayGame = findViewById(R.id.sign_in_task_play_game);
        //下载
        mDownload = findViewById(R.id.sign_in_task_download);
        //邀请好友
        mInviteFriends = findViewById(R.id.sign_in_task_invite_friends);
        //完善资料
        mCompleteInfo = findViewById(R.id.sign_in_task_complete_info);

        // App state 0 hides both reading tasks; any other value shows them.
        if (SharedPreferencesUtil.getAPPState() == 0) {
            mReadNews.setVisibility(View.GONE);
            mReadMicroNews.setVisibility(View.GONE);
        }else{
            mReadNews.setVisibility(View.VISIBLE);
            mReadMicroNews.setVisibility(View.VISIBLE);
        }
    }

    //初始化签到任务
    private void initTasks() {
        //阅读新闻
        initOneTask(mReadNews, getString(R.string.sign_in_read_news), 5);
        //微期刊
        initOneTask(mReadMicroNews, getString(R.string.sign_in_read_micro_news), 5);
        //读漫画
        initOneTask(mWatchCartoon, getString(R.string.sign_in_read_cartoon), 5);
        //看影视
        initOneTask(mWatchVedio, getString(R.string.sign_in_watch_vedio), 10);
        //玩游戏
        initOneTask(mPlayGame, getString(R.string.sign_in_play_game), 20);
        //下载游戏
        initOneTask(mDownload, getString(R.string.sign_in_download), 20);
        //邀请好友
        initOneTask(mInviteFriends, getString(R.string.sign_in_invite_friends), 200);
        //补全信息
        initOneTask(mCompleteInfo, getString(R.string.sign_in_complete_info), 50);

    }

    //初始化具体的一项任务
    private void initOneTask(View viewContainer, String taskName, int reward) {
        TextView tastNameView = (TextView) viewContainer.findViewById(R.id.sign_in_task_name);
        tastNameView.setText(taskName);

        TextView rewardView = (TextView) viewContainer.findViewById(R.id.sign_in_task_VB_num);
        String rewardStr = getString(R.string.sign_in_task_reward);
        rewardStr = rewardStr.replace(getString(R.string.replace_str), "" + reward);
        rewardView.setText(rewardStr);

        // Badge state depends on taskDataBean, so this must run after the flags are loaded to show
        // anything but the layout default.
        initTaskIsFinished(viewContainer);

        // Every row shares the same listener, so rows react to taps but trigger nothing.
        viewContainer.setOnClickListener(mOnClickListener);
    }

    private void initTaskIsFinished(View viewContainer) {
        TextView finishText = (TextView) viewContainer.findViewById(R.id.sign_in_is_finished);
        // Without task data the badge is left untouched.
        if (taskDataBean != null && taskDataBean.getData() != null) {
            switch (viewContainer.getId()) {
                //阅读新闻
                case R.id.sign_in_task_read_news:
                    // A flag of exactly 1 counts as finished; any other value shows the row as
                    // unfinished.
                    boolean isReadNews = taskDataBean.getData().getReadNews() == 1;
                    setTaskItemIsFinished(R.id.sign_in_task_read_news, isReadNews, finishText);
                    break;
                //微期刊
                case R.id.sign_in_task_read_micro_news:
                    boolean isSNews = taskDataBean.getData().getReadSNews() == 1;
                    setTaskItemIsFinished(R.id.sign_in_task_read_micro_news, isSNews, finishText);
                    break;
                //读漫画
                case R.id.sign_in_task_watch_cartoon:
                    boolean isManga = taskDataBean.getData().getWatchManga() == 1;
                    setTaskItemIsFinished(R.id.sign_in_task_watch_cartoon, isManga, finishText);
                    break;
                //看影视
                case R.id.sign_in_task_watch_vedio:
                    boolean isVideo = taskDataBean.getData().getWatchVideo() == 1;
                    setTaskItemIsFinished(R.id.sign_in_task_watch_vedio, isVideo, finishText);
                    break;
                //玩游戏
                case R.id.sign_in_task_play_game:
                    boolean isPlayGame = taskDataBean.getData().getPalyGame() == 1;
                    setTaskItemIsFinished(R.id.sign_in_task_play_game, isPlayGame, finishText);
                    break;
                //下载游戏
                case R.id.sign_in_task_download:
                    // The download row never shows a badge, whatever the flags say.
                    finishText.setVisibility(View.GONE);
                    break;
                //邀请好友
                case R.id.sign_in_task_invite_friends:
                    boolean isInvite = taskDataBean.getData().getUserInvite() == 1;
                    setTaskItemIsFinished(R.id.sign_in_task_invite_friends, isInvite, finishText);
                    break;
                //补全信息
                case R.id.sign_in_task_complete_info:
                    boolean isBaseInfo = taskDataBean.getData().getBaseInfo() == 1;
                    setTaskItemIsFinished(R.id.sign_in_task_complete_info, isBaseInfo, finishText);
                    break;
                default:
                    break;
            }
        }
    }

    //设置签到按钮是否可点击
    private void setSignInBtnEnable(boolean enable) {
        // The text follows the enabled state, so a disabled button always reads as already signed
        // in.
        mSignInBtn.setEnabled(enable);
        //签到按钮可点击，文字显示去签到
        if (enable) {
            mSignInBtn.setText(getString(R.string.sign_in));
            //签到按钮不可点击，文字变已签到
        } else {
            mSignInBtn.setText(getString(R.string.signed_in));
        }
    }

    //更新分数
    private void updataScore(int score) {
        mSignScore.setText("" + score);
    }

    //启动指定界面
    private void startActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    private void requestData() {
        requestSignInList();
    }

    //请求签到接口
    private void requestSignIn() {
        // doingOperate performs the blocking post and returns the raw response string, which
        // resultOperate then parses.
        CommonTask task = new CommonTask(this, new CommonTask.CommonTaskListener() {
            @Override
            public void resultOperate(Context context, Object object) {

                SignInResultBean bean = Parse.getDataFromJson((String) object, SignInResultBean
                        .class);
                // Any null or invalid parse takes the failure branch, including a failed request.
                if (bean != null && bean.isDataValid()) {
                    mRequestSignInTimes++;//请求次数

                    // The response score replaces the saved total outright rather than being added
                    // to it.
                    int score = bean.getData().getScore();//签到分数
                    //保存分数
                    SharedPreferencesUtil.saveScore(score);
                    //更新分数在界面显示
                    updataScore(score);

                   //当前签到日期
                    List<Integer> signInDays = getSignInDays();
                    //更新连签天数
                    setComboSignInDays(++mSignInDays);
                    //更新下次签到奖励
                    initNextSignInReward(true, mSignInDays);

                    // Redrawing the calendar with today appended marks today as signed without
                    // reloading the list.
                    signInDays.add(Calendar.getInstance().get(Calendar.DATE));
                    initCalendarView(signInDays);
                } else {
                    //提示签到
                    VIFIToast.makeToast(2,"签到失败").show();
                    // Re-enabling lets the user try again after a failed sign-in.
                    setSignInBtnEnable(true);
                }
                SignInActivity.this.print("requestScore result:" + object);
            }

            @Override
            public void resultCancel(Context context) {
            }

            @Override
            public Object doingOperate() {
                return HttpUtil.httpPostDataEdit(getSignInUrl(), getSignInBody());
            }
        });
        task.execute();
    }

    //请求签到列表
    private void requestSignInList() {
        // The loading view covers the container until restore or showError replaces it.
        mLoadViewHelper.showLoading(R.string.loading);
        CommonTask task = new CommonTask(this, new CommonTask.CommonTaskListener() {
            @Override
            public void resultOperate(Context context, Object object) {
                SignInListResultBean bean = Parse.getDataFromJson((String) object,
                        SignInListResultBean.class);
                print("requestSignInList result:" + object);

                // Kept even when invalid; the check below decides whether any view uses it.
                mSignInListbean = bean;
                //如果bean有值并且签到没有问题
                if (mSignInListbean != null && mSignInListbean.isDataValid()) {
                    //一切都好的时候才恢复loadviewhelper
                    mLoadViewHelper.restore();
                    // Task state is fetched only after a valid list, passing 110, the same value
                    // getSignInBody sends as comeFrom.
                    UserManager userManager = new UserManager();
                    //请求任务完成情况
                    userManager.getTaskState(110, new UserManager
                            .OnReceiveResultCode() {
                        @Override
                        public void onReceiveResponse(String response) {
                            taskDataBean = Parse.getDataFromJson(response, TaskDataBean.class);
                            Log.e(TAG, "任务中心：" + response);
                            // Valid task data is cached for later onResume calls before the whole
                            // screen is filled.
                            if (TaskDataBean.check(taskDataBean) > 0) {
                                SharedPreferencesUtil.saveTaskDataBean(taskDataBean);//存赋值为已经完成的任务
                                initViews();//初始化任务item view的显示
                               //任务数据无效
                            } else {
                                // Task data invalid: the retry button clears the retry counter and
                                // restarts from the list request.
                                mLoadViewHelper.showError(R.string.load_error, new View
                                                .OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //重新请求完成情况
                                                mRequestSignInTimes = 0;
                                                requestData();
                                            }
                                        }
                                );
                            }
                        }
                    });
                } else {
                    /**
                     * 签到返回码不正确：
                     * 1.登录sid过期，需要重新请求登录
                     */

                    UserManager userManager = new UserManager();
                    // An invalid list is treated as an expired sid, so the user is logged in again
                    // before retrying.
                    userManager.requestUserLogin(new UserManager.OnReceiveResultCode() {
                        @Override
                        public void onReceiveResponse(String response) {
                            print("requestUserLogin result:" + response);
                            UserInfoBean bean = Parse.getDataFromJson(response,
                                    UserInfoBean.class);
                            // Retries only on a valid login while fewer than two retries have run:
                            // the counter goes 0 to 1, then 1 to 2, and the third failure shows
                            // the error view.
                            if (UserInfoBean.check(bean) > 0 && mRequestSignInTimes < 2) {
                                mRequestSignInTimes++;
                                // Saving the new user bean lets getSignInListUrl and
                                // getSignInListBody read the fresh sid and user id on retry.
                                SharedPreferencesUtil.saveUserBean(bean);
                                requestData();
                            } else {
                                mLoadViewHelper.showError(R.string.load_error, new View
                                                .OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mRequestSignInTimes = 0;
                                                requestData();
                                            }
                                        }
                                );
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
                // Runs off the main thread; these logs show which retry attempt is in progress and
                // its URL.
                print("**********第" + mRequestSignInTimes + "次请求*********");
                print("SignInListUrl:" + getSignInListUrl());
                return HttpUtil.httpPostDataEdit(getSignInListUrl(), getSignInListBody());
            }
        });
        CommonTask.executeAsyncTask(task);
    }

    private void caculateCalendarHeight(int columnNum) {
        // Rows are count divided by columns, rounded up: 35 cells make 5 rows and 36 make 6.
        int count = mCalendarView.getAdapter().getCount();
        int rows = count % columnNum == 0 ? count / columnNum : ((count / columnNum) + 1);
        ViewGroup.LayoutParams params = mCalendarView.getLayoutParams();
        // The grid height is fixed to rows times the item height, so every row gets room without
        // scrolling.
        params.height = getResources().getDimensionPixelSize(R.dimen.sign_in_item_height) * rows;
        mCalendarView.setLayoutParams(params);
        // Disabling the grid makes its cells ignore taps.
        mCalendarView.setEnabled(false);
    }

    private ArrayList<Integer> getSignInDays() {
        ArrayList<Integer> days = new ArrayList<Integer>();
        for (SignInListResultBean.SignInListData bean : mSignInListbean.getData()) {
            // Records with a day of -1 are skipped, so only real days of the month reach the
            // calendar.
            if (bean.getDayOfMonth() != -1) {
                days.add(bean.getDayOfMonth());
            }
        }
        return days;
    }

    /**
     * Returns the first record for the given day of the month, or null when none matches.
     */
    private SignInListResultBean.SignInListData getSignInData(int day) {
        for (SignInListResultBean.SignInListData bean : mSignInListbean.getData()) {
            if (bean.getDayOfMonth() == day) {
                return bean;
            }
        }
        return null;
    }

    private String getSignInUrl() {
        String baseUrl = ApiConstants.API_URL_LOGIN;
        UserInfoBean bean = SharedPreferencesUtil.getSavedUserBean();
        // The saved session id goes in the query string; the user id travels in the body.
        String sid = UserInfoBean.getSid(bean);
        return baseUrl + "/user/sign/add?sid=" + sid;
    }

    private String getSignInBody() {
        SignInScoreRequestBean bean = new SignInScoreRequestBean();
        bean.setComeFrom(110);

        UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();
        // Requires a saved user bean with data and user info, since each getter is dereferenced in
        // turn.
        String userId = userBean.getData().getUserInfo().getUserId();
        bean.setUserId(userId);

        return Parse.ObjectToString(bean);
    }

    private String getSignInListUrl() {
        String baseUrl = ApiConstants.API_URL_LOGIN;
        UserInfoBean bean = SharedPreferencesUtil.getSavedUserBean();
        String sid = UserInfoBean.getSid(bean);
        return baseUrl + "/user/sign/list?sid=" + sid;
    }

    /**
     * Like getSignInBody but sends only the user id, with no comeFrom field.
     */
    private String getSignInListBody() {
        SignInListRequestBean bean = new SignInListRequestBean();

        UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();
        String userId = userBean.getData().getUserInfo().getUserId();
        bean.setUserId(userId);

        return Parse.ObjectToString(bean);
    }

    private void setTaskItemIsFinished(int fromId, boolean isFinished, TextView finishText) {
        // The invite row always hides its badge, though the finished or unfinished styling below
        // is still applied.
        if (fromId == R.id.sign_in_task_invite_friends) {
            finishText.setVisibility(View.GONE);
        } else {
            finishText.setVisibility(View.VISIBLE);
        }
        // Finished rows get the grey style and unfinished rows the red one used for the reward
        // highlight.
        if (isFinished) {
            finishText.setText(R.string.sign_in_task_finished);
            finishText.setBackgroundResource(R.drawable.signed_in_task_bg);
            finishText.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        } else {
            finishText.setText(R.string.sign_in_task_not_finished);
            finishText.setBackgroundResource(R.drawable.sign_in_task_bg);
            finishText.setTextColor(getResources().getColor(R.color.color_e55659));
        }
    }

    //设置连签的天数
    private void setComboSignInDays(int signInDays) {
        //连延XX天
        String comboDaysStr = getString(R.string.sign_in_combo_days);

        // The placeholder in the string resource is replaced with the day count.
        comboDaysStr = comboDaysStr.replace(getString(R.string.replace_str), "" + signInDays);

        mComboDays.setText(comboDaysStr);
    }

    //任务点击暂无处理
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Logs at info level under the class's simple name, the same tag as TAG.
     */
    private void print(String str) {
        Log.i(SignInActivity.class.getSimpleName(), str);
    }
}
