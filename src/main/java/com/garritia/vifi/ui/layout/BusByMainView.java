/*
 * Shows the cached bus lines read through DbTools.getBusHomeTop3 in a swipe-to-delete list on the
 * home screen, with an empty layout when there are none and a button that opens real-time bus
 * search. initBusData re-reads the refresh interval and loads the list. When the interval is
 * nonzero, it starts a thread that runs UpDateNet once. UpDateNet sends a redraw message to
 * handleNet and reposts itself there every interval while isAutoPlay holds. isAutoPlay is static,
 * so constructing another instance or calling setIsAutoPlay changes it for every instance.
 * Detaching clears handleNet's queue, and reattaching reposts the loop.
 */
package com.garritia.vifi.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.BusLinesDetailsActivity;
import com.garritia.vifi.busModule.MyView.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.garritia.vifi.busModule.MyView.swipemenu.SwipeMenu;
import com.garritia.vifi.busModule.MyView.swipemenu.SwipeMenuCreator;
import com.garritia.vifi.busModule.MyView.swipemenu.SwipeMenuItem;
import com.garritia.vifi.busModule.SearchRealTimeBusActivity;
import com.garritia.vifi.busModule.adapters.BusHomeCacheLinesAdapter;
import com.garritia.vifi.busModule.bean.BusHomeCacheBean;
import com.garritia.vifi.beans.busbeans.SearchBusLines;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;
import com.garritia.vifi.listener.OnFragmentLoadedListener;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.ui.activity.HomeActivity;

import java.util.ArrayList;

/**
 * 类描述:主页面的公交view
 */
