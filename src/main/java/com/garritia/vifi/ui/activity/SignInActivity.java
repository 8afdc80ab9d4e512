/*
 * Shows a monthly daily sign-in screen with a calendar of signed-in days, the current streak, the
 * next reward, the user's score and a list of reward tasks. On creation it posts for the month's
 * sign-in list. A valid list triggers a task-state request, and only when both succeed does
 * initViews build the button, streak, calendar and task rows. An invalid list triggers a user
 * login and a repeat of the list request, at most twice, before an error view offers a manual
 * retry. Tapping the sign-in button posts a sign-in; success updates the saved score, streak,
 * reward text and calendar in place.
 */
package com.garritia.vifi.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.bean.SignInListRequestBean;
import com.garritia.vifi.bean.SignInListResultBean;
import com.garritia.vifi.bean.SignInListResultBean.SignInListData;
import com.garritia.vifi.bean.SignInResultBean;
import com.garritia.vifi.bean.SignInScoreRequestBean;
import com.garritia.vifi.bean.TaskDataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.controlapp.ControlAppTab;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.listener.OnTouchEffectedListener;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.ui.adapter.CalendarAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignInActivity extends Activity {

    private static final String TAG = SignInActivity.class.getSimpleName();

    private TextView mComboDays;
    private TextView mSignScore;

    private TextView mSignInBtn;
    private GridView mCalendarView;
    /**
     * Filled either from the copy saved in preferences (onResume) or from the task-state response;
     * while it is null, initTaskIsFinished leaves every finished label as the layout defines it.
     */
    private TaskDataBean taskDataBean;
    /**
     * 请求次数，用于限制自动重新登录后的重试
     */
    private int mRequestSignInTimes = 0;
    /**
     * Parsed sign-in list response. getSignInDays and getSignInData iterate its data without a
     * null check, so they are reached only through initViews and the button it wires, both of
     * which run after a valid list has arrived.
     */
    private SignInListResultBean mSignInListbean;
    /**
     * Streak shown on screen: starts at 0, is taken from today's or yesterday's list entry in
     * initSignIn, and grows by one on each successful sign-in.
     */
    private int mSignInDays = 0;
    private View mReadNews;
    private View mReadMicroNews;
    private View mWatchCartoon;
    private View mWatchVedio;
    private View mPlayGame;
    private View mDownload;
    private View mInviteFriends;
    private View mCompleteInfo;
    /**
     * Wraps the sign_in_container view to switch between loading, error and normal content.
     */
    private LoadViewHelper mLoadViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_sign_in_layout);
        ControlAppTab.getInstance().getAPPTabState();
        initStatusBar();
        initTitleView();
        // Task views must be found here, before onResume runs initTasks, which dereferences them.
        initTaskViews();
        // initData must precede requestData because requestSignInList immediately calls
        // showLoading on mLoadViewHelper.
        initData();
        requestData();

        LogTools.writeData(LogTools.getLogToStr("T01", "", "A_P_05_001", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 获取本地任务信息
         */
        if (TaskDataBean.check(SharedPreferencesUtil.getTaskDataBean()) > 0) {
            taskDataBean = SharedPreferencesUtil.getTaskDataBean();
        }

        // mSignScore is assigned only in initSignIn, which runs after both network responses, so
        // the first onResume after onCreate skips the score update.
        if (mSignScore != null)
            updataScore(SharedPreferencesUtil.getSavedScore());
        // Re-run on every resume so the finished labels follow any task data saved to preferences
        // while the screen was hidden.
        initTasks();
    }

    @TargetApi(19)
    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initData() {
        mLoadViewHelper = new LoadViewHelper(findViewById(R.id.sign_in_container));
    }

    /**
     * initSignIn goes first: it finds mSignInBtn, mComboDays and mSignScore, which the later
     * sign-in callback and onResume use.
     */
    private void initViews() {
        initSignIn();
        initCalendarView(getSignInDays());
        initTasks();
    }

    private void initTitleView() {
        // left
        View titleView = findViewById(R.id.sign_in_title_left_btn);
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setOnTouchListener(new OnTouchEffectedListener());
        // middle
        TextView titleMiddleView = (TextView) findViewById(R.id.sign_in_title_text);
        // Calendar.MONTH is zero-based, so March gives 2 and the title shows 3; the number
        // replaces the replace_str placeholder.
        int month = Calendar.getInstance().get(Calendar.MONTH)+1;
        String titleText = getString(R.string.sign_in_month);
        titleText = titleText.replace(getString(R.string.replace_str), month + "");
        titleMiddleView.setText(titleText);

        // right
        TextView titleRightView = (TextView) findViewById(R.id.sign_in_title_right_view);
        titleRightView.setText(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "");
    }

    private void initSignIn() {
        mSignInBtn = (TextView) findViewById(R.id.sign_in_btn);
        // On the 1st of the month, today - 1 is 0, so the yesterday lookup finds only an entry
        // whose day of month is 0; the previous month's last day is not searched.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        SignInListData signInDataToday = getSignInData(today);
        SignInListData signInDataYesterday = getSignInData(today - 1);
        // The button is enabled only when the list holds no entry for today.
        setSignInBtnEnable(signInDataToday == null ? true : false);
        mSignInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling before the request keeps a second tap from sending a duplicate
                // sign-in. A failed sign-in enables it again.
                setSignInBtnEnable(false);
                requestSignIn();
            }
        });

        mComboDays = (TextView) findViewById(R.id.sign_in_combo_days);
        // Today's entry wins, then yesterday's; with neither, mSignInDays keeps its current value
        // and the next reward is computed from a streak of 0.
        if (signInDataToday != null) {
            // 优先显示今天的连续签到次数
            mSignInDays = signInDataToday.getDays();
            // true selects the "tomorrow" wording, because today's reward has already been
            // collected.
            initNextSignInReward(true, mSignInDays);
        } else if (signInDataYesterday != null) {
            // 然后显示昨天的签到次数
            mSignInDays = signInDataYesterday.getDays();
            initNextSignInReward(false, mSignInDays);
        } else {
            initNextSignInReward(false, 0);
        }
        setComboSignInDays(mSignInDays);
        mSignScore = (TextView) findViewById(R.id.sign_in_score);
        updataScore(SharedPreferencesUtil.getSavedScore());
    }

    private void initNextSignInReward(boolean isTodaySignedIn, int combodays) {
        TextView reward = (TextView) findViewById(R.id.sign_in_next_reward);
        // Reward grows by 5 per streak day and caps at 25: streak 0 gives 5, streak 2 gives 15,
        // streak 4 or more gives 25.
        int score = Math.min((combodays + 1) * 5, 25);
        String rewardStr;
        if (isTodaySignedIn) {
            rewardStr = getString(R.string.sign_in_tomorrow_reward);
        } else {
            rewardStr = getString(R.string.sign_in_today_reward);
        }
        rewardStr = rewardStr.replace(getString(R.string.replace_str), score + "");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_e55659));
        SpannableStringBuilder builder = new SpannableStringBuilder(rewardStr);
        // The coloured span runs from the first occurrence of the score's leading digit to just
        // past the first occurrence of its trailing digit; for 15 that covers "1" through "5", for
        // 5 a single character.
        int start = rewardStr.indexOf((score + "").charAt(0));
        int end = rewardStr.indexOf((score + "").charAt((score + "").length() - 1)) + 1;
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        reward.setText(builder);
    }

    /**
     * Rebuilt from scratch each time, both on first load and after a sign-in, with a new adapter
     * for the current month.
     */
    private void initCalendarView(List<Integer> signedInDayOfMonthList) {
        mCalendarView = (GridView) findViewById(R.id.sign_in_calendar);
        CalendarAdapter adapter = new CalendarAdapter(this, Calendar.getInstance(), signedInDayOfMonthList);
        mCalendarView.setAdapter(adapter);
        // 7 columns, one per weekday, drive the row count used for the grid height.
        caculateCalendarHeight(7);
    }

    private void initTaskViews() {
        mReadNews = findViewById(R.id.sign_in_task_read_news);
        mReadMicroNews = findViewById(R.id.sign_in_task_read_micro_news);
        mWatchCartoon = findViewById(R.id.sign_in_task_watch_cartoon);
        mWatchVedio = findViewById(R.id.sign_in_task_watch_vedio);
        mPlayGame = findViewById(R.id.sign_in_task_play_game);
        mDownload = findViewById(R.id.sign_in_task_download);
        mInviteFriends = findViewById(R.id.sign_in_task_invite_friends);
        mCompleteInfo = findViewById(R.id.sign_in_task_complete_info);
        // An app state of 0 hides the two news tasks; any other value shows them.
        if (SharedPreferencesUtil.getAPPState()==0) {
            mReadNews.setVisibility(View.GONE);
            mReadMicroNews.setVisibility(View.GONE);
        } else {
            mReadNews.setVisibility(View.VISIBLE);
            mReadMicroNews.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reward amounts are fixed here rather than taken from a response; each call also re-reads
     * finished state from taskDataBean.
     */
    private void initTasks() {
        initOneTask(mReadNews, getString(R.string.sign_in_read_news), 5);
        initOneTask(mReadMicroNews, getString(R.string.sign_in_read_micro_news), 5);
        initOneTask(mWatchCartoon, getString(R.string.sign_in_read_cartoon), 5);
        initOneTask(mWatchVedio, getString(R.string.sign_in_watch_vedio), 10);
        initOneTask(mPlayGame, getString(R.string.sign_in_play_game), 20);
        initOneTask(mDownload, getString(R.string.sign_in_download), 20);
        initOneTask(mInviteFriends, getString(R.string.sign_in_invite_friends), 200);
        initOneTask(mCompleteInfo, getString(R.string.sign_in_complete_info), 50);
    }

    /**
     * Fills a task row's name and reward text, where the reward number replaces the placeholder,
     * then styles its finished label and attaches the shared click listener.
     */
    private void initOneTask(View viewContainer, String taskName, int score) {
        TextView name = (TextView) viewContainer.findViewById(R.id.sign_in_task_name);
        name.setText(taskName);
        TextView score_view = (TextView) viewContainer.findViewById(R.id.sign_in_task_VB_num);
        String reward = getString(R.string.sign_in_task_reward);
        reward = reward.replace(getString(R.string.replace_str), score + "");
        score_view.setText(reward);
        initTaskIsFinished(viewContainer);
        viewContainer.setOnClickListener(mOnClickListener);
    }

    /**
     * Picks which flag in the task data belongs to the row by the row's view id; a flag value of 1
     * means finished, any other value unfinished.
     */
    private void initTaskIsFinished(View viewContainer) {
        boolean isFinished = false;
        TextView isFinishedTextView = (TextView) viewContainer.findViewById(R.id.sign_in_is_finished);
        if (taskDataBean != null && taskDataBean.getData() != null) {
            switch (viewContainer.getId()) {
                case R.id.sign_in_task_read_news:
                    isFinished = taskDataBean.getData().getReadNews() == 1 ? true : false;
                    setTaskItemIsFinished(R.id.sign_in_task_read_news, isFinished, isFinishedTextView);
                    break;
                case R.id.sign_in_task_read_micro_news:
                    isFinished = taskDataBean.getData().getReadSNews() == 1 ? true : false;
                    setTaskItemIsFinished(R.id.sign_in_task_read_micro_news, isFinished, isFinishedTextView);
                    break;
                case R.id.sign_in_task_watch_cartoon:
                    isFinished = taskDataBean.getData().getWatchManga() == 1 ? true : false;
                    setTaskItemIsFinished(R.id.sign_in_task_watch_cartoon, isFinished, isFinishedTextView);
                    break;
                case R.id.sign_in_task_watch_vedio:
                    isFinished = taskDataBean.getData().getWatchVideo() == 1 ? true : false;
                    setTaskItemIsFinished(R.id.sign_in_task_watch_vedio, isFinished, isFinishedTextView);
                    break;
                case R.id.sign_in_task_play_game:
                    isFinished = taskDataBean.getData().getPalyGame() == 1 ? true : false;
                    setTaskItemIsFinished(R.id.sign_in_task_play_game, isFinished, isFinishedTextView);
                    break;
                case R.id.sign_in_task_download:
                    // The download row's label is hidden without reading any task flag.
                    isFinishedTextView.setVisibility(View.GONE);
                    break;
                case R.id.sign_in_task_invite_friends:
                    isFinished = taskDataBean.getData().getUserInvite() == 1 ? true : false;
                    setTaskItemIsFinished(R.id.sign_in_task_invite_friends, isFinished, isFinishedTextView);
                    break;
                case R.id.sign_in_task_complete_info:
                    isFinished = taskDataBean.getData().getBaseInfo() == 1 ? true : false;
                    setTaskItemIsFinished(R.id.sign_in_task_complete_info, isFinished, isFinishedTextView);
                    break;
            }
        }

    }

    /**
     * The text follows the state: enabled shows the sign-in prompt, disabled shows the
     * already-signed-in text.
     */
    private void setSignInBtnEnable(boolean enable) {
        mSignInBtn.setEnabled(enable);
        if (enable) {
            mSignInBtn.setText(getString(R.string.sign_in));
        } else {
            mSignInBtn.setText(getString(R.string.signed_in));
        }
    }

    /**
     * Requires mSignScore to have been found; onResume guards this with a null check.
     */
    private void updataScore(int score) {
        mSignScore.setText(score + "");
    }

    private void startActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * Entry point for both the first load and every retry, including the automatic retries after
     * re-login.
     */
    private void requestData() {
        requestSignInList();
    }

    /**
     * doingOperate posts the sign-in body to the sign-in URL and resultOperate parses the returned
     * string; resultCancel does nothing.
     */
    private void requestSignIn() {
        CommonTask task = new CommonTask(this, new CommonTask.CommonTaskListener() {

            @Override
            public void resultOperate(Context context, Object result) {
                SignInResultBean bean = Parse.getDataFromJson((String) result, SignInResultBean.class);
                if (bean != null && bean.isDataValid()) {
                    mRequestSignInTimes++;
                    // The score from the response is saved so that a later onResume shows it too.
                    int score = bean.getData().getScore();
                    SharedPreferencesUtil.saveScore(score);
                    updataScore(score);
                    // The day list comes from the list loaded earlier, which lacks today, so today
                    // is appended before the calendar is rebuilt.
                    List<Integer> signInDays = getSignInDays();
                    // The streak is incremented before the reward text is recomputed, so a streak
                    // of 2 becomes 3 and tomorrow's reward reads 20.
                    setComboSignInDays(++mSignInDays);
                    initNextSignInReward(true, mSignInDays);
                    signInDays.add(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    initCalendarView(signInDays);
                } else {
                    // A failed or unparsable sign-in re-enables the button the click handler
                    // disabled.
                    VIFIToast.makeToast(2, "签到失败").show();
                    setSignInBtnEnable(true);
                }
                print("requestScore result:" + result);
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

    private void requestSignInList() {
        // The loading view stays up until a valid list arrives and restore runs, or an error view
        // replaces it.
        mLoadViewHelper.showLoading(R.string.loading);
        CommonTask task = new CommonTask(this, new CommonTask.CommonTaskListener() {

            @Override
            public void resultOperate(Context context, Object result) {
                print("requestSignInList result:" + result);
                mSignInListbean = Parse.getDataFromJson((String) result, SignInListResultBean.class);
                if (mSignInListbean != null && mSignInListbean.isDataValid()) {
                    mLoadViewHelper.restore();

                    UserManager userManager = new UserManager();
                    // Task state is requested only after a valid list; initViews runs only if this
                    // response passes check too.
                    userManager.getTaskState(110, new UserManager.OnReceiveResultCode() {
                        @Override
                        public void onReceiveResponse(String object) {
                            taskDataBean = Parse.getDataFromJson(object, TaskDataBean.class);
                            Log.e(TAG, "任务中心：" + object);
                            if (TaskDataBean.check(taskDataBean) > 0) {
                                SharedPreferencesUtil.saveTaskDataBean(taskDataBean);
                                initViews();
                            } else {
                                // Tapping the error view resets the retry counter so the automatic
                                // re-login budget starts over.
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
                    // An invalid or unparsable list response leads to a user login, whose result
                    // decides between a retry and the error view.
                    UserManager userManager = new UserManager();
                    userManager.requestUserLogin(new UserManager.OnReceiveResultCode() {
                        @Override
                        public void onReceiveResponse(String object) {
                            print("requestUserLogin result:" + object);
                            UserInfoBean bean = Parse.getDataFromJson(object, UserInfoBean.class);
                            // Retries only while the counter is below 2: counts 0 and 1 retry and
                            // become 1 and 2, count 2 shows the error, so at most two automatic
                            // rounds follow the first request.
                            if (UserInfoBean.check(bean) > 0 && mRequestSignInTimes < 2) {
                                mRequestSignInTimes++;
                                // The new user bean is saved before requestData, because the list
                                // URL and body read the saved user's sid and user id.
                                SharedPreferencesUtil.saveUserBean(bean);
                                requestData();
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
                }
            }

            @Override
            public void resultCancel(Context context) {
            }

            @Override
            public Object doingOperate() {
                // The counter printed here shows which automatic attempt is running.
                print("**********第" + mRequestSignInTimes + "次请求*********");
                print("SignInListUrl:" + getSignInListUrl());
                return HttpUtil.httpPostDataEdit(getSignInListUrl(), getSignInListBody());
            }
        });
        CommonTask.executeAsyncTask(task, new Void[] {});
    }

    /**
     * Row count is count / columnNum rounded up: 35 cells give 5 rows, 36 give 6.
     */
    private void caculateCalendarHeight(int columnNum) {
        int count = mCalendarView.getAdapter().getCount();
        int row = 0;
        if (count % columnNum == 0) {
            row = count / columnNum;
        } else {
            row = count / columnNum + 1;
        }
        ViewGroup.LayoutParams params = mCalendarView.getLayoutParams();
        // The grid is made exactly tall enough for every row so it shows the whole month without
        // its own scrolling.
        params.height = getResources().getDimensionPixelSize(R.dimen.sign_in_item_height) * row;
        mCalendarView.setLayoutParams(params);
        // Disabling the grid stops its cells from being selected or clicked.
        mCalendarView.setEnabled(false);
    }

    /**
     * Returns a new list each call, so requestSignIn can append today without altering the parsed
     * bean; entries with day -1 are skipped.
     */
    private ArrayList<Integer> getSignInDays() {
        ArrayList<Integer> signInDays = new ArrayList<Integer>();
        for (SignInListData data : mSignInListbean.getData()) {
            if (data.getDayOfMonth() != -1) {
                signInDays.add(data.getDayOfMonth());
            }
        }
        return signInDays;
    }

    /**
     * Returns the first entry whose day of month equals day, or null when none does.
     */
    private SignInListData getSignInData(int day) {

        for (SignInListData data : mSignInListbean.getData()) {
            if (data.getDayOfMonth() == day) {
                return data;
            }
        }
        return null;
    }

    /**
     * Joins the base URL resource, the add path and the sid taken from the saved user bean.
     */
    private String getSignInUrl() {
        String urlStr = getString(R.string.url_str_load);
        UserInfoBean user = SharedPreferencesUtil.getSavedUserBean();
        String sid = UserInfoBean.getSid(user);
        urlStr = urlStr + "/user/sign/add?sid=" + sid;
        return urlStr;
    }

    /**
     * The body carries comeFrom 110, the same value passed to getTaskState, plus the saved user's
     * id; it expects a saved user bean with user info.
     */
    private String getSignInBody() {
        SignInScoreRequestBean bean = new SignInScoreRequestBean();
        bean.setComeFrom(110);
        UserInfoBean user = SharedPreferencesUtil.getSavedUserBean();
        String userId = user.getData().getUserInfo().getUserId();
        bean.setUserId(userId);
        return Tools.ObjectToString(bean);
    }

    /**
     * Same construction as getSignInUrl but with the list path.
     */
    private String getSignInListUrl() {
        String urlStr = getString(R.string.url_str_load);
        UserInfoBean user = SharedPreferencesUtil.getSavedUserBean();
        String sid = UserInfoBean.getSid(user);
        urlStr = urlStr + "/user/sign/list?sid=" + sid;
        return urlStr;
    }

    /**
     * The list request body carries only the saved user's id.
     */
    private String getSignInListBody() {
        SignInListRequestBean bean = new SignInListRequestBean();
        UserInfoBean user = SharedPreferencesUtil.getSavedUserBean();
        String userId = user.getData().getUserInfo().getUserId();
        bean.setUserId(userId);
        return Tools.ObjectToString(bean);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The invite-friends label is always hidden while every other row's label is shown; the
     * finished or unfinished text, background and colour are set either way.
     */
    private void setTaskItemIsFinished(int viewResourceId, boolean isFinished, TextView isFinishedTextView) {

        if (viewResourceId == R.id.sign_in_task_invite_friends) {
            isFinishedTextView.setVisibility(View.GONE);
        } else {
            isFinishedTextView.setVisibility(View.VISIBLE);
        }

        if (isFinished) {
            isFinishedTextView.setText(R.string.sign_in_task_finished);
            isFinishedTextView.setBackgroundResource(R.drawable.signed_in_task_bg);
            isFinishedTextView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        } else {
            isFinishedTextView.setText(R.string.sign_in_task_not_finished);
            isFinishedTextView.setBackgroundResource(R.drawable.sign_in_task_bg);
            isFinishedTextView.setTextColor(getResources().getColor(R.color.color_e55659));
        }
    }

    /**
     * The streak number replaces the replace_str placeholder in the combo-days string.
     */
    private void setComboSignInDays(int signInDays) {
        String comboDaysStr = getString(R.string.sign_in_combo_days);
        comboDaysStr = comboDaysStr.replace(getString(R.string.replace_str), signInDays + "");
        mComboDays.setText(comboDaysStr);
    }

    /**
     * Writes through android.util.Log at info level, unlike the Log imported from mylog used for
     * the task-state response.
     */
    private void print(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
