/*
 * Launch screen: it sets up usage statistics, starts a background re-login with the saved account,
 * asks for the app's tab state, then waits two seconds and opens either the first-run guide or the
 * main screen before finishing itself. The delay runs on a worker thread. That thread posts a
 * runnable carrying a message code back through a handler, and the runnable dispatches on the code
 * to nextStep. A successful login response replaces the stored user record, whichever screen is
 * opened next.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.controlapp.ControlAppTab;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.valdelix.vifi.logtools.LogTools;

public class WelcomeActivity extends Activity {
	protected static final String TAG = WelcomeActivity.class.getSimpleName();
	private UserInfoBean mUserInfoBean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomelayout);
		//baidustatistics stat 
		StatService.setSessionTimeOut(30);
		StatService.setLogSenderDelayed(0);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);
		StatService.setDebugOn(true);
		//用已保存的账号信息自动登录
  		requestUserLogin();
  		//获取当前app的控制栏显示状态
  		ControlAppTab.getInstance().getAPPTabState();
		new Thread(){
			public void run() {
				Looper.prepare();
				Message m=new Message();
				m.what=-1;
				try {
					// The splash stays on screen for two seconds. If the sleep is interrupted, the
					// stack trace is printed and navigation happens at once.
					this.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// handler was created on the main thread, so the runnable and the screen switch
				// run on the UI thread, not on this worker.
				handler.post(new MyRunnable(m));
				Looper.myLooper().quit();
				Looper.loop();
			};
		}.start();
	}
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that constructs
	 * the activity, which is the main thread.
	 */
	private Handler handler=new Handler();
    private class MyRunnable implements Runnable{
		
		private Message message;

		public MyRunnable(Message message) {
			super();
			this.message = message;
		}

		/**
		 * Only code -1 leads on to the next screen; any other code is ignored.
		 */
		public void run() {
			switch (message.what) {
			case -1:
				nextStep();
				break;

			default:
				break;
			}
		}
		
	}
	private void nextStep() {
		Intent itent=new Intent();
		// On a first launch a log header is written and the guide screen opens; later launches go
		// straight to the main screen.
		if(ViFiApplication.getApplication().isFirstOpen()){
			LogTools.writeData(LogTools.addHeadJson());
			itent.setClass(WelcomeActivity.this, Lead_Activity.class);
		}else{
			itent.setClass(WelcomeActivity.this, MainActivity.class);
		}
		 startActivity(itent);
		 // Finishing removes the splash from the back stack, so Back does not return to it.
		 finish();
	}
	
	
	
	private void requestUserLogin() {
		UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
		// Login is attempted only when the saved record's check returns a positive value;
		// otherwise no request is sent.
		if(UserInfoBean.check(user_InfoBean) > 0) {			
			UserManager loginHelper = new UserManager();
			
			loginHelper.requestUserLogin(new UserManager.OnReceiveResultCode() {
				
				@Override
				public void onReceiveResponse(String data) {
					mUserInfoBean = Parse.getDataFromJson(data, UserInfoBean.class);
					if(null != mUserInfoBean) {
						// A parsed bean may carry a null code.
						if(null != mUserInfoBean.getCode() && "SUCCESS".equals(mUserInfoBean.getCode().toString().trim())) {
							SharedPreferencesUtil.saveUserBean(mUserInfoBean);
						}
					}
				}
			});
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
}
