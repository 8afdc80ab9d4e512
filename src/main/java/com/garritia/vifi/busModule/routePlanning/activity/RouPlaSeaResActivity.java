/*
 * Shows a transit route search result as four swipeable pages, one per transit policy: shortest
 * time, fewest transfers, least walking and no subway. onCreate takes the search result and the
 * start and end plan nodes from RoutePlanningActivity's static getters and reads a
 * RouPlaSeaResInfo from the intent. initData then builds one RouPlaSeaViewPagerItem per title and
 * wires up the adapter, the tab indicator and the page listener. When a page is built, its item is
 * asked to load routes for its policy; when a page is selected, a background thread polls that
 * item until it has routes and copies them into the static routeMap. The volatile finish flag is
 * shared by all polling threads and by the lifecycle methods.
 */
package com.garritia.vifi.busModule.routePlanning.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaSeaResInfo;
import com.garritia.vifi.busModule.routePlanning.fragment.RouPlaSeaViewPagerItem;
import com.garritia.vifi.busModule.routePlanning.myview.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 路线规划详情Activity
 */
public class RouPlaSeaResActivity extends FragmentActivity {
    private static final String TAG = RouPlaSeaResActivity.class
            .getSimpleName();
    private RouteLine route = null;
    /**
     * Transit search result handed over by RoutePlanningActivity.getSearchResult() in onCreate.
     */
    private TransitRouteResult result;
    private ActionBar mActionBar;
    private Context mContext;

    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;

    private List<String> titlelist = new ArrayList<String>();
    private List<ActionBar.Tab> tablist = new ArrayList<ActionBar.Tab>();

    private RoutePlanSearch mSearch = null; // 搜索模块

    /**
     * Static so other classes can read the start and end text through getStEdit and getEnEdit;
     * they hold whatever the most recently created instance set.
     */
    private static String stEditText;
    private static String enEditText;

    /**
     * Static for the same reason, exposed through getMapSeaResInfo; it stays null until an
     * instance has run onCreate.
     */
    private static RouPlaSeaResInfo mMapSeaResInfo;
    private PlanNode stNode;
    private PlanNode enNode;
    /**
     * The number of pages and the tab labels both come from this array, and its order must match
     * the position branches in instantiateItem and onPageSelected: 0 time first, 1 transfer first,
     * 2 walk first, 3 no subway.
     */
    private String[] titles = {"时间短", "少换乘", "少步行",
            "不坐地铁"};
    /**
     * Holds one page item per title, filled in initData; the adapter and the page listener both
     * index into this same list.
     */
    private List<RouPlaSeaViewPagerItem> pagerList = new ArrayList<RouPlaSeaViewPagerItem>();
    private TabPageIndicator indicator;
    private TextView back;

