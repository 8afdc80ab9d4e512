/*
 * Builds a month grid for a sign-in calendar: a header row of seven weekday labels, blank cells up
 * to the weekday of the first, then one cell per day. The grid is computed once in the constructor
 * from the given month calendar and the list of signed-in day numbers, and getView styles each
 * cell by its position. Days from the first through today carry a sign-in icon, switched to the
 * signed-in icon for listed days, and today's number is drawn in red.
 */
package com.garritia.vifi.adapter;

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

public class CalendarAdapter extends BaseAdapter {

    private Context mContext;

    private String[] mItems;
    private List<Integer> mSignInDays;
    /**
     * Parallel to mItems: true where that cell's day number appears in mSignInDays, false for
     * header and blank cells.
     */
    private boolean[] mSignInDayPosition;
    /**
     * Cell index of the calendar's date within the grid; day cells after it get no decoration.
     */
    private int mTodayPosition;
    /**
     * Cell index of day 1. It is at least 7 because the header row fills cells 0 to 6.
     */
    private int mFirstDayOfMonth;
    private Calendar mMouth;

    private static final String TAG = CalendarAdapter.class.getSimpleName();

    public CalendarAdapter(Context c, Calendar monthCalendar, List<Integer> signInDays){
        this.mContext = c;
        this.mMouth = monthCalendar;
        this.mSignInDays = signInDays;
        initDays();
    }

    @Override
    public int getCount() {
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
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_center_sign_in_calendar_item, parent, false);
        }
        TextView view = (TextView) convertView;
        view.setText(mItems[position]);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The height comes from a dimension resource on every bind and overrides the height the
        // layout was inflated with.
        layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.sign_in_item_height);
        view.setLayoutParams(layoutParams);
        decorateView(view, position);
        return view;
    }

    private void decorateView(View view, int position) {
        TextView textView = (TextView) view;
        // Positions 0 and 6 are the SUN and SAT headers and 1 to 5 are the other weekday headers.
        // Only cells from the first day through today reach the icon branch.
        if (position == 0 || position == 6) {
            textView.setTextColor(getColorById(R.color.focus_item_color));
        } else if (position > 0 && position < 6) {
            textView.setTextColor(getColorById(R.color.register_text_color));
        } else if (position >= mFirstDayOfMonth && position <= mTodayPosition) {
            Drawable drawable = getDrawableById(R.drawable.sign_in_icon);
            if (mSignInDayPosition[position]) {
                drawable = getDrawableById(R.drawable.signed_in_icon);
            }
            int left = 0;

            int gap = getDimenPixelSizeById(R.dimen.sign_in_item_gap);

            // The icon's bounds are a square of its intrinsic width, moved up by the gap so it
            // sits closer to the day number above it.
            drawable.setBounds(left, -gap, left + drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth() - gap);
            textView.setCompoundDrawables(null, null, null, drawable);
            if (mTodayPosition == position) {
                textView.setTextColor(getColorById(R.color.sign_in_red));
            }
        }
    }

    private void initDays() {
        // The calendar's day is remembered before the calendar is moved to the first, and the
        // passed calendar is left set to day 1.
        int date = mMouth.get(Calendar.DATE);
        mMouth.set(Calendar.DATE, 1);
        int maxDay = mMouth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = mMouth.get(Calendar.DAY_OF_WEEK);
        // Example: a 30-day month whose first falls on a Wednesday gives DAY_OF_WEEK 4, so the
        // grid has 30 + 4 - 1 + 7 = 40 cells. Headers fill 0 to 6, blanks 7 to 9, and days 1 to 30
        // fill 10 to 39.
        mItems = new String[maxDay + day - 1 + 7];
        mSignInDayPosition = new boolean[mItems.length];
        for(int i = 0; i < 7; i++) {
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
        int n;
        // One blank is added for each weekday before the first, which is DAY_OF_WEEK minus 1. A
        // month that starts on Sunday adds no blanks, and day 1 lands at 7.
        for (n = 7; n < day - 1 + 7; n++) {
            mItems[n] = "";
            mSignInDayPosition[n] = false;
        }
        mFirstDayOfMonth = n;
        int temp = 1;
        for (int i = n; i < mItems.length; i++) {
            mItems[i] = temp + "";
            if (date == temp) {
                mTodayPosition = i;
            }
            // contains compares boxed Integers, so the values in mSignInDays must be 1-based day
            // numbers like temp.
            if (mSignInDays.contains(temp)) {
                mSignInDayPosition[i] = true;
            } else {
                mSignInDayPosition[i] = false;
            }
            temp ++;
        }
    }

    @SuppressWarnings("deprecation")
    private int getColorById(int id) {
        return mContext.getResources().getColor(id);
    }

    @SuppressWarnings("deprecation")
    private Drawable getDrawableById(int id) {
        return mContext.getResources().getDrawable(id);
    }

    private int getDimenPixelSizeById(int id) {
        return mContext.getResources().getDimensionPixelSize(id);
    }

    private void print(String log) {
        Log.i(TAG, log);
    }
}
