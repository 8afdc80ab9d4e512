/*
 * A fragment that edits one field of the signed-in user's profile: nickname, sex or phone number.
 * The check id passed to the constructor picks the title and the one layout section that is shown.
 * Nickname and sex are either handed to an OnChangeValueListener or saved through modifyUserData.
 * modifyUserData sends the whole profile, logs in again, refetches the full profile, caches both
 * and closes the activity. A phone change takes two steps: request an SMS code for a valid new
 * number, then submit the number and code through bindingNewPone. Two text watchers and the
 * LOGINING/LOGIN_NORMAL states of the code and bind buttons decide when each button is enabled.
 * onCreateView finds the views first, because initAddListener and initData use them.
 */
package com.garritia.vifi.ui.fragment;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.managers.UserManager.OnReceiveResultCode;
import com.garritia.vifi.managers.VifiManager;
import com.garritia.vifi.managers.VifiManager.OnStatusChangedListener;
import com.garritia.vifi.managers.VifiManager.StatusCode;
import com.garritia.vifi.beans.jsonbeans.ChangeUserPhone_JsonBean;
import com.garritia.vifi.beans.jsonbeans.Modify_JsonBean;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.tools.animation.DotsAnimationHelper;
import com.garritia.vifi.ui.fragments.bases.LazyLoadFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The only constructors take a check id, so lint's rule that a fragment needs a public no-argument
 * constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class EditUserInfoFragment extends LazyLoadFragment implements OnClickListener{
    private View view;
    private TextView titleTextView,saveTextview;
    private ImageView backImageView;
    
    private RelativeLayout edit_usernameLayout,boy_Layout,gril_Layout;
	
    private LinearLayout edit_userphoneLayout,edit_usersexLayout;
    private EditText editNameEditText;
    private ImageView boy_Imageview,gril_Imageview;
    /**
     * Cached login bean read from SharedPreferences in onCreateView; it supplies the user id,
     * session id and current account, and its account is overwritten in place after a successful
     * phone binding.
     */
    private UserInfoBean user_InfoBean = null;
    /**
     * CHANGE_NAME, CHANGE_SEX and CHANGE_PHONE are the accepted check ids; any other value leaves
     * the title and the layout visibilities as the layout file defines them.
     */
    private final int CHANGE_NAME = 2;
    private final int CHANGE_SEX = 3;
    private final int CHANGE_PHONE = 5;
    /**
     * Set once by the constructor; it drives the title in initView, the visible section in
     * onCreateView and the save branch in onClick.
     */
    private int CheckId ;
    /**
     * Filled from the cached full profile in initView and changed by the boy and girl rows; any
     * value other than 1 shows the female checkmark.
     */
    private int sexCheckId = 0;//性别 1 --男 0--女
    
    
    

    private ImageButton deleteNameImageButton;//删除
    /**
     * 修改手机号
     */
    private TextView oldPhoneTextView;
    
    
    
    
    
    /**
     * Without a listener, saving goes through modifyUserData and a successful phone binding
     * finishes the activity.
     */
    public  EditUserInfoFragment(int checkId) {
    	super();
    	CheckId = checkId;
	}

    /**
     * With a listener the fragment only returns the edited value (nickname: the text, sex: 1 or 0,
     * phone: the new number once bound) and leaves saving the profile to the caller.
     */
    public EditUserInfoFragment(int checkId, OnChangeValueListener onChangeValueListener) {
    	this(checkId);
    	mOnChangeValueListener = onChangeValueListener;
    }

    /**
     * Stays null when the one-argument constructor is used; onClick and onReceiveVPhone test it to
     * choose between returning the value and saving it here.
     */
    private OnChangeValueListener mOnChangeValueListener;

    /**
     * type is one of the CHANGE_ constants; value is a String for the nickname and the phone
     * number, and a boxed Integer for sex.
     */
    public interface OnChangeValueListener {
        void onChageValue(int type, Object value);
    }

	
	private EditText mPhoneEditText;
	private TextView mCodeText;
	private TextView mLogintext;
	private TextView mCodeDots;
    private TextView mLoginDots;
	private View mCodeButton;
	private View mLoginButton;
	private EditText mCodeEditText;

    /**
     * Loading dialog shown while modifyUserData waits for the server; it is rebuilt there if it is
     * null.
     */
    private Dialog updateDialog;
    /**
     * Seconds left in the resend countdown; btnTick resets it to 60, the timer thread lowers it
     * once per second, and MyRunnable shows it as the button label.
     */
    private int mTick = 60;
    /**
     * Number of codes sent successfully in the current rate window; only handleTick increments it,
     * so failed requests do not count toward the limit.
     */
    private int mClickTime = 0;
    /**
     * Start time of the current rate window, taken at the first successful send; because it is
     * static, every instance of this fragment in the process shares it.
     */
    private static long mClickDate = 0;
    /**
     * Rate window of 10 minutes, that is 600000 ms; together with BUSY_TIME it allows at most
     * three code requests per window.
     */
    private long BUSY_GAP = 10 * 60 * 1000L;
    private int BUSY_TIME = 3;
    private DotsAnimationHelper mLoginAnim;
    private DotsAnimationHelper mCodeAnim;
    private VifiManager mVifiManager;
    private UserManager mUserManager;
    private String mCurrentTypeNum;
    private OnRegisterSuccessListener mOnRegisterSuccessListener;

    /**
     * Both states are used twice: mCodeType holds the state of the code button and mLoginType the
     * state of the bind button.
     */
    private static final int LOGINING = 0;
    private static final int LOGIN_NORMAL = 1;
    private static final int TICK_TIME = 60;//最大秒
    /**
     * 1秒
     */
    private static final int TIME_TICK = 2;
    /**
     * 提示秒句柄
     */
    private static final int TIME_TICK_DONE = 3;
    public static final String RESULT = "result";
    /**
     * 输入是否有效
     */
    private boolean isCurrentNumValid ,isCurrentCodeValid ,mResult = false;
    private int mCodeType = LOGIN_NORMAL;
    private int mLoginType = LOGIN_NORMAL;

    /**
     * Created during construction with the no-argument constructor, so it posts to the
     * constructing thread's Looper; timer callbacks go through it so that label changes run on
     * that thread.
     */
    private Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.edituserinfofragment_layout, container, false);
        updateDialog = CommonTools.getImageLoadingDialog(getActivity(), "保存信息");
        // Read before initView, which shows the old phone from this bean.
        user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
        initView();
        initChangePhoneView();
        // Only the section for CheckId stays visible; phone mode hides the save text because
        // binding has its own submit button.
        switch (CheckId) {
		case CHANGE_NAME:
			saveTextview.setVisibility(View.VISIBLE);
			edit_usernameLayout.setVisibility(View.VISIBLE);
			edit_usersexLayout.setVisibility(View.GONE);
			edit_userphoneLayout.setVisibility(View.GONE);
			break;

		case CHANGE_SEX:
			saveTextview.setVisibility(View.VISIBLE);
			edit_usernameLayout.setVisibility(View.GONE);
			edit_usersexLayout.setVisibility(View.VISIBLE);
			edit_userphoneLayout.setVisibility(View.GONE);
			break;
		case CHANGE_PHONE:
			saveTextview.setVisibility(View.GONE);
			edit_usernameLayout.setVisibility(View.GONE);
			edit_usersexLayout.setVisibility(View.GONE);
			edit_userphoneLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

        
        
        // Runs after both init methods, because the listeners and the DotsAnimationHelper
        // instances need the views those methods find.
        initAddListener();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns the user-visible hint on as soon as the activity exists instead of waiting for a
        // host to set it.
        setUserVisibleHint(true);

    }

    private void initChangePhoneView() {
        mPhoneEditText = (EditText) view.findViewById(R.id.newphone_editText2);
        mCodeEditText = (EditText) view.findViewById(R.id.edit_code_edittext);
        mCodeButton = view.findViewById(R.id.edit_code_button1);
        mCodeText = (TextView) view.findViewById(R.id.edit_code_text);
        // The code and bind buttons start disabled until the watchers see valid input.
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
    private void addEditTextListener() {
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit first clears validity and disables the code button, then enables it
                // again only if the VifiManager format check passes and no code request or
                // countdown is in progress.
                mCurrentTypeNum = s.toString();
                isCurrentNumValid = false;
                setVerCodeBtnEnable(false);
                if (null != mVifiManager && mVifiManager.checkPhoneNumFormat(mCurrentTypeNum)) {
                    if (mCodeType == LOGIN_NORMAL) {
                        setVerCodeBtnEnable(true);
                    }
                    isCurrentNumValid = true;
                }

                // The bind button also needs a code typed earlier, so editing the number can
                // enable it or disable it.
                if (isCurrentNumValid && isCurrentCodeValid) {
                    mLoginButton.setEnabled(true);
                } else {
                    mLoginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any numeric text counts as a code; the bind button is enabled only when no
                // binding is running and the number is valid too.
                isCurrentCodeValid = false;
                mLoginButton.setEnabled(false);
                if (null != mVifiManager && CommonTools.isNumeric(s.toString())) {
                    isCurrentCodeValid = true;
                    if (mLoginType == LOGIN_NORMAL && isCurrentNumValid) {
                        mLoginButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void initData() {
        // Status changes from VifiManager are routed to handleConnCode; UserManager carries the
        // code request and the phone change.
        mVifiManager = new VifiManager();
        mVifiManager.setOnStatusChangedListener(onStatusChangedListener);

        mUserManager = new UserManager();

        // The dot helpers animate the dots next to each button while its request is running.
        mLoginAnim = new DotsAnimationHelper(mLoginDots);
        mCodeAnim = new DotsAnimationHelper(mCodeDots);
    }

    /**
     * Records the state in mCodeType; LOGINING shows the "getting" label, disables the button and
     * animates, and LOGIN_NORMAL restores the label and enables the button only for a valid
     * number.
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
     * 设置登录按键 状态图
     */
    private void setLoginBtnStatus(int loginType) {
        // LOGIN_NORMAL enables the button again only when both the number and the code are valid,
        // so leaving the binding state cannot enable it on bad input.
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
     * Maps VifiManager status codes to button states; mResult is reset on every status and set
     * again only by CONN_SUCCEED.
     */
    protected void handleConnCode(StatusCode status) {
        print("handleConnCode:" + status);
        mResult = false;
        switch (status) {
            case CONN_SUCCEED:
                mResult = true;
                if (mOnRegisterSuccessListener != null) {
                    mOnRegisterSuccessListener.onRegisterSuccess();
                }
                break;

            case VER_CODE_SECCEED:
                // Starts the countdown; setCodeBtnStatus(LOGIN_NORMAL) would enable the button
                // again for a valid number, so the next line disables it once more.
                handleTick();
                setCodeBtnStatus(LOGIN_NORMAL);
                setVerCodeBtnEnable(false);
                break;

            //验证失败
            case VER_CODE_FAILED_ALREADY_REGISTER:
            case VER_CODE_FAILED_BAD_NET:
            case VER_CODE_FAILED_SMS_NO_ACCESS:
                setCodeBtnStatus(LOGIN_NORMAL);
                break;

            // Any registration outcome, success or failure, only restores the bind button.
            case REGISTER_SUCCEED:
            case REGISTER_FAILED_BAD_NET:
            case REGISTER_FAILED_BAD_SERVICE:
            case REGISTER_FAILED_INVALID_VER_CODE:
            case REGISTER_FAILED_OVER_FLOW:
                setLoginBtnStatus(LOGIN_NORMAL);
                break;

            default:
                setCodeBtnStatus(LOGIN_NORMAL);
                setLoginBtnStatus(LOGIN_NORMAL);
                break;

        }

    }

    /**
     * Stops the dots and starts the 60-second countdown; the first successful send opens a new
     * rate window, and each send increments the count.
     */
    private void handleTick() {
        mCodeAnim.endAnimation();
        btnTick();
        if (mClickTime == 0) {
            mClickDate = System.currentTimeMillis();
        }
        mClickTime++;
    }

    private void btnTick() {
        setVerCodeBtnEnable(false);
        mTick = TICK_TIME;
        // The task runs at once and then every 1000 ms on the Timer's own thread. While mTick is
        // positive it posts TIME_TICK, which is 60 runs for 60 down to 1. The 61st run, at 0,
        // posts TIME_TICK_DONE and cancels the task about 60 s after the start.
        final Timer timer = new Timer();
        final Message msg = new Message();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (mTick > 0) {
                    msg.what = TIME_TICK;
                    handler.post(new MyRunnable(msg));
                } else {
                    msg.what = TIME_TICK_DONE;
                    handler.post(new MyRunnable(msg));
                    this.cancel();
                }

                mTick--;
            }
        }, 0, 1000);
    }

    private void print(String string) {
        Log.i(EditUserInfoFragment.class.getSimpleName(), string);
    }

    /**
     * True after a successful binding or registration; lets a host check the outcome after the
     * fragment's work ends.
     */
    public boolean getResult() {
        return mResult;
    }

    private OnStatusChangedListener onStatusChangedListener = new OnStatusChangedListener() {

        @Override
        public void onStatusChanged(StatusCode status) {
            handleConnCode(status);
        }
    };

    /**
     * Success (check above 0) sets mResult, notifies the register listener, caches the returned
     * bean and shows a toast. A result of 0 shows the server's error code, and a negative result a
     * bad-network toast. The bind button is always restored.
     */
    private OnReceiveResultCode onReceiveRegister = new OnReceiveResultCode() {

        @Override
        public void onReceiveResponse(String result) {
            UserInfoBean userBaseBean = Parse.getDataFromJson(result, UserInfoBean.class);
            int isResult = UserInfoBean.check(userBaseBean);
            if (isResult > 0) {
                mResult = true;
                if (mOnRegisterSuccessListener != null) {
                    mOnRegisterSuccessListener.onRegisterSuccess();
                }
                if (UserInfoBean.check(userBaseBean) > 0) {

                    SharedPreferencesUtil.saveUserBean(userBaseBean);



                }
                showToast(1, R.string.wifi_conn_reg_succeed);


            } else if (isResult == 0) {
                String code = userBaseBean.getCode();
                ResponseBaseBean.showFailedCode(code);
            } else {
                showToast(2, R.string.wifi_conn_bad_net);
            }

            setLoginBtnStatus(LOGIN_NORMAL);
        }

    };

    /**
     * Handles the reply to requestVcode. On success the countdown starts and mCodeType stays
     * LOGINING until TIME_TICK_DONE, so the watcher cannot enable the button early. On failure the
     * code button returns to normal at once.
     */
    private OnReceiveResultCode onReceiveVCode = new OnReceiveResultCode() {

        @Override
        public void onReceiveResponse(String result) {
            ResponseBaseBean userBaseBean = Parse.getDataFromJson(result, ResponseBaseBean.class);
            int isResult = ResponseBaseBean.check(userBaseBean);

            if (isResult > 0) {
                handleTick();
                setVerCodeBtnEnable(false);
                showToast(1, R.string.wifi_conn_msm_succeed);
            } else if (isResult==0) {
                String resultCode = userBaseBean.getCode();
                ResponseBaseBean.showFailedCode(resultCode);
                setCodeBtnStatus(LOGIN_NORMAL);
            } else {
                showToast(3, R.string.wifi_conn_msm_failed);
                setCodeBtnStatus(LOGIN_NORMAL);
            }

        }

    };

    /**
     * Handles the reply to bindingNewPone. On success the cached account is replaced by the
     * trimmed text in the phone box, read when the reply arrives. The bean is saved, and then the
     * listener gets the new number or the activity finishes. Success and server failure are logged
     * as R01 and R02.
     */
    private OnReceiveResultCode onReceiveVPhone = new OnReceiveResultCode() {

        @Override
        public void onReceiveResponse(String result) {
            ResponseBaseBean userBaseBean = Parse.getDataFromJson(result, ResponseBaseBean.class);
            int isResult = ResponseBaseBean.check(userBaseBean);

            if (isResult > 0) {
                mResult = true;
                if (mOnRegisterSuccessListener != null) {
                    mOnRegisterSuccessListener.onRegisterSuccess();
                }
                LogTools.writeData(LogTools.getLogToStr(
                        "T02", "", "A_P_03_012", "R01"));
                user_InfoBean.getData().getUserInfo().setAccount(mPhoneEditText.getText().toString().trim());
                SharedPreferencesUtil.saveUserBean(user_InfoBean);
                VIFIToast.makeToast(1,"绑定成功").show();
                if (mOnChangeValueListener != null) {
                    mOnChangeValueListener.onChageValue(CHANGE_PHONE, user_InfoBean.getData().getUserInfo().getAccount());
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

            } else if (isResult==0) {

                String code = userBaseBean.getCode();
                ResponseBaseBean.showFailedCode(code);
                LogTools.writeData(LogTools.getLogToStr(
                        "T02", "", "A_P_03_012", "R02"));

            } else {

				VIFIToast.makeToast(1,"绑定失败").show();
            }
            // Runs for every outcome, so the bind button leaves the binding state even after a
            // failure.
            setLoginBtnStatus(LOGIN_NORMAL);

        }

    };

    
    private void requestVcode(String phoneNum) {
        mUserManager.requestVCode(phoneNum, onReceiveVCode);
    }

    /**
     * Builds the change-phone request from the cached user id, the new number, the device MAC, the
     * code and comeFrom 110, the same source value that modifyUserData sends. It is sent together
     * with the cached session id.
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
     * Enables or disables the clickable container and its label together, so the label's enabled
     * state always matches the button.
     */
    private void setVerCodeBtnEnable(boolean isClick) {
        mCodeButton.setEnabled(isClick);
        mCodeText.setEnabled(isClick);
    }

    public void setOnRegisterSuccessListener(OnRegisterSuccessListener listener) {
        mOnRegisterSuccessListener = listener;
    }
    private void showToast(int toastType, int sid) {
        VIFIToast.makeToast(toastType, sid).show();
    }

    /**
     * Runs on the handler's thread. TIME_TICK shows the remaining seconds as the label.
     * TIME_TICK_DONE sets the code state back to normal, restores the label and enables the
     * button.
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
                    mCodeText.setText("" + (mTick));
                    break;
                case TIME_TICK_DONE:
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
     * 注册成功回调
     */
    public interface OnRegisterSuccessListener {
        public void onRegisterSuccess();
    }
    
    /**初始化控件*/
    private void initView() {
    	titleTextView = (TextView) view.findViewById(R.id.edit_user_title_textView1);
    	backImageView = (ImageView) view.findViewById(R.id.user_back_imageView1);
    	saveTextview = (TextView) view.findViewById(R.id.edit_info_save_textView1);
    	
    	switch (CheckId) {
		case CHANGE_NAME:
			titleTextView.setText("更改昵称");
			break;

		case CHANGE_SEX:
			titleTextView.setText("性别");
			break;
		case CHANGE_PHONE:
			titleTextView.setText("更换手机号码");
			break;
		default:
			break;
		}
    	
    	
        
        edit_usernameLayout = (RelativeLayout) view.findViewById(R.id.edit_name_layout);
        edit_usersexLayout = (LinearLayout) view.findViewById(R.id.edit_user_sex_layout);
        
        boy_Layout = (RelativeLayout) view.findViewById(R.id.boy_layout);
        gril_Layout = (RelativeLayout) view.findViewById(R.id.girl_layout);
        boy_Imageview = (ImageView) view.findViewById(R.id.boy_imageView1);
        gril_Imageview = (ImageView) view.findViewById(R.id.girl_imageView1);
        edit_userphoneLayout = (LinearLayout) view.findViewById(R.id.edit_userphone_layout);
        editNameEditText = (EditText) view.findViewById(R.id.edit_name_editText1);
        oldPhoneTextView = (TextView) view.findViewById(R.id.old_phone_textView4);
        deleteNameImageButton = (ImageButton) view.findViewById(R.id.edit_name_delete_imageButton1);
        UserAllInfoDataBean allInfo_DataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();
        // A missing cached profile or an empty nickname leaves the name box empty.
        if (allInfo_DataBean != null && !"".equals(allInfo_DataBean.getData().getNickname())) {
        	editNameEditText.setText(allInfo_DataBean.getData().getNickname());
        } else {
        	editNameEditText.setText("");
		}
        
        // A missing cached profile makes getData() throw, and the catch then falls back to sex 0.
        try {
        	sexCheckId = allInfo_DataBean.getData().getSex();
		} catch (Exception e) {
			sexCheckId = 0;
		}
        
		// Shows exactly one checkmark: male for 1, female for anything else.
		if (sexCheckId == 1) {
			if(boy_Imageview.getVisibility() == View.GONE){
				boy_Imageview.setVisibility(View.VISIBLE);
			}
			if(gril_Imageview.getVisibility() == View.VISIBLE){
				gril_Imageview.setVisibility(View.GONE);
			}
		}else {
			if (boy_Imageview.getVisibility() == View.VISIBLE) {
				boy_Imageview.setVisibility(View.GONE);
			}
			if (gril_Imageview.getVisibility() == View.GONE) {
				gril_Imageview.setVisibility(View.VISIBLE);
			}
			
		}
        
        oldPhoneTextView.setText(UserInfoBean.getUserPhone(user_InfoBean));
        // Limits the nickname typed in the box to 12 characters.
        editNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
	}
    
    
    /**设置监听*/
    private  void initAddListener() {
    	// Only the buttons of the name and sex sections are wired here; initChangePhoneView wires
    	// the code and bind buttons.
    	backImageView.setOnClickListener(this);
        saveTextview.setOnClickListener(this);
		boy_Layout.setOnClickListener(this);
		gril_Layout.setOnClickListener(this);
		deleteNameImageButton.setOnClickListener(this);
		
	}

	/**
	 * Nothing is deferred; all setup happens in onCreateView.
	 */
	@Override
	protected void lazyLoad() {
	}
    
	@Override
	public void onClick(View v) {
		// Both phone fields are read on every click, even when the click does not belong to the
		// phone section.
		String phoneNum = mPhoneEditText.getText().toString();
		String VerCode = mCodeEditText.getText().toString();
		
		switch (v.getId()) {
		case R.id.user_back_imageView1:
			getActivity().finish();
			break;

		case R.id.edit_info_save_textView1:
			// The save text is hidden in phone mode, so this branch shows only a toast; binding
			// goes through the submit button.
			if (CheckId == CHANGE_PHONE) {
				Toast.makeText(getActivity(), "更改手机号码", Toast.LENGTH_SHORT).show();
			} else if (mOnChangeValueListener != null) {
				returnValue();
			}else {
				modifyUserData();
			}
			break;
		case R.id.edit_name_delete_imageButton1:
			editNameEditText.setText("");
			break;
		case R.id.boy_layout:
			if(boy_Imageview.getVisibility() == View.GONE){
				boy_Imageview.setVisibility(View.VISIBLE);
			}
			if(gril_Imageview.getVisibility() == View.VISIBLE){
				gril_Imageview.setVisibility(View.GONE);
			}
			sexCheckId = 1;
			break;
		case R.id.girl_layout:
			if (boy_Imageview.getVisibility() == View.VISIBLE) {
				boy_Imageview.setVisibility(View.GONE);
			}
			if (gril_Imageview.getVisibility() == View.GONE) {
				gril_Imageview.setVisibility(View.VISIBLE);
			}
			sexCheckId = 0;
			break;
		case R.id.edit_code_button1:
			// Checks run in order: number format, then whether the number equals the current
			// account, then the rate limit.
			if(null != phoneNum && mVifiManager.checkPhoneNumFormat(phoneNum)) {
                // 重复绑定
                if (phoneNum.equals(UserInfoBean.getUserPhone(user_InfoBean))) {
                	VIFIToast.makeToast(3,"手机号码重复").show();
                    return;
                }
                long currentDate = System.currentTimeMillis();
                // Example: codes sent at minutes 0, 2 and 5 bring mClickTime to 3, so a click at
                // minute 7 is refused with the busy toast. The first click more than 600000 ms
                // after minute 0 resets the count and is allowed.
                if (currentDate > mClickDate + BUSY_GAP) {
                    mClickTime = 0;
                }
                if (mClickTime < BUSY_TIME) {
                    requestVcode(phoneNum);
                    // Set after the request call, so the button shows "getting" until
                    // onReceiveVCode reports the result.
                    setCodeBtnStatus(LOGINING);
                } else {
                    Toast.makeText(getActivity(), R.string.wifi_conn_busy, Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(getActivity(), R.string.wifi_conn_phone_num_error, Toast.LENGTH_SHORT).show();
            }
			break;
		case R.id.edit_modity_sumbit_button1:
			// Each rejected submit, whether for a bad number or an empty code, is logged as R02
			// before the toast.
			if(null != phoneNum && mVifiManager.checkPhoneNumFormat(phoneNum)) {
                if (!"".equals(VerCode)) {
                    bindingNewPone(phoneNum, VerCode);
                    setLoginBtnStatus(LOGINING);
                } else {
                	LogTools.writeData(LogTools.getLogToStr(
                            "T02", "", "A_P_03_012", "R02"));
                    Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                }

            } else {
            	LogTools.writeData(LogTools.getLogToStr(
                        "T02", "", "A_P_03_012", "R02"));
                Toast.makeText(getActivity(), R.string.wifi_conn_phone_num_error, Toast.LENGTH_SHORT).show();
            }

			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Hands the edited nickname or sex to the listener; the caller saves the profile. An empty
	 * nickname is refused as in modifyUserData.
	 */
	private void returnValue() {
		if (CheckId == CHANGE_NAME) {
			String nickname = editNameEditText.getText().toString().trim();
			if ("".equals(nickname)) {
				VIFIToast.makeToast(3, "请填写昵称").show();
			} else {
				mOnChangeValueListener.onChageValue(CHANGE_NAME, nickname);
			}
		} else if (CheckId == CHANGE_SEX) {
			// sexCheckId is passed as a boxed Integer, 1 or 0, as set by the checkmark rows.
			mOnChangeValueListener.onChageValue(CHANGE_SEX, sexCheckId);
		}
	}

	/**保存修改信息*/
    private void modifyUserData() {
		// The dialog is shown before validation; an empty nickname in name mode dismisses it again
		// and sends nothing.
		if (updateDialog == null) {
			updateDialog = CommonTools.getImageLoadingDialog(
					getActivity(), "保存信息");
		}
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.show();
		Modify_JsonBean modify_JsonBean = new Modify_JsonBean();
		UserAllInfoDataBean userAllInfoDataBean = SharedPreferencesUtil
				.getUserAllInfo_DataBean();
		modify_JsonBean.setUserId(user_InfoBean.getData().getUserInfo().getUserId());
		if ("".equals(editNameEditText.getText().toString().trim()) && CheckId == CHANGE_NAME) {
			VIFIToast.makeToast(3, "请填写昵称").show();
			dismissDialog(updateDialog);
		} else {
			// The nickname is sent in every mode, because the request carries the whole profile
			// and not only the edited field.
			modify_JsonBean.setNickname(editNameEditText.getText().toString()
					.trim());
			// Outside name mode, a nickname containing "****" is sent as empty instead.
			if(CheckId != CHANGE_NAME && modify_JsonBean.getNickname().contains("****")){
				modify_JsonBean.setNickname("");
			}
			// Fields not edited here are copied from the cached full profile only when that cache
			// passes its check; otherwise they stay unset in the request.
			if (UserAllInfoDataBean.check(userAllInfoDataBean) > 0) {
				modify_JsonBean.setHeadPicAddr(userAllInfoDataBean.getData()
						.getHeadPicAddr());
				modify_JsonBean.setCountry(userAllInfoDataBean.getData()
						.getCountry());
				modify_JsonBean.setProvince(userAllInfoDataBean.getData()
						.getProvince());
				modify_JsonBean.setCity(userAllInfoDataBean.getData().getCity());
				modify_JsonBean.setBorn(userAllInfoDataBean.getData().getBorn());
				modify_JsonBean
						.setEmail(userAllInfoDataBean.getData().getEmail());
				modify_JsonBean
						.setIdCard(userAllInfoDataBean.getData().getIdCard());
				modify_JsonBean.setQq(userAllInfoDataBean.getData().getQq());
			}
			// The phone is always the cached login account; this screen never changes it through
			// the modify request.
			modify_JsonBean
					.setPhone(user_InfoBean.getData().getUserInfo().getAccount());
			modify_JsonBean.setComeFrom(110);
			modify_JsonBean.setSex(sexCheckId);
			UserManager modifyManager = new UserManager();
			modifyManager.modifyUserInfo(
					Tools.ObjectToString(modify_JsonBean), user_InfoBean.getData()
							.getUserInfo().getSid().toString().trim(),
					new OnReceiveResultCode() {

						@Override
						public void onReceiveResponse(String result) {
							ResponseBaseBean base_DataBean = Parse
									.getDataFromJson(result,
											ResponseBaseBean.class);
							// On success the user is logged in again so the cached login bean and
							// session are fresh. With the new user id and session, the full
							// profile is fetched again, and both results are cached before the
							// activity closes.
							if (ResponseBaseBean.check(base_DataBean) > 0) {
								final UserManager loginHelper = new UserManager();
								loginHelper.requestUserLogin(
										new OnReceiveResultCode() {
											@Override
											public void onReceiveResponse(
													String result) {
												UserInfoBean userInfoBean = Parse
														.getDataFromJson(
																result,
																UserInfoBean.class);
												// Dismissed as soon as the login reply arrives,
												// before the full-profile fetch starts.
												dismissDialog(updateDialog);
												if (UserInfoBean
														.check(userInfoBean) > 0) {
													SharedPreferencesUtil
															.saveUserBean(userInfoBean);
													loginHelper
															.findUserInfoAll(
																	UserInfoBean
																			.getUserId(userInfoBean),
																	UserInfoBean
																			.getSid(userInfoBean),
																	new OnReceiveResultCode() {

																		@Override
																		public void onReceiveResponse(
																				String result) {
																			UserAllInfoDataBean allInfo_DataBean = Parse
																					.getDataFromJson(
																							result,
																							UserAllInfoDataBean.class);

																			if (UserAllInfoDataBean
																					.check(allInfo_DataBean) > 0) {
																				VIFIToast
																						.makeToast(
																								1,
																								"用户信息编辑成功")
																						.show();
																				SharedPreferencesUtil
																						.saveUserAllInfoBean(allInfo_DataBean);
																				
																			}
																			// The activity finishes after the full-profile reply
																			// whether or not that profile passed its check; only
																			// a failed re-login keeps the screen open.
																			if (getActivity() != null) {
																				getActivity()
																						.finish();
																			}
																		}
																	});
												} else {
													VIFIToast
															.makeToast(
																	2,
																	"用户信息编辑失败")
															.show();
												}
											}
										});

								// 昵称包含非法字符
							} else if (base_DataBean != null
									&& "err.user.nickname.illegal"
											.equals(base_DataBean.getCode()
													.toString())) {
								dismissDialog(updateDialog);
								VIFIToast
										.makeToast(2,
												"昵称包含非法字符，请重新填写")
										.show();
							} else {
								dismissDialog(updateDialog);
								VIFIToast.makeToast(2,
										"用户信息编辑失败").show();
							}
						}
					});
		}
	}
    /**
     * Does nothing for a null or hidden dialog, and swallows any exception thrown by dismiss.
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
