package com.garritia.vifi.busModule.widgets.xlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.garritia.vifi.busModule.MyView.pulltorefresh.PullToRefreshSwipeMenuListView;

/**
 * The bus home's pull-down list: PullToRefreshSwipeMenuListView (and its IXListViewListener) under
 * the name that screen uses.
 */
public class XListView extends PullToRefreshSwipeMenuListView {

    /**
     * Only constructors are added; behaviour and the listener come from
     * PullToRefreshSwipeMenuListView.
     */
    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
