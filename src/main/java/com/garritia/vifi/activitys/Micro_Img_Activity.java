/*
 * Shows the pictures of one news item full screen in a ViewPager, one Micro_Img_Fragment per
 * picture, with a page indicator made from the 1-based page and the page count. initData reads the
 * picture list and the starting index from the Intent extras PICLIST and PICCHECK. onCreate then
 * lets a saved position override that index before it selects the page. onSaveInstanceState stores
 * the current page so that a recreated activity opens on the same picture.
 */
package com.garritia.vifi.activitys;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.bean.Micro_NewsDataBean.Data.AddData.PicList;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.framents.Micro_Img_Fragment;

import java.util.ArrayList;

public class Micro_Img_Activity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Bundle key for the page that was showing when the activity state was saved.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private TextView pageTextView;
	private Button backButton;
	private TextView titleTextView;

	private ViewPager viewPager;

	private ArrayList<PicList> initPicLists;
	/**
	 * Index of the page to open: taken from the Intent, or from the saved state when there is one.
	 */
	private int check_num = 0;

	private final String TAG_DATA = "PICLIST";
	private final String TAG_CHECK = "PICCHECK";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_img_layout);
		initStatusBar();
		viewPager = (ViewPager) findViewById(R.id.micro_img_viewPager);
		pageTextView = (TextView) findViewById(R.id.page_textView1);
		backButton = (Button) findViewById(R.id.micro_img_back_button1);
		titleTextView = (TextView) findViewById(R.id.title_textView1);
		titleTextView.setText("微新闻");
		backButton.setOnClickListener(this);
		initData();
		// Read after initData, so the saved position wins over the Intent's starting index.
		if (savedInstanceState != null) {
			check_num = savedInstanceState.getInt(STATE_POSITION);
		}

		viewPager.setCurrentItem(check_num);
	}

	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}

	private void initData() {

		// The extra is cast to an ArrayList of PicList; the adapter, the offscreen limit and the
		// indicator all use its size.
		initPicLists = (ArrayList<PicList>) getIntent().getSerializableExtra(TAG_DATA);
		check_num = getIntent().getIntExtra(TAG_CHECK, 0);
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), initPicLists));
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// Keeps every picture's fragment alive, so swiping back to a page does not rebuild it.
		viewPager.setOffscreenPageLimit(initPicLists.size());
		// Starts the indicator at page 1; onPageSelected rewrites it with position + 1 whenever
		// another page is selected.
		CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager
				.getAdapter().getCount());
		pageTextView.setText(text);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, viewPager
						.getAdapter().getCount());
				pageTextView.setText(text);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<PicList> picLists;

		public MyPagerAdapter(FragmentManager fm, ArrayList<PicList> picLists) {
			super(fm);
			this.picLists = picLists;
		}

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The thumbnail address serves as the page title.
			return picLists.get(position).getThumbnailAddr();
		}

		@Override
		public int getCount() {
			return picLists.size();
		}

		@Override
		public Fragment getItem(int position) {
			if (ViFiApplication.DEBUG) {
				System.out.println("THum::::" + picLists.get(position).getThumbnailAddr());
				System.out.println("PicAddr::::" + picLists.get(position).getPicAddr());
			}

			// Each page shows the full picture address; the thumbnail address is only printed in
			// debug builds.
			return Micro_Img_Fragment.newInstance(picLists.get(position).getPicAddr());
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate after the Intent's index, so recreation returns to this page.
		outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.micro_img_back_button1:
			finish();
			break;
		}

	}

}
