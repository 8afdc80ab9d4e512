/*
 * Lets the user edit one profile attribute, chosen by the id passed to the constructor: nickname
 * (2), sex (3) or phone number (5). onCreateView loads the saved user bean, binds the views, shows
 * only the section for that id, then wires listeners and creates the network managers. Nickname
 * and sex are saved by modifyUserData, which chains three requests: modify, then re-login, then
 * fetch of the full profile, storing each result in SharedPreferences before closing the activity.
 * Changing the phone uses text watchers and the shared flags isCurrentNumValid,
 * isCurrentCodeValid, mCodeType and mLoginType to enable the code and submit buttons. SMS code
 * requests are limited per time window, and a Timer-driven countdown is shown on the code button.
 */
package com.garritia.vifi.framents;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.bean.ResponseBaseBean;
import com.garritia.vifi.bean.UserAllInfo_DataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.connection.VifiManager;
import com.garritia.vifi.jsonbean.ChangeUserPhone_JsonBean;
import com.garritia.vifi.jsonbean.Modify_JsonBean;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.tools.animation.DotsAnimationHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改用户信息
 * 
 */
@SuppressLint("ValidFragment")
public class EditUserInfoFragment extends LazyLoadFragment implements View.OnClickListener {
	/**
	 * Public key constant; nothing in this class reads or writes it.
	 */
	public static final String  RESULT = "result";
	private View view;
	private ImageView backImageView; // 头部返回按钮
	private TextView saveTextview; // 头部保存按钮
	private RelativeLayout edit_usernameLayout; // 放置昵称的Layout
	private LinearLayout edit_usersexLayout;// 放置性别的layout
	private RelativeLayout boy_Layout; // 选择男性的layout
	private RelativeLayout gril_Layout; // 选择女性的layout
	private ImageView boy_Imageview; // 选择性别男的打钩
	private ImageView gril_Imageview; // 选择性别女的打钩
	private LinearLayout edit_userphoneLayout;// 放置修改手机号码的layout
	private EditText editNameEditText; // 昵称
	private TextView oldPhoneTextView; // 用户原来的手机号
	private ImageButton deleteNameImageButton; // 删除editNameEditText内容
	private UserInfoBean user_InfoBean = null;
	/**
	 * The three mode ids compared against CheckId; the constructor argument is expected to be one
	 * of 2, 3 or 5.
	 */
	private final int CHANGE_NAME = 2;// 更改昵称
	private final int CHANGE_SEX = 3; // 更改性别
	private final int CHANGE_PHONE = 5; // 更改手机号
	/**
	 * Mode chosen at construction; with any other value the title and section visibility stay as
	 * inflated.
	 */
	private int CheckId; // 选择框判断
	private TextView titleTextView; // 头部标题
	/**
	 * 1 means male; every other value is treated as female by the check marks and is sent as-is in
	 * the modify request.
	 */
	private int sexCheckId = 0; // 选择性别

