/*
 * Shows local download records split into an in-progress list and a finished list, each in its own
 * DownloadVtcFragment, and lets the user delete checked items from both. onCreate reads the record
 * map from FileService and wires the title and bottom bar. The lists, the empty-state text and the
 * DownloadHelper are built only on the first window focus, guarded by isPrepared. Delete mode is a
 * two-state toggle kept as the tag of the title's right button; in that mode the bottom bar offers
 * select-all and delete. Confirming a delete removes the checked items, broadcasts each removed id
 * and returns to normal mode.
 */
package com.garritia.vifi.appModule;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.beans.DetailBean;
import com.garritia.vifi.appModule.beans.IAppListBean;
import com.garritia.vifi.appModule.fragment.DownloadVtcFragment;
import com.garritia.vifi.download.DownloadHelper;
import com.garritia.vifi.download.DownloadService;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.tools.BadgeHelper;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.loadview.LoadViewHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Targets API 19 because initStatusBar uses the translucent status flag; the runtime version check
 * there keeps older devices away from that call.
 */
@TargetApi(19)
public class DownloadManagerActivity extends FragmentActivity implements DownloadHelper.IDownloadHelper
{

    private static final String TAG = DownloadManagerActivity.class.getSimpleName();
    private DownloadVtcFragment mDownloadingFragment;
    private View mDownloadingContainer;
    private View mDownloadedContainer;
    private DownloadVtcFragment mDownloadedFragment;
    /**
     * Maps each download id to its progress fraction. The two list builders split the map by
     * value, so it must be loaded in onCreate before onWindowFocusChanged runs.
     */
    private Map<String, Float> mDownloadRecords;
    private TextView mDeleteBtn;
    private DownloadHelper mDownloadHelper;
    private TextView mSelectAllBtn;
    /**
     * Values stored as the tag of mTitleDeleteBtn to mark whether the screen is in delete mode.
     */
    private static final int DELETE_NORMAL = 0;
    private static final int DELETE_ING = 1;

