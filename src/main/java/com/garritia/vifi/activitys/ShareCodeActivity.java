/*
 * Shows the user's own share code, lets them enter an invitation code to verify, and shares a link
 * carrying their code to WeChat. onCreate builds the views, registers with WeChat, then asks
 * UserManager for the share code. The parsed ShareCodeBean is kept in a field and shown on screen.
 * The share button opens a full-width dialog only once that bean passes its check, and the
 * dialog's listener reads the same bean to build the link. Verification sends the trimmed input
 * with the saved session id; on success it adds 200 to the saved score and closes the screen.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.Receive_DodeBean;
import com.garritia.vifi.bean.ShareCodeBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.myview.CustomDialog;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Util;
import com.valdelix.vifi.logtools.LogTools;

public class ShareCodeActivity extends Activity implements View.OnClickListener {
	private final String TAG = ShareCodeActivity.class.getSimpleName();

	private ImageView backImageView;
	private Button verficationButton;
	private EditText verficationEditText;
	private TextView shareTextView;
	private Button shareButton;
	
	private IWXAPI api;
	
	private CustomDialog shareItemDialog;
	
	private TextView shareSNSTextView;
	private TextView shareFriendTextView;
	private Button quitButton;
	
	/**
	 * Stays null until the share-code response is parsed. The share button checks it before
	 * opening the dialog, so the dialog's listener only runs with a bean that passed
	 * ShareCodeBean.check.
	 */
	private ShareCodeBean shareCodeBean = null;
	private UserManager userManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharecode_layout);
		//初始化沉浸式状态栏
		initStatusBar();
		//初始化微信
		initWeChat();		
		initView();
		addListener();
		
		userManager = new UserManager();
		// The request is asynchronous. The text view is filled only when the parsed bean's check
		// is positive; otherwise it keeps its layout text. The call chain assumes a saved user
		// bean with user info is present.
		userManager.getShareCode(SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getSid(), 1, 110, new UserManager.OnReceiveResultCode() {			
			@Override
			public void onReceiveResponse(String response) {
				Log.e(TAG, response);
				shareCodeBean = Parse.getDataFromJson(response, ShareCodeBean.class);				
				if(ShareCodeBean.check(shareCodeBean) > 0){					
					shareTextView.setText(shareCodeBean.getData());
				}
			}
		});
		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_P_04_001", ""));
	}
	
    private void initWeChat(){
    	// The same app id string is used both to create the API and to register it. This api
    	// instance is the one that later sends the share requests.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);    	     	
    	api.registerApp("YOUR_WECHAT_APP_ID");
    }
	
	private void initView(){
		backImageView = (ImageView) findViewById(R.id.share_back_imageView1);
		verficationButton = (Button) findViewById(R.id.verfication_button1);
		verficationEditText = (EditText) findViewById(R.id.invitation_code_editText2);
		shareTextView = (TextView) findViewById(R.id.invitation_code_textView3);
		shareButton = (Button) findViewById(R.id.share_button1);
	}
	
	private void addListener(){
		backImageView.setOnClickListener(this);
		verficationButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_back_imageView1:
			ShareCodeActivity.this.finish();
			break;
		case R.id.verfication_button1:
			// Input that is blank after trimming is treated as empty. Only a non-blank, trimmed
			// code is sent.
			if("".equals(verficationEditText.getText().toString().trim())){
				VIFIToast.makeToast(3, "请输入邀请码").show();
			} else {
				// onCreate already sets userManager, so this only recreates it if the field has
				// become null.
				if(userManager == null)
					userManager = new UserManager();
				userManager.receiveShareCode(SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getSid(), 1, 110,
						verficationEditText.getText().toString().trim(), new UserManager.OnReceiveResultCode() {
					@Override
					public void onReceiveResponse(String response) {
						LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_04_002", ""));
						Receive_DodeBean receive_DodeBean = Parse.getDataFromJson(response, Receive_DodeBean.class);
						if(Receive_DodeBean.check(receive_DodeBean) > 0){
							// The score is read, raised by 200 and written back through the saved
							// user bean; for example, 50 becomes 250. The screen then closes.
							int score = SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getScore();
							score += 200;
							SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().setScore(score);	
							VIFIToast.makeToast(1, "验证成功").show();
							ShareCodeActivity.this.finish();
						} else {
							VIFIToast.makeToast(3, "验证失败").show();
						}
					}
				});				
			}
			break;
		case R.id.share_button1:
			LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_04_003", ""));
			// Without a valid share code the click only writes the log entry and no dialog opens.
			if (ShareCodeBean.check(shareCodeBean) <= 0)
				break;
			// Every click builds a new dialog and new listeners. The dialog is stored in
			// shareItemDialog so the share listener can dismiss it.
			CustomDialog.Builder builder = new CustomDialog.Builder(this);  
	        View view = LayoutInflater.from(this).
	        		inflate(R.layout.share_item_layout, null);
	        shareSNSTextView = (TextView) view.findViewById(R.id.pyq_textView2);
	        shareFriendTextView = (TextView) view.findViewById(R.id.py_textView3);
	        quitButton = (Button) view.findViewById(R.id.quit_button1);
	        
	        shareSNSTextView.setOnClickListener(new MyShareOnClickListener());
	        shareFriendTextView.setOnClickListener(new MyShareOnClickListener());
	        quitButton.setOnClickListener(new MyShareOnClickListener());
	        	        
	        builder.setContentView(view);
	        shareItemDialog = builder.create(); 
	        shareItemDialog.setCancelable(true);
	        // The dialog window's width is set to the screen width in pixels before show, for
	        // example 1080 on a display 1080 pixels wide.
	        DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);	
			int screenWidth = dm.widthPixels;
			WindowManager.LayoutParams lp = shareItemDialog.getWindow().getAttributes();
	        lp.width = screenWidth;
	        shareItemDialog.getWindow().setAttributes(lp);
	        shareItemDialog.show();
	        // Because every other key is consumed here, back is the only key that can cancel the
	        // dialog.
	        shareItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
                @Override  
                public boolean onKey(DialogInterface dialog, int keyCode,  
                        KeyEvent event) {  
                    // back key is passed on, every other key is consumed
                    if (keyCode == KeyEvent.KEYCODE_BACK) {  
  
                        return false;  
                    } else {  
                        return true;  
                    }  
                }  
            });   
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化沉浸式状态栏
	 */
	private void initStatusBar(){
		// The translucent status flag is available from KitKat (API 19) onward. Older versions
		// keep the default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * One class handles all three dialog controls. It builds the WeChat message first, then the
	 * view id chooses between posting to the timeline, sending to a chat, or just dismissing.
	 */
	private class MyShareOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            // The link carries the fetched share code; the dialog opens only once a valid code
            // has arrived.
            webpageObject.webpageUrl = "http://product.sharehost.example/?code="+ shareCodeBean.getData();
            
            WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
            mediaMessage.title = getResources().getString(R.string.share_title_str);
            mediaMessage.description = getResources().getString(R.string.share_content_str);
            // The app icon is decoded and converted to bytes by Util.bmpToByteArray to serve as
            // the link's thumbnail.
            Bitmap thumpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
            mediaMessage.thumbData = Util.bmpToByteArray(thumpBitmap, true);
            
            SendMessageToWX.Req req_pyq = new SendMessageToWX.Req();
            // The current time in milliseconds is the transaction string, giving each request its
            // own id.
            req_pyq.transaction = String.valueOf(System.currentTimeMillis());
            req_pyq.message = mediaMessage;
			switch (v.getId()) {
			case R.id.pyq_textView2:
			    // WXSceneTimeline posts to the user's timeline. The dialog is closed once the
			    // request has been handed to the api.
			    req_pyq.scene = SendMessageToWX.Req.WXSceneTimeline;
	            api.sendReq(req_pyq);
	            if(shareItemDialog.isShowing()){
	        		shareItemDialog.dismiss();
	        	} 
				break;
			case R.id.py_textView3:
			    // WXSceneSession sends the same message to a chat instead of the timeline.
			    req_pyq.scene = SendMessageToWX.Req.WXSceneSession;
	            api.sendReq(req_pyq);
	            if(shareItemDialog.isShowing()){
	        		shareItemDialog.dismiss();
	        	} 
				break;
			case R.id.quit_button1:
				// Quit dismisses without sending, even though the message object was already built
				// above.
				if(shareItemDialog != null && shareItemDialog.isShowing()){
            		shareItemDialog.dismiss();
            	} 
				break;
			default:
				break;
			}
		}	
	}
}
