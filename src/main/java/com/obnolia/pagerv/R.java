package com.obnolia.pagerv;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772324;
        public static final int spanCount = 2130772325;
        public static final int reverseLayout = 2130772326;
        public static final int stackFromEnd = 2130772327;
    }
    public static final class styleable {
        public static final int[] RecyclerView = {16842948, 16842993, 2130772324, 2130772325, 2130772326, 2130772327};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation=0x7f0f0006;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0900d1;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0900d2;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f0900d3;
    }
}
