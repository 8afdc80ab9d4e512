/*
 * Detail screen for one exchange item, with a back icon that closes it and a convert button that
 * only shows a short toast. Nothing is exchanged, and nothing is read from the starting intent.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.garritia.vifi.R;

public class ExchangeCenterInfoActivity extends Activity implements
		OnClickListener {

	private ImageView backButton;
	private Button excButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchangecenter_info_layout);

		// initListener registers this activity on both views, so initView must run first or the
		// fields are still null.
		initView();
		initListener();
	}

	private void initView() {
		backButton = (ImageView) findViewById(R.id.exchange_center_info_back_imageView1);
		excButton = (Button) findViewById(R.id.exchangecenter_info_convert_button1);
	}

	private void initListener() {
		backButton.setOnClickListener(this);
		excButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_center_info_back_imageView1:
			finish();
			break;
		case R.id.exchangecenter_info_convert_button1:
			Toast.makeText(this, "Sorry，你没钱！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
