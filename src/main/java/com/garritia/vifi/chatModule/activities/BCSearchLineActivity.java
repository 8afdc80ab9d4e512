/*
 * An activity with no view of its own, used only to pass a result through. onCreate starts the bus
 * search page with the FROM extra. onActivityResult turns that page's result into this activity's
 * own result and finishes.
 */
package com.garritia.vifi.chatModule.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garritia.vifi.busModule.SearchRealTimeBusActivity;
import com.garritia.vifi.buschat.utils.EnumID;

/**
 * 选择常坐公交线路: 打开实时公交的线路搜索页 (来源 FROM_COMPLETEI_INFO, 选中后返回 -101 和 "BUS_NUM"),
 * 再把选中的线路名以 "line" 返回给调用方 (RESULT_OK); 没有选中线路时返回 RESULT_CANCELED
 */
public class BCSearchLineActivity extends Activity {

    public static final String EXTRA_LINE = "line";

    private static final int REQ_SEARCH = 1;
    /**
     * Result code the search page sends when a line is picked in this flow; any other code,
     * RESULT_OK included, is treated as cancelled.
     */
    private static final int RESULT_FROM_COMPLETE_INFO = -101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时搜索页已经打开, 不再重复打开
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, SearchRealTimeBusActivity.class);
            intent.putExtra("FROM", EnumID.FROM_COMPLETEI_INFO);
            startActivityForResult(intent, REQ_SEARCH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only on results for REQ_SEARCH, so this activity closes as soon as the search
        // page returns.
        if (requestCode == REQ_SEARCH) {
            if (resultCode == RESULT_FROM_COMPLETE_INFO && data != null && data.getStringExtra("BUS_NUM") != null) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_LINE, data.getStringExtra("BUS_NUM")));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
