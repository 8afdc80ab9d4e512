/*
 * Runs a phone-number registration form with a number field and an SMS code field, whose text
 * watchers keep the code and register buttons enabled only for valid input. The code button calls
 * UserManager.requestVCode. A successful reply starts a 60-second countdown on a Timer that posts
 * ticks to a Handler, and it counts toward a limit of three codes per ten minutes. The register
 * button calls requestUserRegister; on success the reply is saved as the user, the application is
 * marked logged in and the OnRegisterSuccessListener is called. VifiManager status codes pass
 * through handleConnCode to the same button states.
 */
package com.garritia.vifi.networking.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.ResponseBaseBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.connection.VifiManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.animation.DotsAnimationHelper;
import com.garritia.vifi.ui.activity.WebView_Activity;
import com.garritia.vifi.ui.fragment.LazyLoadFragment;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterFragment extends LazyLoadFragment {
	
	private Context mContext;
	private UserManager mUserManager;
    protected static final String TAG = RegisterFragment.class.getSimpleName();
	
	/**
	 * Handler message types: one countdown step, and the end of the countdown.
	 */
	private static final int TIME_TICK = 1;//消息
	private static final int TIME_TICK_DONE = 2;
	/**
	 * Both buttons use these states: LOGINING means a request is in flight, LOGIN_NORMAL means
	 * idle.
	 */
	private static final int LOGINING = 0;
	private static final int LOGIN_NORMAL = 1;
	/**
	 * Countdown length in seconds; btnTick steps it once every 1000 ms.
	 */
	private static final int TICK_TIME = 60;//一分钟
	public static final String RESULT = "result";
	
	private VifiManager mVifiManager;
	
	private EditText mPhoneEditText;
	private EditText mCodeEditText;
	private View mCodeButton;
	private TextView mCodeText;
	private View mLoginButton;
	private TextView mLogintext;
	private TextView mCodeDots;
	private TextView mLoginDots;
	private View mParentView;
	
	//标题
	private TextView mTitleTextView;
	private View mBackView;
	private String mTitleText;

	
	//控制消息循环
	private int mTick = TICK_TIME;
	private int mClickTime = 0;
	/**
	 * Start of the current ten-minute window, set when the first code of a window succeeds. It is
	 * static, so every instance of this fragment shares it, while mClickTime belongs to each
	 * instance.
	 */
	private static long mClickDate = 0;
	private long BUSY_GAP = 10 * 60 * 1000;//10分钟
	private int BUSY_TIME = 3;//每十分钟点击的次数
	/**
	 * Set true by a successful register reply or by CONN_SUCCEED; handleConnCode clears it first
	 * for each status it receives.
	 */
	private boolean mResult = false;
	private boolean isCurrentNumValid = false;
	private boolean isCurrentCodeValid = false;
	/**
	 * While mCodeType is LOGINING the number watcher will not enable the code button, and while
	 * mLoginType is LOGINING the code watcher will not enable register.
	 */
	private int mCodeType = LOGIN_NORMAL;
	private int mLoginType = LOGIN_NORMAL;
	private RelativeLayout readRelativeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		mContext = getActivity();
		mParentView = LayoutInflater.from(mContext).inflate(
				R.layout.networking_register_fragment_layout, container, false);
		
		// initView must run first, because its watchers and setVerCodeBtnEnable need the found
		// views, and initData then needs mLoginDots and mCodeDots for the dot animations.
		initView();
		initData();
		return mParentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected void lazyLoad() {
	}


	private void initView() {
		initTitle();
		
		mPhoneEditText = (EditText) mParentView
				.findViewById(R.id.load_phone_edittext);
		
		mCodeEditText = (EditText) mParentView
				.findViewById(R.id.load_code_edittext);
		mCodeButton = mParentView.findViewById(R.id.load_code_button1);
		mCodeText = (TextView) mParentView.findViewById(R.id.load_code_text);
		// Both buttons start disabled until the watchers see a valid number and code.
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

	private void initTitle() {
		mTitleTextView = (TextView) mParentView
				.findViewById(R.id.reg_dlg_title_name);
		mBackView = mParentView.findViewById(R.id.reg_dlg_back);
		
		// The back listener and title may have been set before the view existed; the setters apply
		// them directly once it does.
		if (mOnBackClickListener != null) {
			mBackView.setOnClickListener(mOnBackClickListener);
		}
		
		if (mTitleText != null) {
			mTitleTextView.setText(mTitleText);
		}
	}

	private void addEditTextListener() {
		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit resets validity first, so the buttons reflect only the current text.
				// The null check covers edits made before initData creates mVifiManager.
				mCurrentTypeNum = s.toString();
				isCurrentNumValid = false;
				setVerCodeBtnEnable(false);
				if(mVifiManager != null && mVifiManager.checkPhoneNumFormat(mCurrentTypeNum)) {
					if(mCodeType == LOGIN_NORMAL) {
						setVerCodeBtnEnable(true);
					}
					isCurrentNumValid = true;
				}
				if(isCurrentNumValid && isCurrentCodeValid) {
					mLoginButton.setEnabled(true);
				} else {
					mLoginButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mCodeEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A code counts as valid only while CommonTools.isNumeric accepts it. Register is
				// enabled only when the number is also valid and no registration is in flight.
				isCurrentCodeValid = false;
				mLoginButton.setEnabled(false);
				if(mVifiManager != null && CommonTools.isNumeric(s.toString())) {
					isCurrentCodeValid = true;
					if(mLoginType == LOGIN_NORMAL && isCurrentNumValid) {
						mLoginButton.setEnabled(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initData() {
		mVifiManager = new VifiManager();
		mVifiManager.setOnStatusChangedListener(onStatusChangedListener);
		mUserManager = new UserManager();
		mLoginAnim = new DotsAnimationHelper(mLoginDots);
		mCodeAnim = new DotsAnimationHelper(mCodeDots);
	}
	
    private String mCurrentTypeNum;
    private DotsAnimationHelper mLoginAnim;
    private DotsAnimationHelper mCodeAnim;

    /**
     * status takes LOGINING or LOGIN_NORMAL. LOGINING shows the busy text and dots and
     * disables the button. LOGIN_NORMAL restores the label and re-enables the button only for a valid
     * number. The log prints the old mCodeType.
     */
    private void setCodeBtnStatus(int status) {
    	print("mCodeType:" + mCodeType);
        mCodeType = status;
        switch(status) {
        case LOGINING:
            mCodeText.setText(R.string.code_getting);
            setVerCodeBtnEnable(false);
            mCodeAnim.startAnimation();
            break;
        case LOGIN_NORMAL:
            mCodeText.setText(R.string.load_button_str);
            if(isCurrentNumValid) {
                setVerCodeBtnEnable(true);
            } else {
                setVerCodeBtnEnable(false);
            }
            mCodeAnim.endAnimation();
            break;
        }
    }

    /**
     * Same scheme as setCodeBtnStatus, for the register button, except that LOGIN_NORMAL needs
     * both the number and the code to be valid to re-enable it.
     */
    private void setLoginBtnStatus(int status) {
        mLoginType = status;
        switch(status) {
        case LOGINING:
            mLogintext.setText(R.string.logining);
            mLoginButton.setEnabled(false);
            mLoginAnim.startAnimation();
            break;
        case LOGIN_NORMAL:
            mLogintext.setText(R.string.login_normal);
            if(isCurrentCodeValid && isCurrentNumValid) {
                mLoginButton.setEnabled(true);
            } else {
                mLoginButton.setEnabled(false);
            }
            mLoginAnim.endAnimation();
            break;
        }
    }
    
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			String phoneNum = mPhoneEditText.getText().toString();
			String VerCode = mCodeEditText.getText().toString();
			switch (v.getId()) {
			case R.id.load_code_button1:
				
				if(phoneNum != null && mVifiManager.checkPhoneNumFormat(phoneNum)) {
					long currentDate = System.currentTimeMillis();
					// The limit counts successful code replies, because mClickTime only grows in
					// handleTick. Example: three codes in a window that started at time t leave
					// mClickTime at 3, so a click at t+5 min shows the busy toast, while a click
					// after t+10 min resets the count and requests again.
					if(currentDate > (mClickDate + BUSY_GAP)) {
						mClickTime = 0;
					}
					if(mClickTime < BUSY_TIME) {
						requestVcode(phoneNum);
						setCodeBtnStatus(LOGINING);
					} else {
						Toast.makeText(mContext, R.string.wifi_conn_busy, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, R.string.wifi_conn_phone_num_error, Toast.LENGTH_SHORT).show();
				}
				
				break;
			// Opens WebView_Activity with no extras.
			case R.id.read_layout:
				
				Intent intent = new Intent();
				intent.setClass(mContext, WebView_Activity.class);
				mContext.startActivity(intent);
				
				break;
			case R.id.load_sumbit_button1:
				if(phoneNum != null && mVifiManager.checkPhoneNumFormat(phoneNum)) {
					// An empty code gets a prompt. Any non-empty code is sent, then two log
					// records are written, and register shows its busy state until a reply or a
					// status code restores it.
					if(!"".equals(VerCode)) {
						requestRegister(phoneNum, VerCode);
						LogTools.writeData(LogTools.getLogToStr("T02", "",
								"A_F_01_003", ""));
						LogTools.writeData(LogTools.getLogToStr("T02", "",
								"A_G_07_002", ""));
						setLoginBtnStatus(LOGINING);
					} else {
						Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, R.string.wifi_conn_phone_num_error, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * A no-argument Handler is bound to the Looper of the thread that constructs the fragment, so
	 * the Timer thread's ticks are applied to the views there.
	 */
	Handler hanlder = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case TIME_TICK:
				setVerCodeBtnEnable(false);
				mCodeText.setText(""+mTick);
				break;
			case TIME_TICK_DONE:
				// Resets mCodeType, which stays LOGINING through a countdown started by a code
				// reply, so the number watcher may enable the code button again.
				mCodeType = LOGIN_NORMAL;
				mCodeText.setText(R.string.load_button_str);
				setVerCodeBtnEnable(true);
				break;
			default:
				break;
			}
		};
	};
	
	VifiManager.OnStatusChangedListener onStatusChangedListener = new VifiManager.OnStatusChangedListener() {
		@Override
		public void onStatusChanged(VifiManager.StatusCode code) {
			handleConnCode(code);
		}
	};
	
	UserManager.OnReceiveResultCode onReceiveRegister = new UserManager.OnReceiveResultCode() {
		
		@Override
		public void onReceiveResponse(String response) {
			print("注册界面得到反馈:"+response);
			// The sign of UserInfoBean.check picks the branch: positive is success, zero shows the
			// server's failure code, and negative shows a network-error toast. The register button
			// is restored in every case.
			UserInfoBean userBaseBean = Parse.getDataFromJson(response,UserInfoBean.class);
			int result = UserInfoBean.check(userBaseBean);
			if(result > 0) {
				mResult = true;
                SharedPreferencesUtil.saveUserBean(userBaseBean);
                showToast(1, R.string.wifi_conn_reg_succeed);
                ViFiApplication.getApplication().setLoginIn();
                if(mOnRegisterSuccessListener != null) {
                	mOnRegisterSuccessListener.onRegisterSuccess();
                }
			} else if(result == 0) {
				String code = userBaseBean.getCode();
				ResponseBaseBean.showFailedCode(code);
			} else {
				showToast(2, R.string.wifi_conn_bad_net);
			}
			setLoginBtnStatus(LOGIN_NORMAL);
		}
	};
	
	UserManager.OnReceiveResultCode onReceiveVCode = new UserManager.OnReceiveResultCode() {
		
		@Override
		public void onReceiveResponse(String response) {
			ResponseBaseBean userBaseBean = Parse.getDataFromJson(response,ResponseBaseBean.class);
			int result = ResponseBaseBean.check(userBaseBean);
			if(result > 0) {
				// On success mCodeType stays LOGINING, which keeps the number watcher from
				// re-enabling the code button until TIME_TICK_DONE.
				handleTick();
				setVerCodeBtnEnable(false);
				showToast(1, R.string.wifi_conn_msm_succeed);
			} else if(result == 0) {
				String resultCode = userBaseBean.getCode();
				ResponseBaseBean.showFailedCode(resultCode);
				setCodeBtnStatus(LOGIN_NORMAL);
			} else {
				showToast(3, R.string.wifi_conn_msm_failed);
				setCodeBtnStatus(LOGIN_NORMAL);
			}
		}
	};

	protected void handleConnCode(VifiManager.StatusCode code) {
		print("handleConnCode:" + code);
		// mResult ends true only for CONN_SUCCEED.
		mResult = false;
		switch(code) {
		case CONN_SUCCEED:
			mResult = true;
			ViFiApplication.getApplication().setLoginIn();
			if(mOnRegisterSuccessListener != null) {
				mOnRegisterSuccessListener.onRegisterSuccess();
			}
			break;
		case REGISTER_FAILED_OVER_FLOW:
		case REGISTER_FAILED_INVALID_VER_CODE:
		case REGISTER_FAILED_BAD_SERVICE:
		case REGISTER_FAILED_BAD_NET:
		case REGISTER_SUCCEED:
			setLoginBtnStatus(LOGIN_NORMAL);
			break;
		case VER_CODE_FAILED_SMS_NO_ACCESS:
		case VER_CODE_FAILED_BAD_NET:
		case VER_CODE_FAILED_ALREADY_REGISTER:
			setCodeBtnStatus(LOGIN_NORMAL);
			break;
		case VER_CODE_SECCEED:
			// setCodeBtnStatus may re-enable the button for a valid number, so the button is
			// disabled again afterwards to hold it off during the countdown; the first tick then
			// replaces the label with the count.
			handleTick();
			setCodeBtnStatus(LOGIN_NORMAL);
			setVerCodeBtnEnable(false);
			break;
		// Any other code returns both buttons to idle.
		default:
			setCodeBtnStatus(LOGIN_NORMAL);
			setLoginBtnStatus(LOGIN_NORMAL);
			break;
		}
	}

	/**
	 * Stops the code button's dots and starts the countdown. When no code has been counted yet in
	 * this window, it records now as the window start before counting this one.
	 */
	private void handleTick() {
		mCodeAnim.endAnimation();
		btnTick();
		if(mClickTime == 0) {
			mClickDate = System.currentTimeMillis();
		}
		mClickTime ++;
	}
	
	private void btnTick() {
		setVerCodeBtnEnable(false);
		// The task runs at once and then every 1000 ms. It sends TIME_TICK while mTick goes from
		// 60 down to 1, which is sixty ticks; on the run where mTick is 0, 60 seconds after the
		// start, it sends TIME_TICK_DONE and cancels itself.
		mTick = TICK_TIME;
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				if(mTick > 0) {
					hanlder.sendEmptyMessage(TIME_TICK);
				} else {
					hanlder.sendEmptyMessage(TIME_TICK_DONE);
					cancel();
				}
				mTick --;
			}
		}, 0, 1000);	
	}
	
	private void print(String str) {
		Log.i(TAG, str);
	}

	public interface OnRegisterSuccessListener{
		void onRegisterSuccess();
	}
	
	/**
	 * Whether the last registration reply or status code ended in success; see mResult.
	 */
	public boolean getResult() {
		return mResult ;
	}

	private void requestVcode(String phoneNum) {
		mUserManager.requestVCode(phoneNum, onReceiveVCode);
	}
	
	private void requestRegister(String phoneNum, String vCode) {
		mUserManager.requestUserRegister(phoneNum, vCode, onReceiveRegister);
	}
	
    private void setVerCodeBtnEnable(boolean enganle) {
    	// The code button and its label are always enabled or disabled together.
    	mCodeButton.setEnabled(enganle);
    	mCodeText.setEnabled(enganle);
    }
    
	private OnRegisterSuccessListener mOnRegisterSuccessListener;
	private View.OnClickListener mOnBackClickListener;
    
    public void setOnRegisterSuccessListener(OnRegisterSuccessListener onRegisterSuccessListener) {
    	mOnRegisterSuccessListener = onRegisterSuccessListener;
    }
    
    /**
     * Stores the title and shows it at once if the view exists; otherwise initTitle shows it when
     * the view is built.
     */
    public void setTitleText(String titleText) {
    	mTitleText = titleText;
    	if(mTitleTextView != null) {
    		mTitleTextView.setText(mTitleText);
    	}
    }
    
    /**
     * Same pattern as setTitleText: the listener is attached now if the back view exists, or later
     * by initTitle.
     */
    public void setOnBackClickListener(View.OnClickListener onClickListener) {
    	this.mOnBackClickListener = onClickListener;
    	if(mBackView != null) {
    		mBackView.setOnClickListener(mOnBackClickListener);
    	}
    }
    
    /**
	 * 显示toast
	 * 
	 * @param toastType
	 *            toast类型
	 * @param stringId
	 *            字符串id
	 */
	private void showToast(int toastType, int stringId) {
		// toastType is passed through unchanged; callers here use 1 for success and 2 or 3 for
		// failures.
		VIFIToast.makeToast(toastType, stringId).show();
	}
}
