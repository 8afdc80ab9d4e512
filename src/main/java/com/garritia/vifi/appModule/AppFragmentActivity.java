/*
 * Hosts one of two fragments in a single container, chosen by the integer "type" extra of the
 * launching intent. One is a subject page fed with a list of FoundSubjectBean and a selected
 * position; the other is a detail page fed with the intent's full extras. Before the fragment is
 * shown, the status bar area is tinted to match the page. The activity owns a DownloadHelper for
 * its whole lifetime: it is bound and registered in onCreate, released in onDestroy, and handed to
 * fragments through getDownloadHelper.
 */
package com.garritia.vifi.appModule;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.garritia.vifi.R;
import com.garritia.vifi.appModule.beans.FoundSubjectBean;
import com.garritia.vifi.appModule.fragment.AppDetailFragment;
import com.garritia.vifi.appModule.fragment.AppFragment;
import com.garritia.vifi.appModule.fragment.AppSubjectFragment;
import com.garritia.vifi.download.DownloadHelper;

import java.util.ArrayList;

public class AppFragmentActivity extends FragmentActivity implements DownloadHelper.IDownloadHelper
{

    public final static String TYPE = "type";
    public final static int TOPIC = 0; //背景色是红色
    public final static int DETAIL = 1; //背景色是白色

    private DownloadHelper mDownloadHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);

        // A missing or unknown type (default -1) matches no case, so no fragment is shown, yet the
        // download helper below is still set up.
        int type = getIntent().getIntExtra(TYPE, -1);
        switch (type)
        {
            case TOPIC:
                int position = getIntent().getIntExtra("subject_bean_position", 0);
                ArrayList<FoundSubjectBean> allBeans = (ArrayList<FoundSubjectBean>) getIntent().getSerializableExtra("all_subject_bean");
                initStatusBar(R.color.app_title_red_bg);
                showAppTopicFragment(position, allBeans);
                break;
            case DETAIL:
                initStatusBar(R.color.white);
                showDetailFragment(getIntent().getExtras());

                break;
        }

        mDownloadHelper = new DownloadHelper(this);
        mDownloadHelper.bindDownloadService();
        registerDownloadReceiver();
    }

    @Override
    protected void onDestroy()
    {
        // Reverses the setup in onCreate (receiver first, then the service binding), both before
        // the base class tears the activity down.
        unregisterDownloadReceiver();
        mDownloadHelper.unBindDownloadService();
        super.onDestroy();
    }

    /**
     * On API 19 and later, paints the root container with the given color resource and makes the
     * status bar translucent so that color shows behind it. Earlier versions keep the default
     * status bar.
     */
    @TargetApi(19)
    private void initStatusBar(int red)
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            View view = findViewById(R.id.test_container);
            view.setBackgroundResource(red);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void showAppTopicFragment(int position, ArrayList<FoundSubjectBean> beans)
    {
        AppSubjectFragment fragment = new AppSubjectFragment();

        //切换fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.test_view, fragment);
        transaction.commit();

        // The fragment receives the same position and list keys that the activity read from its
        // intent.
        Bundle bundle = new Bundle();
        bundle.putInt("subject_bean_position", position);
        bundle.putSerializable("all_subject_bean", beans);
        fragment.setArguments(bundle);
    }

    private void showAppFragment()
    {
        AppFragment fragment = new AppFragment();

        //切换fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.test_view, fragment);
        transaction.commit();
    }

    /**
     * The whole extras bundle is passed through, so the detail fragment reads the same keys the
     * caller put on the intent.
     */
    private void showDetailFragment(Bundle bundle)
    {
        AppDetailFragment fragment = new AppDetailFragment();
        fragment.setArguments(bundle);

        //切换fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.test_view, fragment);
        transaction.commit();
    }

    private void registerDownloadReceiver()
    {
        mDownloadHelper.registerDownloadReceiver();
    }

    private void unregisterDownloadReceiver()
    {
        mDownloadHelper.unregisterDownloadReceiver();
    }

    /**
     * Lets hosted fragments reach the shared helper, which is assigned at the end of onCreate.
     */
    @Override
    public DownloadHelper getDownloadHelper()
    {
        return mDownloadHelper;
    }

}
