/*
 * Shows a swipeable full-screen gallery of news pictures passed in through the launching intent,
 * along with a title, a page counter and the current picture's description. onCreate binds the
 * views and calls initData, which reads the picture list and starting index, installs a fragment
 * adapter and registers a page listener that refreshes the counter and description. A position
 * saved in onSaveInstanceState then overrides the intent's index. onResume and onPause bracket
 * page statistics under the title, and the back button finishes the activity.
 */
package com.garritia.vifi.ui.activitys;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.ui.fragments.Micro_Img_Fragment;

import java.util.ArrayList;

/**
 * @description   图片新闻全屏显示
 */
public class Micro_Img_Activity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Bundle key under which onSaveInstanceState stores the visible page and onCreate reads it
	 * back.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private ViewPager viewPager;

	/**
	 * 选中图片的position
	 */
	private int check_num = 0;

	/**
	 * 图册页数  当前/总数
	 */
	private TextView pageTextView;

	/**
	 * 图片介绍
	 */
	private TextView micro_con_TextView;
	
	/**
	 * 标题
	 */
	private String title_str;
	
	/**
	 * 标题名
	 */
	private TextView titleTextView;
	
	/**
	 * 返回键
	 */
	private Button backButton;
	
	/**
	 * 图册详情传值
	 */
	private final String TAG_DATA = "PICLIST";
	/**
	 * Together with TAG_DATA, these are the intent extra keys the caller must use: TAG_DATA holds
	 * a serializable ArrayList of picture beans, TAG_CHECK the starting index (default 0) and
	 * TAG_TITLE the title.
	 */
	private final String TAG_CHECK = "PICCHECK";
	private final String TAG_TITLE = "PICTITLE";

	/**
	 * Filled by initData and shared by the adapter's source list and the page listener, both
	 * indexed by page position.
	 */
	private ArrayList<NewsHomeBean.Picture_Cover_Id_Info_Bean> initPicLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_img_layout);
		
		/**
		 * 设置透明状态栏
		 */
		initStatusBar();
		title_str = this.getIntent().getStringExtra(TAG_TITLE);
		viewPager = (ViewPager) findViewById(R.id.micro_img_viewPager);
		pageTextView = (TextView) findViewById(R.id.page_textView1);
		micro_con_TextView = (TextView) findViewById(R.id.micro_content_textView1);
		backButton = (Button) findViewById(R.id.micro_img_back_button1);
		titleTextView = (TextView) findViewById(R.id.title_textView1);
		titleTextView.setText(title_str);
		backButton.setOnClickListener(this);
		// initData must run after the views are bound, because it sets the adapter and texts on
		// them, and before the restore below, so that a saved position wins over the intent's
		// index.
		initData();

		if (savedInstanceState != null) {
			check_num = savedInstanceState.getInt(STATE_POSITION);
		}
		// After a rotation, for example, the intent index may be 0 while the user was on page 3;
		// the saved 3 is the page shown.
		viewPager.setCurrentItem(check_num);
		/**
		 * 图集介绍滚动
		 */
		micro_con_TextView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	/**
	 * 设置透明状态栏（4.4 及以上）
	 */
	private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT), so older devices keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page session that onResume opened under the same title, so the two calls
		// count as one page view.
		StatService.onPageEnd(this, title_str);
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, title_str);
	}

	
	private void initData() {
		// The cast is unchecked, and the list must hold at least one picture because get(0) below
		// reads the first description.
		initPicLists = (ArrayList<NewsHomeBean.Picture_Cover_Id_Info_Bean>) getIntent().getSerializableExtra(TAG_DATA);
		check_num = getIntent().getIntExtra(TAG_CHECK, 0);
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),initPicLists));
		
		// Converts 4 dp to pixels for this screen, e.g. 12 px at density 3.0, truncated by the int
		// cast.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		// A limit equal to the list size keeps every picture's fragment alive, not just the
		// neighbours of the current page, so swiping back does not rebuild a page.
		viewPager.setOffscreenPageLimit(initPicLists.size());
		/**
		 * 设置默认第一张
		 */
		CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
		pageTextView.setText(text);
		// The four leading spaces indent the first line of the description.
		micro_con_TextView.setText("    "+initPicLists.get(0).getDescription());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 选中新页面时更新页码和介绍
				CharSequence text = getString(R.string.viewpager_indicator, position + 1, viewPager.getAdapter().getCount());
				pageTextView.setText(text);
				micro_con_TextView.setText("    "+initPicLists.get(position).getDescription());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			/**
			 * position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
			 * offsetPixels:当前页面偏移的像素位置
			 */
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {

			}
		});

	}

	/**
	 * Builds one Micro_Img_Fragment per picture from its URL, and takes page titles from the
	 * picture names.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<NewsHomeBean.Picture_Cover_Id_Info_Bean> picLists;
		public MyPagerAdapter(FragmentManager fm,ArrayList<NewsHomeBean.Picture_Cover_Id_Info_Bean> picLists) {
			super(fm);
			this.picLists = picLists;
		}

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return  picLists.get(position).getName();
		}

		@Override
		public int getCount() {
			return picLists.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Logs the URL and description only in debug builds.
			if(ViFiApplication.DEBUG){
				System.out.println("THum::::"+picLists.get(position).getUrl());
				System.out.println("PicAddr::::"+picLists.get(position).getDescription());
			}
			return Micro_Img_Fragment.newInstance(picLists.get(position).getUrl());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the page actually showing rather than check_num, which holds only the starting
		// index.
		outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so every other id falls through with no effect.
		switch (v.getId()) {
		case R.id.micro_img_back_button1:
			finish();
			break;

		default:
			break;
		}
		
	}

}
