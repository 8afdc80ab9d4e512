/*
 * Hosts the app tabs in a ViewPager under a row of three clickable headers, with a cursor image
 * that slides beneath the selected header. onCreateView sets up the cursor, then the headers, then
 * the pager. That order matters: the page listener reads the cursor sizes when it is constructed,
 * and it selects headers by index. Clicking a header sets the pager page. A page change animates
 * the cursor and marks the matching header selected. Download broadcasts are passed on to the
 * pager adapter.
 */
package com.garritia.vifi.appModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.garritia.vifi.R;
import com.garritia.vifi.appModule.adapters.AppTabPagerApdater;
import com.garritia.vifi.listener.OnReceiveBroadcastListener;
import com.garritia.vifi.logtools.LogTools;

public class AppFragment extends Fragment implements OnReceiveBroadcastListener {
	private static final String TAG = AppFragment.class.getSimpleName();
	private View mViewParent;
	private ViewPager mViewPager;
	private ImageView mCursorView;// 移动游标
	private int mCursorWidth;
	/**
	 * Left margin that centres the cursor within one tab width.
	 */
	private int mCursorOffset;

	private View mTabFoundTextView; // 发现app
	private View mTabChoicenessTextView; // 每日优选
	private View mTabGameTextView; // 游戏

	/**
	 * Index of the page the cursor currently sits under; it starts at 0, matching
	 * setCurrentItem(0).
	 */
	private int mCurrIndex;
	private AppTabPagerApdater mAppTabPagerApdater;
	private ImageView backImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mViewParent = LayoutInflater.from(getActivity()).inflate(R.layout.app_fragment, container, false);
		print("appFragment is creating");
		// Must run before initViewPager, because MyOnPageChangeListener computes its distances
		// from mCursorOffset and mCursorWidth when it is created.
		initTabImage();
		initTabTextView();
		initViewPager();
		print("appFragment is created");
		return mViewParent;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_A_01_001", ""));
	}

	/**
	 * Description:初始化顶部tab的图片
	 */
	private void initTabImage() {
		mCursorView = (ImageView) mViewParent.findViewById(R.id.app_tab_cursor);
		mCursorWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.app_tab_cursor_width);
		int tabWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.app_tab_width);
		// Example: a 120 px tab and a 40 px cursor give (120 - 40) / 2 = 40 px on each side.
		mCursorOffset = (tabWidth - mCursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(mCursorOffset, 0);
		// Shifts the cursor image so it starts centred under the first tab.
		mCursorView.setImageMatrix(matrix);
		backImageView = (ImageView) mViewParent.findViewById(R.id.app_content_back_imageView1);
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The back image closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});

	}

	/**
	 * Description:初始化顶部tab
	 */
	private void initTabTextView() {
		mTabFoundTextView = mViewParent.findViewById(R.id.app_tab_found);
		// Header indexes 0, 1 and 2 are used directly as pager positions.
		mTabFoundTextView.setOnClickListener(new AppTabOnClickListener(0));
		mTabChoicenessTextView = mViewParent.findViewById(R.id.app_tab_choiceness);
		mTabChoicenessTextView.setOnClickListener(new AppTabOnClickListener(1));
		mTabGameTextView = mViewParent.findViewById(R.id.app_tab_game);
		mTabGameTextView.setOnClickListener(new AppTabOnClickListener(2));
		// Starts with the first header selected, matching the pager's initial page 0.
		setViewSelectedByIndex(0);
	}

	private void initViewPager() {
		mViewPager = (ViewPager) mViewParent.findViewById(R.id.app_tab_viewpager);
		mAppTabPagerApdater = new AppTabPagerApdater(getChildFragmentManager());
		mViewPager.setAdapter(mAppTabPagerApdater);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Keeps up to 5 pages on each side alive, so these tab pages are not destroyed when swiped
		// away.
		mViewPager.setOffscreenPageLimit(5);
	}

	public class AppTabOnClickListener implements View.OnClickListener {
		private int index = 0;

		public AppTabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Changing the page fires onPageSelected, which moves the cursor and updates the
			// header selection.
			mViewPager.setCurrentItem(index);
		}

	}

	/**
	 * Description:页面监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 移动一个tab的距离.
		 */
		int one = mCursorOffset * 2 + mCursorWidth;
		/**
		 * 移动两个tab的距离.
		 */
		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Each case builds a horizontal translation from the position for mCurrIndex to the
			// one for arg0; for example, page 1 to 2 animates from one to two, 120 to 240 px.
			switch (arg0) {
			case 0:
				if (mCurrIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (mCurrIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (mCurrIndex == 0) {
					animation = new TranslateAnimation(mCursorOffset, one, 0, 0);
				} else if (mCurrIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (mCurrIndex == 0) {
					animation = new TranslateAnimation(mCursorOffset, two, 0, 0);
				} else if (mCurrIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			default:
				break;
			}
			// Stored before the animation starts so the next change measures from this page.
			mCurrIndex = arg0;
			// 选中指定下标的View
			setViewSelectedByIndex(mCurrIndex);

			// Fill-after keeps the cursor at its end position once the 300 ms animation finishes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			mCursorView.startAnimation(animation);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Clears every header first so at most one is selected; an index outside 0 to 2 leaves none
	 * selected.
	 */
	private void setViewSelectedByIndex(int Index) {
		setAllViewUnSelected();
		switch (Index) {
		case 0:
			mTabFoundTextView.setSelected(true);
			break;
		case 1:
			mTabChoicenessTextView.setSelected(true);
			break;
		case 2:
			mTabGameTextView.setSelected(true);
			break;

		default:
			break;
		}
	}

	private void setAllViewUnSelected() {
		mTabChoicenessTextView.setSelected(false);
		mTabFoundTextView.setSelected(false);
		mTabGameTextView.setSelected(false);
	}

	@Override
	public void onReceiveDownloadBroadcast(Context context, Intent intent) {
		// Null before onCreateView has built the pager, in which case the broadcast is ignored.
		if (mAppTabPagerApdater != null)
			mAppTabPagerApdater.onReceiveDownloadBroadcast(context, intent);
	}

	private void print(String string) {
		Log.i(TAG, string);
	}
}
