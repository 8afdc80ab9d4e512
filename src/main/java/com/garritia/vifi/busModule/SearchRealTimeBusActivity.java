/*
 * Searches bus lines by keyword and lets the user pick one. Each text change is filtered,
 * upper-cased and URL-encoded into a request URL built from string resources. The reply is parsed,
 * cut down to direction-1 lines and shown in one list. Lines the user tapped are stored through
 * DbTools and shown in a second, cached list while the field is empty. A tap either opens the line
 * detail screen or, depending on the "FROM" extra, hands the line name back to the caller as a
 * result.
 */
package com.garritia.vifi.busModule;

import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.adapters.CllBusLinesAdapter;
import com.garritia.vifi.buschat.utils.EnumID;
import com.garritia.vifi.cllBean.CllSearchBusBean;
import com.garritia.vifi.connection.BusCLLSourceManager;
import com.garritia.vifi.db.DbTools;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.ListHeightUtils;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.widgets.CustomDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 查询实时公交路线界面
 * <p>
 * 输入或者点击缓存记录之后能够跳转到该选中路线的站点详情界面
 */
public class SearchRealTimeBusActivity extends Activity implements View.OnClickListener {
    private final String TAG = SearchRealTimeBusActivity.class.getSimpleName();
    private Button quitButton;
    private EditText searchEditText;
    private TextView noSearchDataTextView, delCaCheTextView;
    private ListView busLinesListView, busLinesCaCheListView;
    private CllBusLinesAdapter cllBusLinesAdapter = null;
    private CllBusLinesAdapter cllBusLinesCaCheAdapter = null;
    private ImageView delConImageView, searchHintBg;
    private ScrollView searchRTBusLinesCaCheScrollview;
    String nowstr;
    /**
     * Decides what a tapped line does; stays FROM_NULL, which opens the detail screen, unless the
     * launching intent carries a "FROM" extra.
     */
    private EnumID FromStr = EnumID.FROM_NULL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realtime_bus_activity_layout);
        // initView must run first because addListener dereferences the view fields it assigns; the
        // listeners read FromStr only when clicked, so reading the extra afterwards is fine.
        initView();
        addListener();
        EnumID from = (EnumID) getIntent().getSerializableExtra("FROM");
        if (from != null) {
            FromStr = from;
        }
    }

    private void initView() {
        quitButton = (Button) findViewById(R.id.realtimebus_quit_button1);
        searchEditText = (EditText) findViewById(R.id.realtimebus_search_editText1);
        busLinesListView = (ListView) findViewById(R.id.search_rtbus_data_listView1);
        delConImageView = (ImageView) findViewById(R.id.search_del_con_imageView1);
        busLinesCaCheListView = (ListView) findViewById(R.id.search_rtbus_cache_data_listView1);
        searchRTBusLinesCaCheScrollview = (ScrollView) findViewById(R.id.search_rtbus_cache_scrollView1);
        delCaCheTextView = (TextView) findViewById(R.id.del_rtbus_cache_textView1);
        noSearchDataTextView = (TextView) findViewById(R.id.no_search_data_textView1);
        searchHintBg = (ImageView) findViewById(R.id.search_hint_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "实时公交主页曝光（无收藏路线）");
        // Reloading on every resume makes a line saved by a tap (before opening its details)
        // appear in the cached list when the user comes back.
        initCaCheBusLines();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "实时公交主页曝光（无收藏路线）");
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard() {
        // hideSoftInputFromWindow needs the window token of a focused view; with nothing focused
        // there is no keyboard to hide.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 加载缓存的搜索信息
     */
    private void initCaCheBusLines() {
        // 查询缓存数据
        ArrayList<CllSearchBusBean.LineListBean> listBeans = DbTools.selectedCLLBusLine();
        // Three display states: cached lines with text in the field show the search list, cached
        // lines with an empty field show the cache, and no cached lines show only the hint image
        // whatever the text. For example, two cached lines and the field holding "1" give the
        // search list.
        if (listBeans.size() > 0) {
            if (cllBusLinesCaCheAdapter == null) {
                // The adapter is created once; later calls swap its searchBusDatas list and
                // notify, so the ListView keeps the same adapter.
                cllBusLinesCaCheAdapter = new CllBusLinesAdapter(this, listBeans);
                busLinesCaCheListView.setAdapter(cllBusLinesCaCheAdapter);
            } else {
                cllBusLinesCaCheAdapter.searchBusDatas = listBeans;
                cllBusLinesCaCheAdapter.notifyDataSetChanged();
            }
            // The cached ListView sits inside a ScrollView, so its height is set from its rows to
            // show all of them, then the scroll view returns to the top.
            ListHeightUtils.setListViewHeightBasedOnChildren(busLinesCaCheListView);
            searchRTBusLinesCaCheScrollview.smoothScrollTo(0, 0);
            // 有输入内容时显示搜索结果列表，否则显示缓存列表
            if (searchEditText.getText().toString().length() > 0) {
                noSearchDataTextView.setVisibility(View.GONE);
                searchHintBg.setVisibility(View.GONE);
                busLinesListView.setVisibility(View.VISIBLE);
                searchRTBusLinesCaCheScrollview.setVisibility(View.GONE);
            } else {
                noSearchDataTextView.setVisibility(View.GONE);
                searchHintBg.setVisibility(View.GONE);
                busLinesListView.setVisibility(View.GONE);
                searchRTBusLinesCaCheScrollview.setVisibility(View.VISIBLE);
            }
        } else {
            // A fresh adapter over the empty list replaces any earlier one, so cleared rows do not
            // linger behind the hint image.
            cllBusLinesCaCheAdapter = new CllBusLinesAdapter(this, listBeans);
            busLinesCaCheListView.setAdapter(cllBusLinesCaCheAdapter);
            searchRTBusLinesCaCheScrollview.smoothScrollTo(0, 0);
            noSearchDataTextView.setVisibility(View.GONE);
            busLinesListView.setVisibility(View.GONE);
            searchRTBusLinesCaCheScrollview.setVisibility(View.GONE);
            searchHintBg.setVisibility(View.VISIBLE);
        }
    }

    private void addListener() {
        quitButton.setOnClickListener(this);
        delConImageView.setOnClickListener(this);
        delCaCheTextView.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            // Holds the text before each edit; afterTextChanged then reuses it for the filtered
            // characters, and beforeTextChanged resets it before the next edit.
            String tmp = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor at the end of the text after every change.
                searchEditText.setSelection(s.length());//将光标定位到文字的末尾
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tmp = s.toString();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {
                final String str = s.toString();
                if (s.length() == 0) {
                    delConImageView.setVisibility(View.GONE);
                } else {
                    delConImageView.setVisibility(View.VISIBLE);
                }
                // Does nothing when the text is the same as before the edit.
                if (!str.equals(tmp)) {
                    // Keeps only characters Tools.CheckChar accepts; if none remain, for example
                    // when the field was just cleared, the cached list is shown instead of sending
                    // a request.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length(); i++) {
                        if (Tools.CheckChar(str.charAt(i))) {
                            sb.append(str.charAt(i));
                        }
                    }
                    tmp = sb.toString();
                    if (tmp.length() > 0) {
                        // The keyword comes from the whole trimmed text, not from the filtered
                        // characters; those only decide whether to search at all.
                        String keyword = s.toString().trim();
                        //转化成大写
                        keyword = keyword.toUpperCase();
                        try {
                            // UTF-8 is a standard charset, so the catch is not expected to run; if
                            // it did, the upper-cased keyword would be sent unencoded.
                            keyword = URLEncoder.encode(keyword, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // URL order: base URL, method, city key and value, "&", keyword key and
                        // encoded keyword, "&", sign key and value; one request is sent per
                        // qualifying text change.
                        BusCLLSourceManager.getInstance().getServiceData(getString(R.string.method_06_base_url) +
                                getResources().getString(R.string.method_04_str) +
                                getResources().getString(R.string.city_id_key) +
                                getResources().getString(R.string.city_id_value) + "&" +
                                getResources().getString(R.string.keyword_key_str) + keyword + "&" +
                                getString(R.string.sign_key_str) + getString(R.string.sign_value_str), new UserManager.OnReceiveResultCode() {
                            @Override
                            public void onReceiveResponse(String response) {
                                // A response for text that is no longer in the field is ignored.
                                if (!str.equals(searchEditText.getText().toString())) {
                                    return;
                                }
                                if (!"".equals(response) && response != null) {
                                    Log.e(TAG, "sou:response=" + response);
                                    CllSearchBusBean cllSearchBusBean = Parse.getDataFromJson(response, CllSearchBusBean.class);
                                    // Only a bean for which Check returns a positive value is
                                    // shown; anything else switches to the "no data" text.
                                    if (CllSearchBusBean.Check(cllSearchBusBean) > 0) {
                                        ArrayList<CllSearchBusBean.LineListBean> useLineListBeans = new ArrayList<>();
                                        //只保留正向线路(direction=1)
                                        for (int i = 0; i < cllSearchBusBean.getData().getLineList().size(); i++) {
                                            if (cllSearchBusBean.getData().getLineList().get(i).getDirection() == 1) {
                                                useLineListBeans.add(cllSearchBusBean.getData().getLineList().get(i));
                                            }
                                        }
                                        cllSearchBusBean.getData().setLineList(useLineListBeans);

                                        // Same reuse as the cached adapter: created on the first
                                        // result, then only its data list is swapped.
                                        if (cllBusLinesAdapter == null) {
                                            cllBusLinesAdapter = new CllBusLinesAdapter(SearchRealTimeBusActivity.this, cllSearchBusBean.getData().getLineList());
                                            busLinesListView.setAdapter(cllBusLinesAdapter);
                                        } else {
                                            cllBusLinesAdapter.searchBusDatas = cllSearchBusBean.getData().getLineList();
                                            cllBusLinesAdapter.notifyDataSetChanged();
                                        }
                                        noSearchDataTextView.setVisibility(View.GONE);
                                        searchHintBg.setVisibility(View.GONE);
                                        busLinesListView.setVisibility(View.VISIBLE);
                                        searchRTBusLinesCaCheScrollview.setVisibility(View.GONE);
                                    } else {
                                        // A parsed reply with no usable lines hides both lists and
                                        // shows the "no data" text.
                                        noSearchDataTextView.setVisibility(View.VISIBLE);
                                        busLinesListView.setVisibility(View.GONE);
                                        searchHintBg.setVisibility(View.GONE);
                                        searchRTBusLinesCaCheScrollview.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty or null reply leaves the current views as they are.
                                    Log.e(TAG, "数据为空");
                                }
                            }
                        });
                    } else {
                        initCaCheBusLines();
                    }
                }
            }
        });
        // 给当前的listview添加item监听事件
        busLinesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击线路之后将该条线路数据存入本地数据库
                DbTools.addCllBusLine((CllSearchBusBean.LineListBean) cllBusLinesAdapter.getItem(position));
                //根据来源进入线路详情界面或返回所选线路名
                switch (FromStr) {
                    case FROM_NULL:
                        Intent intent = new Intent(SearchRealTimeBusActivity.this, BusLinesDetailsActivity.class);
                        intent.putExtra("LINEINFO", (CllSearchBusBean.LineListBean) cllBusLinesAdapter.getItem(position));
                        intent.putExtra("FROMTAG", "bussearch");
                        startActivity(intent);
                        break;
                    case FROM_COMPLETEI_INFO:
                        Intent intent1 = new Intent();
                        intent1.putExtra("BUS_NUM", ((CllSearchBusBean.LineListBean) cllBusLinesAdapter.getItem(position)).getLineName());
                        setResult(-101, intent1);
                        finish();
                        break;
                    case FROM_USER_INFO:
                        Intent intent2 = new Intent();
                        intent2.putExtra("BUS_NUM", ((CllSearchBusBean.LineListBean) cllBusLinesAdapter.getItem(position)).getLineName());
                        setResult(-102, intent2);
                        finish();
                        break;
                }
            }
        });
        // Taps on cached lines follow the same routing but do not save the line again.
        busLinesCaCheListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //根据来源进入线路详情界面或返回所选线路名
                switch (FromStr) {
                    case FROM_NULL:
                        Intent intent = new Intent(SearchRealTimeBusActivity.this, BusLinesDetailsActivity.class);
                        intent.putExtra("LINEINFO", (CllSearchBusBean.LineListBean) cllBusLinesCaCheAdapter.getItem(position));
                        intent.putExtra("FROMTAG", "bussearch");
                        startActivity(intent);
                        break;
                    case FROM_COMPLETEI_INFO:
                        Intent intent1 = new Intent();
                        intent1.putExtra("BUS_NUM", ((CllSearchBusBean.LineListBean) cllBusLinesCaCheAdapter.getItem(position)).getLineName());
                        setResult(-101, intent1);
                        finish();
                        break;
                    case FROM_USER_INFO:
                        Intent intent2 = new Intent();
                        intent2.putExtra("BUS_NUM", ((CllSearchBusBean.LineListBean) cllBusLinesCaCheAdapter.getItem(position)).getLineName());
                        setResult(-102, intent2);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realtimebus_quit_button1:
                hideKeyBoard();
                finish();
                // Must follow finish() to replace the default closing animation with a fade.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.search_del_con_imageView1:
                // Setting empty text triggers afterTextChanged, which finds no accepted characters
                // and brings back the cached list.
                if (!"".equals(searchEditText.getText().toString().trim())) {
                    searchEditText.setText("");
                }
                break;
            case R.id.del_rtbus_cache_textView1:
                showDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard as the screen is destroyed, as on the quit button.
        hideKeyBoard();
    }

    /**
     * Kept in a field so both button listeners, created before the dialog exists, can dismiss it.
     */
    private CustomDialog downloadDialog;

    private void showDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitleMessage(getString(R.string.clear_dialog_title_str));
        builder.setMessage(getString(R.string.clear_dialog_content_str));
        builder.setNegativiebutton(getString(R.string.clear_dialog_cancel_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; the stored lines stay.
                downloadDialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.clear_dialog_sure_str), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadDialog.dismiss();
                // Deletes the stored lines and redraws; with an empty cache initCaCheBusLines
                // shows only the hint image.
                DbTools.deleteCaCheBusLine();
                initCaCheBusLines();
            }
        });

        downloadDialog = builder.create();
        // Touching outside does not close the dialog; the user must choose a button.
        downloadDialog.setCancelable(false);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
        // The dialog is widened to the full screen width in pixels; the attributes have to be
        // written back to the window to take effect.
        lp.width = (screenWidth);
        downloadDialog.getWindow().setAttributes(lp);

        downloadDialog.show();
        downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key except Back; Back is passed on, and because
                // the dialog is not cancelable it does not close it.
                return keyCode != KeyEvent.KEYCODE_BACK;
            }
        });
    }

}
