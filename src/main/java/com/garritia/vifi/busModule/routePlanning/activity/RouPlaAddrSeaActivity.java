/*
 * Lets the user pick an address for route planning and hands it back through setResult. The
 * request code read from the intent chooses the hint and the extra key for the result. It also
 * decides whether the pick is stored as a home, work or other label before returning. Typing runs
 * a keyword search in Shenzhen whose results replace the history list, and an empty box shows the
 * history again. Picks from results, from history or from my location, and an empty-box confirm,
 * all go through finishWithResult, which hides the keyboard and closes the activity.
 */
package com.garritia.vifi.busModule.routePlanning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.adapter.RouPlaAddrSeaCacheListAdapter;
import com.garritia.vifi.busModule.routePlanning.adapter.RouPlaAddrSeaListAdapter;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaPoiAddrInfo;
import com.garritia.vifi.busModule.routePlanning.util.RoCons;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.widgets.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 路线规划地址选择界面
 * <p>
 * 由 RoutePlanningActivity 以请求码启动：起点 266、终点 276（结果放在 "poiaddrinfo"），
 * 家 286、公司 296、新增常用地址 306、修改常用地址 316（结果放在 "labeladdrinfo"）。
 * 输入关键字在深圳市内搜索地点；输入框为空时显示搜索历史。选中地点后写入搜索历史，
 * 标注地址（家、公司、其他）在这里保存，替换 "olditem" 指定的旧地址；
 * 选择"我的位置"时，起终点及家、公司、新增地址由调用方按当前位置处理，修改常用地址在这里保存。
 * 输入框清空后点键盘的搜索键返回 "failure"：起点回到我的位置，终点清空。
 */
public class RouPlaAddrSeaActivity extends Activity implements OnGetPoiSearchResultListener, View.OnClickListener {

    private static final String TAG = RouPlaAddrSeaActivity.class.getSimpleName();
    /**
     * Serves as the name of the my-location result and as the way to recognise it. An incoming
     * edittext equal to it is not searched, and saveLabel treats a result with this name as the
     * current position.
     */
    private static final String MY_LOCATION = "我的位置";

    private Context mContext;
    /**
     * Read from the intent extra, not from the code this activity was started with. A missing
     * extra gives 0, which means the default hint and a result with no extras.
     */
    private int requestCode;
    /**
     * Null when the caller passes no olditem. In that case my location falls back to MY_LOCATION
     * as its address.
     */
    private RouPlaPoiAddrInfo oldItem;//修改标注时的原地址

    private TextView back;//返回
    private EditText searchEdit;//关键字
    private ImageView delImg;//清空输入
    private View myLocation;//我的位置
    private ListView searchList;//搜索结果
    private ListView cacheList;//搜索历史
    private TextView cacheClear;//清空历史
    private TextView noData;//无搜索结果

