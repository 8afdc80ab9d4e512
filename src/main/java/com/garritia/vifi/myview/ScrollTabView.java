/*
 * A horizontally scrolling tab bar: one inner horizontal LinearLayout holds one view per adapter
 * item. Clicking a tab moves the ViewPager, and the pager's page changes call back into selectTab.
 * selectTab marks the matching tab selected and scrolls it toward the centre. setAdapter and
 * setViewPager can come in either order, because each ends by selecting the pager's current page,
 * or tab 0 when no pager is set.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garritia.vifi.adapter.TabAdapter;

/**
 * 可横向滚动的标签栏：标签由 TabAdapter 生成，点击标签切换 ViewPager 的页，
 * 翻页时选中对应的标签并滚动到可见。
 */
public class ScrollTabView extends HorizontalScrollView {

	/**
	 * The scroll view's only child. The index of each tab in it equals its adapter position.
	 */
	private LinearLayout tabsContainer;
	private TabAdapter adapter;
	private ViewPager pager;

	public ScrollTabView(Context context) {
		this(context, null);
	}

	public ScrollTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Removes all old tabs before adding new ones. Each listener captures its position through a
	 * final copy of the loop index.
	 */
	public void setAdapter(TabAdapter adapter) {
		this.adapter = adapter;
		tabsContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tab = adapter.getView(i);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pager != null) {
						pager.setCurrentItem(position);
					}
					// Called directly so the tab is highlighted even without a pager. With a
					// pager, onPageSelected may call it again with the same position, which yields
					// the same result.
					selectTab(position);
				}
			});
			tabsContainer.addView(tab);
		}
		selectTab(pager != null ? pager.getCurrentItem() : 0);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
		// A position with no tab only clears every selection and skips the scroll.
		if (position >= 0 && position < tabsContainer.getChildCount()) {
			final View tab = tabsContainer.getChildAt(position);
			// Posted so that the scroll reads the tab's left and width after layout; tabs just
			// added by setAdapter are not yet laid out.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab. With the bar 300 wide and a tab at left 500 that is 100
					// wide, the target is 500 − (300 − 100) / 2 = 400. HorizontalScrollView clamps
					// targets that are out of range.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}
}