    /**
     * Each flag is raised only in the same branch that creates its fragment, so a true flag
     * implies the matching fragment is non-null.
     */
    private boolean hasDownloadingItem = false;  //是否有正在下载的item
    private boolean hasDownloadedItem = false;  //是否有下载完成的item
    private TextView mTitleDeleteBtn;
    private Dialog mDialog;
    private View mBottomContainer;
    private LoadViewHelper mLoadViewHelper;
    /**
     * Makes the focus-driven setup run once; later focus gains, such as after the confirm dialog
     * closes, skip it.
     */
    private boolean isPrepared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_manager_layout);

        initAllDownloadRecords();
        initViews();
        initData();
    }

    /**
     * Builds both lists, the empty hint and the download service link on the first focus gain
     * rather than in onCreate. When both lists turn out empty, the load view switches to its text
     * state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isPrepared)
        {
            initDownloadingView();
            initDownloadedView();

            if (!hasDownloadedItem && !hasDownloadingItem)
            {
                mLoadViewHelper.showText();
            }

            mDownloadHelper = new DownloadHelper(this);
            mDownloadHelper.bindDownloadService();
            mDownloadHelper.registerDownloadReceiver();

            isPrepared = true;
        }
    }

    @Override
    protected void onDestroy()
    {
        // the helper is only created once the window has gained focus
        if (mDownloadHelper != null)
        {
            mDownloadHelper.unregisterDownloadReceiver();
            mDownloadHelper.unBindDownloadService();
        }

        BadgeHelper.getInstance().setDownloadManagerHide();
        BadgeHelper.getInstance().setMeTabHide();

        super.onDestroy();
    }

    private void initViews()
    {
        initTitle();
        initBottom();
        initStatusBar(R.color.app_title_red_bg);
    }

    /**
     * The load view wraps the whole manager container and is used here only for the empty-state
     * text.
     */
    private void initData()
    {
        mLoadViewHelper = new LoadViewHelper(findViewById(R.id.download_manager_container));
    }


    /**
     * Only sets the translucent status flag, and only on API 19 and later.
     */
    private void initStatusBar(int red)
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initTitle()
    {
        View titleContainer = findViewById(R.id.app_title);
        titleContainer.setBackgroundResource(R.color.app_title_red_bg);

        ImageView leftBtn = ((ImageView) findViewById(R.id.app_title_left_btn));
        leftBtn.setOnClickListener(mOnClickListener);
        leftBtn.setImageResource(R.drawable.more_left_red);
        leftBtn.setBackgroundResource(R.drawable.red_bg_seletor);


        TextView title = ((TextView) findViewById(R.id.app_title_text));
        title.setText(R.string.download_manager);
        title.setTextColor(getResources().getColor(R.color.white));

        mTitleDeleteBtn = ((TextView) findViewById(R.id.app_title_right_btn));
        mTitleDeleteBtn.setTextColor(getResources().getColor(R.color.white));
        mTitleDeleteBtn.setOnClickListener(mOnClickListener);
        mTitleDeleteBtn.setVisibility(View.VISIBLE);
        mTitleDeleteBtn.setText(R.string.download_manager_delete);
        // The tag starts at DELETE_NORMAL so clickDelete's Integer cast always finds a value.
        mTitleDeleteBtn.setTag(DELETE_NORMAL);
        mTitleDeleteBtn.setBackgroundResource(R.drawable.red_bg_seletor);
    }


    private void initBottom()
    {
        mBottomContainer = findViewById(R.id.download_manager_bottom_container);
        // The bottom bar stays hidden and its delete button disabled until delete mode is entered
        // and an item is checked.
        mBottomContainer.setVisibility(View.GONE);
        mDeleteBtn = ((TextView) findViewById(R.id.download_manager_bottom_delete_btn));
        mDeleteBtn.setOnClickListener(mOnClickListener);
        mDeleteBtn.setEnabled(false);
        mSelectAllBtn = ((TextView) findViewById(R.id.download_manager_select_all));
        mSelectAllBtn.setSelected(false);
        mSelectAllBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * A list with no records hides its whole section and creates no fragment. Otherwise the
     * fragment gets the check listener before it is committed, and the flag is raised.
     */
    private void initDownloadingView()
    {
        mDownloadingContainer = findViewById(R.id.download_manager_downloading_container);

        DownloadBeanList beans = getDownloadingBeans();
        if (beans.getAppList().size() == 0)
        {
            mDownloadingContainer.setVisibility(View.GONE);
        }
        else
        {
            hasDownloadingItem = true;
            mDownloadingFragment = new DownloadVtcFragment();
            setOnBtnCheckChangedListener(mDownloadingFragment);
            commitFragment(mDownloadingFragment, R.id.download_manager_downloading_fragment, beans);
        }
    }


    private void initDownloadedView()
    {
        mDownloadedContainer = findViewById(R.id.download_manager_downloaded_container);
        DownloadBeanList beans = getDownloadedBeans();

        if (beans.getAppList().size() == 0)
        {
            mDownloadedContainer.setVisibility(View.GONE);
        }
        else
        {
            hasDownloadedItem = true;
            mDownloadedFragment = new DownloadVtcFragment();
            setOnBtnCheckChangedListener(mDownloadedFragment);
            commitFragment(mDownloadedFragment, R.id.download_manager_done_fragment, beans);
        }
    }

    /**
     * Enables the bottom delete button when at least one item is checked in either list; an absent
     * fragment counts as having nothing checked.
     */
    private void calculateBottomBtnEnable()
    {
        if ((mDownloadingFragment != null && mDownloadingFragment.isHasChecked()) || (mDownloadedFragment != null && mDownloadedFragment.isHasChecked()))
        {
            mDeleteBtn.setEnabled(true);
        }
        else
        {
            mDeleteBtn.setEnabled(false);
        }
    }

    /**
     * A single listener is shared by the back button, the title delete toggle, select-all and the
     * bottom delete button, and dispatches by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.app_title_left_btn:
                    finish();
                    break;
                case R.id.app_title_right_btn:
                    clickDelete();
                    break;
                case R.id.download_manager_select_all:
                    clickSelectAll(v);
                    break;
                case R.id.download_manager_bottom_delete_btn:
                    deleteInDialag();
                    break;
            }
        }
    };

    /**
     * 点击删除按钮
     */
    private void clickDelete()
    {
        //没有下载完成或正在下载, 无删除
        if (!hasDownloadedItem && !hasDownloadingItem)
        {
            return;
        }

        // Example: a tag of DELETE_NORMAL (0) switches to DELETE_ING (1), and the next tap
        // switches back to 0.
        int deleteTag = (Integer) mTitleDeleteBtn.getTag();
        switch (deleteTag)
        {
            case DELETE_NORMAL:
                setDeleteBtnMode(DELETE_ING);
                break;
            case DELETE_ING:
                setDeleteBtnMode(DELETE_NORMAL);
                break;
        }
    }

    /**
     * 点击全选按钮
     */
    private void clickSelectAll(View v)
    {
        // The select-all button's own selected state decides the action: a selected button clears
        // every check in both lists, and an unselected one checks them all.
        if (v.isSelected())
        { //不全选
            v.setSelected(false);
            if (mDownloadingFragment != null) mDownloadingFragment.setAllUnchecked();
            if (mDownloadedFragment != null) mDownloadedFragment.setAllUnchecked();
        }
        else
        { //全选
            v.setSelected(true);
            if (mDownloadingFragment != null) mDownloadingFragment.setAllChecked();
            if (mDownloadedFragment != null) mDownloadedFragment.setAllChecked();
        }
    }

    /**
     * 设置删除按钮和底部栏的UI
     */
    private void setDeleteBtnMode(final int mode)
    {
        // The tag is updated first so the next clickDelete reads the new mode.
        mTitleDeleteBtn.setTag(mode);
        switch (mode)
        {
            // Leaving delete mode hides the check boxes, hides the bottom bar and resets
            // select-all so the next entry starts unselected. Checking only the flags is enough
            // here because each true flag implies its fragment exists.
            case DELETE_NORMAL:
                if (hasDownloadedItem)
                {
                    mDownloadedFragment.setDeleteMode(false);
                }
                if (hasDownloadingItem)
                {
                    mDownloadingFragment.setDeleteMode(false);
                }
                mBottomContainer.setVisibility(View.GONE);
                mSelectAllBtn.setSelected(false);
                mTitleDeleteBtn.setText(R.string.download_delete);
                break;
            // Entering delete mode shows check boxes in each present list and reveals the bottom
            // bar, and the title button becomes a cancel button.
            case DELETE_ING:
                if (hasDownloadedItem && mDownloadedFragment != null)
                {
                    mDownloadedFragment.setDeleteMode(true);
                }
                if (hasDownloadingItem && mDownloadingFragment != null)
                {
                    mDownloadingFragment.setDeleteMode(true);
                }
                mBottomContainer.setVisibility(View.VISIBLE);
                mTitleDeleteBtn.setText(R.string.download_manager_cancel);
                break;
        }
    }

    /**
     * Hands the list to the fragment under the "app_list_bean" key and replaces whatever is in the
     * target container.
     */
    private void commitFragment(Fragment fragment, int rId, DownloadBeanList beans)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("app_list_bean", beans);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(rId, fragment);
        transaction.commit();
    }

    /**
     * Builds a new bottom-anchored confirm dialog on each tap. Its delete label holds a
     * placeholder that is replaced with the total number of checked items.
     */
    private void deleteInDialag()
    {
        View contentView = LayoutInflater.from(this).inflate(R.layout.download_manager_dialog_layout, null);
        TextView btnDelete = ((TextView) contentView.findViewById(R.id.download_manager_dialog_delete));
        btnDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ids are gathered from both lists before any broadcast is sent. A list that the
                // deletion leaves empty has its section hidden.
                List<String> deleteIds = new ArrayList<String>();
                if (mDownloadedFragment != null)
                {
                    deleteIds.addAll(mDownloadedFragment.deleteCheckedItems());

                    if (mDownloadedFragment.getItemCount() == 0)
                    {
                        mDownloadedContainer.setVisibility(View.GONE);
                    }
                }
                if (mDownloadingFragment != null)
                {
                    deleteIds.addAll(mDownloadingFragment.deleteCheckedItems());

                    if (mDownloadingFragment.getItemCount() == 0)
                    {
                        mDownloadingContainer.setVisibility(View.GONE);
                    }
                }

                print("删除了的ID:" + deleteIds);

                // Sends one broadcast per removed id, each carrying that id under "download_id"
                // via getBundleWithId.
                for (String id : deleteIds)
                {
                    sendDeleteBroadcast(id);
                }
                // After dismissing, the bottom button's enabled state is recomputed from what
                // remains checked, and the screen leaves delete mode.
                mDialog.dismiss();
                calculateBottomBtnEnable();
                setDeleteBtnMode(DELETE_NORMAL); //恢复状态
            }

        });
        // Example: 2 checked finished items and 1 checked in-progress item turn the placeholder in
        // the label into "3".
        String format = btnDelete.getText().toString().replace(getResources().getString(R.string.replace_str), new StringBuilder().append(getCheckedNum()).toString());
        btnDelete.setText(format);
        TextView btnCancel = ((TextView) contentView.findViewById(R.id.download_manager_dialog_cancel));
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });
        // Touching outside or pressing back closes the dialog just like the cancel button; the
        // window is stretched to full width and pinned to the bottom.
        mDialog = new Dialog(this, R.style.dialog_noframe);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.setContentView(contentView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Sums checked items over both lists, counting an absent list as zero.
     */
    private int getCheckedNum()
    {
        int num = 0;
        if (mDownloadedFragment != null)
        {
            num += mDownloadedFragment.getCheckedCount();
        }
        if (mDownloadingFragment != null)
        {
            num += mDownloadingFragment.getCheckedCount();
        }
        return num;
    }


    /**
     * 返回正在下载的数据
     */
    private DownloadBeanList getDownloadingBeans()
    {
        // In progress means strictly between 0 and 1, so 0.4 is included while 0 and 1 are not.
        // Each bean is restored by id through SharedPreferencesUtil.
        ArrayList<DetailBean> beans = new ArrayList<DetailBean>();
        for (String id : mDownloadRecords.keySet())
        {
            float percent = mDownloadRecords.get(id);
            if (percent > 0 && percent < 1)
            {
                DetailBean bean = SharedPreferencesUtil.getSavedUrlBean(id);
                beans.add(bean);
            }
        }
        return new DownloadBeanList(beans);
    }


    /**
     * 返回下载完成的数据
     */
    private DownloadBeanList getDownloadedBeans()
    {
        ArrayList<DetailBean> beans = new ArrayList<DetailBean>();
        for (String id : mDownloadRecords.keySet())
        {
            float percent = mDownloadRecords.get(id);
            // Only an exact 1 counts as finished, so a record at 0 ends up in neither list.
            if (percent == 1)
            {
                DetailBean bean = SharedPreferencesUtil.getSavedUrlBean(id);
                beans.add(bean);
            }
        }
        return new DownloadBeanList(beans);
    }


    private void initAllDownloadRecords()
    {
        mDownloadRecords = FileService.getInstance().queryDownloadRecord();
    }

    /**
     * A Serializable wrapper that lets a bean list travel in a Bundle and be read back as
     * IAppListBean. It keeps the given list itself without copying it.
     */
    static class DownloadBeanList implements IAppListBean, Serializable
    {
        private static final long serialVersionUID = -7659710271854353983L;
        ArrayList<DetailBean> mBeans;

        public DownloadBeanList(ArrayList<DetailBean> beans)
        {
            mBeans = beans;
        }

        @Override
        public ArrayList<DetailBean> getAppList()
        {
            return mBeans;
        }
    }

    @Override
    public DownloadHelper getDownloadHelper()
    {
        return mDownloadHelper;
    }

    private Bundle getBundleWithId(String id)
    {
        Bundle bundle = new Bundle();
        bundle.putString("download_id", id);
        return bundle;
    }

    private void sendDeleteBroadcast(String id)
    {
        Bundle bundle = getBundleWithId(id);
        print("send delete id:" + id);
        // The delete request goes out as the service's ACTION_READY action string, with the id in
        // the extras.
        sendBroadcast(DownloadService.ACTION_DOWNLOAD.ACTION_READY.toString(), bundle);
    }

    private void sendBroadcast(String action, Bundle extras)
    {
        Intent intent = new Intent(action);
        intent.putExtras(extras);
        sendBroadcast(intent);
    }

    private void print(String string)
    {
        Log.i(TAG, string);
    }

    /**
     * Routes every check change in a list to calculateBottomBtnEnable so the bottom delete button
     * follows the current selection.
     */
    private void setOnBtnCheckChangedListener(DownloadVtcFragment f)
    {
        f.setOnBtnCheckChangedListener(new DownloadVtcFragment.OnBtnCheckChangedListener()
        {
            @Override
            public void onChange()
            {
                calculateBottomBtnEnable();
            }
        });
    }
}
