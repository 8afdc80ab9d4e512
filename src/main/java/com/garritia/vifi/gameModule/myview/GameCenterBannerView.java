/*
 * Shows ad images in an endless carousel. initbannerdata stores the context and callback, slows
 * the pager's page animation and loads ad entries from the network or the "bannerdata" cache.
 * deployData then builds one ImageView and one dot per entry, installs an adapter that maps page p
 * to view p % n, and starts a tick that advances one page every 6000 ms. Tapping an image opens
 * GameHasvsRankActivity for the entry on screen. The static isAutoPlay flag gates the tick, attach
 * restarts it and detach stops it; initbannerdata must run before any data loads, since later
 * steps read the fields it sets.
 */
package com.garritia.vifi.gameModule.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.gameModule.GameHasvsRankActivity;
import com.garritia.vifi.gameModule.adapter.GameBannerAdapter;
import com.garritia.vifi.gameModule.model.GameAdFormData;
import com.garritia.vifi.gameModule.model.GameLoginInfo;
import com.garritia.vifi.gameModule.model.GameResAd;
import com.garritia.vifi.gameModule.model.GameResAdInfo;
import com.garritia.vifi.gameModule.model.GameResGameListData;
import com.garritia.vifi.gameModule.myinterface.GameBannerCallBack;
import com.garritia.vifi.gameModule.myinterface.GameJsonCallBack;
import com.garritia.vifi.gameModule.network.GameHttpUtilsItem;
import com.garritia.vifi.gameModule.util.GameRandomCharAndNum;
import com.garritia.vifi.gameModule.util.GameRequest;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.widgets.ViewPagerItem;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 自定义广告轮播图
 */

public class GameCenterBannerView extends FrameLayout {
    private final static int IMAGE_COUNT = 5;//默认的轮播图片的个数
    private static final int TIME_INTERVAL = 5;//轮播间隔时间，单位:秒

    private ImageLoader imageLoader = ImageLoader.getInstance();//ImageLoader实例
    /**
     * Because the flag is static, closebanner on one instance also stops the tick in every other
     * instance until initbannerdata sets it true again.
     */
    private static boolean isAutoPlay = true;//是否自动轮播

    private View mView;//视图
    private Context context;//上下文
    private ViewPagerItem viewPager;//ViewPager
    private LinearLayout dotLayout;//ViewPagerDot的LinearLayout

    /**
     * Index i holds the view for data.get(i). The adapter and the page listener both take page %
     * size() on this same list, so it must not be empty when they run; deployData fills it only
     * when there are entries.
     */
    private List<ImageView> imageViewsList = new ArrayList<>();//ImageView集合
    private List<View> dotViewsList = new ArrayList<>();//ViewPagerDotView集合
    private List<ImageView> mlist = new ArrayList<>();

    private ScheduledExecutorService scheduledExecutorService;//线程池

    private int currentItem = 0;//当前所在的项
    /**
     * Index of the dot now enabled, so onPageSelected can turn only that one off. It is reset to 0
     * whenever the dots are rebuilt.
     */
    private int preEnablePositon = 0;                  //轮播图前一个圆圈标志

    /**
     * Entries of the last deploy. It stays null until a deploy with entries, which keeps
     * onAttachedToWindow from starting the tick early.
     */
    private List<GameResAdInfo> data ;

    private GameBannerAdapter bannerAdapter;     //没有用到

    private GameBannerCallBack bannerCallBack;                //广告加载完成的回调
    /**
     * One shared Runnable, so removeCallbacks(update) can cancel a pending tick before another
     * loop is started.
     */
    private UpDateNet update;//自动轮播的线程

    private Gson gson = new Gson();

    private AlertDialog dlgbusy;

