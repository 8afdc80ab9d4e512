package com.garritia.vifi.gameModule.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：按全部行的高度测量，不自己滚动
 */
public class GameListViewForScrollView extends ListView {

    public GameListViewForScrollView(Context context) {
        super(context);
    }

    public GameListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
