/*
 * Builds one month as a grid of strings laid out for seven columns: seven weekday headers, blank
 * cells up to the weekday of the 1st, then the day numbers. initDays runs once from the
 * constructor. It fixes the cell texts, the positions of day 1 and of today, and a per-cell
 * signed-in flag drawn from the given list of day numbers. getView sets each cell's text and a
 * fixed height. decorateView then colors the headers and, for days from the 1st through today,
 * hangs a signed or unsigned icon under the number and marks today in its own color.
 */
package com.garritia.vifi.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;

import java.util.Calendar;
import java.util.List;

/**
 * 日历适配器
 *
 */
public class CalendarAdapter extends BaseAdapter {

    private static final String TAG = CalendarAdapter.class.getSimpleName();
    private String[] mItems = null; // 每个位置的说明
    /**
     * initDays moves this calendar to day 1 of its month, so the caller's object is changed.
     */
    private Calendar mMouth;
    private Context mContext;
    private int mFirstDayOfMonth;
    /**
     * Taken from the day of month the calendar held when passed in, not from the system clock.
     */
    private int mTodayPosition;
    private List<Integer> mSignInDays;
    /**
     * Parallel to mItems; true where that cell's day number is in mSignInDays.
     */
    private boolean[] mSignInDayPosition;

    public CalendarAdapter(Context c, Calendar monthCalendar, List<Integer> signInDays) {
        mContext = c;
        mMouth = monthCalendar;
        mSignInDays = signInDays;
        initDays();
    }

    @Override
    public int getCount() {
        // Counts the header and blank cells as well as the days.
        return mItems.length;
    }

    @Override
    public String getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with the parent but without attaching gives the view layout params, which
            // getView then edits.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.personal_center_sign_in_calendar_item, parent, false);

        }

        // The item layout's root must itself be a TextView for this cast to work.
        TextView textView = (TextView) convertView;
        textView.setText(mItems[position]);

        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();

        layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.sign_in_item_height);

        convertView.setLayoutParams(layoutParams);

//        each item change text color
        decorateView(convertView, position);
        return convertView;
    }

    private void decorateView(View convertView, int position) {
        TextView textView = (TextView) convertView;
        // Positions 0 and 6 are the SUN and SAT headers, and 1 to 5 are the weekday headers; blank
        // cells before day 1 match no branch.
        if (position == 0 || position == 6) {
            textView.setTextColor(getColorById(R.color.color_676767));
        } else if (position > 0 && position < 6) {
            textView.setTextColor(getColorById(R.color.color_aaaaaa));
        } else if (position >= mFirstDayOfMonth && position <= mTodayPosition) {
            Drawable drawable = getDrawableById(R.drawable.sign_in_icon);
            if (mSignInDayPosition[position]) {
                drawable = getDrawableById(R.drawable.signed_in_icon);
            }

            int x = 0;
            int y = getDimenPixelSizeById(R.dimen.sign_in_item_gap);
            // The box is raised by the gap y so the icon sits nearer the number, and its height is
            // taken from the intrinsic width, which makes it square.
            drawable.setBounds(x, -y, x + drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth() - y);
            textView.setCompoundDrawables(null, null, null, drawable);
            if (mTodayPosition == position) {
                textView.setTextColor(getColorById(R.color.color_e55659));
            }
        }
    }

    private void initDays() {

        // Read before the next line moves the calendar to day 1.
        int cToday = mMouth.get(Calendar.DAY_OF_MONTH);

        mMouth.set(Calendar.DAY_OF_MONTH, 1);
        int actualMaximum = mMouth.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayOfWeek - 1 blanks follow the
        // headers; a 30-day month starting on Wednesday (4) needs 3 + 30 + 7 = 40 cells.
        int dayOfWeek = mMouth.get(Calendar.DAY_OF_WEEK);
        // 减去1，周日表示一个星期的开始

        mItems = new String[dayOfWeek - 1 + actualMaximum + 7];
        mSignInDayPosition = new boolean[mItems.length];

        int leg = 7; // 初始化 前7个表头格 日、一、 到六

        for (int i = 0; i < leg; i++) {
            switch (i) {
                case 0:
                    mItems[0] = "SUN";

                    break;
                case 1:
                    mItems[1] = "MON";
                    break;
                case 2:
                    mItems[2] = "TUES";
                    break;
                case 3:
                    mItems[3] = "WED";
                    break;
                case 4:
                    mItems[4] = "THUR";

                    break;
                case 5:
                    mItems[5] = "FRI";
                    break;

                case 6:
                    mItems[6] = "SAT";

                    break;
                default:
                    break;
            }

            mSignInDayPosition[i] = false;
        }

        int j;
        // Blank cells fill positions 7 up to dayOfWeek + 5; in the Wednesday example that is 7, 8
        // and 9.
        for (j = 7; j < dayOfWeek - 1 + leg; j++) {
            mItems[j] = "";
            mSignInDayPosition[j] = false;

        }

        // The loop leaves j at dayOfWeek + 6, the cell of day 1 (10 in the example).
        mFirstDayOfMonth = j;

        int dayN = 1;

        // The remaining cells hold exactly actualMaximum days, so dayN ends at the month's last
        // day (30 at position 39 in the example).
        for (int i = j; i < mItems.length; i++) {

            mItems[i] = "" + dayN;

            if (cToday == dayN) {
                mTodayPosition = i;
            }

            // contains compares Integer values, so mSignInDays must hold day-of-month numbers
            // starting at 1.
            if (mSignInDays.contains(dayN)) {
                mSignInDayPosition[i] = true;
            } else {
                mSignInDayPosition[i] = false;
            }

            dayN++;
        }
    }

    private int getColorById(int id) {
        return mContext.getResources().getColor(id);
    }

    private Drawable getDrawableById(int id) {
        return mContext.getResources().getDrawable(id);
    }

    private int getDimenPixelSizeById(int id) {
        return mContext.getResources().getDimensionPixelSize(id);
    }


    private void print(String msg) {
        Log.i(TAG, msg);
    }
}
