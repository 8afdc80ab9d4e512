/*
 * Shows a swipeable introduction whose pages are built in code from the parallel arrays below,
 * with one indicator dot per page. The ViewPager's adapter hands out the prebuilt page views. Each
 * page change recolours the dots and shows the start button only on the last page. The start and
 * skip views share one listener that clears the first-open flag and replaces this screen with
 * MainActivity.
 */
package com.garritia.vifi.ui.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次打开的引导页：左右滑动几页介绍，最后一页“立即体验”（或任何一页的“跳过”）结束首次打开状态并进入首页。
 */
public class LeadActivity extends BaseActivity {

    /**
     * The three arrays are read by the same index, so they must keep the same length; the page
     * count comes from PAGE_TITLES.
     */
    private static final int[] PAGE_IMAGES = {R.drawable.lead_page_1, R.drawable.lead_page_2, R.drawable.lead_page_3};
    private static final String[] PAGE_TITLES = {"公交WiFi 一键连接", "实时公交 到站早知道", "资讯娱乐 旅途不无聊"};
    private static final String[] PAGE_DESCS = {
            "上车连上VIFI热点，免流量畅快上网",
            "查线路、看到站、规划换乘，出行更从容",
            "新闻、视频、小说、游戏，精彩一路相随"};

    private ViewPager mPager;
    private View mStartButton;
    private LinearLayout mDotsLayout;
    /**
     * Dots in page order, kept so showPage can recolour them by index.
     */
    private final List<TextView> mDots = new ArrayList<TextView>();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_lead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mPager = (ViewPager) findViewById(R.id.lead_pager);
        mStartButton = findViewById(R.id.lead_start);
        mDotsLayout = (LinearLayout) findViewById(R.id.lead_dots);

        final List<View> pages = new ArrayList<View>();
        // Each page and its dot are created in the same pass, so dot i always belongs to page i.
        for (int i = 0; i < PAGE_TITLES.length; i++) {
            pages.add(createPage(i));
            TextView dot = new TextView(this);
            dot.setText("●");
            dot.setPadding(8, 0, 8, 0);
            mDotsLayout.addView(dot);
            mDots.add(dot);
        }
        // All pages are built up front and kept in the pages list; instantiateItem only attaches
        // an existing view and destroyItem detaches it, so a page scrolled away and back is the
        // same view.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object returned by instantiateItem is the page view itself, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // onPageSelected is not called for the starting page, so page 0 is set up by hand.
        showPage(0);

        View.OnClickListener enter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        };
        mStartButton.setOnClickListener(enter);
        findViewById(R.id.lead_skip).setOnClickListener(enter);
    }

    private View createPage(int index) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);

        ImageView image = new ImageView(this);
        image.setImageResource(PAGE_IMAGES[index]);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Height 0 with weight 1 lets the image take all the vertical space left after the title
        // and the description.
        page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(22);
        title.setText(PAGE_TITLES[index]);
        page.addView(title);

        TextView desc = new TextView(this);
        desc.setGravity(Gravity.CENTER);
        desc.setTextSize(15);
        // The 160-pixel bottom padding raises the text above the bottom edge of the page.
        desc.setPadding(0, 16, 0, 160);
        desc.setText(PAGE_DESCS[index]);
        page.addView(desc);
        return page;
    }

    /**
     * 只有最后一页显示“立即体验”
     */
    private void showPage(int position) {
        // With three pages only position 2 is last: swiping to page 2 shows the button, and
        // swiping back to page 1 hides it again.
        mStartButton.setVisibility(position == PAGE_TITLES.length - 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mDots.size(); i++) {
            mDots.get(i).setTextColor(i == position ? Color.DKGRAY : Color.LTGRAY);
        }
    }

    /**
     * 结束首次打开状态，进入首页
     */
    private void enterMain() {
        // The saved first-open state is set to false before leaving; finish removes this screen,
        // so Back from the main screen does not return to it.
        SharedPreferencesUtil.saveFirstVifiOpen(ViFiApplication.getContext(), false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
