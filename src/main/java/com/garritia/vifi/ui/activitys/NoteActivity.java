/*
 * Shows a notice screen whose icon and continue button depend on the integer extra TAG_NOTE_NUM. A
 * value of 0, which is also the default when the extra is missing, shows the no_nfc icon and hides
 * the button; any other value shows the no_sz icon with the button visible. onResume and onPause
 * report page start and end under one of two names chosen by the same value, and both the back
 * text and the continue button close the screen.
 */
package com.garritia.vifi.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;

public class NoteActivity extends Activity implements View.OnClickListener {

	private TextView backTextView;
	
	private Button note_contine_Button;
	
	/**
	 * Read once in onCreate and reused by the lifecycle methods, so page start and end always use
	 * the same name.
	 */
	private int TAG_ID;
	
	private ImageView note_icon_ImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_layout);
		
		backTextView = (TextView) findViewById(R.id.text_back);
		note_contine_Button = (Button) findViewById(R.id.note_continue_button1);
		note_icon_ImageView = (ImageView) findViewById(R.id.note_icon_imageView);
		backTextView.setOnClickListener(this);
		note_contine_Button.setOnClickListener(this);
		
		TAG_ID = getIntent().getIntExtra("TAG_NOTE_NUM", 0);
		if(TAG_ID == 0){
			note_icon_ImageView.setImageResource(R.drawable.no_nfc_icon);
			note_contine_Button.setVisibility(View.GONE);
		}else{
			note_icon_ImageView.setImageResource(R.drawable.no_sz_icon);
			note_contine_Button.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(TAG_ID == 0){
			StatService.onPageStart(this, "深圳通充值页面曝光（无NFC）");
		}else{
			StatService.onPageStart(this, "深圳通充值页面曝光（不在深圳）");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(TAG_ID == 0){
			StatService.onPageEnd(this, "深圳通充值页面曝光（无NFC）");
		}else{
			StatService.onPageEnd(this, "深圳通充值页面曝光（不在深圳）");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_back:
			finish();
			break;
			
		// Continue behaves exactly like back here: it only finishes the activity.
		case R.id.note_continue_button1:
			finish();
			break;

		default:
			break;
		}
	}

}
