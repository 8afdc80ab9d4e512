/*
 * Hosts a web game inside a Cordova web view. onCreate first tries to record a one-time "play
 * game" task reward through addVB, then makes the back text finish the activity. It initializes
 * Cordova's Config, initializes the CordovaWebView with Config's plugin entries, whitelists and
 * preferences, whitelists the URL from the Intent and loads it. The activity serves as its own
 * CordovaInterface, giving Cordova itself and a cached thread pool. onDestroy tears the web view
 * down.
 */
package com.garritia.vifi.gameModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.bean.AddVB_DataBean;
import com.garritia.vifi.beans.TaskDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class GameWebViewActivity extends Activity implements CordovaInterface{


	private final String TAG = GameWebViewActivity.class.getSimpleName();
	public CordovaWebView cordovaWebView;
	/**
	 * Handed to Cordova through getThreadPool for plugin background work; a cached pool creates
	 * threads on demand and reuses idle ones.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private TextView game_webview_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_activity_webview);
        // 添加任务--玩游戏
        addVB("S0005");
        String url = getIntent().getStringExtra("url");
        game_webview_back = (TextView) findViewById(R.id.game_webview_back);
        game_webview_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // Config must be initialized before its plugin entries, whitelists and preferences are
        // read in init below.
        Config.init(this);
        cordovaWebView = (CordovaWebView)findViewById(R.id.webview);
        cordovaWebView.init(this,  new CordovaWebViewClient(this, cordovaWebView),new CordovaChromeClient(this, cordovaWebView), Config.getPluginEntries(), Config.getWhitelist(), Config.getExternalWhitelist(), Config.getPreferences());
        // The game URL is whitelisted after init and before loading, so the web view may navigate
        // to it.
        Config.addWhiteListEntry(url, true);
        cordovaWebView.loadUrl(url);

	}
	
	/**
	 * The "url" extra key must match the one onCreate reads.
	 */
	public void startActivity(Context con, String url) {
        Intent intent = new Intent(con, GameWebViewActivity.class);
        intent.putExtra("url", url);
        con.startActivity(intent);
	}
	
	//添加积分
		private void addVB(String type){
			// The reward is requested only when the stored task data passes its check and its
			// play-game flag is still 0; otherwise nothing is sent.
			if(TaskDataBean.check(SharedPreferencesUtil.getTaskDataBean()) > 0 ){//获得任务成功
				//未玩游戏，添加积分
				if(SharedPreferencesUtil.getTaskDataBean().getData().getPalyGame() == 0){
					UserManager userManager = new UserManager();
					// Passes the type, the label and 110 as given; the response arrives later in
					// the callback.
					userManager.addVB(type, "玩游戏", 110,new UserManager.OnReceiveResultCode() {
						
						@Override
						public void onReceiveResponse(String JSONString) {
							Log.e(TAG,JSONString);
							final AddVB_DataBean addVB_DataBean = Parse.getDataFromJson(JSONString, AddVB_DataBean.class);
							if(AddVB_DataBean.check(addVB_DataBean) > 0 ){
								UserInfoBean bean = SharedPreferencesUtil.getSavedUserBean();
								// The saved user's score is replaced with the score returned by
								// the server.
								bean.getData().getUserInfo().setScore(addVB_DataBean.getData().getScore());
								SharedPreferencesUtil.saveUserBean(bean);//更改之后可设置到偏好设置
								
								TaskDataBean  task_DataBean = SharedPreferencesUtil.getTaskDataBean();
								// The flag becomes 1 only after a valid response, so a failed
								// request lets a later launch try again.
								task_DataBean.getData().setPalyGame(1);
								SharedPreferencesUtil.saveTaskDataBean(task_DataBean);
								
							}
							
						}
					});
				}
				
				
			}
		}
	
	
	/**
	 * Plugin result callbacks are not stored, and plugin requests to start an activity for a
	 * result start nothing.
	 */
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {

	}

	@Override
	public void startActivityForResult(CordovaPlugin plugin, Intent intent,
			int requestCode) {
		
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	/**
	 * Returns null for every message id.
	 */
	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes child views before handleDestroy tears down the Cordova web view.
		if (cordovaWebView != null) {
			cordovaWebView.removeAllViews();
			cordovaWebView.handleDestroy();
		}
	}


}
