/*
 * Shows up to two earning items in a grid and opens a web page when any item is tapped. After
 * construction, a caller runs initMoneyData with a context and a load listener. reqData then
 * queues a cached Volley GET, and its parsed list or error goes to deployData. deployData swaps in
 * the trimmed list and posts a MyRunnable, which restores the grid and reports success, or shows a
 * retry error that calls reqData again.
 */
package com.garritia.vifi.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.google.gson.reflect.TypeToken;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.MoneyDataBean;
import com.garritia.vifi.listener.OnFragmentLoadedListener;
import com.garritia.vifi.myview.MoneyGridView;
import com.garritia.vifi.tools.VolleyHelper;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.ui.activitys.WebActivity;
import com.garritia.vifi.ui.adapter.MoneyGridAdapter;

import java.util.ArrayList;

public class MoneyByMainView extends FrameLayout {

    private static final String TAG = MoneyByMainView.class.getSimpleName();


    private MoneyGridView gridList;
    /**
     * Wraps gridList and switches it between the loading view, the error view with retry, and the
     * grid itself.
     */
    private LoadViewHelper loadViewHelper;
    /** 点击事件传递没有弄 */
    private MoneyDataBean.MoneyItem selectRes;
    private MoneyGridAdapter gridAdapter;
    private Context mContext;
    /** 数据源 */
    private ArrayList<MoneyDataBean.MoneyItem> mMoneyList = new ArrayList<>();
    /** 显示赚钱页面 */
    private View mMoneyView;

    /** 提供接口供Activity回调 */
    private OnFragmentLoadedListener mLoadedListener;

    public MoneyByMainView(Context context) {
        this(context, null);
    }

    public MoneyByMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyByMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /** 加载赚钱布局文件 */
        mMoneyView = LayoutInflater.from(context).inflate(R.layout.money_by_main_layout, this, true);

        /** 获取赚钱父布局视图 */
        gridList = (MoneyGridView) mMoneyView.findViewById(R.id.gridview_hrz);
        loadViewHelper = new LoadViewHelper(gridList);

        // The tapped item is stored in selectRes, but every tap opens the same page. The bundle
        // carries the url, the title and from=1 for WebActivity, started from the constructor's
        // context.
        gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectRes = (MoneyDataBean.MoneyItem) parent.getItemAtPosition(position);
                Bundle bun = new Bundle();
                bun.putString("url", "http://earn.example/index.php?c=index.dashboard");
                bun.putString("title", "赚钱");
                bun.putInt("from", 1);
                Intent intent = new Intent(context, WebActivity.class);
                if (bun != null) {
                    intent.putExtras(bun);
                }
                context.startActivity(intent);
            }
        });

        /** 实例化Adapter */
        gridAdapter = new MoneyGridAdapter(context, mMoneyList);
        gridList.setAdapter(gridAdapter);

    }

    /**
     * Must run before the request completes, because MyRunnable calls mLoadedListener when the
     * result is posted.
     */
    public void initMoneyData(Context mContext, OnFragmentLoadedListener mLoadedListener) {
        this.mContext = mContext;
        this.mLoadedListener = mLoadedListener;
        reqData();
    }

    /** 请求数据--IO耗时,其操作一定要在后台进行 */
    private void reqData() {
        // The loading view appears before the request is queued; the success or error branch of
        // MyRunnable replaces it.
        loadViewHelper.showLoading(R.string.loading);
        // 0 = GET
        GsonRequest<MoneyDataBean> gsonRequest = new GsonRequest<MoneyDataBean>(0, "http://earn.example/index.php?&c=api.getCashList&client=2", null, new TypeToken<MoneyDataBean>() {
        }.getType(), new com.android.volley.Response.Listener<MoneyDataBean>() {
            // Only the response's data list is passed on; a null list takes the same error path as
            // a failed request.
            @Override
            public void onResponse(MoneyDataBean response) {
                deployData(response.getData());
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deployData(null);
            }
        });
        // Lets Volley serve this GET from its cache; the TAG lets the queue cancel requests by
        // this tag.
        gsonRequest.setShouldCache(true);
        gsonRequest.setTag(TAG);
        VolleyHelper.getInstance().getRequestQueue().add(gsonRequest);

    }

    /** 解析数据 */
    private void deployData(ArrayList<MoneyDataBean.MoneyItem> res) {

        // At most the first two items are shown, and they are copied into
        // a new list that replaces both this view's list and the adapter's.
        if (res != null) {
            ArrayList<MoneyDataBean.MoneyItem> resList= new ArrayList<>();
            for (int i = 0; i < res.size() && i < 2; i++) {
                resList.add(res.get(i));
            }
            mMoneyList= resList;

                // The adapter's field refers to the same new list, so both this view and the
                // adapter see it.
                gridAdapter.mMoneyList = resList;
                gridAdapter.notifyDataSetChanged();

            // One shared Message is overwritten here; MyRunnable reads its what value only when
            // uiHandler runs it.
            uiMessage.what = 1;
            uiHandler.post(new MyRunnable(uiMessage));

        } else {
            uiMessage.what = 2;
            uiHandler.post(new MyRunnable(uiMessage));
        }

    }

    // 为监听线程所用，放在循环外，用者由此传输消息
    private Message uiMessage = new Message();

    /**
     * what 1 restores the grid and reports success; what 2 shows the error view with a retry and
     * reports the error text to the listener.
     */
    class MyRunnable implements Runnable {
        private Message msg;

        public MyRunnable(Message msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            switch (msg.what) {
                case 1:
                    loadViewHelper.restore();
                    mLoadedListener.onSuccess("success");
                    break;
                case 2:

                    loadViewHelper.showError(R.string.load_error_retry, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The retry calls reqData, which shows the loading view again before
                            // queuing a new request.
                            reqData();
                        }
                    });
                    mLoadedListener.onError("加载失败!请点击屏幕重试~");
                    break;
                default:
                    break;
            }

        }

    }

    private void print(String str) {
        Log.i(TAG, str);
    }
    /**
     * *****************************Handler用于线程之间的操作， Handler消息处理机制用于主UI线程与其他线程交互*****************************
     */
    private Handler uiHandler = new Handler() {
    };
}