public class BusByMainView extends FrameLayout {
    private ArrayList<BusHomeCacheBean> busHomeCacheBeans;
    private PullToRefreshSwipeMenuListView collectDataListView;
    private BusHomeCacheLinesAdapter busLinesAdapter = null;
    private OnFragmentLoadedListener mLoadedListener;
    private LinearLayout noData;
    /**
     * Both the handler and UpDateNet check this flag, so setting it false stops the redraw chain
     * at its next tick.
     */
    private static boolean isAutoPlay = true;
    /**
     * Bound to the looper of the thread that constructs the view, so its messages and every
     * reposted UpDateNet run there; each message only asks the adapter to redraw.
     */
    private Handler handleNet = new Handler() {
        public void handleMessage(Message msg) {
            if (isAutoPlay) {
                ViFiApplication.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        busLinesAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };
    private Thread mThread;
    /**
     * Set on detach when the refresh thread was ever started, telling onAttachedToWindow to
     * restart the posting loop.
     */
    private boolean mLoopPaused;
    /**
     * Used as the postDelayed delay in milliseconds, so 0 means no automatic refresh; initBusData
     * reads it again before loading.
     */
    private int refreshtime = RouPlaMapStrUtil.getRefreshTime();
    private UpDateNet updateNet = new UpDateNet();
    private Handler mHandler = new Handler();
    private LinearLayout skipButton;
    private View mBusView;

    public BusByMainView(Context context) {
        this(context, null);
    }

    public BusByMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusByMainView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Seeds the shared flag from the interval read at field initialization; init_Db_Bus_Data
        // sets it again after the re-read.
        if (refreshtime != 0) {
            isAutoPlay = true;
        } else {
            isAutoPlay = false;
        }
        mBusView = LayoutInflater.from(context).inflate(R.layout.bus_layout, this, true);
        skipButton = (LinearLayout) mBusView.findViewById(R.id.skip_search_rt_button);
        collectDataListView = (PullToRefreshSwipeMenuListView) mBusView.findViewById(R.id.collect_data_listView);
        collectDataListView.setPullRefreshEnable(false);
        collectDataListView.setPullLoadEnable(false);
        noData = (LinearLayout) mBusView.findViewById(R.id.nodata_layout);
        // Each row gets a single 90dp delete item, which is why the menu click listener only
        // handles index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Tools.dp2px(context, 90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        collectDataListView.setMenuCreator(creator);
        skipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchRealTimeBusActivity.class);
                ((HomeActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                context.startActivity(intent);

            }
        });
        collectDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the search-result shape that BusLinesDetailsActivity takes from the
                // cached row: one SearchData whose detail list holds a single ChildData with
                // direction, terminal stations and times.
                BusHomeCacheBean busHomeCacheBean = (BusHomeCacheBean) parent.getItemAtPosition(position);
                SearchBusLines.SearchData searchData = new SearchBusLines().new SearchData();
                ArrayList<SearchBusLines.SearchData.ChildData> detail = new ArrayList<SearchBusLines.SearchData.ChildData>();
                SearchBusLines.SearchData.ChildData childData = searchData.new ChildData();
                searchData.setStaId(busHomeCacheBean.getStaId());
                searchData.setStaName(busHomeCacheBean.getStaName());
                searchData.setLineId(busHomeCacheBean.getLineId());
                searchData.setLineName(busHomeCacheBean.getLineName());
                // Boolean.parseBoolean gives true only for the string "true" in any case, so any
                // other stored value, null included, becomes false.
                searchData.setIsHasVifi(Boolean.parseBoolean(busHomeCacheBean.getHasVifi()));
                childData.setDirection(busHomeCacheBean.getDirection());
                childData.setStartStaName(busHomeCacheBean.getStartStaName());
                childData.setEndStaName(busHomeCacheBean.getEndStaName());
                childData.setStartTime(busHomeCacheBean.getStartTime());
                childData.setEndTime(busHomeCacheBean.getEndTime());
                detail.add(childData);
                searchData.setDetail(detail);
                Intent intent = new Intent(getContext(), BusLinesDetailsActivity.class);
                intent.putExtra("LINEINFO", searchData);
                intent.putExtra("DATAFROM", 1);
                getContext().startActivity(intent);

            }
        });
        collectDataListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:
                        // The swiped position indexes a fresh database read, and that row's time
                        // value is the key handed to deleteOne.
                        busHomeCacheBeans = DbTools.getBusHomeTop3();
                        DbTools.deleteOne(busHomeCacheBeans.get(position).getTime());
                        // With no adapter yet, a full init picks the list or the empty layout from
                        // the data after the delete, and may start the refresh thread.
                        if (busLinesAdapter == null) {
                            init_Db_Bus_Data();
                        } else if (busHomeCacheBeans.size() > 0) {
                            // The adapter is given a list read after the delete, while
                            // busHomeCacheBeans still holds the pre-delete rows used by the size
                            // checks below.
                            busLinesAdapter.mbusHomeCacheBeans = DbTools.getBusHomeTop3();
                            busLinesAdapter.notifyDataSetChanged();
                            collectDataListView.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            // the list was read before the delete, so one entry means it is now empty
                            if (busHomeCacheBeans.size() == 1) {
                                collectDataListView.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                            }

                        } else {
                            collectDataListView.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
        collectDataListView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
    }

    /**
     * Reads the cached lines and shows the empty layout when there are none; otherwise it builds a
     * new adapter. For a nonzero interval it starts the refresh thread only if none exists, and
     * since mThread is never cleared, repeated calls start no second thread. For a zero interval
     * it redraws once.
     */
    private void init_Db_Bus_Data() {
        busHomeCacheBeans = DbTools.getBusHomeTop3();
        if (busHomeCacheBeans.size() > 0) {
            collectDataListView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            busLinesAdapter = new BusHomeCacheLinesAdapter(getContext(), busHomeCacheBeans);
            collectDataListView.setAdapter(busLinesAdapter);
            if (refreshtime != 0) {
                if (mThread == null) {
                    mThread = new Thread(updateNet);
                    mThread.start();
                }
                isAutoPlay = true;
            } else {
                isAutoPlay = false;
                busLinesAdapter.notifyDataSetChanged();
            }
        } else {
            collectDataListView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-reads the interval first so a changed setting decides whether init starts the refresh
     * thread.
     */
    public void initBusData(final Context mContext, OnFragmentLoadedListener loadedListener) {
        mLoadedListener = loadedListener;
        refreshtime = RouPlaMapStrUtil.getRefreshTime();
        init_Db_Bus_Data();
    }

    public void setIsAutoPlay(Boolean isAutoPlay) {
        BusByMainView.isAutoPlay = isAutoPlay;
    }

    public void setCollectDataListViewRefreshTime(String refreshTime) {
        collectDataListView.setRefreshTime(refreshTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // UpDateNet is posted straight to handleNet rather than a new thread, since its run only
        // sends a message and schedules the next tick.
        if (mLoopPaused) {
            mLoopPaused = false;
            handleNet.post(updateNet);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every pending redraw message and the next scheduled UpDateNet, so
        // no tick fires while detached.
        handleNet.removeCallbacksAndMessages(null);
        mLoopPaused = mThread != null;
        super.onDetachedFromWindow();
    }

    /**
     * One tick of the refresh loop: with a nonzero interval, for example 30000, it sends a redraw
     * message and reposts itself 30000 ms later on handleNet, giving a redraw every 30 seconds.
     * With a zero interval it redraws once without rescheduling. When isAutoPlay is false nothing
     * is scheduled, so the loop ends until it is posted again on reattachment.
     */
    private class UpDateNet implements Runnable {
        @Override
        public void run() {
            if (isAutoPlay) {
                if (refreshtime != 0) {
                    handleNet.sendMessage(Message.obtain());
                    handleNet.postDelayed(updateNet, refreshtime);
                } else {
                    busLinesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