    private PoiSearch mPoiSearch = null;
    private RouPlaAddrSeaListAdapter searchAdapter = null;
    private RouPlaAddrSeaCacheListAdapter cacheAdapter = null;
    /**
     * Shared with searchAdapter and only cleared and refilled in place, so notifyDataSetChanged is
     * enough to show new results.
     */
    private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
    private CustomDialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized before the PoiSearch below is created.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.roupla_address_search);
        mContext = this;
        requestCode = getIntent().getIntExtra("requestCode", 0);
        oldItem = (RouPlaPoiAddrInfo) getIntent().getSerializableExtra("olditem");
        mPoiSearch = PoiSearch.newInstance();
        // Set before the setText call at the end of onCreate, whose text change starts the first
        // search.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        initUi();
        addListener();
        // History is shown first. When an edittext is passed, setting it triggers a search whose
        // results then replace the history.
        initCache();
        // The start or end text already chosen is searched again; "我的位置" is not a keyword.
        String editText = getIntent().getStringExtra("edittext");
        if (editText != null && editText.length() > 0 && !editText.equals(MY_LOCATION)) {
            searchEdit.setText(editText);
        }
    }

    private void initUi() {
        back = (TextView) findViewById(R.id.text_back);
        searchEdit = (EditText) findViewById(R.id.address_search_edit);
        delImg = (ImageView) findViewById(R.id.address_search_del);
        myLocation = findViewById(R.id.address_myself_layout);
        searchList = (ListView) findViewById(R.id.address_search_listview);
        cacheList = (ListView) findViewById(R.id.address_cache_listview);
        cacheClear = (TextView) findViewById(R.id.address_cache_clear);
        noData = (TextView) findViewById(R.id.address_no_data);
        searchEdit.setHint(getHintText());
        delImg.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        searchAdapter = new RouPlaAddrSeaListAdapter(mContext, poiInfos);
        searchList.setAdapter(searchAdapter);
    }

    /**
     * 输入框提示，随请求码而定
     */
    private String getHintText() {
        // Unknown request codes, including the default 0, get the generic hint.
        switch (requestCode) {
            case RoCons.E_EDITST:
                return "输入起点";
            case RoCons.E_EDITEN:
                return "输入终点";
            case RoCons.E_LABEL_HOME:
                return "设置家的地址";
            case RoCons.E_LABEL_WORK:
                return "设置公司的地址";
            case RoCons.E_LABEL_OTHER:
                return "添加常用地址";
            case RoCons.E_LABEL_OTHER_REPLACE:
                return "修改常用地址";
            default:
                return "输入地址";
        }
    }

    private void addListener() {
        back.setOnClickListener(this);
        delImg.setOnClickListener(this);
        myLocation.setOnClickListener(this);
        cacheClear.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces counts as empty and shows the history.
                String keyword = s.toString().trim();
                if (keyword.length() > 0) {
                    delImg.setVisibility(View.VISIBLE);
                    // Each edit starts a new search limited to the city 深圳; results arrive later
                    // in onGetPoiResult.
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city("深圳").keyword(keyword));
                } else {
                    delImg.setVisibility(View.GONE);
                    // Reloads the history from the database and switches the lists back.
                    initCache();
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action, or a hardware Enter key. event is
                // null for plain editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // With text in the box nothing more happens, because results already update
                    // while typing; the action is still consumed.
                    if (searchEdit.getText().toString().trim().length() == 0) {
                        // Confirming an empty box means "no address".
                        RouPlaPoiAddrInfo info = new RouPlaPoiAddrInfo();
                        info.setMsg("failure");
                        finishWithResult(info);
                    }
                    return true;
                }
                return false;
            }
        });
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requires the list adapter's getItem to return the PoiInfo at that position.
                PoiInfo poiInfo = (PoiInfo) parent.getItemAtPosition(position);
                RouPlaPoiAddrInfo info = new RouPlaPoiAddrInfo();
                info.setMsg("success");
                info.setName(poiInfo.name);
                info.setAddress(poiInfo.address);
                // location is non-null here because onGetPoiResult keeps only results that have
                // one.
                info.setLatitude(poiInfo.location.latitude);
                info.setLongitude(poiInfo.location.longitude);
                // Only picks from the search results are added to history; picks from history are
                // returned without being stored again.
                DbTools.addRouPlaSearch(info);
                finishWithResult(info);
            }
        });
        cacheList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history entry itself is returned, with its msg set to success.
                RouPlaPoiAddrInfo info = (RouPlaPoiAddrInfo) parent.getItemAtPosition(position);
                info.setMsg("success");
                finishWithResult(info);
            }
        });
    }

    /**
     * 显示搜索历史
     */
    private void initCache() {
        // The returned list is used without a null check, so it must be an empty list rather than
        // null when there is no history.
        ArrayList<RouPlaPoiAddrInfo> cacheBeans = DbTools.getRouPlaSearch();
        if (cacheAdapter == null) {
            cacheAdapter = new RouPlaAddrSeaCacheListAdapter(mContext, cacheBeans);
            cacheList.setAdapter(cacheAdapter);
        } else {
            cacheAdapter.rouPlaCacheBeans = cacheBeans;
            cacheAdapter.notifyDataSetChanged();
        }
        // The clear button shows only when there is history to clear.
        cacheClear.setVisibility(cacheBeans.size() > 0 ? View.VISIBLE : View.GONE);
        cacheList.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back://返回，不改变原来的地址
                // No setResult is called here, so the caller receives RESULT_CANCELED.
                hideKeyBoard();
                finish();
                break;
            case R.id.address_search_del://清空输入
                searchEdit.setText("");
                break;
            case R.id.address_myself_layout://我的位置
                RouPlaPoiAddrInfo info = new RouPlaPoiAddrInfo();
                info.setMsg("success");
                info.setName(MY_LOCATION);
                // Requires RoutePlanningActivity.getStPlanLag() to return a non-null position.
                LatLng myLatLng = RoutePlanningActivity.getStPlanLag();
                info.setLatitude(myLatLng.latitude);
                info.setLongitude(myLatLng.longitude);
                // The caller replaces the old label found by this address with the current place.
                info.setAddress(oldItem != null ? oldItem.getAddress() : MY_LOCATION);
                finishWithResult(info);
                break;
            case R.id.address_cache_clear://清空历史
                showClearDialog();
                break;
        }
    }

    /**
     * 按请求码返回选中的地址；标注地址在返回前保存
     */
    private void finishWithResult(RouPlaPoiAddrInfo info) {
        hideKeyBoard();
        Intent intent = new Intent();
        // A request code outside these cases still finishes with RESULT_OK, but with no extras.
        switch (requestCode) {
            case RoCons.E_EDITST:
            case RoCons.E_EDITEN:
                intent.putExtra("poiaddrinfo", info);
                break;
            case RoCons.E_LABEL_HOME:
            case RoCons.E_LABEL_WORK:
            case RoCons.E_LABEL_OTHER:
            case RoCons.E_LABEL_OTHER_REPLACE:
                // Home and work get their own types, and both other-address codes map to "other";
                // E_LABEL_OTHER_REPLACE, for example, gives "other".
                info.setType(requestCode == RoCons.E_LABEL_HOME ? "home"
                        : requestCode == RoCons.E_LABEL_WORK ? "work" : "other");
                // A "failure" result from an empty box is not saved, but it is still returned
                // under labeladdrinfo.
                if ("success".equals(info.getMsg())) {
                    saveLabel(info);
                }
                intent.putExtra("labeladdrinfo", info);
                break;
            default:
                break;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 保存标注地址。家、公司替换原地址（没有则新增），新增常用地址直接加入，修改常用地址替换 olditem。
     * 家、公司、新增地址选"我的位置"时由调用方按当前位置及其地址保存。
     */
    private void saveLabel(RouPlaPoiAddrInfo info) {
        boolean isMyLocation = MY_LOCATION.equals(info.getName());
        switch (requestCode) {
            case RoCons.E_LABEL_HOME:
            case RoCons.E_LABEL_WORK:
                if (!isMyLocation) {
                    DbTools.addRouPlaLabel(info, oldItem);
                }
                break;
            case RoCons.E_LABEL_OTHER:
                if (!isMyLocation) {
                    DbTools.addRouPlaLabel(info, null);
                }
                break;
            case RoCons.E_LABEL_OTHER_REPLACE:
                if (isMyLocation) {
                    // For my location the saved label is RoutePlanningActivity.getOtherItem()
                    // rather than info, and it replaces oldItem.
                    DbTools.updateRouPlaLabel(RoutePlanningActivity.getOtherItem(), oldItem);
                } else {
                    DbTools.updateRouPlaLabel(info, oldItem);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Results for an older keyword may arrive after the box was cleared: they are dropped.
        if (searchEdit.getText().toString().trim().length() == 0) {
            return;
        }
        // Cleared before the result is checked, so a failed search leaves an empty list and shows
        // the no-data text.
        poiInfos.clear();
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllPoi() != null) {
            // For example, results holding a bus line, a subway line and a plain place keep only
            // the place, provided it has a location.
            for (PoiInfo poi : result.getAllPoi()) {
                // Only places can be chosen: lines are skipped, and so is anything without a position.
                if (poi.location != null && poi.type != PoiInfo.POITYPE.BUS_LINE
                        && poi.type != PoiInfo.POITYPE.SUBWAY_LINE) {
                    poiInfos.add(poi);
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
        // Any search result, even an empty one, hides the history and its clear button.
        cacheList.setVisibility(View.GONE);
        cacheClear.setVisibility(View.GONE);
        if (poiInfos.size() > 0) {
            searchList.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            searchList.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    private void showClearDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitleMessage(getString(R.string.clear_dialog_title_str));
        builder.setMessage(getString(R.string.clear_dialog_content_str));
        builder.setNegativiebutton(getString(R.string.clear_dialog_cancel_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // clearDialog is assigned below before show(), so it is set by the time a button
                // is tapped.
                clearDialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.clear_dialog_sure_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearDialog.dismiss();
                // After deleting, initCache reloads the now-empty history, which also hides the
                // clear button.
                DbTools.deleteCaCheRouPlaSearch();
                initCache();
            }
        });
        clearDialog = builder.create();
        // Not cancelable, so only the two buttons close it.
        clearDialog.setCancelable(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = clearDialog.getWindow().getAttributes();
        // Stretches the dialog to the full screen width.
        lp.width = dm.widthPixels;
        clearDialog.getWindow().setAttributes(lp);
        clearDialog.show();
    }

    private void hideKeyBoard() {
        // Without a focused view there is no window token to hide the keyboard from.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same label, so the statistics service can
        // time the page.
        StatService.onPageStart(this, "路线规划地址选择页曝光");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "路线规划地址选择页曝光");
    }

    @Override
    protected void onDestroy() {
        // Releases the search object, whose listener is this activity, before the activity is torn
        // down.
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
