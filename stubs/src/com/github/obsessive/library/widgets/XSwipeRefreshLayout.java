// Stand-in for the "obsessive" template library's XSwipeRefreshLayout (never published): the support
// SwipeRefreshLayout, usable from layouts under this class name.
package com.github.obsessive.library.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class XSwipeRefreshLayout extends SwipeRefreshLayout {

    public XSwipeRefreshLayout(Context context) {
        super(context);
    }

    public XSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
