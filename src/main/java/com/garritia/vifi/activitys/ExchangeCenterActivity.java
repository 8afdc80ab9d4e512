/*
 * Shows a grid of exchangeable items built from a hard-coded list and sends the user on from it.
 * onCreate runs status-bar setup, view lookup, listener wiring and data loading in that order. The
 * listeners need the views to be found first, and the data step needs the grid and the scroll
 * view. Every grid item opens the same detail screen. The header button opens the ticket list, and
 * the back icon closes this screen.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.garritia.vifi.R;
import com.garritia.vifi.adapter.ExchangeCenter_Adapter;
import com.garritia.vifi.myview.MoneyGridView;

import java.util.ArrayList;

public class ExchangeCenterActivity extends Activity implements
		OnClickListener {

	private ImageView backImageView;
	private Button rightButton;
	private MoneyGridView dataGridView;
	private ExchangeCenter_Adapter excAdapter;
	private ScrollView sv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_center_layout);
		initStatusBar();
		initView();
		initListener();
		initData();
	}

	private void initStatusBar() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19 on, so older devices keep the normal
		// opaque status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void initView() {
		backImageView = (ImageView) findViewById(R.id.exchange_center_back_imageView1);
		rightButton = (Button) findViewById(R.id.exchange_center_right_button1);
		dataGridView = (MoneyGridView) findViewById(R.id.exchange_center_gridView1);
		sv = (ScrollView)findViewById(R.id.scrollView1);
	}

	private void initListener() {
		backImageView.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		dataGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The intent carries no extras and ignores position, so any tapped item leads to
				// the same detail screen.
				Intent intent = new Intent();
				intent.setClass(ExchangeCenterActivity.this,
						ExchangeCenterInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Ten entries: five names, then the same five again in the same order, so the grid shows
		// each item twice.
		ArrayList<String> data = new ArrayList<String>();
		data.add("星巴克冰摩卡咖啡");
		data.add("汉堡王套餐");
		data.add("迅雷会员");
		data.add("薯霸王");
		data.add("优酷流量包");
		data.add("星巴克冰摩卡咖啡");
		data.add("汉堡王套餐");
		data.add("迅雷会员");
		data.add("薯霸王");
		data.add("优酷流量包");
		excAdapter = new ExchangeCenter_Adapter(this, data);
		dataGridView.setAdapter(excAdapter);
		// Returns the enclosing scroll view to its top once the grid has been given its items.
		sv.smoothScrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_center_back_imageView1:
			finish();
			break;
		case R.id.exchange_center_right_button1:
			Intent intent = new Intent();
			intent.setClass(this, ExchangeTicketActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