    /**
     * finish is the stop flag for the polling threads; a thread spins while it stays true and
     * stops once it has stored its own routes. Only onDestroy clears it.
     */
    private Boolean isfinish = false;
    private volatile Boolean finish = true;
    /**
     * Keyed by "TIME_FIRST", "TRANSFER_FIRST", "WALK_FIRST" or "NO_SUBWAY". A later put under the
     * same key replaces the earlier list, and because the map is static it outlives the activity.
     */
    private static HashMap<String, List<TransitRouteLine>> routeMap = new HashMap<String, List<TransitRouteLine>>();
    private static final String ROUPLAACTION = "com.garritia.roupla.receiver";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Initializes the map SDK with the application context before the layout is inflated.
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.roupla_search_result);
        this.mContext = this;
        result = RoutePlanningActivity.getSearchResult();
        mMapSeaResInfo = (RouPlaSeaResInfo) getIntent().getSerializableExtra(
                "resinfo");
        // The intent must carry both a "flag" and a "resinfo" extra, because both are dereferenced
        // without checks. The value "h_w_o" picks the label-based start and end nodes; any other
        // value picks the plain ones.
        if (getIntent().getStringExtra("flag").equals("h_w_o")) {
            stNode = RoutePlanningActivity.getStPlanByLabel();
            enNode = RoutePlanningActivity.getEnPlanByLabel();
        } else {
            stNode = RoutePlanningActivity.getStPlan();
            enNode = RoutePlanningActivity.getEnPlan();
        }
        stEditText = mMapSeaResInfo.getStart();
        enEditText = mMapSeaResInfo.getEnd();
        indicator = (TabPageIndicator) findViewById(R.id.search_result_indicator);
        mViewPager = (ViewPager) findViewById(R.id.search_result_pager);
        back = (TextView) findViewById(R.id.text_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the shared isFromMapPoi flag before closing; onDestroy clears it again on
                // every exit path.
                ViFiApplication.isFromMapPoi = false;
                RouPlaSeaResActivity.this.finish();
            }
        });
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page timer; onPause ends it with the same page name, so the two
        // calls form a pair.
        StatService.onPageStart(RouPlaSeaResActivity.this, "路线规划结果详情页曝光");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(RouPlaSeaResActivity.this, "路线规划结果详情页曝光");
    }

    /**
     * 沉浸式状态栏
     */
    private void initStatusBar() {
        // The translucent status bar flag is added only on KitKat (API 19) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Every page item gets the same start and end nodes; they differ only in the policy they
        // are given later, in instantiateItem.
        for (int i = 0; i < titles.length; i++) {
            pagerList.add(new RouPlaSeaViewPagerItem(mContext, stNode, enNode));
        }
        // The adapter is created on the first call only; a later call keeps the existing adapter
        // and just tells it the list has changed.
        if (mPagerAdapter == null) {
            mPagerAdapter = new MyPagerAdapter();
            mViewPager.setAdapter(mPagerAdapter);
        }else{
            mPagerAdapter.notifyDataSetChanged();
        }
        indicator.setViewPager(mViewPager);
        // The listener receives the same pagerList reference, so pages added later are visible to
        // it too.
        mViewPager.setOnPageChangeListener(new MyPageChangeListener(pagerList));
    }

    public static RouPlaSeaResInfo getMapSeaResInfo() {
        return mMapSeaResInfo;
    }

    public static String getStEdit() {
        return stEditText;
    }

    public static String getEnEdit() {
        return enEditText;
    }

    /**
     * Returns the live static map, not a copy, so callers see entries that polling threads add
     * later.
     */
    public static HashMap<String, List<TransitRouteLine>> getRouteMap() {
        return routeMap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViFiApplication.isFromMapPoi = false;
        // Ends any polling thread still waiting for a tab's routes.
        finish = false;
    }

    /**
     * Serves the prebuilt root views of the page items instead of inflating new ones. The object
     * returned from instantiateItem is that view itself, so isViewFromObject can compare by
     * identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Re-arms the polling flag whenever a page is built, so a poll started afterwards will
            // spin.
            isfinish = false;
            finish = true;
            container.addView(pagerList.get(position).getRootView());
            // Only page 0 starts a poll here, so the first page's routes reach routeMap even
            // though no page-selected event fires for it.
            if (position == 0) {
                pagerList
                        .get(position)
                        .initData(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST, "TIME_FIRST", 0);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Busy-waits until the item reports at least one route, then stores the
                        // list under "TIME_FIRST"; if no routes arrive, it stops only when
                        // onDestroy clears finish.
                        while (finish) {
                            if (pagerList.get(position).getRouteLines().size() > 0) {
                                routeMap.put("TIME_FIRST",
                                        pagerList.get(position).getRouteLines());
                                break;
                            }
                        }
                    }
                }).start();
            } else if (position == 1) {
                // Pages 1 to 3 only load routes for their policy here; their routes are copied
                // into routeMap when the page is selected.
                pagerList
                        .get(position)
                        .initData(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST,
                                "TRANSFER_FIRST", 1);
            } else if (position == 2) {
                pagerList
                        .get(position)
                        .initData(TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST,
                                "WALK_FIRST", 2);
            } else if (position == 3) {
                pagerList
                        .get(position)
                        .initData(TransitRoutePlanOption.TransitPolicy.EBUS_NO_SUBWAY,
                                "NO_SUBWAY", 3);
            }
            // This view is the key object that the ViewPager later passes to isViewFromObject and
            // destroyItem.
            return pagerList.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the item stays in pagerList so the same view can be added
            // again when the page comes back.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid for positions 0 to 3, the range of the titles array.
            return titles[position];
        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        private List<RouPlaSeaViewPagerItem> pagerList;

        public MyPageChangeListener(List<RouPlaSeaViewPagerItem> pagerList) {
            this.pagerList = pagerList;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(final int position) {
            // Setting finish true starts a fresh polling round; each thread ends on its own store,
            // so a thread still waiting for another tab's routes does not stop this one.
            finish = true;
            // Sends one analytics event for every page change.
            StatService.onEvent(RouPlaSeaResActivity.this,
                    "Visn_Route_Planning_Res_Change", "pass", 1);
            // Keeps the tab indicator in step when the page is changed by swiping.
            indicator.setCurrentItem(position);
            if (position == 0) {

                // Each branch copies the selected page's routes into routeMap under its policy key
                // once the list is non-empty; with no routes, the loop runs until onDestroy clears
                // finish.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (finish) {
                            if (pagerList.get(position).getRouteLines().size() > 0) {
                                routeMap.put("TIME_FIRST",
                                        pagerList.get(position).getRouteLines());
                                break;
                            }
                        }
                    }
                }).start();
            } else if (position == 1) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (finish) {
                            if (pagerList.get(position).getRouteLines().size() > 0) {
                                routeMap.put("TRANSFER_FIRST",
                                        pagerList.get(position).getRouteLines());
                                break;
                            }
                        }
                    }
                }).start();
            } else if (position == 2) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (finish) {
                            if (pagerList.get(position).getRouteLines().size() > 0) {
                                routeMap.put("WALK_FIRST",
                                        pagerList.get(position).getRouteLines());
                                break;
                            }
                        }
                    }
                }).start();
            } else if (position == 3) {
                // Same poll as the other branches, storing page 3's routes under "NO_SUBWAY".
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (finish) {
                            if (pagerList.get(position).getRouteLines().size() > 0) {
                                routeMap.put("NO_SUBWAY",
                                        pagerList.get(position).getRouteLines());
                                break;
                            }
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }
}
