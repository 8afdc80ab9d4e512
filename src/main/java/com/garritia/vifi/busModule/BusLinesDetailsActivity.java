/*
 * Shows one bus line as a horizontal strip of stops, with up to three buses approaching a selected
 * stop, and lets the user switch direction, refresh and collect a stop. onCreate reads the line
 * from the intent, shows a loading dialog and starts a Baidu location request. The first fix
 * stores the position and either starts a timed refresh loop (UpDateNet posting to handleNet) or
 * loads once. Each load is a chain of four asynchronous requests: nearby stations, then the stop
 * list for lineIdDir, then all buses toward the last stop, then buses toward the selected stop.
 * The chain ends in deployData, which feeds the list adapter and hides the dialog. The steps share
 * sign (the selected stop's index), selectOrder, selectStaInfo, lineIdDir and the static
 * cllAllBusBean.
 */
package com.garritia.vifi.busModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.adapters.BusDetailHrzListViewAdapter;
import com.garritia.vifi.busModule.bean.OverlapBusBean;
import com.garritia.vifi.busModule.routePlanning.myview.CollectCustomDialog;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;
import com.garritia.vifi.cllBean.CllAllBusBean;
import com.garritia.vifi.cllBean.CllBusStationInfo;
import com.garritia.vifi.cllBean.CllNearLine;
import com.garritia.vifi.cllBean.CllSearchBusBean;
import com.garritia.vifi.cllGpsTools.GPSConvert;
import com.garritia.vifi.cllGpsTools.YGLocation;
import com.garritia.vifi.connection.BusCLLSourceManager;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.widgets.CustomDialog;
import com.garritia.vifi.widgets.HorizontalListView;
import com.garritia.vifi.widgets.VIFIToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener, so the back, map, guide and three tab views all go through the
 * single onClick switch keyed by view id.
 */
public class BusLinesDetailsActivity extends Activity implements View.OnClickListener {

    private final String TAG = BusLinesDetailsActivity.class.getSimpleName();
    private Context mContext;
    private TextView title_Bus_Line_Name_Textview;
    private TextView busTimeTextView, ticketPriceTextView;
    private TextView backTextView;
    private ImageView mapChangeImageView, busGuideImage;
    private TextView stenTex, collectTex;
    /**
     * Static, so these coordinates outlive the instance and keep the last stored fix until a new
     * first location arrives. Every reload and the map screen use them, and before any fix they
     * hold the double default 0.0.
     */
    static private double myLatitude;
    static private double myLongitude;

    private HorizontalListView busListView;

    /**
     * Holds the latest all-buses response, requested with the last stop's order as target. It is
     * static so getCllAllBusBean can hand it out. onCreate, a direction switch and onDestroy set
     * it back to null.
     */
    private static CllAllBusBean cllAllBusBean = null;
    private CllBusStationInfo cllBusStationInfo;
    /**
     * Registered with mLocationClient in onCreate before start, so the first fix reaches
     * onReceiveLocation.
     */
    private MyLocationListener myListenerDetail = new MyLocationListener();
    private View tabRev;
    private View tabCollect;
    private View tabRefresh;
    /**
     * Created once by deployData on the first completed load; later loads overwrite its public
     * fields and call notifyDataSetChanged instead of building a new adapter.
     */
    private BusDetailHrzListViewAdapter cllBusAdapter = null;

    /**
     * sign is the index of the selected stop within the current stop list. At -1, getStationsData
     * picks a stop from nearby stations or falls back to index 2. A tap on the list sets it to the
     * tapped position.
     */
    private int sign = -1;// 当sing＝－1的时候，需要处理周围数据为null和不为空
    // 定位相关
    private LocationClient mLocationClient = null;
    /**
     * Nearby-station response from getStationsByLocation. It is null when that response is empty
     * or after a direction switch, and getStationsData checks it with CllNearLine.Check before
     * matching stops.
     */
    private CllNearLine cllNearStation = null;

    /**
     * Lets only the first location callback store coordinates and start loading; onReceiveLocation
     * sets it to false after that branch.
     */
    private boolean isFirstLoc = true;
    private boolean isFirst = true;
    private boolean isGroupClick = false;

    /**
     * Shared loading dialog. Each user action shows it again, and deployData or a failure path
     * dismisses it. Several code paths recreate it if it is null.
     */
    private CustomDialog dialog = null;
    private boolean isNetWork = false;
    /**
     * True for a refresh-tab press or an auto refresh. It makes getStationsData keep the current
     * sign unless sign is -1, and getStationsData then resets it to false.
     */
    private boolean isRefresh = false;
    private String labelStr = "";
    /**
     * False means lineIdDir is the intent's line id; true means it is the opposite direction taken
     * from the stop list's oppositeList.
     */
    private boolean isSwitch = false;// true表示点击切换方向按钮
    private boolean canShouLabelDialog = false;
    /**
     * Line passed in the "LINEINFO" extra. It provides the first direction's line id, the line
     * name and the start and end stop names.
     */
    private CllSearchBusBean.LineListBean lineListBean;
    private String fromTag;
    /**
     * lineIdDir is the line id of the direction currently shown and is sent with every stop-list
     * and bus request. selected_Station_Id is only filled when fromTag is "bushome".
     */
    private String lineIdDir, selected_Station_Id;
    /**
     * Order value of the selected stop; subtracting a bus's order from it gives the number of
     * stops that bus still has to travel.
     */
    private int selectOrder;
    private CllBusStationInfo.StopListBean selectStaInfo;

    private Thread mThread;
    private UpDateNet update;
    /**
     * Delay between automatic reloads, passed straight to postDelayed. Zero turns the refresh loop
     * off and makes the first fix load only once.
     */
    private int refreshtime;
    /**
     * Static flag read by both UpDateNet and handleNet; clearing it, from here or through
     * setIsAutoPlay, stops further automatic reloads.
     */
    private static boolean isAutoPlay = true;

    /**
     * Each of the three bus slots has a has-data group (time, unit, stop count) and a no-data
     * text. getNearEstCllBusData shows exactly one of the two for every visible slot.
     */
    private View oneHasData, twoHasData, threeHasData, nearHasData, nearNoData;
    private TextView oneNoData, twoNoData, threeNoData;
    private View oneLayout, twoLayout, threeLayout, oneDivide, twoDivide;
    private TextView threeTimeUnit, twoTimeUnit, oneTimeUnit, oneTime, oneStaNum, twoTime, twoStaNum, threeTime, threeStaNum;
    /**
     * Bus shown in slot one by the last nearest-bus response; deployData passes it to the adapter.
     */
    private CllAllBusBean.BusesInfo oneNearTargetBus;
    private TextView nearNoDataTex;

