/*
 * Shows the signed-in user's invitation code and lets the user share a web link carrying it to a
 * WeChat chat or to Moments. onCreate sets up the status bar, the WeChat API, the views and their
 * listeners, then requests the code asynchronously. The callback stores the parsed bean, which the
 * share button and the dialog listeners read later. The share button opens a full-width dialog of
 * targets only once that bean is valid. Each target builds a webpage message and sends it.
 * onResume and onPause bracket page-view statistics.
 */
package com.garritia.vifi.ui.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.ShareCodeBean;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.widgets.CustomDialog;

public class ShareCodeActivity extends Activity implements View.OnClickListener{
	/**
	 * Tag for the log line that prints the raw share-code response.
	 */
	private final String TAG=ShareCodeActivity.class.getSimpleName();
    
	private UserManager userManager;
	/**
	 * Stays null until the server callback runs, and both click paths read it.
	 */
	private ShareCodeBean shareCodeBean=null;
    
	private ImageView backImageView;
	private Button shareButton;
	private TextView shareTextView;
	private TextView shareFriendTextView;
	private TextView shareSNSTextView;
	private Button quitButton;
	/**
	 * Rebuilt on every valid share click; the dialog listeners dismiss whichever instance was
	 * built last.
	 */
	private CustomDialog shareItemDialog;
	private IWXAPI api;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharecode_layout);
		initStatusBar();
		initWeChat();
		initView();
		addListener();
		userManager = new UserManager();
		// The session id comes from the user saved in preferences, so a saved user with user info
		// must exist before this screen opens. The values 1 and 110 are passed through unchanged.
		userManager.getShareCode(SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getSid(), 1, 110,new UserManager.OnReceiveResultCode(){
			@Override
			public void onReceiveResponse(String response) {
				Log.e(TAG, response);
				shareCodeBean=Parse.getDataFromJson(response, ShareCodeBean.class);
				// Only a check result above zero counts as valid; otherwise the text view keeps
				// its layout default and the share button ignores clicks.
				if(ShareCodeBean.check(shareCodeBean)>0){
					//邀请码
					shareTextView.setText(shareCodeBean.getData());
				}
			}
		});
	}	
	@Override
	protected void onResume() {
	  super.onResume();
	  // The label must match the one in onPause so each page start is paired with its end.
	  StatService.onPageStart(this, "分享好友页曝光");
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPageEnd(this, "分享好友页曝光");
	}
	
	
	private void initWeChat(){
		// The API object is created first and then registered with the same app id, which WeChat
		// needs before it accepts send requests.
		api = WXAPIFactory.createWXAPI(ShareCodeActivity.this, "YOUR_WECHAT_APP_ID");
		// 将应用的appId注册到微信
	    api.registerApp("YOUR_WECHAT_APP_ID");
	}
	private void initView(){
		backImageView = (ImageView)findViewById(R.id.share_back_imageView1);
		// Only the main-screen views are looked up here; the dialog's views are inflated on each
		// share click.
		shareTextView = (TextView)findViewById(R.id.invitation_code_textView3);
		shareButton = (Button)findViewById(R.id.share_button1);		
	}
	
	private void addListener(){
		backImageView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		// Dims the button to 0.9 alpha while pressed and restores it on release. Returning false
		// leaves the event unconsumed, so onClick still fires.
		shareButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN :
						shareButton.setAlpha(0.9F);
						break;
					case MotionEvent.ACTION_MOVE :
						shareButton.setAlpha(0.9F);
						break;
					case MotionEvent.ACTION_UP :
						shareButton.setAlpha(1.0F);
						break;
				}
				return false;
			}
		});	
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.share_back_imageView1:
				finish();
				break;
			case R.id.share_button1:
				// Ignores taps made before the response arrives or when it failed the check.
				if(shareCodeBean == null || ShareCodeBean.check(shareCodeBean) <= 0)
					break;
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				View view= LayoutInflater.from(this).inflate(R.layout.share_item_layout, null);
				
				shareSNSTextView = (TextView) view.findViewById(R.id.pyq_textView2);
				shareFriendTextView = (TextView) view.findViewById(R.id.py_textView3);
				quitButton = (Button)view.findViewById(R.id.quit_button1);
				shareSNSTextView.setOnClickListener(new MyShareOnClickListener());
				shareFriendTextView.setOnClickListener(new MyShareOnClickListener());
				quitButton.setOnClickListener(new MyShareOnClickListener());
					
				builder.setContentView(view);
				shareItemDialog = builder.create();
				shareItemDialog.setCancelable(true);
				
				// The dialog's width is set to the screen's pixel width after it is created, so on
				// a 1080-pixel-wide screen lp.width becomes 1080.
				DisplayMetrics dm = new DisplayMetrics();
				ShareCodeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				
				int screenWidth = dm.widthPixels;
				WindowManager.LayoutParams  lp = shareItemDialog.getWindow().getAttributes();
				lp.width = screenWidth;
				shareItemDialog.getWindow().setAttributes(lp);
				shareItemDialog.show();
				shareItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the back key is passed on to the dialog; all other keys are consumed
                        return keyCode != KeyEvent.KEYCODE_BACK;
                    }
                });
				
				break;
		}
	}
	
	private class MyShareOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {	
			
			// A new message is built on every tap in the dialog, including the cancel button.
			WXWebpageObject webpage = new WXWebpageObject();
	        // The share link is built from the fetched invitation code; the dialog opens only once
	        // a valid code has arrived.
	        webpage.webpageUrl = "http://product.sharehost.example/?code="+shareCodeBean.getData();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = getResources().getString(R.string.share_title_str);
			msg.description = getResources().getString(R.string.share_content_str);
			Bitmap thumb = BitmapFactory.decodeResource(ViFiApplication.getInstance().getResources(),
					R.drawable.wechat_share_icon);
			// Scales the drawable to a 150 by 150 pixel thumbnail with filtering before it is
			// turned into bytes.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb,
					150, 150, true);
			
			msg.thumbData = CommonTools.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// A type prefix plus the current milliseconds gives each request a distinct id, for
			// example "webpage12345".
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			switch(v.getId()){
			case R.id.py_textView3://"微信好友"
				req.scene = SendMessageToWX.Req.WXSceneSession;//SendMessageToWX.Req.WXSceneSession : 微信好友会话;
				// A fresh API instance is created with the same app id for each send.
				api = WXAPIFactory.createWXAPI(ShareCodeActivity.this, "YOUR_WECHAT_APP_ID");
				api.sendReq(req);
				if(shareItemDialog.isShowing())
					shareItemDialog.dismiss();
				
				break;
			case R.id.pyq_textView2: //"朋友圈"
				req.scene =SendMessageToWX.Req.WXSceneTimeline;//SendMessageToWX.Req.WXSceneTimeline : 微信朋友圈;SendMessageToWX.Req.WXSceneSession : 微信好友会话;SendMessageToWX.Req.WXSceneFavorite : 微信收藏;
				api = WXAPIFactory.createWXAPI(ShareCodeActivity.this, "YOUR_WECHAT_APP_ID");
				api.sendReq(req);
				if(shareItemDialog.isShowing())
					shareItemDialog.dismiss();
				
				break;
				
			case R.id.quit_button1://"取消"
				if(shareItemDialog != null && shareItemDialog.isShowing())
					shareItemDialog.dismiss();
				break;					
			}
		}
	}
	
	private static String buildTransaction(final String type) {
		// A null type yields only the timestamp digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private void initStatusBar(){
    	// Translucent status bars exist from API level 19 on; the flag lets the layout draw
    	// beneath the status bar.
    	if ((Build.VERSION.SDK_INT >= 19)) {
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    	}
	}
}
