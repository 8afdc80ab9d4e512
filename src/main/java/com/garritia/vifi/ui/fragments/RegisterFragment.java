/*
 * Runs a phone-number registration screen: the user enters a phone number, requests an SMS
 * verification code, then submits the number and code to register. Text watchers turn the code and
 * submit buttons on or off as the two fields change. The click listener sends requests through
 * UserManager, and its callbacks reset button states. A successful code request starts a 60-second
 * countdown: a Timer posts messages to a Handler, which updates the button. A successful
 * registration stores the user data and notifies the listener. VifiManager status codes pass
 * through handleConnCode to the same state methods.
 */
package com.garritia.vifi.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.managers.VifiManager;
import com.garritia.vifi.managers.VifiManager.OnStatusChangedListener;
import com.garritia.vifi.managers.VifiManager.StatusCode;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.animation.DotsAnimationHelper;
import com.garritia.vifi.ui.activitys.WebView_Activity;
import com.garritia.vifi.ui.fragments.bases.LazyLoadFragment;
import com.garritia.vifi.widgets.VIFIToast;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterFragment extends LazyLoadFragment {
	/**
	 * Countdown length in seconds; the timer fires every 1000 ms, so the code button stays locked
	 * about a minute.
	 */
	private final static int TICK_TIME = 60;
	/**
	 * Message codes that the timer thread posts to hanlder; TIME_TICK updates the countdown text
	 * and TIME_TICK_DONE unlocks the button.
	 */
	private final static int TIME_TICK = 1;
	private final static int TIME_TICK_DONE = 2;
	/**
	 * Both button state fields, mCodeType and mLoginType, use LOGINING and LOGIN_NORMAL.
	 */
	private final static int LOGINING = 0;
	private final static int LOGIN_NORMAL = 1;
	protected static final String TAG = RegisterFragment.class.getSimpleName();

	private View mBackView;
	private TextView mTitleTextView;
	private RelativeLayout readRelativeLayout;
	private Context mContext;

	private EditText mPhoneEditText;
	private EditText mCodeEditText;

	private TextView mLoginDots;
	private TextView mLogintext;
	private TextView mCodeText;
	private TextView mCodeDots;
	private View mCodeButton;
	private View mLoginButton;

	private View mParentView;

	// 定义一个计时器，计60秒
	private int mTick = TICK_TIME;
	public static final String RESULT = "result";
	private  int mClickTime = 0;
	/**
	 * Static, so the start of the throttle window is shared by every instance of the fragment,
	 * while mClickTime starts at zero in each new instance.
	 */
	private  static long mClickDate = 0;

	/**
	 * 1000 * 60 * 10 = 600000 ms, a ten-minute window that allows BUSY_TIME successful code
	 * requests.
	 */
	private long BUSY_GAP = 1000 * 60 * 10;
	private int BUSY_TIME = 3;


	/**
	 * Reset to false by every status code and set to true only by CONN_SUCCEED or a successful
	 * register response; read through getResult.
	 */
	boolean mResult = false;

	private String mCurrentTypeNum;
	/**
	 * Kept up to date by the two text watchers; both must be true before the submit button can be
	 * enabled.
	 */
	private boolean isCurrentNumValid = false;
	private boolean isCurrentCodeValid = false;

	private int mCodeType = LOGIN_NORMAL;
	private DotsAnimationHelper mLoginAnim;
	private DotsAnimationHelper mCodeAnim;
	private int mLoginType = LOGIN_NORMAL;
	private View mDragView;
	private Timer timer = null;
	OnRegisterSuccessListener mOnRegisterSuccessListener;
	UserManager mUserManager;
	private VifiManager mVifiManager;
	private String mTitleText;
	private OnClickListener mOnBackClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// initView must run before initData, because the dot animations are built from views that
		// initView looks up.
		super.onCreateView(inflater, container, savedInstanceState);
		mContext = getActivity();

		mParentView = LayoutInflater.from(mContext).inflate(
				R.layout.networking_register_fragment_layout, container, false);
		initView();
		initData();
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Left empty because all setup happens eagerly in onCreateView.
	 */
	@Override
	protected void lazyLoad() {}

	private void initView() {
		initTitle();
		mPhoneEditText = (EditText) mParentView
				.findViewById(R.id.load_phone_edittext);
		mCodeEditText = (EditText) mParentView
				.findViewById(R.id.load_code_edittext);
		mCodeButton = mParentView.findViewById(R.id.load_code_button1);
		mCodeText = (TextView) mParentView.findViewById(R.id.load_code_text);
		// Safe here only because mCodeButton and mCodeText are already looked up;
		// setVerCodeBtnEnable touches both.
		setVerCodeBtnEnable(false);
		mCodeDots = (TextView) mParentView.findViewById(R.id.load_code_dots);
		mLoginButton = mParentView.findViewById(R.id.load_sumbit_button1);
		mLoginButton.setEnabled(false);
		mLogintext = (TextView) mParentView.findViewById(R.id.login_text);
		mLoginDots = (TextView) mParentView.findViewById(R.id.login_dots);
		readRelativeLayout = (RelativeLayout) mParentView.findViewById(R.id.read_layout);

		
		mCodeButton.setOnClickListener(onClickListener);
		mLoginButton.setOnClickListener(onClickListener);
		readRelativeLayout.setOnClickListener(onClickListener);
		addEditTextListener();
	}

	/**
	 * Applies a title or back listener stored before the view existed; setTitleText and
	 * setOnBackClickListener handle calls made after this point.
	 */
	private void initTitle() {
		mTitleTextView = (TextView) mParentView.findViewById(R.id.reg_dlg_title_name);
		mBackView = mParentView.findViewById(R.id.reg_dlg_back);
		if (mOnBackClickListener != null) {
			mBackView.setOnClickListener(mOnBackClickListener);
		}
		if (mTitleText != null) {
			mTitleTextView.setText(mTitleText);
		}
	}

	private void addEditTextListener() {
		// Each edit first marks the number invalid and disables the code button, then re-enables
		// it only when the format check passes. Until initData has created mVifiManager, edits
		// leave both buttons disabled.
		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mCurrentTypeNum = s.toString();
				isCurrentNumValid = false;
				setVerCodeBtnEnable(false);
				if (mVifiManager != null
						&& CommonTools.checkPhoneNumFormat(mCurrentTypeNum)) {
					// While a code request is in progress, typing must not re-enable the code
					// button. setCodeBtnStatus(LOGIN_NORMAL) or the countdown's end restores it.
					if (mCodeType == LOGIN_NORMAL) {
						setVerCodeBtnEnable(true);
					}
					isCurrentNumValid = true;
				}
				// The submit button is recomputed here too, because editing the number can change
				// the result even when the code field is unchanged.
				if (isCurrentNumValid && isCurrentCodeValid) {
					mLoginButton.setEnabled(true);
				} else {
					mLoginButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// The code counts as valid whenever CommonTools.isNumeric accepts it. Submit is enabled
		// only if no registration is in flight and the number is also valid.
		mCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				isCurrentCodeValid = false;
				mLoginButton.setEnabled(false);
				if (mVifiManager != null) {
					if (CommonTools.isNumeric(s.toString())) {
						isCurrentCodeValid = true;
						if (mLoginType == LOGIN_NORMAL && isCurrentNumValid) {
							mLoginButton.setEnabled(true);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void initData() {
		mVifiManager = new VifiManager();
		mVifiManager.setOnStatusChangedListener(onStatusChangedListener);
		mUserManager = new UserManager();
		mLoginAnim = new DotsAnimationHelper(mLoginDots);
		mCodeAnim = new DotsAnimationHelper(mCodeDots);
	}

	/**
	 * mCodeType is stored before the switch so the phone watcher can see the requesting state.
	 * When restored to normal, the button is enabled only if the current number is valid.
	 */
	private void setCodeBtnStatus(int codeType) {
		print("mCodeType:" + mCodeType);
		mCodeType = codeType;
		switch (codeType) {
		case LOGINING:
			mCodeText.setText(R.string.code_getting);
			setVerCodeBtnEnable(false);
			mCodeAnim.startAnimation();
			break;
		case LOGIN_NORMAL:
			mCodeText.setText(R.string.load_button_str);
			if (isCurrentNumValid) {
				setVerCodeBtnEnable(true);
			} else {
				setVerCodeBtnEnable(false);
			}
			mCodeAnim.endAnimation();
			break;

		default:
			break;
		}

	}

	/**
	 * Same pattern as the code button: LOGINING locks submit and animates the dots, and
	 * LOGIN_NORMAL re-checks both fields before enabling it.
	 */
	final void setLoginBtnStatus(int loginType) {
		mLoginType = loginType;
		switch (loginType) {
		case LOGINING:
			mLogintext.setText(R.string.logining);
			mLoginButton.setEnabled(false);
			mLoginAnim.startAnimation();
			break;
		case LOGIN_NORMAL:
			mLogintext.setText(R.string.login_normal);
			if (isCurrentCodeValid && isCurrentNumValid) {
				mLoginButton.setEnabled(true);
			} else {
				mLoginButton.setEnabled(false);
			}
			mLoginAnim.endAnimation();
			break;

		default:
			break;
		}

	}

	/**
	 * Maps VifiManager status codes onto the button states. Only CONN_SUCCEED marks the user
	 * logged in and notifies the listener.
	 */
	protected void handleConnCode(StatusCode code) {
		print("handleConnCode:" + code);

		mResult = false;
		switch (code) {
		case CONN_SUCCEED:
			mResult = true;
			ViFiApplication.getInstance().setLoginIn();
			if (mOnRegisterSuccessListener != null) {
				mOnRegisterSuccessListener.onRegisterSuccess();
			}
			break;
		case VER_CODE_SECCEED:
			// handleTick starts the countdown, and setCodeBtnStatus resets the text and mCodeType.
			// The button is then disabled again because the countdown now owns it.
			handleTick();
			setCodeBtnStatus(LOGIN_NORMAL);
			setVerCodeBtnEnable(false);
			break;
		/**
		 * 以上为验证码代码
		 */
		case VER_CODE_FAILED_ALREADY_REGISTER:
		case VER_CODE_FAILED_BAD_NET:
		case VER_CODE_FAILED_SMS_NO_ACCESS:
			setCodeBtnStatus(LOGIN_NORMAL);
			break;
		/**
		 * 以上为获取验证码错误代码
		 */
		case REGISTER_SUCCEED:
		case REGISTER_FAILED_BAD_NET:
		case REGISTER_FAILED_BAD_SERVICE:
		case REGISTER_FAILED_INVALID_VER_CODE:
		case REGISTER_FAILED_OVER_FLOW:
			setLoginBtnStatus(LOGIN_NORMAL);
			break;
		default:
			// For any code not listed, both buttons go back to normal so neither stays stuck in
			// the requesting state.
			setCodeBtnStatus(LOGIN_NORMAL);
			setLoginBtnStatus(LOGIN_NORMAL);
			break;
		}
	}

	/**
	 * Counts successful code requests, and the first one in a window records the window start.
	 * Example: successes at 0, 2 and 5 minutes make mClickTime 3, so a click at 8 minutes gets the
	 * busy toast. A click after 10 minutes resets the count.
	 */
	private void handleTick() {
		mCodeAnim.endAnimation();
		btnTick();
		if (mClickTime == 0) {
			mClickDate = System.currentTimeMillis();
		}
		mClickTime++;
	}

	/**
	 * The TimerTask runs off the UI thread, so it only posts messages. With delay 0 and period
	 * 1000, mTick goes from 60 down to 1 across sixty TIME_TICK posts. The 61st run, at mTick 0,
	 * posts TIME_TICK_DONE and cancels the task.
	 */
	private void btnTick() {
		setVerCodeBtnEnable(false);
		mTick = TICK_TIME;
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				if (mTick > 0) {
					hanlder.sendEmptyMessage(TIME_TICK);
				} else {
					hanlder.sendEmptyMessage(TIME_TICK_DONE);
					cancel();
				}
				mTick--;
			}
		}, 0, 1000);
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String phoneNum = mPhoneEditText.getText().toString();
			String VerCode = mCodeEditText.getText().toString();
			switch (v.getId()) {
			// Rejects a badly formatted number, then applies the ten-minute, three-request
			// throttle before sending.
			case R.id.load_code_button1:
				if (phoneNum == null
						|| !CommonTools.checkPhoneNumFormat(phoneNum)) {
					Toast.makeText(mContext, R.string.wifi_conn_phone_num_error, Toast.LENGTH_SHORT).show();
					break;
				} else {

					long currentDate = System.currentTimeMillis();

					// Once more than BUSY_GAP has passed since the window start, the count starts
					// over.
					if (currentDate > (mClickDate + BUSY_GAP)) {
						mClickTime = 0;
					}
					if (mClickTime < BUSY_TIME) {
						requestVcode(phoneNum);
						// Shows the requesting state until onReceiveVCode or a status code calls
						// setCodeBtnStatus or handleTick.
						setCodeBtnStatus(LOGINING);
						break;
					} else {
						Toast.makeText(mContext, R.string.wifi_conn_busy, Toast.LENGTH_SHORT).show();
						break;
					}
				}

			case R.id.load_sumbit_button1:
				if (phoneNum == null
						|| !CommonTools.checkPhoneNumFormat(phoneNum)) {
					Toast.makeText(mContext, R.string.wifi_conn_phone_num_error, Toast.LENGTH_SHORT).show();
					break;
				}
				// The number is checked again here because the button can be clicked after the
				// field changes. An empty code is rejected before any request is sent.
				if ("".equals(VerCode)) {
					Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
					break;
				}
				requestRegister(phoneNum, VerCode);
				setLoginBtnStatus(LOGINING);
				break;

			case R.id.read_layout:
				Intent intent = new Intent();
				intent.setClass(mContext, WebView_Activity.class);
				mContext.startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Built with the no-argument constructor, so it delivers messages on the looper of the thread
	 * that creates the fragment.
	 */
	Handler hanlder = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_TICK:

				setVerCodeBtnEnable(false);

				mCodeText.setText(mTick + "");
				break;
			case TIME_TICK_DONE:

				// The countdown end sets mCodeType back to normal and enables the button whether
				// or not the current number is valid.
				mCodeType = LOGIN_NORMAL;
				mCodeText.setText(R.string.load_button_str);
				setVerCodeBtnEnable(true);
				break;

			default:
				break;
			}
		}
	};

	private void setVerCodeBtnEnable(boolean enable) {
		mCodeButton.setEnabled(enable);
		mCodeText.setEnabled(enable);
	}

	final void print(String str) {
		Log.i(TAG, str);
	}

	public boolean getResult() {
		return mResult;
	}

	public static interface OnRegisterSuccessListener {
		void onRegisterSuccess();
	};

	private void requestVcode(String phoneNum) {
		mUserManager.requestVCode(phoneNum, onReceiveVCode);
	}

	private void requestRegister(String phoneNum, String vCode) {
		mUserManager.requestUserRegister(phoneNum, vCode, onReceiveRegister);
	}

	OnStatusChangedListener onStatusChangedListener = new OnStatusChangedListener() {

		@Override
		public void onStatusChanged(StatusCode code) {

			handleConnCode(code);
		}
	};

	/**
	 * Handles the register reply through UserInfoBean.check: above 0 is success, 0 shows the
	 * server's failure code, and below 0 shows a network toast.
	 */
	UserManager.OnReceiveResultCode onReceiveRegister = new UserManager.OnReceiveResultCode() {

		@Override
		public void onReceiveResponse(String response) {
			print("注册界面得到反馈:" + response);
			UserInfoBean userBaseBean = Parse.getDataFromJson(response, UserInfoBean.class);
			int result = UserInfoBean.check(userBaseBean);
			if (result > 0) {
				mResult = true;
				// The basic user bean is saved before findUserInfoAll, whose callback only stores
				// the full info or logs a failure.
				SharedPreferencesUtil.saveUserBean(userBaseBean);

				mUserManager.findUserInfoAll(UserInfoBean.getUserId(userBaseBean), UserInfoBean.getSid(userBaseBean), allInfoResponse -> {
					UserAllInfoDataBean allInfo_DataBean = Parse.getDataFromJson(allInfoResponse, UserAllInfoDataBean.class);
					if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {
						SharedPreferencesUtil.saveUserAllInfoBean(allInfo_DataBean);
					} else {
						Log.e("注册fragment", "注册成功之后获取UserAllInfoDataBean失败");
					}
				});
				// The login flag and listener run right after the findUserInfoAll call; they do
				// not depend on that call's result.
				ViFiApplication.getInstance().setLoginIn();
				if (mOnRegisterSuccessListener != null) {
					mOnRegisterSuccessListener.onRegisterSuccess();
				}
			} else if (result == 0) {
				String code = userBaseBean.getCode();
				ResponseBaseBean.showFailedCode(code);
			} else {
				showToast(2, R.string.wifi_conn_bad_net);
			}
			// Runs on every outcome, so the submit button always leaves the requesting state.
			setLoginBtnStatus(LOGIN_NORMAL);
		}
	};
	
	/**
	 * A success here starts the same countdown as VER_CODE_SECCEED. Both failure branches restore
	 * the code button so the user can retry.
	 */
	UserManager.OnReceiveResultCode onReceiveVCode = new UserManager.OnReceiveResultCode() {

		@Override
		public void onReceiveResponse(String response) {
			ResponseBaseBean userBaseBean = Parse.getDataFromJson(response, ResponseBaseBean.class);
			int result = ResponseBaseBean.check(userBaseBean);
			if (result > 0) {
				handleTick();
				setVerCodeBtnEnable(false);
				showToast(1, R.string.wifi_conn_msm_succeed);
			} else if (result == 0) {
				String resultCode = userBaseBean.getCode();
				ResponseBaseBean.showFailedCode(resultCode);
				setCodeBtnStatus(LOGIN_NORMAL);
			} else {
				showToast(3, R.string.wifi_conn_msm_failed);
				setCodeBtnStatus(LOGIN_NORMAL);
			}
		}
	};

	public void setOnRegisterSuccessListener(
			OnRegisterSuccessListener onRegisterSuccessListener) {
		this.mOnRegisterSuccessListener = onRegisterSuccessListener;
	}
	/**
	 * Stores the text for initTitle and also applies it right away if the view already exists.
	 */
	public void setTitleText(String text) {
		mTitleText = text;
		if (mTitleTextView != null) {
			mTitleTextView.setText(mTitleText);
		}
	}
	/**
	 * Same deferred pattern as setTitleText, applied to the back view's click listener.
	 */
	public void setOnBackClickListener(OnClickListener o) {
		mOnBackClickListener = o;
		if (mBackView != null) {
			mBackView.setOnClickListener(mOnBackClickListener);
		}
	}

	/**
	 * Passes the type and string resource straight to VIFIToast.
	 */
	final void showToast(int toastType,int sid) {
		VIFIToast.makeToast(toastType, sid).show();
	}
}