	/** 更换手机所需变量 */
	private String mCurrentTypeNum;
	/**
	 * Set to true only on a successful phone change or CONN_SUCCEED status; handleConnCode resets
	 * it to false for every other status.
	 */
	private boolean mResult = false;
	private EditText mPhoneEditText;
	private View mCodeButton;
	private EditText mCodeEditText;
	private boolean isCurrentCodeValid;
	private View mLoginButton;
	private TextView mLogintext, mLoginDots;
	private DotsAnimationHelper mLoginAnim, mCodeAnim;
	private VifiManager mVifiManager;
	private UserManager mUserManager;
	/**
	 * Shared state values for both buttons: LOGINING while a request is in flight, LOGIN_NORMAL
	 * otherwise.
	 */
	private static final int LOGINING = 0;
	private static final int LOGIN_NORMAL = 1;
	/**
	 * While this is LOGINING (request sent or countdown running), the phone watcher does not
	 * re-enable the code button.
	 */
	private int mCodeType = LOGIN_NORMAL;
	private int mLoginType = LOGIN_NORMAL;
	private static final int TIME_TICK = 2;
	private static final int TIME_TICK_DONE = 3;
	/**
	 * Countdown length in seconds; the Timer ticks once per second.
	 */
	private static final int TICK_TIME = 60;
	private TextView mCodeText, mCodeDots;
	private int mTick = TICK_TIME;
	/**
	 * Start of the current rate-limit window; being static, it is shared by all instances of this
	 * fragment, while mClickTime belongs to each instance.
	 */
	private static long mClickDate = 0;
	private int mClickTime = 0;
	/**
	 * Rate limit: at most BUSY_TIME (3) successful code requests per BUSY_GAP (10 * 60 * 1000 =
	 * 600000 ms, i.e. 10 minutes).
	 */
	private long BUSY_GAP = 10 * 60 * 1000;
	private int BUSY_TIME = 3;
	private  OnRegisterSuccessListener mOnRegisterSuccessListener;

	/**
	 * Stores the mode id only; views are not available until onCreateView runs.
	 */
	public EditUserInfoFragment(int checkId) {
		CheckId = checkId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView and initChangePhoneView both depend on view being assigned here. Their calls
		// below must come before the visibility switch and initAddListener, which use the fields
		// they fill.
		view = inflater.inflate(R.layout.edituserinfofragment_layout, container, false);
		updateDialog = CommonTools.getImageLoadingDialog(getActivity(), "保存信息");
		user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
		initView();
		initChangePhoneView();
		// 设置页面相关状态
		switch (CheckId) {
		case CHANGE_NAME: // 更改昵称
			saveTextview.setVisibility(View.VISIBLE);
			edit_usernameLayout.setVisibility(View.VISIBLE);
			edit_usersexLayout.setVisibility(View.GONE);
			edit_userphoneLayout.setVisibility(View.GONE);
			break;
		case CHANGE_SEX: // 更改性别
			saveTextview.setVisibility(View.VISIBLE);
			edit_usernameLayout.setVisibility(View.GONE);
			edit_usersexLayout.setVisibility(View.VISIBLE);
			edit_userphoneLayout.setVisibility(View.GONE);
			break;
		case CHANGE_PHONE: // 修改手机号
			saveTextview.setVisibility(View.GONE);
			edit_usernameLayout.setVisibility(View.GONE);
			edit_usersexLayout.setVisibility(View.GONE);
			edit_userphoneLayout.setVisibility(View.VISIBLE);
			break;
		}
		initAddListener();
		// initData runs last, so mVifiManager is still null while views are set up; both text
		// watchers check for null and do nothing until this call.
		initData();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Forces the visible hint to true once the host activity exists.
		setUserVisibleHint(true);
	}

	private void initChangePhoneView() {
		mPhoneEditText = (EditText) view.findViewById(R.id.newphone_editText2);
		mCodeEditText = (EditText) view.findViewById(R.id.edit_code_edittext);
		mCodeButton = view.findViewById(R.id.edit_code_button1);
		mCodeText = (TextView) view.findViewById(R.id.edit_code_text);
		// Must follow the lookups of mCodeButton and mCodeText, because setVerCodeBtnEnable
		// touches both. Both buttons start disabled until valid input arrives.
		setVerCodeBtnEnable(false);
		mCodeDots = (TextView) view.findViewById(R.id.edit_code_dots);

		mLoginButton = view.findViewById(R.id.edit_modity_sumbit_button1);
		mLoginButton.setEnabled(false);
		mLogintext = (TextView) view.findViewById(R.id.edit_modity_text);
		mLoginDots = (TextView) view.findViewById(R.id.edit_modity_dots);
	
		 mCodeButton.setOnClickListener(this);
		 mLoginButton.setOnClickListener(this);
		addEditTextListener();
	}

	private boolean isCurrentNumValid = false;

