package com.garritia.vifi.busModule.routePlanning.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Drawer that slides the route details over the map. It keeps the platform drawer's handle and
 * content (declared in XML with android:handle / android:content) and its open and close
 * listeners.
 */
@SuppressWarnings("deprecation")
public class SlidingDrawer extends android.widget.SlidingDrawer {

    /**
     * Only the XML constructors exist: the platform drawer needs its handle and content attributes
     * and fails without them.
     */
    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
