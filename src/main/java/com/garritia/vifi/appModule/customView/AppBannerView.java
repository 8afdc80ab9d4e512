/*
 * Shows an endlessly swipeable image banner with a row of indicator dots and a background
 * auto-advance loop. initbannerdata drives setup in a fixed order: it stores the context, swaps in
 * a slower page scroller, starts the auto-play thread, then builds the dots and the pager adapter.
 * The adapter reports Integer.MAX_VALUE pages and maps each page to a url by position modulo the
 * list size, and the page-change listener keeps the matching dot enabled. Attach and detach stop
 * or restart the auto-play thread through the mAutoPlayThread field, while the static isAutoPlay
 * flag is shared by every banner instance.
 */
package com.garritia.vifi.appModule.customView;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.gameModule.adapter.GameBannerAdapter;
import com.garritia.vifi.gameModule.model.GameResAdInfo;
import com.garritia.vifi.gameModule.myview.GameViewPagerScroller;
import com.garritia.vifi.widgets.ViewPagerItem;
import com.garritia.vifi.tools.CommonTools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class AppBannerView extends FrameLayout {
    private static final int IMAGE_COUNT = 5;
    private static final int TIME_INTERVAL = 5;
    private static final String TAG = AppBannerView.class.getSimpleName();
    private List<String> mUrls;
    private View mView;
    private AlertDialog dlgbusy;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ViewPagerItem viewPager;
    private ScheduledExecutorService scheduledExecutorService;
    private Context context;
    private LinearLayout dotLayout;
    private List<View> dotViewsList = new ArrayList<>();
    private int currentItem  = 0;
    private List<GameResAdInfo> data;
    private Gson gson = new Gson();
    private GameBannerAdapter bannerAdapter;
    private List<ImageView> mlist = new ArrayList<ImageView>();
    private static boolean isAutoPlay = false;
    /**
     * Identity of the one auto-play thread allowed to keep looping; volatile so the worker sees
     * the main thread clearing or replacing it.
     */
    private volatile Thread mAutoPlayThread;
    /**
     * Index of the dot currently enabled, so onPageSelected can switch exactly that one off before
     * enabling the next.
     */
    private int preEnablePositon = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);
        }
    };
    public AppBannerView(Context context) {
        this(context, null);

    }

    public AppBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and tells the ViewPagerItem which parent it sits in; the
     * dots and adapter are only built later by initbannerdata.
     */
    public AppBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The global ImageLoader singleton is configured on every construction, before any page
        // asks it to load an image.
        initImageLoader(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        this.mView = inflater.inflate(R.layout.game_banner_layout_slideshow, this, true);
        viewPager = (ViewPagerItem) mView.findViewById(R.id.viewPager);
        viewPager.setNestParent((ViewGroup) viewPager.getParent());
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs for every event, not just ACTION_DOWN, so an enclosing scrolling parent can never
        // take a horizontal swipe away from the banner.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Expects a non-empty list: dot 0 is enabled directly and page positions are reduced modulo
     * urls.size(). Each call replaces the old dots and installs a new adapter, so calling it again
     * resets the banner to the new urls.
     */
    private void initData(List<String> urls) {
        mUrls = urls;
        dotLayout = (LinearLayout) mView.findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();
        for (String s : urls) {
            // Uses the context field, so initbannerdata must assign it before this runs.
            View dotView = new View(context);
            dotView.setBackgroundResource(R.drawable.point_background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonTools.dp2px(8), CommonTools.dp2px(8));
            params.leftMargin = 25;
            dotView.setEnabled(false);
            dotView.setLayoutParams(params);
            dotLayout.addView(dotView);
        }
        dotLayout.getChildAt(0).setEnabled(true);
        preEnablePositon = 0;

        viewPager.setFocusable(true);
        viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

    }

    /**
     * Most recently requested images load first (LIFO), disk cache files are named by MD5 of the
     * url, and only one size per image is kept in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The order of steps matters: context is assigned before initViewPagerScroll and initData use
     * it. Auto-play can start before the adapter exists because its thread sleeps 6 seconds before
     * the first advance.
     */
    public void initbannerdata(Context mContext,  List<String> urls) {

            //进行播放图片
        context = mContext;
            initViewPagerScroll();
        isAutoPlay = true;
        startAutoPlay();
            initData(urls);


    }

    /**
     * Starts the auto-advance thread; it ends when a newer one is started or the view is
     * detached.
     */
    private void startAutoPlay() {
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // isAutoPlay is static: closebanner on any banner ends every loop.
                while(isAutoPlay && mAutoPlayThread == Thread.currentThread()) {
                    // Each cycle sleeps first, so after detach or closebanner the loop notices the
                    // change only when its current 6-second sleep ends.
                    SystemClock.sleep(6000);
                    ViFiApplication.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Because the adapter reports Integer.MAX_VALUE pages, adding one
                            // never needs wrapping; the modulo in the adapter maps the new page
                            // back to a url.
                            int newindex = (viewPager.getCurrentItem() + 1);
                                viewPager.setCurrentItem(newindex);
                        }
                    });
                }
                }
        });
        mAutoPlayThread = myThread;
        myThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mUrls being set shows initData has run; the null check keeps a second thread from
        // starting if one is still registered.
        if (mUrls != null && mAutoPlayThread == null) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the identity makes the running loop fail its currentThread check and exit after
        // its current sleep; reattaching then starts a fresh thread.
        mAutoPlayThread = null;
        super.onDetachedFromWindow();
    }

    /**
     * Only clears the shared static flag; it does not clear mAutoPlayThread, so a later attach
     * does not restart the loop.
     */
    public void closebanner(Context mContext){
        isAutoPlay =false;
    }

    /**
     * Replaces ViewPager's private mScroller through reflection so each page change animates over
     * 1500 ms. If the field cannot be found or set, the exception is swallowed and the pager keeps
     * its default scroller.
     */
    private void initViewPagerScroll() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            GameViewPagerScroller gamescroller = new GameViewPagerScroller(context);
            gamescroller.setmScrollDuration(1500);
            mScroller.set(viewPager, gamescroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
    }

    private void print(String message) {
        Log.i(TAG, message);
    }


	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        public MyPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
        @Override
		public void onPageSelected(int arg0) {
            // Turns the virtual page index into a dot index, e.g. with 3 urls page 7 gives 7 % 3 =
            // 1, so dot 1 lights and the previously lit dot goes dark.
            int newPositon = arg0 % mUrls.size();
            dotLayout.getChildAt(preEnablePositon).setEnabled(false);
            dotLayout.getChildAt(newPositon).setEnabled(true);
            preEnablePositon = newPositon;
		}
    }

    private class MyPagerAdapter extends PagerAdapter {
       
        @Override
        public int getCount() {
            // A huge count lets the pager be swiped forward essentially without end; real content
            // repeats every urls.size() pages.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            print("position:" + position);
            // Each virtual page gets its own ImageView, which destroyItem removes when the pager
            // drops that page.
            ImageView imgview = new ImageView(context);
            imgview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(mUrls.get(position % mUrls.size()), imgview);
            container.addView(imgview);
            imgview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Reports the real url index, not the virtual page position, e.g. page 10
                        // with 4 urls reports 2.
                        mOnItemClickListener.onItemClick(position % mUrls.size());
                    }
                }
            });
            return imgview;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }
    }

    private OnBannerItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnBannerItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
