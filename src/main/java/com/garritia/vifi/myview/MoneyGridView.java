package com.garritia.vifi.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for use inside a ScrollView (it does not scroll itself).
 */
public class MoneyGridView extends GridView {

    public MoneyGridView(Context context) {
        super(context);
    }

    public MoneyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, hence the shift. AT_MOST with this huge
        // size makes GridView report the full height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