    //页面切换
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);
        }
    };

    /**
     * Receives one message per tick from UpDateNet and also holds its reposted runnable, so
     * clearing this handler halts the loop.
     */
    Handler handleNet = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The flag is checked on each tick, so clearing isAutoPlay also silences ticks that
            // are already queued.
            if (isAutoPlay) {
                ViFiApplication.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Moves one page right; for example, from 1073741823 to 1073741824 shows
                        // the next entry, and the dot follows through onPageSelected.
                        int newindex = viewPager.getCurrentItem() + 1;
                        // 第一次触发时不翻页
                        if(isFirst)
                        {
                            isFirst = false;
                        }
                        else
                        {
                            viewPager.setCurrentItem(newindex);
                        }

                    }
                });
            }

        }
    };
    /**
     * Only the first tick in this view's life is skipped. The first deploy runs its first tick at
     * once, and without the skip the page would flip the moment it appears. Later deploys and
     * re-attaches advance on their first tick.
     */
    private boolean isFirst = true;

    /**
     * 构造器
     */
    public GameCenterBannerView(Context context) {
        this(context, null);
    }

    public GameCenterBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates the layout and finds the views. The context field stays null until
     * initbannerdata, so nothing that reads it may run earlier.
     */
    public GameCenterBannerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Uses the constructor argument rather than the context field, which is not yet set; the
        // config goes to the process-wide ImageLoader singleton that imageLoader also refers to.
        initImageLoader(context);                                                 //图片加载初始化
        // 自动轮播
        update = new UpDateNet();
        isFirst = true;
        // 初始化
        mView = LayoutInflater.from(context).inflate(R.layout.game_banner_layout_slideshow, this, true);

        viewPager = (ViewPagerItem) mView.findViewById(R.id.viewPager);

        // 把ViewPager设置为自定义的ViewPagerItem,防止事件冲突
        viewPager.setNestParent((ViewGroup) viewPager.getParent());

        dotLayout = (LinearLayout) mView.findViewById(R.id.dotLayout);
    }

    /**
     * 初始化数据
     */
    private void initData(final String loginId, final GameLoginInfo mGameLoginInfo, int flag) {
        // flag 0 tries the network and then the cache, and flag 1 reads only the cache. Any other
        // value does nothing, so bannerCallBack is never called.
        if (flag == 0) {                                                         //优先使用网络
            //宣传图片
            GameAdFormData formDataimg = new GameAdFormData();
            // A new value is drawn for each request.
            formDataimg.setRandomKey(GameRandomCharAndNum.getRandomCharAndNumr(32));
            GameRequest request = new GameRequest();
            request.request(formDataimg, "/VifiGame/gameChannel/adFromIndex", new GameJsonCallBack() {
                @Override
                public void onSuccess(GameHttpUtilsItem mhttpUtilsItem, ResponseInfo<String> responseInfo) {
                    try {
                        GameResAd res = gson.fromJson(responseInfo.result, GameResAd.class);
                        // Only success == 1 counts. The response is cached under "bannerdata"
                        // before it is deployed, so later flag-1 loads and failed requests can
                        // reuse it.
                        if (res.getSuccess() == 1) {            //返回成功

                            SharedPreferencesUtil.saveObjData(context, "bannerdata", res);     //保存信息
                            deployData(res, loginId, mGameLoginInfo);                        //配置数据


                        } else {                                //请求没有成功
                            // Falls back to the last cached response; with no cache,
                            // deployData(null) still fires the callback.
                            if (SharedPreferencesUtil.getObjData(context, "bannerdata", GameResAd.class) != null) {
                                GameResAd rescache = (GameResAd) SharedPreferencesUtil.getObjData(context, "bannerdata", GameResAd.class);
                                deployData(rescache, loginId, mGameLoginInfo);                        //配置数据

                            } else {
                                deployData(null, loginId, mGameLoginInfo);
                            }
                        }

                    } catch (Exception e) {
                        // Both a parse error and an exception thrown inside deployData land here,
                        // so deployData may run a second time from the cache.
                        e.printStackTrace();

                        if (SharedPreferencesUtil.getObjData(context, "bannerdata", GameResAd.class) != null) {
                            GameResAd rescache = (GameResAd) SharedPreferencesUtil.getObjData(context, "bannerdata", GameResAd.class);
                            deployData(rescache, loginId, mGameLoginInfo);                        //配置数据
                        } else {
                            deployData(null, loginId, mGameLoginInfo);
                        }
                    }


                }

                @Override
                public void onFailure(GameHttpUtilsItem mhttpUtilsItem, HttpException error,
                                      String msg) {                       //请求失败

                    // A failed request takes the same cache-then-null path, so the callback still
                    // fires.
                    if (SharedPreferencesUtil.getObjData(context, "bannerdata", GameResAd.class) != null) {
                        GameResAd rescache = (GameResAd) SharedPreferencesUtil.getObjData(context, "bannerdata", GameResAd.class);
                        deployData(rescache, loginId, mGameLoginInfo);                        //配置数据
                    } else {
                        deployData(null, loginId, mGameLoginInfo);
                    }

                }
            });
        } else if (flag == 1)                    //使用缓存
        {
            if (SharedPreferencesUtil.getObjData(context, "bannerdata", GameResAd.class) != null) {
                GameResAd rescache = (GameResAd) SharedPreferencesUtil.getObjData(context, "bannerdata", GameResAd.class);
                deployData(rescache, loginId, mGameLoginInfo);
            } else {
                deployData(null, loginId, mGameLoginInfo);
            }
        }
    }

    /**
     * 配置BannerData; with no ads (null or an empty list) no banner is built, and the callback is
     * called either way.
     */
    private void deployData(GameResAd res, final String loginId, final GameLoginInfo mGameLoginInfo) {

        if (res != null && !res.getData().isEmpty()) {


            // One ImageView and one dot are created per entry, in the same order, so index i maps
            // to data.get(i); a retry deploys anew, so the last deploy's views and loop go first.
            imageViewsList.clear();
            dotLayout.removeAllViews();
            handleNet.removeCallbacks(update);
            data = res.getData();
            for (GameResAdInfo info : data) {
                // 创建图片
                ImageView imgview = new ImageView(context);
                //特别注意，这里的tag用到了Imageview的setTag，那么获取tag的时候，就用他的getTag，否则获取不到
                imgview.setTag(info.getImg());

                //缩放填充展示
                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                // ViewPager的ImageView添加tag后，在页面切换回来的时候就不会创建新的ImageView
                // 相反，它会把之前获取到的View重新进行显示；这里存放到集合里面，方便后续的操作
                imageViewsList.add(imgview);

                // 设置dot
                View dotView = new View(context);

                /*** 设置dot的图片来源 **/
                /****这个展示小圆圈*** */
                dotView.setBackgroundResource(R.drawable.point_background);
                // Each dot is a square of this dimension, and the same value is used as its left
                // margin, so the dots sit one dot-width apart.
                int pointheight = (int) getResources().getDimension(R.dimen.game_banner_marginabout);
                int pointwidth = (int) getResources().getDimension(R.dimen.game_banner_marginabout);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointheight, pointwidth);
                params.leftMargin = pointheight;


                // Every dot starts disabled and only the dot for the current page is enabled, so
                // the enabled state alone marks the shown page.
                dotView.setEnabled(false);

                dotView.setLayoutParams(params);
                dotLayout.addView(dotView);


            }

            //默认选中第一个

            dotLayout.getChildAt(0).setEnabled(true);
            // The rebuilt dots start at index 0, which matches the starting page chosen below.
            preEnablePositon = 0;

            //设置viewpager
            viewPager.setFocusable(true);
            // The adapter and the listener get the same list instance, so they see the views just
            // added.
            viewPager.setAdapter(new MyPagerAdapter(data, loginId, mGameLoginInfo, imageViewsList));
            viewPager.setOnPageChangeListener(new MyPageChangeListener(imageViewsList));

            // 从中间开始，便于左右无限滑动
            int index = Integer.MAX_VALUE / 2;
            // Rounds down to a multiple of n so the starting page shows entry 0. With 4 ads,
            // 1073741823 % 4 is 3, giving 1073741820, and 1073741820 % 4 is 0.
            index = index - index % imageViewsList.size();
            viewPager.setCurrentItem(index);

            // Runs the first tick off the main thread; later ticks are reposted on handleNet every
            // 6000 ms.
            new Thread(update).start();
        }

        // Called whether or not a banner was built, on the thread that called deployData.
        bannerCallBack.onBannerOver("success");


    }

    /**
     * 普通版的ImageLoader配置
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // 初始化加载图片配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3) // 加载图片的线程优先级
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()) // 名称生成器
                .tasksProcessingOrder(QueueProcessingType.LIFO) // 后进先出
                .writeDebugLogs() // 输出ImageLoader调试日志
                .build();

        // 根据配置加载图片
        ImageLoader.getInstance().init(config);
    }

    /**
     * Order matters here. context and bannerCallBack are set first because initViewPagerScroll,
     * deployData and the click handler read them, and isAutoPlay is reset to true because
     * closebanner on any instance may have cleared it.
     */
    public void initbannerdata(Context mContext, String logId, GameLoginInfo mGameLoginInfo, int flag, GameBannerCallBack bcallBack) {
        context = mContext;
        bannerCallBack = bcallBack;
        initViewPagerScroll();

        isAutoPlay = true;
        initData(logId, mGameLoginInfo, flag);


    }

    /**
     * Clears the shared auto-play flag and stops this view's tick loop.
     */
    public void closebanner(Context mContext) {
        isAutoPlay = false;
        // Passing null removes every message and callback, including the reposted update, so no
        // later tick is scheduled.
        handleNet.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop only after a deploy with entries. Removing first keeps a second loop
        // from starting while a tick is still queued.
        if (data != null && !data.isEmpty()) {
            handleNet.removeCallbacks(update);
            handleNet.post(update);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops all pending ticks so the loop does not run while the view is detached;
        // onAttachedToWindow restarts it.
        handleNet.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


    /**
     * 设置轮播图的滚动速率
     */
    private void initViewPagerScroll() {

        // Swaps ViewPager's private mScroller by reflection so page changes animate over 1500 ms.
        // If the field is missing or cannot be set, the exceptions are swallowed and the default
        // scroller stays.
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

    /**
     * Reuses one ImageView per entry across all pages; page p always maps to imageViewsList.get(p
     * % n).
     */
    private class MyPagerAdapter extends PagerAdapter {                        //广告图片适配器
        private List<GameResAdInfo> data;
        private List<ImageView> imageViewsList;
        private String loginId;
        private GameLoginInfo mGameLoginInfo;

        public MyPagerAdapter(List<GameResAdInfo> data, String loginId, GameLoginInfo mGameLoginInfo, List<ImageView> imageViewsList) {
            this.data = data;
            this.loginId = loginId;
            this.mGameLoginInfo = mGameLoginInfo;
            this.imageViewsList = imageViewsList;
        }

        /**
         * Leaves the view in place, since other positions may share it; instantiateItem detaches
         * a shared view before adding it again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            // Reporting Integer.MAX_VALUE pages lets the user swipe either way from the middle
            // start for practically unlimited pages.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 3 ads, for example, pages 1073741823 and 1073741826 both get view 0.
            final ImageView imageView = imageViewsList.get(position % imageViewsList.size());

            // 先从原父布局移除
            ViewGroup parent = (ViewGroup) imageView.getParent();
            // A View can have only one parent, and destroyItem never removes it, so a reused view
            // still attached elsewhere must be detached before addView.
            if (parent != null) {
                parent.removeView(imageViewsList.get(position % imageViewsList.size()));
            }


            // The tag holds the entry's img value from deployData. The "" + concatenation turns it
            // into a String, so a null tag becomes "null".
            imageLoader.displayImage("" + imageView.getTag(), imageView);

            // The handler reads the pager's current item, not this position, so a tap maps to the
            // entry on screen; with 3 ads, page 1073741824 gives data.get(1).
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击事件中使用vp的当前项，可扩展
                    GameResAdInfo info = data.get(viewPager.getCurrentItem() % imageViewsList.size());


                    // Copies packetages, id and gameVersion from the ad entry into a game-list
                    // object that is passed on to the activity.
                    GameResGameListData mGameResInfo = new GameResGameListData();

                    mGameResInfo.setPacketages(info.getPacketages());
                    mGameResInfo.setId(info.getId());
                    mGameResInfo.setVersion(info.getGameVersion());


                    // Writes a log record with the entry's gameId before navigating.
                    LogTools.writeData(LogTools.getLogToStr("T02", "" + info.getGameId(), "A_G_01_001", ""));
                    // Both branches open GameHasvsRankActivity through an instance of it, passing
                    // the entry's gameId, the login info and the copied game data.
                    if (!loginId.equals("U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx")) {
                        GameHasvsRankActivity mGameHasvsRankActivity = new GameHasvsRankActivity();
                        mGameHasvsRankActivity.startActivity(context, info.getGameId(), loginId, mGameLoginInfo, mGameResInfo);
                    } else {
                        GameHasvsRankActivity mGameHasvsRankActivity = new GameHasvsRankActivity();
                        mGameHasvsRankActivity.startActivity(context, info.getGameId(), "U1444967699773df8eb76ddb7e9590cd3b1b76842270fbSx", mGameLoginInfo, mGameResInfo);
                    }
                }
            });

            // The view itself is returned as the page key, which isViewFromObject matches by
            // identity.
            container.addView(imageViewsList.get(position % imageViewsList.size()));
            return imageViewsList.get(position % imageViewsList.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no adapter state, so restoreState has nothing to restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    // 实现了自动轮播的线程类
    class UpDateNet implements Runnable {

        @Override
        public void run() {
            // Each run sends one tick message and schedules itself again 6000 ms later, so the
            // loop continues until handleNet's callbacks are removed. The first run, on
            // deployData's new thread, only enqueues work on handleNet.
            handleNet.sendMessage(Message.obtain());
            handleNet.postDelayed(update, 6000);

        }
    }

    /**
     * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private List<ImageView> imageViewsList;

        public MyPageChangeListener(List<ImageView> imageViewsList) {
            this.imageViewsList = imageViewsList;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {                        //页面选中时调用

            // Maps the large page index back to an entry and its dot. With 4 ads, page 1073741821
            // gives 1; only the previous dot is turned off rather than every dot.
            int newPositon = pos % imageViewsList.size();
            // 设置图片滚动指示器背景
            dotLayout.getChildAt(preEnablePositon).setEnabled(false);
            dotLayout.getChildAt(newPositon).setEnabled(true);
            preEnablePositon = newPositon;

        }

    }

}