    @Override
    @SuppressLint("CutPasteId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.buslinedetail_activity_layout);

        // The refresh delay is read before the static flag is set, so a zero delay starts the
        // screen with automatic reloads off.
        refreshtime = RouPlaMapStrUtil.getRefreshTime();
        // Clears any response a previous instance left in the static field, so the map screen and
        // getCllAllBusBean do not see another line's buses.
        cllAllBusBean = null;
        if (refreshtime != 0) {
            isAutoPlay = true;
        } else {
            isAutoPlay = false;
        }
        // The "LINEINFO" extra is required: its line id is read on the next lines and its names
        // are read in initView.
        lineListBean = (CllSearchBusBean.LineListBean) getIntent().getSerializableExtra("LINEINFO");
        fromTag = getIntent().getStringExtra("FROMTAG");
        lineIdDir = lineListBean.getLineId();

        // fromTag is compared by calling equals on it, so the "FROMTAG" extra must be present.
        // "bushome" brings a saved station id to select; "bussearch" selects by nearby stations in
        // getShowStationBean.
        if (fromTag.equals("bushome")) {
            selected_Station_Id = lineListBean.getStationId();
        }


        isFirst = SharedPreferencesUtil.getFirstVifiOpen(ViFiApplication.getContext());
        isFirstLoc = true;
        isGroupClick = false;
        update = new UpDateNet();
        // initView reads lineListBean, so it must come after the intent is parsed, and addListener
        // needs the views that initView finds.
        initView();
        addListener();
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListenerDetail);
        // Starting location here triggers the whole loading chain once the first fix comes back to
        // MyLocationListener.
        initBaiduLBS();
        dialog = initDialog().create();
        // The dialog cannot be cancelled by touch. The key listener below dismisses it on back and
        // returns false, so the key event is not consumed.
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (BusLinesDetailsActivity.this.dialog != null && BusLinesDetailsActivity.this.dialog.isShowing()) {
                        BusLinesDetailsActivity.this.dialog.dismiss();
                    }
                }
                return false;
            }
        });
        dialog.show();
    }


    /**
     * Returns a builder rather than a dialog, so each caller can create a fresh loading dialog
     * with the inflated layout titled "正在加载" (loading).
     */
    private CustomDialog.Builder initDialog() {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        View mCommonFooterView = LayoutInflater.from(this).inflate(R.layout.imageupload_dialog, null);
        TextView dialogTitle = (TextView) mCommonFooterView.findViewById(R.id.image_uploading_title_text);
        dialogTitle.setText("正在加载");
        dialogBuilder.setGg_Id(R.drawable.choose_default)
                .setContentView(mCommonFooterView);

        return dialogBuilder;
    }

    /**
     * 初始化百度地图定位服务
     */
    private void initBaiduLBS() {
        // Requests high-accuracy positioning with address, location description and POI list, in
        // gcj02 coordinates. getStationsByLocation later passes these coordinates through
        // GPSConvert.bd2wgs.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");
        int span = 0;
        // A scan span of 0 is passed, so periodic updates are not requested here; the timed reload
        // comes from UpDateNet instead.
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tabRev = findViewById(R.id.tab_rev);
        tabRefresh = findViewById(R.id.tab_refresh);
        tabCollect = findViewById(R.id.tab_collect);
        // collectTex shows "收藏" or "已收藏" (collected) for the selected stop and is updated wherever
        // selectStaInfo changes.
        stenTex = (TextView) findViewById(R.id.bus_st_en_tex);
        collectTex = (TextView) findViewById(R.id.textView3);

        oneTime = (TextView) findViewById(R.id.bus_tex_one_time);
        oneTimeUnit = (TextView) findViewById(R.id.bus_tex_one_time_unit);
        oneStaNum = (TextView) findViewById(R.id.bus_tex_one_sta_num);
        oneNoData = (TextView) findViewById(R.id.bus_tex_one_no_data);
        oneHasData = findViewById(R.id.bus_tex_one_has_data);
        oneLayout = findViewById(R.id.bus_one_layout);
        oneDivide = findViewById(R.id.bus_one_divide);

        twoTime = (TextView) findViewById(R.id.bus_tex_two_time);
        twoTimeUnit = (TextView) findViewById(R.id.bus_tex_two_time_unit);
        twoStaNum = (TextView) findViewById(R.id.bus_tex_two_sta_num);
        twoNoData = (TextView) findViewById(R.id.bus_tex_two_no_data);
        twoHasData = findViewById(R.id.bus_tex_two_has_data);
        twoLayout = findViewById(R.id.bus_two_layout);
        twoDivide = findViewById(R.id.bus_two_divide);

        threeTime = (TextView) findViewById(R.id.bus_tex_three_time);
        threeTimeUnit = (TextView) findViewById(R.id.bus_tex_three_time_unit);
        threeStaNum = (TextView) findViewById(R.id.bus_tex_three_sta_num);
        threeNoData = (TextView) findViewById(R.id.bus_tex_three_no_data);
        threeHasData = findViewById(R.id.bus_tex_three_has_data);
        threeLayout = findViewById(R.id.bus_three_layout);

        nearHasData = findViewById(R.id.has_data_layout);
        nearNoData = findViewById(R.id.has_nodata_layout);
        nearNoDataTex = (TextView) findViewById(R.id.has_nodata_layout_tex);


        title_Bus_Line_Name_Textview = (TextView) findViewById(R.id.title_linename_textView1);
        backTextView = (TextView) findViewById(R.id.back_TextView);
        mapChangeImageView = (ImageView) findViewById(R.id.map_change_imageView1);
        busTimeTextView = (TextView) findViewById(R.id.bus_time_textView2);
        ticketPriceTextView = (TextView) findViewById(R.id.ticket_price_textView3);
        busGuideImage = (ImageView) findViewById(R.id.bus_guide_image);
        if (isFirst) {
            busGuideImage.setVisibility(View.GONE);
        } else {
            busGuideImage.setVisibility(View.GONE);
        }
        busListView = (HorizontalListView) findViewById(R.id.busline_detail_expandableListView1);
        // Header texts come from the intent's line. The time text stays empty until updateCllUI
        // fills it after the stop list loads.
        title_Bus_Line_Name_Textview.setText(lineListBean.getLineName());
        busTimeTextView.setText("");
        stenTex.setText(lineListBean.getStartStopName() + "-" + lineListBean.getEndStopName());
    }

    /**
     * 取得时间校正
     */
    private String changeString(String s) {
        String str = s;
        // Comparing with "".equals first avoids calling a method on a null s; null then still
        // reaches the s == null test.
        if ("".equals(s) || s == null) {
            str = "-";
        } else if (s.length() == 8) {
            str = s.substring(0, 5);
        } else if (s.length() == 5) {
            return s;
        }
        return str;
    }

    /**
     * 给每个控件添加事件监听
     */
    private void addListener() {
        backTextView.setOnClickListener(this);
        mapChangeImageView.setOnClickListener(this);
        busGuideImage.setOnClickListener(this);

        tabRev.setOnClickListener(this);
        tabCollect.setOnClickListener(this);
        tabRefresh.setOnClickListener(this);
        // A tap reuses the stop list already loaded: it skips the nearby-station and stop-list
        // requests and goes straight to the bus requests, so position must index that same list.
        busListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectStaInfo = (CllBusStationInfo.StopListBean) parent.getItemAtPosition(position);
                // selectOrder must be updated before the bus requests, because
                // getNearEstCllBusData counts remaining stops against it.
                selectOrder = selectStaInfo.getOrder();

                boolean hasCollect = DbTools.hasStaCollect(lineIdDir, selectStaInfo.getStationId());
                if (hasCollect) {
                    canShouLabelDialog = false;
                    collectTex.setText("已收藏");
                } else {
                    canShouLabelDialog = true;
                    collectTex.setText("收藏");
                }
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    dialog = initDialog().create();
                    dialog.setCancelable(false);
                    dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                    dialog.show();
                }
                // Setting sign before the request matters: getRealTimeBusData later reads the stop
                // at sign to pick the target order for the nearest-bus request.
                sign = position;
                isSwitch = false;
                isGroupClick = true;
                // The target order is the last stop's order, so the response covers buses along
                // the whole line; for example, with 25 stops it asks with the 25th stop's order.
                getRealTimeBusData(lineIdDir, cllBusStationInfo.getData().getStopList().get(cllBusStationInfo.getData().getStopList().size() - 1).getOrder());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_TextView:
                // Clearing the static flag stops the refresh loop, since UpDateNet only reposts
                // itself while it is true.
                isAutoPlay = false;
                finish();
                break;
            case R.id.map_change_imageView1:
                // Passes the current stop info, the all-bus response, the direction and the stored
                // position to the map screen. Both data objects are null until the first load
                // completes.
                Intent intent = new Intent(BusLinesDetailsActivity.this,
                        BusLineSearchMapActivity.class);
                intent.putExtra("LINEINFO", cllBusStationInfo);
                intent.putExtra("LINEALL", cllAllBusBean);
                intent.putExtra("LINEIDDIR", lineIdDir);
                intent.putExtra("MYLAT", myLatitude);
                intent.putExtra("MYLON", myLongitude);
                startActivity(intent);
                break;
            case R.id.tab_rev:
                StatService.onPageStart(this, "切换方向点击");
                // Both responses belong to the old direction, so they are cleared before
                // reloading, and sign is set to -1 so a stop is chosen afresh.
                cllNearStation = null;
                cllAllBusBean = null;
                // A second press returns to the intent's direction; otherwise the opposite
                // direction is taken from the stop list's oppositeList.
                if (isSwitch == true) {
                    sign = -1;
                    isSwitch = false;
                    stenTex.setText(lineListBean.getStartStopName() + "-" + lineListBean.getEndStopName());
                    lineIdDir = lineListBean.getLineId();
                    isGroupClick = false;
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    } else {
                        dialog = initDialog().create();
                        dialog.setCancelable(false);
                        Window win = dialog.getWindow();
                        win.setGravity(Gravity.CENTER_VERTICAL);
                        dialog.show();
                    }
                    // The reload starts from the nearby-station request, so the new direction's
                    // selected stop is matched against the user's position again.
                    getStationsByLocation(myLongitude, myLatitude);
                    if (cllBusAdapter != null) {
                        // Redraws the existing adapter with its current data; the new direction's
                        // data only reaches it when deployData runs.
                        cllBusAdapter.notifyDataSetChanged();
                    }
                } else {
                    sign = -1;
                    isSwitch = true;
                    stenTex.setText(lineListBean.getEndStopName() + "-" + lineListBean.getStartStopName());
                    if (cllBusStationInfo != null) {
                        // Uses the first entry of oppositeList. Without a loaded stop list,
                        // lineIdDir keeps its value and only the toast reports the failure.
                        lineIdDir = cllBusStationInfo.getData().getOppositeList().get(0).getLineId();
                    } else {
                        VIFIToast.makeToast(3, "获取反向，数据失败").show();
                    }
                    isGroupClick = false;
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    } else {
                        dialog = initDialog().create();
                        dialog.setCancelable(false);
                        Window win = dialog.getWindow();
                        win.setGravity(Gravity.CENTER_VERTICAL);
                        dialog.show();
                    }
                    getStationsByLocation(myLongitude, myLatitude);
                    if (cllBusAdapter != null) {
                        cllBusAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.tab_refresh:
                StatService.onPageStart(this, "刷新点击");
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    dialog = initDialog().create();
                    dialog.setCancelable(false);
                    Window win = dialog.getWindow();
                    win.setGravity(Gravity.CENTER_VERTICAL);
                    dialog.show();
                }
                // Marking this as a refresh keeps the currently selected stop instead of
                // reselecting it from nearby stations.
                isRefresh = true;
                getStationsByLocation(myLongitude, myLatitude);

                break;
            case R.id.tab_collect:
                StatService.onPageStart(this, "收藏点击");
                if (cllBusStationInfo != null) {
                    // selectStaInfo is set by a tap or when the stop list loads. When
                    // the selected stop is collected, a tap removes it; otherwise the label dialog
                    // adds it.
                    boolean hasCollect = DbTools.hasStaCollect(lineIdDir, selectStaInfo.getStationId());
                    if (!hasCollect) {
                        // Opens the label dialog, whose confirm button writes the stop to the
                        // database; the delete branch below removes it directly, with no dialog.
                        showLabelDialog(cllBusStationInfo);
                    } else if (hasCollect) {
                        DbTools.deleteCLLBusHomeFromDb(lineIdDir, selectStaInfo.getStationId());
                        collectTex.setText("收藏");
                    }
                }
                break;
            case R.id.bus_guide_image:
                // Saving false means later visits read isFirst as false from preferences.
                busGuideImage.setVisibility(View.GONE);
                SharedPreferencesUtil.saveFirstVifiOpen(ViFiApplication.getContext(), false);
                break;
        }
    }


    /**
     * 标签的Dialog
     */
    private CollectCustomDialog collectDialog;

    /**
     * The home, work and other buttons only set labelStr. The confirm button stores the stop with
     * whatever labelStr holds: the last label picked, in any dialog, or "" if none was ever
     * picked.
     */
    private void showLabelDialog(final CllBusStationInfo cllBusStationInfo) {

        CollectCustomDialog.Builder collectDialogBuilder = new CollectCustomDialog.Builder(this);
        collectDialogBuilder.setHomeLabButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                labelStr = "home";
            }
        });
        collectDialogBuilder.setWorkLabButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                labelStr = "work";
            }
        });
        collectDialogBuilder.setOtherLabButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                labelStr = "other";
            }
        });
        collectDialogBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                collectDialog.dismiss();
                // The label is written onto the shared stop-list object before it is saved with
                // the selected stop.
                cllBusStationInfo.getData().setLabelType(labelStr);
                CllBusStationInfo.StopListBean nextStaBean;

                // The next station is stored with the collected stop. When the selection is the
                // last stop, for example sign 19 in a 20-stop list, a placeholder bean named
                // "当前是终点站" (terminal) is used instead.
                if ((sign + 1) == (cllBusStationInfo.getData().getStopList().size())) {
                    nextStaBean = new CllBusStationInfo().new StopListBean();
                    nextStaBean.setStationName("当前是终点站");
                } else {
                    nextStaBean = cllBusStationInfo.getData().getStopList().get(sign + 1);
                }
                DbTools.addCLLBusHomeInDb(cllBusStationInfo, selectStaInfo, labelStr, nextStaBean);
                // The label reads back from the database after the insert rather than assuming the
                // insert succeeded.
                boolean hasCollect = DbTools.hasStaCollect(lineIdDir, selectStaInfo.getStationId());
                if (!hasCollect) {
                    collectTex.setText("收藏");
                } else {
                    collectTex.setText("已收藏");
                }
            }
        });
        collectDialogBuilder.setNegativiebutton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                collectDialog.dismiss();
                // Cancelling resets the label to the uncollected text, as no database change was
                // made.
                collectTex.setText("收藏");
            }
        });

        collectDialog = collectDialogBuilder.create();
        collectDialog.setCancelable(false);
        //////////////设定宽度////////////////////
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = collectDialog.getWindow().getAttributes();
        lp.width = screenWidth;
        collectDialog.getWindow().setAttributes(lp);
        collectDialog.show();
        // Every key except back is consumed. Back is passed on to the dialog, which
        // setCancelable(false) keeps open, so only the two buttons close it.
        collectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 获取周围站台数据
     */
    private void getStationsByLocation(double cur_lng, double cur_lat) {

        Log.e(TAG, cur_lng + "********" + cur_lat);
        YGLocation ygLocation = new YGLocation(cur_lng, cur_lat);
        // The request sends the converted coordinates; the raw values in myLongitude and
        // myLatitude are left as they were.
        ygLocation = GPSConvert.bd2wgs(ygLocation);
        double longitude = ygLocation.longitude;
        double latitude = ygLocation.latitude;
        Log.e(TAG, "转换后：：：：：" + longitude + "********" + latitude);

        // Query parts come from string resources; "100" is the station-count value and the "&lng="
        // and "&lat=" pairs carry the converted position.
        String requestString = getString(R.string.method_06_base_url)
                + getString(R.string.method_05_str) + getString(R.string.city_id_key)
                + getString(R.string.city_id_value) + "&" + getString(R.string.station_num_key_str) + "100"
                + "&lng=" + longitude + "&lat=" + latitude + "&"
                + getString(R.string.sign_key_str) + getString(R.string.sign_value_str) + "&" + getString(R.string.gps_type_str);
        BusCLLSourceManager.getInstance().getServiceData(requestString, new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String jsonStr) {
                String msg = jsonStr;
                if (!"".equals(msg) && msg != null) {
                    // An empty response leaves cllNearStation null, which makes getStationsData
                    // fall back to a fixed stop index instead of a nearby one.
                    cllNearStation = Parse.getDataFromJson(msg, CllNearLine.class);
                } else {
                    Log.e(TAG, "获取周围站台信息为空");
                    cllNearStation = null;
                }
                getStationsData(lineIdDir);
            }
        });
    }

    /**
     * 获取站台数据
     */
    private void getStationsData(final String lineIdDir) {

        String requestString = getString(R.string.method_06_base_url) + getResources().getString(R.string.method_02_str)
                + getString(R.string.city_id_key) + getString(R.string.city_id_value) + "&"
                + getString(R.string.line_id_key_str) + lineIdDir + "&"
                + getString(R.string.sign_key_str) + getString(R.string.sign_value_str);
        BusCLLSourceManager.getInstance().getServiceData(requestString, new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String jsonStr) {
                String msg = jsonStr;
                if (!"".equals(msg) && msg != null) {
                    Log.e(TAG, msg);
                    cllBusStationInfo = Parse.getDataFromJson(msg, CllBusStationInfo.class);
                    if (CllBusStationInfo.Check(cllBusStationInfo) > 0) {
                        // A normal load reselects from nearby stations, then falls back to index
                        // 2. For example, a nearby station matching stop index 7 gives sign 7, and
                        // no usable nearby data gives sign 2.
                        if (isRefresh == false) {
                            if (CllNearLine.Check(cllNearStation) > 0) {
                                getShowStationBean(cllBusStationInfo);
                            }
                            if (sign == -1) {
                                sign = 2;
                            }
                        } else {
                            // On a refresh a selection already exists, so the nearby match only
                            // runs when sign is still -1, for example after a direction switch
                            // followed by a refresh.
                            if (sign == -1) {
                                if (CllNearLine.Check(cllNearStation) > 0) {
                                    getShowStationBean(cllBusStationInfo);
                                }
                                if (sign == -1) {
                                    sign = 2;
                                }
                            }
                            isRefresh = false;
                        }
                        // The selected stop and its order always follow sign, fallbacks included.
                        selectStaInfo = cllBusStationInfo.getData().getStopList().get(sign);
                        selectOrder = selectStaInfo.getOrder();
                        // updateCllUI only handles what == 1; the message is posted as a Runnable
                        // to updateUIHandler rather than sent to the handler.
                        Message msg1 = new Message();
                        msg1.what = 1;
                        updateUIHandler.post(new updateCllUI(msg1));
                        // The all-bus request targets the last stop's order; the selected stop's
                        // order is used one step later, in getNearEstCllBusData.
                        getRealTimeBusData(lineIdDir, cllBusStationInfo.getData().getStopList().get(cllBusStationInfo.getData().getStopList().size() - 1).getOrder());
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        VIFIToast.makeToast(2, "获取线路详情失败").show();
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // For an empty response the toast depends on the connection: on a VIFI network
                    // that is not yet verified it says so, and with no connection at all it
                    // reports no network.
                    if (ConnectionInfo.getInstance().isVIFI()) {
                        if (ConnectionInfo.getInstance().isVifiAccess()) {
                            VIFIToast.makeToast(2, "加载失败").show();
                        } else {
                            VIFIToast.makeToast(2, "VIFI未验证通过~").show();
                        }
                    } else if (ConnectionInfo.getInstance().isWIFI()) {
                        VIFIToast.makeToast(2, "加载失败").show();
                    } else if (ConnectionInfo.getInstance().isGPRS()) {
                        VIFIToast.makeToast(2, "加载失败").show();
                    } else {
                        VIFIToast.makeToast(2, "当前无网络连接~").show();
                    }
                }
            }
        });
    }


    /**
     * 获取周围公交信息与 获取站台信息 进行对比，筛选出需要选中的站台信息
     */
    private void getShowStationBean(CllBusStationInfo cllBusStationInfo) {
        boolean getNearLineData = false;
        if (fromTag.equals("bussearch")) {
            // The outer loop follows the nearby list's order, so the first nearby station that
            // lies on this line wins, even if a later one matches an earlier stop.
            for (int i = 0; i < cllNearStation.getData().size(); i++) {//周围站点
                for (int j = 0; j < cllBusStationInfo.getData().getStopList().size(); j++) {//站点列表
                    if (cllNearStation.getData().get(i).getStationId().equals(cllBusStationInfo.getData().getStopList().get(j).getStationId())) {
                        sign = j;
                        selectOrder = cllBusStationInfo.getData().getStopList().get(j).getOrder();
                        selectStaInfo = cllBusStationInfo.getData().getStopList().get(j);
                        boolean hasCollect = DbTools.hasStaCollect(lineIdDir, selectStaInfo.getStationId());
                        if (hasCollect == true) {
                            canShouLabelDialog = false;
                            collectTex.setText("已收藏");
                        } else {
                            canShouLabelDialog = true;
                            collectTex.setText("收藏");
                        }
                        return;
                    }
                }
            }
            // getNearLineData is false here whenever the loops finish without returning, so a
            // search with no matching station selects stop index 1.
            if (!getNearLineData) {
                sign = 1;
                selectStaInfo = cllBusStationInfo.getData().getStopList().get(1);
                canShouLabelDialog = true;
                collectTex.setText("收藏");
            }
        } else if (fromTag.equals("bushome")) {

            // Coming from the home screen, the stop whose id equals the saved selected_Station_Id
            // is selected.
            for (int j = 0; j < cllBusStationInfo.getData().getStopList().size(); j++) {//站点列表
                if (selected_Station_Id.equals(cllBusStationInfo.getData().getStopList().get(j).getStationId())) {

                    sign = j;
                    selectOrder = cllBusStationInfo.getData().getStopList().get(j).getOrder();
                    selectStaInfo = cllBusStationInfo.getData().getStopList().get(j);
                    boolean hasCollect = DbTools.hasStaCollect(lineIdDir, selectStaInfo.getStationId());
                    if (hasCollect == true) {
                        canShouLabelDialog = false;
                        collectTex.setText("已收藏");
                    } else {
                        canShouLabelDialog = true;
                        collectTex.setText("收藏");
                    }

                    return;
                }
            }
            // If the saved station is not on this direction, sign moves to index 1; getStationsData
            // then selects that stop.
            sign = 1;
            canShouLabelDialog = true;
            collectTex.setText("收藏");
        }
    }

    /**
     * 获取到达某站的公交信息
     */
    private void getRealTimeBusData(final String lineIdDir, int order) {
        @SuppressWarnings("static-access")
        String requestString = getString(R.string.method_06_base_url)
                + getString(R.string.method_06_str) + getString(R.string.city_id_key)
                + getString(R.string.city_id_value) + "&targetOrder=" + order
                + "&" + getString(R.string.sign_key_str) + getString(R.string.sign_value_str)
                + "&v=3.0.0_20150814&s=android&" + getString(R.string.line_id_key_str) + lineIdDir;
        BusCLLSourceManager.getInstance().getServiceData(requestString, new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String jsonStr) {
                String msg = jsonStr;
                if (!"".equals(msg) && msg != null) {
                    // The text markers are stripped before JSON parsing. "YGKJ" has no regex
                    // metacharacters, so replaceAll works, while "**" and "##" use the literal
                    // replace because '*' would be special in a regex.
                    msg = msg.replaceAll("YGKJ", "").replace("**", "").replace("##", "");
                    cllAllBusBean = Parse.getDataFromJson(msg, CllAllBusBean.class);
                } else {
                    // The dialog is dismissed here on an empty response, but the chain still
                    // continues with a null all-bus response.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    cllAllBusBean = null;
                }
                // Uses the order of the stop at sign, so sign must be a valid index into the
                // current stop list.
                getNearEstCllBusData(lineIdDir, cllBusStationInfo.getData().getStopList().get(sign).getOrder());
            }
        });
    }

    /**
     * 获取正在接近某站的公交信息
     */
    private void getNearEstCllBusData(final String line_id, int order) {
        @SuppressWarnings("static-access")
        String requestString = getString(R.string.method_06_base_url)
                + getString(R.string.method_06_str) + getString(R.string.city_id_key)
                + getString(R.string.city_id_value) + "&targetOrder=" + order
                + "&" + getString(R.string.sign_key_str) + getString(R.string.sign_value_str)
                + "&v=3.0.0_20150814&s=android&" + getString(R.string.line_id_key_str) + line_id;
        BusCLLSourceManager.getInstance().getServiceData(requestString, new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String jsonStr) {
                String msg = jsonStr;
                CllAllBusBean nearStaBusBean = null;
                if (!"".equals(msg) && msg != null) {
                    msg = msg.replaceAll("YGKJ", "").replace("**", "").replace("##", "");
                    nearStaBusBean = Parse.getDataFromJson(msg, CllAllBusBean.class);

                    if (CllAllBusBean.Check(nearStaBusBean) > 0) {

                        int countNum = 0;
                        // Only three slots exist, so longer bus lists are capped at 3; a list of 5
                        // buses fills all three slots.
                        if (nearStaBusBean.getJsonr().getData().getBuses().size() > 3) countNum = 3;
                        else countNum = nearStaBusBean.getJsonr().getData().getBuses().size();

                        if (countNum > 0) {
                            if (countNum == 1) {
                                CllAllBusBean.BusesInfo oneInfo = nearStaBusBean.getJsonr().getData().getBuses().get(0);
                                oneNearTargetBus = oneInfo;
                                // With one bus, the slot only shows data when the bus has travel
                                // entries and has not passed the stop. For example, selectOrder 9
                                // and bus order 6 give "3站" (3 stops); a bus at order 11 shows
                                // "——".
                                if (oneInfo.getOrder() <= selectOrder && oneInfo.getTravels().size() > 0) {
                                    int surplusStation = selectOrder - oneInfo.getOrder();
                                    if (surplusStation == 0) {
                                        // At zero remaining stops, a state of 1 shows the arrived
                                        // text; any other state still shows the travel time, with
                                        // "0站".
                                        if (oneInfo.getState() == 1) {
                                            oneNoData.setText("已到站");
                                            oneNoData.setVisibility(View.VISIBLE);
                                            oneHasData.setVisibility(View.GONE);
                                        } else {
                                            // The last character of Tools.cal's result is read as
                                            // the unit: h, m and s map to 时, 分 and 秒 (hour,
                                            // minute, second), and the rest is shown as the
                                            // number. So "12m" shows "12" with 分; any other last
                                            // character leaves the previous unit text.
                                            String time = Tools.cal(oneInfo.getTravels().get(0).getTravelTime());

                                            oneTime.setText(time.substring(0, time.length() - 1));
                                            if (time.charAt(time.length() - 1) == 'h') {
                                                oneTimeUnit.setText("时");
                                            } else if (time.charAt(time.length() - 1) == 'm') {
                                                oneTimeUnit.setText("分");
                                            } else if (time.charAt(time.length() - 1) == 's') {
                                                oneTimeUnit.setText("秒");
                                            }
                                            oneStaNum.setText(surplusStation + "站");
                                            oneNoData.setVisibility(View.GONE);
                                            oneHasData.setVisibility(View.VISIBLE);
                                        }
                                    } else if (surplusStation > 0) {
                                        String time = Tools.cal(oneInfo.getTravels().get(0).getTravelTime());
                                        oneTime.setText(time.substring(0, time.length() - 1));
                                        if (time.charAt(time.length() - 1) == 'h') {
                                            oneTimeUnit.setText("时");
                                        } else if (time.charAt(time.length() - 1) == 'm') {
                                            oneTimeUnit.setText("分");
                                        } else if (time.charAt(time.length() - 1) == 's') {
                                            oneTimeUnit.setText("秒");
                                        }
                                        oneStaNum.setText(surplusStation + "站");
                                        oneNoData.setVisibility(View.GONE);
                                        oneHasData.setVisibility(View.VISIBLE);
                                    } else {
                                        oneNoData.setText("——");
                                        oneNoData.setVisibility(View.VISIBLE);
                                        oneHasData.setVisibility(View.GONE);
                                    }
                                } else {
                                    oneNoData.setText("——");
                                    oneNoData.setVisibility(View.VISIBLE);
                                    oneHasData.setVisibility(View.GONE);
                                }
                                // A single bus hides slots two and three and both dividers, so
                                // only slot one is visible.
                                twoNoData.setText("——");
                                twoNoData.setVisibility(View.VISIBLE);
                                twoHasData.setVisibility(View.GONE);
                                threeNoData.setText("——");
                                threeNoData.setVisibility(View.VISIBLE);
                                threeHasData.setVisibility(View.GONE);

                                oneLayout.setVisibility(View.VISIBLE);
                                twoLayout.setVisibility(View.GONE);
                                threeLayout.setVisibility(View.GONE);
                                oneDivide.setVisibility(View.GONE);
                                twoDivide.setVisibility(View.GONE);
                            } else if (countNum == 2) {
                                // With two buses the list is read in reverse: slot one shows index
                                // 1 and slot two shows index 0.
                                CllAllBusBean.BusesInfo oneInfo = nearStaBusBean.getJsonr().getData().getBuses().get(1);
                                CllAllBusBean.BusesInfo twoInfo = nearStaBusBean.getJsonr().getData().getBuses().get(0);
                                oneNearTargetBus = oneInfo;

                                // -1 marks a bus with no travel entries, so the slot falls to
                                // "——", the same result as a bus that has already passed the stop
                                // (a negative difference).
                                int oneNum = -1;
                                if (oneInfo.getTravels().size() > 0)
                                    oneNum = selectOrder - oneInfo.getOrder();
                                int twoNum = -1;
                                if (twoInfo.getTravels().size() > 0)
                                    twoNum = selectOrder - twoInfo.getOrder();
                                if (oneNum == 0) {
                                    if (oneInfo.getState() == 1) {
                                        oneNoData.setText("已到站");
                                        oneNoData.setVisibility(View.VISIBLE);
                                        oneHasData.setVisibility(View.GONE);
                                    } else {
                                        String time = Tools.cal(oneInfo.getTravels().get(0).getTravelTime());
                                        oneTime.setText(time.substring(0, time.length() - 1));
                                        if (time.charAt(time.length() - 1) == 'h') {
                                            oneTimeUnit.setText("时");
                                        } else if (time.charAt(time.length() - 1) == 'm') {
                                            oneTimeUnit.setText("分");
                                        } else if (time.charAt(time.length() - 1) == 's') {
                                            oneTimeUnit.setText("秒");
                                        }
                                        oneStaNum.setText(oneNum + "站");
                                        oneNoData.setVisibility(View.GONE);
                                        oneHasData.setVisibility(View.VISIBLE);
                                    }
                                } else if (oneNum > 0) {
                                    String time = Tools.cal(oneInfo.getTravels().get(0).getTravelTime());
                                    oneTime.setText(time.substring(0, time.length() - 1));
                                    if (time.charAt(time.length() - 1) == 'h') {
                                        oneTimeUnit.setText("时");
                                    } else if (time.charAt(time.length() - 1) == 'm') {
                                        oneTimeUnit.setText("分");
                                    } else if (time.charAt(time.length() - 1) == 's') {
                                        oneTimeUnit.setText("秒");
                                    }
                                    oneStaNum.setText(oneNum + "站");
                                    oneNoData.setVisibility(View.GONE);
                                    oneHasData.setVisibility(View.VISIBLE);
                                } else {
                                    oneNoData.setText("——");
                                    oneNoData.setVisibility(View.VISIBLE);
                                    oneHasData.setVisibility(View.GONE);
                                }

                                if (twoNum == 0) {
                                    if (twoInfo.getState() == 1) {
                                        twoNoData.setText("已到站");
                                        twoNoData.setVisibility(View.VISIBLE);
                                        twoHasData.setVisibility(View.GONE);
                                    } else {
                                        String time = Tools.cal(twoInfo.getTravels().get(0).getTravelTime());
                                        twoTime.setText(time.substring(0, time.length() - 1));
                                        if (time.charAt(time.length() - 1) == 'h') {
                                            twoTimeUnit.setText("时");
                                        } else if (time.charAt(time.length() - 1) == 'm') {
                                            twoTimeUnit.setText("分");
                                        } else if (time.charAt(time.length() - 1) == 's') {
                                            twoTimeUnit.setText("秒");
                                        }
                                        twoStaNum.setText(twoNum + "站");
                                        twoNoData.setVisibility(View.GONE);
                                        twoHasData.setVisibility(View.VISIBLE);
                                    }
                                } else if (twoNum > 0) {
                                    String time = Tools.cal(twoInfo.getTravels().get(0).getTravelTime());
                                    twoTime.setText(time.substring(0, time.length() - 1));
                                    if (time.charAt(time.length() - 1) == 'h') {
                                        twoTimeUnit.setText("时");
                                    } else if (time.charAt(time.length() - 1) == 'm') {
                                        twoTimeUnit.setText("分");
                                    } else if (time.charAt(time.length() - 1) == 's') {
                                        twoTimeUnit.setText("秒");
                                    }
                                    twoStaNum.setText(twoNum + "站");
                                    twoNoData.setVisibility(View.GONE);
                                    twoHasData.setVisibility(View.VISIBLE);
                                } else {
                                    twoNoData.setText("——");
                                    twoNoData.setVisibility(View.VISIBLE);
                                    twoHasData.setVisibility(View.GONE);
                                }
                                threeNoData.setText("——");
                                threeNoData.setVisibility(View.VISIBLE);
                                threeHasData.setVisibility(View.GONE);

                                // Two buses show two slots separated by the first divider; slot
                                // three stays hidden.
                                oneLayout.setVisibility(View.VISIBLE);
                                twoLayout.setVisibility(View.VISIBLE);
                                threeLayout.setVisibility(View.GONE);
                                oneDivide.setVisibility(View.VISIBLE);
                                twoDivide.setVisibility(View.GONE);
                            } else if (countNum == 3) {
                                // Slots take the last three buses in reverse order: with 5 buses,
                                // slot one is index 4, slot two index 3 and slot three index 2.
                                int count = nearStaBusBean.getJsonr().getData().getBuses().size();
                                CllAllBusBean.BusesInfo oneInfo = nearStaBusBean.getJsonr().getData().getBuses().get(count - 1);
                                CllAllBusBean.BusesInfo twoInfo = nearStaBusBean.getJsonr().getData().getBuses().get(count - 2);
                                CllAllBusBean.BusesInfo threeInfo = nearStaBusBean.getJsonr().getData().getBuses().get(count - 3);
                                oneNearTargetBus = oneInfo;

                                // As in the two-bus case, -1 is used when a bus has no travel
                                // entries, so the slot shows "——".
                                int oneNum = oneInfo.getTravels().size() > 0 ? selectOrder - oneInfo.getOrder() : -1;
                                int twoNum = twoInfo.getTravels().size() > 0 ? selectOrder - twoInfo.getOrder() : -1;
                                int threeNum = threeInfo.getTravels().size() > 0 ? selectOrder - threeInfo.getOrder() : -1;

                                if (oneNum == 0) {
                                    if (oneInfo.getState() == 1) {
                                        oneNoData.setText("已到站");
                                        oneNoData.setVisibility(View.VISIBLE);
                                        oneHasData.setVisibility(View.GONE);
                                    } else {
                                        String time = Tools.cal(oneInfo.getTravels().get(0).getTravelTime());
                                        oneTime.setText(time.substring(0, time.length() - 1));
                                        if (time.charAt(time.length() - 1) == 'h') {
                                            oneTimeUnit.setText("时");
                                        } else if (time.charAt(time.length() - 1) == 'm') {
                                            oneTimeUnit.setText("分");
                                        } else if (time.charAt(time.length() - 1) == 's') {
                                            oneTimeUnit.setText("秒");
                                        }
                                        oneStaNum.setText(oneNum + "站");
                                        oneNoData.setVisibility(View.GONE);
                                        oneHasData.setVisibility(View.VISIBLE);
                                    }
                                } else if (oneNum > 0) {
                                    String time = Tools.cal(oneInfo.getTravels().get(0).getTravelTime());
                                    oneTime.setText(time.substring(0, time.length() - 1));
                                    if (time.charAt(time.length() - 1) == 'h') {
                                        oneTimeUnit.setText("时");
                                    } else if (time.charAt(time.length() - 1) == 'm') {
                                        oneTimeUnit.setText("分");
                                    } else if (time.charAt(time.length() - 1) == 's') {
                                        oneTimeUnit.setText("秒");
                                    }
                                    oneStaNum.setText(oneNum + "站");
                                    oneNoData.setVisibility(View.GONE);
                                    oneHasData.setVisibility(View.VISIBLE);
                                } else {
                                    oneNoData.setText("——");
                                    oneNoData.setVisibility(View.VISIBLE);
                                    oneHasData.setVisibility(View.GONE);
                                }

                                if (twoNum == 0) {
                                    if (twoInfo.getState() == 1) {
                                        twoNoData.setText("已到站");
                                        twoNoData.setVisibility(View.VISIBLE);
                                        twoHasData.setVisibility(View.GONE);
                                    } else {
                                        String time = Tools.cal(twoInfo.getTravels().get(0).getTravelTime());
                                        twoTime.setText(time.substring(0, time.length() - 1));
                                        if (time.charAt(time.length() - 1) == 'h') {
                                            twoTimeUnit.setText("时");
                                        } else if (time.charAt(time.length() - 1) == 'm') {
                                            twoTimeUnit.setText("分");
                                        } else if (time.charAt(time.length() - 1) == 's') {
                                            twoTimeUnit.setText("秒");
                                        }
                                        twoStaNum.setText(twoNum + "站");
                                        twoNoData.setVisibility(View.GONE);
                                        twoHasData.setVisibility(View.VISIBLE);
                                    }
                                } else if (twoNum > 0) {
                                    String time = Tools.cal(twoInfo.getTravels().get(0).getTravelTime());
                                    twoTime.setText(time.substring(0, time.length() - 1));
                                    if (time.charAt(time.length() - 1) == 'h') {
                                        twoTimeUnit.setText("时");
                                    } else if (time.charAt(time.length() - 1) == 'm') {
                                        twoTimeUnit.setText("分");
                                    } else if (time.charAt(time.length() - 1) == 's') {
                                        twoTimeUnit.setText("秒");
                                    }
                                    twoStaNum.setText(twoNum + "站");
                                    twoNoData.setVisibility(View.GONE);
                                    twoHasData.setVisibility(View.VISIBLE);
                                } else {
                                    twoNoData.setText("——");
                                    twoNoData.setVisibility(View.VISIBLE);
                                    twoHasData.setVisibility(View.GONE);
                                }

                                if (threeNum == 0) {
                                    if (threeInfo.getState() == 1) {
                                        threeNoData.setText("已到站");
                                        threeNoData.setVisibility(View.VISIBLE);
                                        threeHasData.setVisibility(View.GONE);
                                    } else {
                                        String time = Tools.cal(threeInfo.getTravels().get(0).getTravelTime());
                                        threeTime.setText(time.substring(0, time.length() - 1));
                                        if (time.charAt(time.length() - 1) == 'h') {
                                            threeTimeUnit.setText("时");
                                        } else if (time.charAt(time.length() - 1) == 'm') {
                                            threeTimeUnit.setText("分");
                                        } else if (time.charAt(time.length() - 1) == 's') {
                                            threeTimeUnit.setText("秒");
                                        }
                                        threeStaNum.setText(threeNum + "站");
                                        threeNoData.setVisibility(View.GONE);
                                        threeHasData.setVisibility(View.VISIBLE);
                                    }
                                } else if (threeNum > 0) {
                                    String time = Tools.cal(threeInfo.getTravels().get(0).getTravelTime());
                                    threeTime.setText(time.substring(0, time.length() - 1));
                                    if (time.charAt(time.length() - 1) == 'h') {
                                        threeTimeUnit.setText("时");
                                    } else if (time.charAt(time.length() - 1) == 'm') {
                                        threeTimeUnit.setText("分");
                                    } else if (time.charAt(time.length() - 1) == 's') {
                                        threeTimeUnit.setText("秒");
                                    }
                                    threeStaNum.setText(threeNum + "站");
                                    threeNoData.setVisibility(View.GONE);
                                    threeHasData.setVisibility(View.VISIBLE);
                                } else {
                                    threeNoData.setText("——");
                                    threeNoData.setVisibility(View.VISIBLE);
                                    threeHasData.setVisibility(View.GONE);
                                }

                                oneLayout.setVisibility(View.VISIBLE);
                                twoLayout.setVisibility(View.VISIBLE);
                                threeLayout.setVisibility(View.VISIBLE);
                                oneDivide.setVisibility(View.VISIBLE);
                                twoDivide.setVisibility(View.VISIBLE);
                            } else {
                                // An empty bus list still passes the Check, so every slot shows
                                // "——" while the has-data panel stays visible.
                                oneNoData.setText("——");
                                oneNoData.setVisibility(View.VISIBLE);
                                oneHasData.setVisibility(View.GONE);
                                twoNoData.setText("——");
                                twoNoData.setVisibility(View.VISIBLE);
                                twoHasData.setVisibility(View.GONE);
                                threeNoData.setText("——");
                                threeNoData.setVisibility(View.VISIBLE);
                                threeHasData.setVisibility(View.GONE);
                            }
                            nearHasData.setVisibility(View.VISIBLE);
                            nearNoData.setVisibility(View.GONE);
                        } else {
                            oneNoData.setText("——");
                            oneNoData.setVisibility(View.VISIBLE);
                            oneHasData.setVisibility(View.GONE);
                            twoNoData.setText("——");
                            twoNoData.setVisibility(View.VISIBLE);
                            twoHasData.setVisibility(View.GONE);
                            threeNoData.setText("——");
                            threeNoData.setVisibility(View.VISIBLE);
                            threeHasData.setVisibility(View.GONE);

                            nearNoDataTex.setText("等待发车");
                            nearHasData.setVisibility(View.GONE);
                            nearNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty response shows "暂时无法获取车辆位置" (vehicle position not available
                        // yet), but leaves the three slots with their previous contents.
                        nearNoDataTex.setText("暂时无法获取车辆位置");
                        nearHasData.setVisibility(View.GONE);
                        nearNoData.setVisibility(View.VISIBLE);
                    }
                }
                // deployData runs after every nearest-bus response, even an empty one, using the
                // static all-bus response and the target order this request used.
                deployData(sign, order, cllBusStationInfo, cllAllBusBean, nearStaBusBean);
            }
        });
    }

    /**
     * 台形数据的处理
     * 获取在接近的公交信息与获取的公交信息相互结合，辨别出已到站、离站数和形成正在接近车辆的Map
     */
    private void deployData(final int sign, int targetOrder, CllBusStationInfo cllBusStationInfo, CllAllBusBean cllAllBusBean, CllAllBusBean nearStaBusBean) {

        HashMap<String, OverlapBusBean> overlapBusMap = new HashMap<>();
        ArrayList<CllBusStationInfo.StopListBean> stopList = cllBusStationInfo.getData().getStopList();
        HashMap<String, CllAllBusBean.BusesInfo> busesMap = new HashMap<>();

        if (cllAllBusBean != null && CllAllBusBean.Check(cllAllBusBean) > 0) {
            for (CllAllBusBean.BusesInfo busInfo : cllAllBusBean.getJsonr().getData().getBuses()) {
                // Keyed by order alone, so when two buses share an order the later one in the list
                // replaces the earlier.
                busesMap.put(busInfo.getOrder() + "", busInfo);
                // The count is carried into a new bean that replaces the old entry, keeping state
                // and count together under the same "order-state" key.
                if (overlapBusMap.containsKey(busInfo.getOrder() + "-" + busInfo.getState())) {
                    int i = overlapBusMap.get(busInfo.getOrder() + "-" + busInfo.getState()).getNum();
                    i++;
                    OverlapBusBean overlapBusBean = new OverlapBusBean();
                    overlapBusBean.setState(busInfo.getState());
                    overlapBusBean.setNum(i);
                    overlapBusMap.put(busInfo.getOrder() + "-" + busInfo.getState(), overlapBusBean);
                } else {

                    OverlapBusBean overlapBusBean = new OverlapBusBean();
                    overlapBusBean.setState(busInfo.getState());
                    overlapBusBean.setNum(1);
                    overlapBusMap.put(busInfo.getOrder() + "-" + busInfo.getState(), overlapBusBean);
                }
            }
        }


        if (cllBusAdapter == null) {
            cllBusAdapter = new BusDetailHrzListViewAdapter(this, stopList, cllAllBusBean, nearStaBusBean, sign, targetOrder, oneNearTargetBus, overlapBusMap, busesMap);
            busListView.setAdapter(cllBusAdapter);
            // Only on the first adapter build, after 1500 ms, the list is scrolled so the selected
            // stop sits near the left. For example, sign 10 selects position 8, and the last stop
            // of a 20-stop list (sign 19) selects 14.
            updateUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sign == stopList.size() - 1)
                        busListView.setSelection(sign - 5);
                    else busListView.setSelection(sign - 2);
                }
            }, 1500);
        } else {
            // Later loads reuse the adapter by replacing its public fields, so the scroll position
            // is left where the user put it.
            cllBusAdapter.stopList = stopList;
            cllBusAdapter.cllAllBusBean = cllAllBusBean;
            cllBusAdapter.nearStaBusBean = nearStaBusBean;
            cllBusAdapter.sign = sign;
            cllBusAdapter.targetOrder = targetOrder;
            cllBusAdapter.oneNearTargetBus = oneNearTargetBus;
            cllBusAdapter.overlapBusMap = overlapBusMap;
            cllBusAdapter.allBusesMap = busesMap;
            cllBusAdapter.notifyDataSetChanged();
        }

        // Dismissing here closes the loading dialog at the end of a completed chain.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Returns the static all-bus response. It is null before the first response, after a direction
     * switch, after an empty response and after onDestroy.
     */
    public static CllAllBusBean getCllAllBusBean() {
        return cllAllBusBean;
    }

    /**
     * Created on the thread that builds the activity. It receives the header update and the
     * delayed scroll in deployData.
     */
    private Handler updateUIHandler = new Handler();

    /**
     * Fills the header from the current stop list: first and last bus times, and the price, or an
     * empty text when the price is null or empty.
     */
    private class updateCllUI implements Runnable {

        private Message msg;

        public updateCllUI(Message msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            String busTime;
            switch (msg.what) {
                case 1:
                    busTime = "首末班    " + cllBusStationInfo.getData().getFirstTime() + "-" + cllBusStationInfo.getData().getLastTime();
                    busTimeTextView.setText(busTime);
                    if (!"".equals(cllBusStationInfo.getData().getPrice()) && cllBusStationInfo.getData().getPrice() != null) {
                        ticketPriceTextView.setText("票价：" + cllBusStationInfo.getData().getPrice());
                        break;
                    } else {
                        ticketPriceTextView.setText("");
                    }
                    break;
            }
        }
    }

    /**
     * Handles location results. A null result only shows a toast. Listed error types show a toast
     * and close the dialog. Every non-null result, including an error result, then reaches the
     * first-fix branch, which stores coordinates and starts loading.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null) {
                VIFIToast.makeToast(2, "抱歉，定位失败~").show();
            } else {
                // For this error the message depends on the network: if a network connection
                // exists, it asks the user to check the location permission; otherwise it reports
                // a network failure.
                if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    if (ConnectionInfo.getInstance().isVIFI()) {
                        if (!ConnectionInfo.getInstance().isVifiAccess()) {
                            VIFIToast.makeToast(2, "VIFI未验证通过~").show();
                        }
                        isNetWork = true;
                    } else if (ConnectionInfo.getInstance().isWIFI() || ConnectionInfo.getInstance().isGPRS()) {
                        isNetWork = true;
                    } else if (ConnectionInfo.getInstance().isNONE()) {
                        isNetWork = false;
                    }
                    if (isNetWork) {
                        VIFIToast.makeToast(2, "请检查手机定位权限是否打开~").show();
                    } else {
                        VIFIToast.makeToast(2, "网络连接失败~").show();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    VIFIToast.makeToast(2, "网络连接失败~").show();

                } else if (location.getLocType() == BDLocation.TypeNone) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    VIFIToast.makeToast(2, "抱歉，定位失败~").show();

                } else if (location.getLocType() == BDLocation.TypeOffLineLocationFail) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    VIFIToast.makeToast(2, "网络连接失败~").show();
                } else if (location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    VIFIToast.makeToast(2, "抱歉，定位失败~").show();
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    VIFIToast.makeToast(2, "抱歉，定位失败~").show();
                }
                // The first non-null callback stores the coordinates even when its type matched
                // one of the error branches above.
                if (isFirstLoc) {
                    myLatitude = location.getLatitude();
                    myLongitude = location.getLongitude();
                    if (refreshtime != 0) {
                        isAutoPlay = true;
                        // With a refresh delay, a new thread runs UpDateNet once. UpDateNet then
                        // reposts itself through handleNet, so the first load also comes through
                        // the handler. mThread keeps a second callback from starting another
                        // thread.
                        if (mThread == null) {
                            mThread = new Thread(update);
                            mThread.start();
                        }
                    } else {
                        isAutoPlay = false;
                        // With no refresh delay, the chain is started once, directly.
                        getStationsByLocation(myLongitude, myLatitude);
                    }

                    isFirstLoc = false;
                }
            }
        }
    }


    /**
     * Each run sends one message to handleNet, which triggers a reload, then schedules itself
     * again after refreshtime. For example, 30000 reloads about every 30 seconds, until isAutoPlay
     * is false or handleNet is null.
     */
    private class UpDateNet implements Runnable {
        @Override
        public void run() {
            if (isAutoPlay) {
                // handleNet is set to null in onDestroy, so this check ends the loop once the
                // activity is destroyed.
                if (refreshtime != 0 && handleNet != null) {
                    handleNet.sendMessage(Message.obtain());
                    handleNet.postDelayed(update, refreshtime);
                }
            }

        }
    }

    /**
     * Created while the activity is built, so its messages and the reposted UpDateNet runs are
     * processed on that thread's looper.
     */
    private Handler handleNet = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isAutoPlay) {
                ViFiApplication.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each automatic reload is marked as a refresh, so it keeps the stop the
                        // user selected.
                        isRefresh = true;
                        getStationsByLocation(myLongitude, myLatitude);
                    }
                });
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the page end call in onPause, so the time the screen is visible is recorded
        // under the same page name.
        StatService.onPageStart(this, "线路详情页曝光");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "线路详情页曝光");
    }

    /**
     * Stops the refresh flag first, then clears the static response, stops location and drops the
     * handler. A queued UpDateNet run that fires later therefore finds isAutoPlay false and does
     * nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAutoPlay = false;
        if (cllAllBusBean != null) {
            // The bus list is cleared only when the response passes its Check; the static field is
            // set to null either way.
            if (CllAllBusBean.Check(cllAllBusBean) > 0)
                cllAllBusBean.getJsonr().getData().getBuses().clear();
            cllAllBusBean = null;
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        if (mThread != null) {
            handleNet = null;
            update = null;
            mThread = null;
        }

    }


    /**
     * Only sets the static flag. A loop that has already stopped does not restart, because
     * UpDateNet does not repost itself once it sees false.
     */
    public static void setIsAutoPlay(Boolean tag) {
        isAutoPlay = tag;
    }

    /**
     * Runs the full chain from the stored position without marking it as a refresh, so sign is
     * reselected from nearby stations whenever they match.
     */
    public void mapRefreshTime() {
        getStationsByLocation(myLongitude, myLatitude);
    }
}
