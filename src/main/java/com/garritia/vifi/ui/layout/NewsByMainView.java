/*
 * Shows a short news list inside a frame. The constructor inflates the layout and wraps its list
 * in a loading helper. initNewsData stores a listener and starts a GET request on the shared
 * Volley queue. deployData turns the response or error into a status code and posts a runnable,
 * which shows the list or an error with retry and reports the result to the listener.
 */
package com.garritia.vifi.ui.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.easaa.myjson.reflect.TypeToken;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.NewsHomeBean;
import com.garritia.vifi.busModule.routePlanning.myview.ListViewForScrollView;
import com.garritia.vifi.listener.OnFragmentLoadedListener;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.VolleyHelper;
import com.garritia.vifi.tools.loadview.LoadViewHelper;
import com.garritia.vifi.ui.adapter.NewsHomeAdatper;

public class NewsByMainView extends FrameLayout {
    private View mNewsView;
    private static final String TAG = NewsByMainView.class.getSimpleName();
    private ListViewForScrollView newsHomeList;
    private NewsHomeAdatper mNewsHomeAdatper;
    private Context mContext;
    private LoadViewHelper loadViewHelper;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so posted
     * runnables run on that thread.
     */
    private Handler uiHandler = new Handler() {
    };
    /**
     * One Message is reused for every result, and only its what field is read: 1 for success, 2
     * for failure.
     */
    private Message uiMessage = new Message();
    private OnFragmentLoadedListener mLoadedListener;

    public NewsByMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mNewsView = LayoutInflater.from(context).inflate(R.layout.news_by_main_layout, this, true);
        newsHomeList = (ListViewForScrollView) mNewsView.findViewById(R.id.news_home_listview);
        // The helper overlays loading and error states on the list, and restore() brings the list
        // back.
        loadViewHelper = new LoadViewHelper(newsHomeList);
    }

    public NewsByMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsByMainView(Context context) {
        this(context, null);
    }

    /**
     * Must be called before any response arrives, because MyRunnable calls the stored listener on
     * both outcomes.
     */
    public void initNewsData(final Context mContext, OnFragmentLoadedListener loadListener) {
        this.mContext = mContext;
        this.mLoadedListener = loadListener;
        reqData();
    }

    private void reqData() {
        Log.e("NewsByMainView", "start reqdata");
        loadViewHelper.showLoading(R.string.loading);
        // Asks for page 1 with a count of 5, and parses the body into NewsHomeBean using the
        // generic type captured by the anonymous TypeToken.
        GsonRequest<NewsHomeBean> gsonRequest = new GsonRequest<NewsHomeBean>(Request.Method.GET, "http://news.example:15279/Cms/homeList?p=1&count=5&source=app", null, new TypeToken<NewsHomeBean>() {
        }.getType(), new Response.Listener<NewsHomeBean>() {
            @Override
            public void onResponse(NewsHomeBean response) {
                deployData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage());
                // Passing null sends every request error into the failure branch of deployData.
                deployData(null);
            }
        });
        // With caching on, Volley may answer a repeated request from its cache, and the tag lets
        // this view's requests be cancelled together.
        gsonRequest.setShouldCache(true);
        gsonRequest.setTag(TAG);
        VolleyHelper.getInstance().getRequestQueue().add(gsonRequest);
        Log.e("NewsByMainView", "end reqdata");
    }

    /**
     * A null bean means failure. A non-null bean gets a new adapter before the status code is
     * posted.
     */
    private void deployData(NewsHomeBean res) {
        if (res != null) {
            mNewsHomeAdatper = new NewsHomeAdatper(res, getContext());
            newsHomeList.setAdapter(mNewsHomeAdatper);
            uiMessage.what = 1;
            uiHandler.post(new MyRunnable(uiMessage));
        } else {
            uiMessage.what = 2;
            uiHandler.post(new MyRunnable(uiMessage));
        }
    }

    class MyRunnable implements Runnable {
        private Message msg;

        public MyRunnable(Message msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            // what is read when the runnable runs, not when it was posted, because the Message is
            // shared.
            switch (msg.what) {
                case 1:
                    loadViewHelper.restore();
                    mLoadedListener.onSuccess("success");
                    break;
                case 2:
                    // A tap on the error view calls reqData again, which shows loading and sends a
                    // new request.
                    loadViewHelper.showError(R.string.load_error_retry, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqData();
                        }
                    });
                    mLoadedListener.onError("加载失败!请点击屏幕重试~");
                    break;
                // deployData only sets 1 or 2, so this branch just logs.
                default:
                    Log.e("NewsByMainview", "新闻数据加载失败");
                    break;
            }
        }
    }
}