	private void addEditTextListener() {

		mPhoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit clears validity first, so an edit that makes the number invalid
				// disables both buttons.
				mCurrentTypeNum = s.toString();
				isCurrentNumValid = false;
				setVerCodeBtnEnable(false);
				if (mVifiManager != null && mVifiManager.checkPhoneNumFormat(mCurrentTypeNum)) {
					// The code button is re-enabled only when no request or countdown is running;
					// otherwise the countdown's completion re-enables it.
					if (mCodeType == LOGIN_NORMAL)
						setVerCodeBtnEnable(true);

					isCurrentNumValid = true;
				}
				// Submit needs both a valid number and a numeric code.
				if (isCurrentNumValid && isCurrentCodeValid) {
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

				isCurrentCodeValid = false;
				mLoginButton.setEnabled(false);
				// The code counts as valid when CommonTools.isNumeric accepts it; submit is also
				// withheld while a bind request is in flight (mLoginType LOGINING).
				if (mVifiManager != null && CommonTools.isNumeric(s.toString())) {
					isCurrentCodeValid = true;
					
					if (mLoginType == LOGIN_NORMAL && isCurrentNumValid) {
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
		// Each helper animates the dots next to its button, started and stopped by the
		// set*BtnStatus methods.
		mLoginAnim = new DotsAnimationHelper(mLoginDots);
		mCodeAnim = new DotsAnimationHelper(mCodeDots);
	}

	/**
	 * Records the state so other callbacks can check it. LOGIN_NORMAL re-enables the code button
	 * only if the current number is valid.
	 */
	private void setCodeBtnStatus(int codeType) {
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
		}
	}

	/**
	 * Same pattern for the submit button: LOGINING disables it and animates, and LOGIN_NORMAL
	 * re-enables it only when both inputs are valid.
	 */
	private void setLoginBtnStatus(int loginType) {
		mLoginType = loginType;
		switch (loginType) {
		case LOGINING:
			mLogintext.setText(R.string.binding_nwephone_btn_ing_str);
			mLoginButton.setEnabled(false);
			mLoginAnim.startAnimation();
			break;
		case LOGIN_NORMAL:
			mLogintext.setText(R.string.binding_newphone_btn_str);

			if (isCurrentCodeValid && isCurrentNumValid) {
				mLoginButton.setEnabled(true);
			} else {
				mLoginButton.setEnabled(false);
			}
			mLoginAnim.endAnimation();
			break;
		}
	}

	/**
	 * Maps VifiManager status codes to button states. Register outcomes restore the submit button,
	 * and code-request outcomes restore the code button. Any unlisted code restores both.
	 */
	protected void handleConnCode(VifiManager.StatusCode code) {

		print("handleConnCode:" + code);
		mResult = false;
		switch (code) {
		case REGISTER_FAILED_BAD_NET: // 网络问题
		case REGISTER_FAILED_BAD_SERVICE: // 服务器问题
		case REGISTER_FAILED_INVALID_VER_CODE: // 验证码错误
		case REGISTER_FAILED_OVER_FLOW: // 短信超限
		case REGISTER_SUCCEED: // 登陆成功
			setLoginBtnStatus(LOGIN_NORMAL);

			break;

		case VER_CODE_SECCEED:
			handleTick();
			// After handleTick the state is LOGIN_NORMAL, but the button is disabled again right
			// away, so the countdown controls it until it finishes.
			setCodeBtnStatus(LOGIN_NORMAL);
			setVerCodeBtnEnable(false);
			break;
		case VER_CODE_FAILED_ALREADY_REGISTER: // 已经注册过
		case VER_CODE_FAILED_SMS_NO_ACCESS: // 受限平台
		case VER_CODE_FAILED_BAD_NET: // 网络问题
			setCodeBtnStatus(LOGIN_NORMAL);
			break;

		case CONN_SUCCEED:
			mResult = true;
			if(mOnRegisterSuccessListener != null){
				mOnRegisterSuccessListener.onRegisterSuccess();
			}
			break;
		default:
			setCodeBtnStatus(LOGIN_NORMAL);
			setLoginBtnStatus(LOGIN_NORMAL);
			break;

		}
	}

	/**
	 * Starts the 60-second countdown and counts one successful code request. The window start is
	 * taken only for the first request in a window, and onClick resets mClickTime to 0 once the
	 * window has expired.
	 */
	private void handleTick() {
		mCodeAnim.endAnimation();
		btnTick();
		if (0 == mClickTime) {
			mClickDate = System.currentTimeMillis();
		}
		mClickTime++;
	}

	/**
	 * The task runs immediately and then every 1000 ms on the Timer's thread. While mTick is above
	 * 0 it posts a TIME_TICK update and decrements, so 60 ticks are posted. The run at mTick 0
	 * posts TIME_TICK_DONE and cancels the task.
	 */
	private void btnTick() {
		setVerCodeBtnEnable(false);
		mTick = TICK_TIME;
		Timer timer = new Timer();
		final Message msg = new Message();
		TimerTask tt = new TimerTask() {
			public void run() {

				if (mTick > 0) {
					msg.what = TIME_TICK;
					// UI changes are posted to handler so they run on the handler's thread rather
					// than the Timer thread.
					handler.post(new MyRunnable(msg));
				} else {
					msg.what = TIME_TICK_DONE;
					handler.post(new MyRunnable(msg));

					cancel();
				}
				mTick--;

			}
		};

		timer.schedule(tt, 0, 1000);
	}

	/**
	 * Applies one countdown step on the handler's thread. It shows the current mTick value, or
	 * restores the code button and its text when the countdown is done.
	 */
	private class MyRunnable implements Runnable {

		private Message msg;

		public MyRunnable(Message msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			switch (msg.what) {
			case TIME_TICK:
				setVerCodeBtnEnable(false);
				mCodeText.setText(mTick + "");
				break;

			case TIME_TICK_DONE:
				// Clearing LOGINING here lets the phone watcher enable the code button again.
				mCodeType = LOGIN_NORMAL;
				mCodeText.setText(R.string.load_button_str);
				setVerCodeBtnEnable(true);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Created with the fragment, so it uses the looper of the thread that constructs the fragment.
	 */
	private Handler handler = new Handler();

	private void print(String str) {
		Log.i(EditUserInfoFragment.class.getSimpleName(), str);
	}

	/**
	 * Connects VifiManager status callbacks, registered in initData, to handleConnCode.
	 */
	VifiManager.OnStatusChangedListener onStatusChangedListener = new VifiManager.OnStatusChangedListener() {

		@Override
		public void onStatusChanged(VifiManager.StatusCode code) {
			handleConnCode(code);
		}
	};

	/**
	 * Lets the host read whether the phone change or connection succeeded.
	 */
	public boolean getResult() {
		return mResult;
	}

	private void requestVcode(String phoneNum) {
		mUserManager.requestVCode(phoneNum, onReceiveVCode);
	}

	/**
	 * A positive check means success: it notifies the listener, saves the returned user and
	 * restores the submit button. Zero shows the server's error code, and a negative result shows
	 * a network toast.
	 */
	UserManager.OnReceiveResultCode onReceiveRegister = new UserManager.OnReceiveResultCode() {

		@Override
		public void onReceiveResponse(String response) {
			print("注册界面得到反馈:" + response);
			UserInfoBean userBaseBean = Parse.getDataFromJson(response, UserInfoBean.class);
			int result = UserInfoBean.check(userBaseBean);

			if (result > 0) {
				mResult = true;
				if (mOnRegisterSuccessListener != null) {
					mOnRegisterSuccessListener.onRegisterSuccess();
				}
				if (UserInfoBean.check(userBaseBean) > 0) {
					SharedPreferencesUtil.saveUserBean(userBaseBean);
				}
				showToast(1, R.string.wifi_conn_reg_succeed);
			} else if (result == 0) {
				String code = userBaseBean.getCode();
				ResponseBaseBean.showFailedCode(code);
			} else {
				showToast(2, R.string.wifi_conn_bad_net);
			}
			setLoginBtnStatus(LOGIN_NORMAL);
		}
	};

	/**
	 * Needs user_InfoBean with its data and user info present, since it reads the user id and
	 * session id from it. The phone number becomes the new account, and the reply goes to
	 * onReceiveVPhone.
	 */
	public void bindingNewPone(String phoneNum, String vCode) {
		ChangeUserPhone_JsonBean jsonBean = new ChangeUserPhone_JsonBean();
		jsonBean.setUserId(user_InfoBean.getData().getUserInfo().getUserId());
		jsonBean.setAccount(phoneNum);
		jsonBean.setUserMac(CommonTools.getDeviceMac());
		jsonBean.setValidCode(vCode);
		jsonBean.setComeFrom(110);
		String data_str = Tools.ObjectToString(jsonBean);
		mUserManager.changeUserPhone(data_str, user_InfoBean.getData().getUserInfo().getSid(), onReceiveVPhone);
	}

	/**
	 * Button and label are switched together so the label's enabled styling follows the button.
	 */
	private void setVerCodeBtnEnable(boolean enable) {
		mCodeButton.setEnabled(enable);
		mCodeText.setEnabled(enable);
	}

	/**
	 * Only a successful reply starts the countdown and counts toward the rate limit; failures just
	 * restore the code button.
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
	UserManager.OnReceiveResultCode onReceiveVPhone = new UserManager.OnReceiveResultCode() {

		@Override
		public void onReceiveResponse(String response) {

			ResponseBaseBean userBaseBean = Parse.getDataFromJson(response, ResponseBaseBean.class);
			int result = ResponseBaseBean.check(userBaseBean);
			// On success it writes the trimmed phone field text as the new account into the bean
			// held in memory and persists that bean, then closes the host activity if still
			// attached.
			if (result > 0) {
				mResult = true;
				if (mOnRegisterSuccessListener != null) {
					mOnRegisterSuccessListener.onRegisterSuccess();
				}
				// 保存更换手机后的用户信息
				user_InfoBean.getData().getUserInfo().setAccount(mPhoneEditText.getText().toString().trim());
				SharedPreferencesUtil.saveUserBean(user_InfoBean);
				showToast(1, R.string.wifi_conn_load_success);
				if (getActivity() != null) {
					getActivity().finish();
				}
				
			} else if (result == 0) {
				String code = userBaseBean.getCode();
				ResponseBaseBean.showFailedCode(code);
			} else {
				showToast(2, R.string.wifi_conn_load_failed);
			}
			// Restores the submit button after every outcome, since setLoginBtnStatus(LOGINING)
			// disabled it at submit time.
			setLoginBtnStatus(LOGIN_NORMAL);

		}
	};

	/**
	 * Notified when the phone change succeeds or VifiManager reports CONN_SUCCEED.
	 */
	public interface OnRegisterSuccessListener {
		public void onRegisterSuccess();
	}

	public void setOnRegisterSuccessListener(OnRegisterSuccessListener onRegisterSuccessListener) {
		this.mOnRegisterSuccessListener = onRegisterSuccessListener;
	}

	/**
	 * The toast type is passed to VIFIToast unchanged.
	 */
	private void showToast(int toastType, int sid) {
		VIFIToast.makeToast(toastType, sid).show();
	}

	// 初始化view视图
	private void initView() {
		titleTextView = (TextView) view.findViewById(R.id.edit_user_title_textView1); // 标题
		backImageView = (ImageView) view.findViewById(R.id.user_back_imageView1); // 头部返回按钮
		saveTextview = (TextView) view.findViewById(R.id.edit_info_save_textView1); // 头部保存按钮

		switch (CheckId) {
		case CHANGE_NAME: // 更改昵称
			titleTextView.setText("更改昵称");
			break;
		case CHANGE_SEX: // 更改性别
			titleTextView.setText("性别");
			break;
		case CHANGE_PHONE: // 修改手机号
			titleTextView.setText("更换手机号码");
			break;
		}
		edit_usernameLayout = (RelativeLayout) view.findViewById(R.id.edit_name_layout); // 放置昵称的Layout

		edit_usersexLayout = (LinearLayout) view.findViewById(R.id.edit_user_sex_layout); // 放置性别的layout
		boy_Layout = (RelativeLayout) view.findViewById(R.id.boy_layout); // 选择男性的layout
		gril_Layout = (RelativeLayout) view.findViewById(R.id.girl_layout); // 选择女性的layout
		boy_Imageview = (ImageView) view.findViewById(R.id.boy_imageView1); // 选择性别男的打钩
		gril_Imageview = (ImageView) view.findViewById(R.id.girl_imageView1); // 选择性别女的打钩

		edit_userphoneLayout = (LinearLayout) view.findViewById(R.id.edit_userphone_layout); // 放置修改手机号码的layout
		editNameEditText = (EditText) view.findViewById(R.id.edit_name_editText1); // 昵称
		oldPhoneTextView = (TextView) view.findViewById(R.id.old_phone_textView4); // 用户原来的手机号
		deleteNameImageButton = (ImageButton) view.findViewById(R.id.edit_name_delete_imageButton1);
		// Pre-fills the nickname from the saved full profile; a missing profile or empty nickname
		// leaves the field empty.
		UserAllInfo_DataBean allInfo_DataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();
		if (allInfo_DataBean != null && !"".equals(allInfo_DataBean.getData().getNickname())) {
			editNameEditText.setText(allInfo_DataBean.getData().getNickname());
		} else {
			editNameEditText.setText("");
		}
		// Any exception, including a null profile, falls back to 0, which shows the female check
		// mark.
		try {
			sexCheckId = allInfo_DataBean.getData().getSex();
		} catch (Exception e) {
			sexCheckId = 0;
		}

		if (sexCheckId == 1) {
			if (boy_Imageview.getVisibility() == View.GONE) {
				boy_Imageview.setVisibility(View.VISIBLE);
			}

			if (gril_Imageview.getVisibility() == View.VISIBLE) {
				gril_Imageview.setVisibility(View.GONE);
			}
		} else {
			if (boy_Imageview.getVisibility() == View.VISIBLE) {
				boy_Imageview.setVisibility(View.GONE);
			}

			if (gril_Imageview.getVisibility() == View.GONE) {
				gril_Imageview.setVisibility(View.VISIBLE);
			}
		}

		oldPhoneTextView.setText(UserInfoBean.getUserPhone(user_InfoBean));
		// 设置输入限制
		editNameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
	}

	// 监听
	private void initAddListener() {
		backImageView.setOnClickListener(this);
		saveTextview.setOnClickListener(this);
		boy_Layout.setOnClickListener(this);
		gril_Layout.setOnClickListener(this);
		deleteNameImageButton.setOnClickListener(this);

	}

	@Override
	protected void lazyLoad() {
	}
	@Override
	public void onClick(View v) {
		// Both fields are read on every click, including clicks unrelated to the phone change.
		String phoneNum = mPhoneEditText.getText().toString();
		String VerCode = mCodeEditText.getText().toString();
		switch (v.getId()) {
		case R.id.user_back_imageView1:
			getActivity().finish();
			break;
		case R.id.edit_info_save_textView1: // 保存信息
			// The save button is hidden in phone mode, so this else branch only shows a toast.
			if (CheckId != CHANGE_PHONE) {
				modifyUserData();
			} else {
				Toast.makeText(getActivity(), "更改手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.edit_name_delete_imageButton1: // 删除昵称中的用户输入信息
			editNameEditText.setText("");
			break;
		case R.id.boy_layout: // 性别为男
			// The two check marks are kept mutually exclusive, and sexCheckId is what
			// modifyUserData later sends.
			if (boy_Imageview.getVisibility() == View.GONE) {
				boy_Imageview.setVisibility(View.VISIBLE);
			}

			if (gril_Imageview.getVisibility() == View.VISIBLE) {
				gril_Imageview.setVisibility(View.GONE);
			}
			sexCheckId = 1;
			break;
		case R.id.girl_layout: // 性别为女
			if (boy_Imageview.getVisibility() == View.VISIBLE) {
				boy_Imageview.setVisibility(View.GONE);
			}
			if (gril_Imageview.getVisibility() == View.GONE) {
				gril_Imageview.setVisibility(View.VISIBLE);
			}
			sexCheckId = 0;
			break;
		case R.id.edit_code_button1:
			if (phoneNum == null || !mVifiManager.checkPhoneNumFormat(phoneNum)) {
				Toast.makeText(getActivity(), R.string.wifi_conn_phone_num_error, Toast.LENGTH_SHORT).show();
				return;
			}

			long currentDate = System.currentTimeMillis();
			// Example: the first successful request at time T sets mClickDate to T, and two more
			// within 10 minutes make mClickTime 3. A click at T+5 min is refused, while a click
			// after T+600000 ms resets the count and is allowed.
			if (currentDate > (mClickDate + BUSY_GAP)) {
				mClickTime = 0;
			}
			if (mClickTime < BUSY_TIME) {
				requestVcode(phoneNum);
				// Disables the code button until the reply arrives; onReceiveVCode then starts the
				// countdown or restores the button.
				setCodeBtnStatus(LOGINING);
			} else {
				Toast.makeText(getActivity(), R.string.wifi_conn_busy, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.edit_modity_sumbit_button1:
			if (phoneNum == null || !mVifiManager.checkPhoneNumFormat(phoneNum)) {
				Toast.makeText(getActivity(), R.string.wifi_conn_phone_num_error, Toast.LENGTH_SHORT).show();
				return;
			}

			// Only emptiness is checked here; the numeric rule is enforced by the watcher that
			// enables this button.
			if (!"".equals(VerCode)) {
				bindingNewPone(phoneNum, VerCode);
				setLoginBtnStatus(LOGINING);
			} else {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 
	 * 方法描述:编辑修改用户信息
	 */
	private void modifyUserData() {
		// Recreates the dialog if it is missing; it is made modal to touches outside so the user
		// cannot interact while the request is pending.
		if (updateDialog == null) {
			updateDialog = CommonTools.getImageLoadingDialog(getActivity(), "保存信息");
		}
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.show();
		Modify_JsonBean modify_JsonBean = new Modify_JsonBean();
		final UserAllInfo_DataBean userAllInfo_DataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();
		modify_JsonBean.setUserId(user_InfoBean.getData().getUserInfo().getUserId());// 要请求的userId

		// An empty nickname blocks saving only in nickname mode. In sex mode the current, possibly
		// empty, field text is still sent.
		if ("".equals(editNameEditText.getText().toString().trim()) && CheckId == 2) {
			VIFIToast.makeToast(3, "请填写昵称").show();
			dismissDialog(updateDialog);
		} else {
			modify_JsonBean.setNickname(editNameEditText.getText().toString().trim());// 昵称
			// Other profile fields are copied from the saved full profile so the modify request
			// carries them unchanged; if that profile fails its check they are left unset.
			if (UserAllInfo_DataBean.check(userAllInfo_DataBean) > 0) {
				modify_JsonBean.setHeadPicAddr(userAllInfo_DataBean.getData().getHeadPicAddr());// 头像地址
				modify_JsonBean.setCountry(userAllInfo_DataBean.getData().getCountry());// 国家
				modify_JsonBean.setProvince(userAllInfo_DataBean.getData().getProvince());// 省
				modify_JsonBean.setCity(userAllInfo_DataBean.getData().getCity());// 城市
				modify_JsonBean.setBorn(userAllInfo_DataBean.getData().getBorn());// 出生日期
				modify_JsonBean.setEmail(userAllInfo_DataBean.getData().getEmail());// 邮箱
				modify_JsonBean.setIdCard(userAllInfo_DataBean.getData().getIdCard());// 身份证
				modify_JsonBean.setQq(userAllInfo_DataBean.getData().getQq());// QQ
			}

			modify_JsonBean.setPhone(user_InfoBean.getData().getUserInfo().getAccount());// 手机号
			modify_JsonBean.setComeFrom(110);
			modify_JsonBean.setSex(sexCheckId);
			final UserManager userManager = new UserManager();
			String str = Tools.ObjectToString(modify_JsonBean);
			userManager.modifyUserInfo(str, user_InfoBean.getData().getUserInfo().getSid().toString() .trim(), new UserManager.OnReceiveResultCode() {

				@Override
				public void onReceiveResponse(String response) {
					// 返回后台返回信息
					com.garritia.vifi.mylog.Log.e("修改结果：",  response);
					ResponseBaseBean base_DataBean = Parse.getDataFromJson(response, ResponseBaseBean.class);
					// On success it logs in again to refresh the saved user and session, then
					// fetches the full profile with the new id and session. The dialog is
					// dismissed when the login reply arrives.
					if (ResponseBaseBean.check(base_DataBean) > 0) {
						final UserManager loginHelper = new UserManager();
						loginHelper.requestUserLogin(new UserManager.OnReceiveResultCode() {

							@Override
							public void onReceiveResponse(String response) {
								// 后台返回信息
								UserInfoBean userInfoBean = Parse.getDataFromJson(response, UserInfoBean.class);
								dismissDialog(updateDialog);
								// 判断信息是否存储成功
								if (UserInfoBean.check(userInfoBean) > 0) {
									SharedPreferencesUtil.saveUserBean(userInfoBean);
									loginHelper.findUserInfoAll(UserInfoBean.getUserId(userInfoBean),
											UserInfoBean.getSid(userInfoBean), new UserManager.OnReceiveResultCode() {

												@Override
												public void onReceiveResponse(String response) { // 查询用户信息
													// 返回的用户信息
													UserAllInfo_DataBean userAllInfo_DataBean = Parse.getDataFromJson(response, UserAllInfo_DataBean.class);
													// 检验是否存储成功
													if (UserAllInfo_DataBean.check(userAllInfo_DataBean) > 0) {
														VIFIToast.makeToast(1, "用户信息编辑成功").show();
														SharedPreferencesUtil.saveUserAllInfoBean(userAllInfo_DataBean);
													}
													// The activity closes after the profile fetch
													// whether or not that fetch passed its check; it
													// stays open only if the re-login fails.
													if (getActivity() != null) {
														getActivity().finish();
													}
												}
											});
								} else {
									VIFIToast.makeToast(2, "用户信息编辑失败").show();
								}
							}
						});
					} else if (base_DataBean != null && "err.user.nickname.illegal".equals(base_DataBean.getCode().toString())) {
						dismissDialog(updateDialog);
						VIFIToast.makeToast(2, "昵称包含非法字符，请重新填写").show();
					} else {
						dismissDialog(updateDialog);
						VIFIToast.makeToast(2, "用户信息编辑失败").show();
					}
				}
			});
		}

	}

	/**
	 * Assigned in onCreateView and reused for every save; modifyUserData recreates it if it is
	 * null.
	 */
	private Dialog updateDialog = null;

	/**
	 * Dismisses only a dialog that is showing, and any exception from dismiss is ignored.
	 */
	private void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
