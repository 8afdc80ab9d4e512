/*
 * Shows news in six categories as swipeable pages with a scrolling tab strip above them. initTabs
 * runs before initViewPager, because initViewPager hands the pager to the tab view that initTabs
 * looks up. Each page is a NewsDatasFragment numbered from 1. The tab labels and the page titles
 * come from two separate lists, written in the same order.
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
import android.widget.ImageView;

import com.garritia.vifi.R;
import com.garritia.vifi.adapter.ScrollTabsAdapter;
import com.garritia.vifi.adapter.TabAdapter;
import com.garritia.vifi.framents.NewsDatasFragment;
import com.garritia.vifi.myview.ScrollTabView;

public class NewsActivity extends FragmentActivity {

	private ScrollTabView tabs;

	private TabAdapter tabsAdapter;

	private MyPagerAdapter adapter;

	private ViewPager newsViewPager;

	private ImageView backImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		initStatusBar();
		initTabs();
		initViewPager();
	}

	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}

	void initViewPager() {
		newsViewPager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		newsViewPager.setAdapter(adapter);
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4, getResources().getDisplayMetrics());
		newsViewPager.setPageMargin(pageMargin);
		// Keeps all six category fragments alive, so switching tabs does not recreate them.
		newsViewPager.setOffscreenPageLimit(adapter.getCount());

		tabs.setViewPager(newsViewPager);
	}

	void initTabs() {
		tabs = (ScrollTabView) findViewById(R.id.tabs);
		tabsAdapter = new ScrollTabsAdapter(this);
		// Same labels, in the same order, as TITLES in MyPagerAdapter.
		tabsAdapter.add("要闻");
		tabsAdapter.add("社会");
		tabsAdapter.add("军事");
		tabsAdapter.add("体育");
		tabsAdapter.add("娱乐");
		tabsAdapter.add("星座");
		tabs.setAdapter(tabsAdapter);
		backImageView = (ImageView) findViewById(R.id.news_back_imageView1);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = { "要闻", "社会", "军事", "体育", "娱乐", "星座" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Categories are numbered from 1: position 0 becomes category 1 and position 5 becomes
			// category 6.
			return NewsDatasFragment.newInstance(position + 1);
		}

	}

}
