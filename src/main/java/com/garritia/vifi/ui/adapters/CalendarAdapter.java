/*
 * Builds a sign-in calendar grid for one month as a flat array of cell strings: seven weekday
 * headers, then blank cells up to the weekday of the 1st, then one cell per day. initDays fills
 * that array and a parallel sign-in flag array once, in the constructor. getView and decorateView
 * then read both arrays by position, styling the headers, marking days from the 1st through today
 * with a signed or unsigned icon, and coloring today's number.
 */
package com.garritia.vifi.ui.adapters;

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
 * 签到日历
 */

public class CalendarAdapter extends BaseAdapter {
    private final static String TAG = CalendarAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * Cell texts by grid position. mSignInDayPosition has the same length and tells, per position,
     * whether that day's number is in the sign-in list.
     */
    private String[] mItems;
    private boolean[] mSignInDayPosition;

    private Calendar mMouth;
    private List<Integer> mSignInDays;
    /**
     * Grid positions of day 1 and of today; decorateView decorates only positions between these
     * two, inclusive.
     */
    private int mFirstDayOfMonth;
    private int mTodayPosition;

    /**
     * The month Calendar is modified in place: initDays moves it to the first of the month, so the
     * caller's object no longer holds the original day. signInDays holds day-of-month numbers.
     */
    public CalendarAdapter(Context context, Calendar month, List<Integer> signInDays) {
        mContext = context;
        mMouth = month;
        mSignInDays = signInDays;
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
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.personal_center_sign_in_calendar_item,
                    parent, false);
        } else {
            view = convertView;
        }
        TextView tv = (TextView) view;
        tv.setText(mItems[position]);

        // Forces each cell's height from a dimension resource on every bind, overriding whatever
        // the item layout sets.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.sign_in_item_height);
        view.setLayoutParams(lp);
        decorateView(view, position);
        return view;
    }

    private void decorateView(View view, int position) {
        TextView textView = (TextView) view;
        // Positions 0 to 6 are the header row: Sunday and Saturday (0 and 6) get one color and the
        // weekdays between get another. Later cells reach the third branch only when they lie
        // between the 1st and today.
        if (position == 0 || position == 6) {
            textView.setTextColor(getColorById(R.color.color_676767));
        } else if (position > 0 && position < 6) {
            textView.setTextColor(getColorById(R.color.color_aaaaaa));
        } else if (position >= mFirstDayOfMonth && position <= mTodayPosition) {
            // A day up to today shows the unsigned icon unless its flag is set, in which case the
            // signed icon replaces it.
            Drawable drawable = getDrawableById(R.drawable.sign_in_icon);
            if (mSignInDayPosition[position]) {
                drawable = getDrawableById(R.drawable.signed_in_icon);
            }
            int gap = getDimenPixelSizeById(R.dimen.sign_in_item_gap);

            // Shifts the icon up by the gap so it sits closer to the number above it; both width
            // and height are taken from the intrinsic width.
            drawable.setBounds(0, -gap, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth() - gap);

            textView.setCompoundDrawables(null, null, null, drawable);

            if (mTodayPosition == position) {
                textView.setTextColor(getColorById(R.color.color_e55659));
            }
        }
    }

    private void initDays() {
        // Today's day is read before the Calendar is moved to the 1st, because the set call below
        // overwrites it.
        int todayOfMouth = mMouth.get(Calendar.DAY_OF_MONTH);
        mMouth.set(Calendar.DAY_OF_MONTH, 1);
        int maxDateOfMouth = mMouth.getActualMaximum(Calendar.DAY_OF_MONTH);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so leftDays - 1 blank cells put day 1
        // under its weekday header. Example: a 30-day month starting on Wednesday gives leftDays
        // 4, blanks at positions 7 to 9, day 1 at position 10 (10 % 7 = 3, the WED column), and 30
        // + 4 - 1 + 7 = 40 cells.
        int leftDays = mMouth.get(Calendar.DAY_OF_WEEK);
        mItems = new String[maxDateOfMouth + leftDays - 1 + 7];
        mSignInDayPosition = new boolean[mItems.length];
        for (int i = 0; i < 7; i++) {
            switch (i) {
                case 0:
                    mItems[i] = "SUN";
                    break;
                case 1:
                    mItems[i] = "MON";
                    break;
                case 2:
                    mItems[i] = "TUES";
                    break;
                case 3:
                    mItems[i] = "WED";
                    break;
                case 4:
                    mItems[i] = "THUR";
                    break;
                case 5:
                    mItems[i] = "FRI";
                    break;
                case 6:
                    mItems[i] = "SAT";
                    break;
            }

            mSignInDayPosition[i] = false;
        }
        int i = 7;
        // Blank cells fill positions from 7 up to, but not including, leftDays + 6. When the month
        // starts on Sunday this loop does not run and day 1 sits at position 7.
        while (i < (leftDays - 1 + 7)) {
            mItems[i] = "";
            mSignInDayPosition[i] = false;
            i++;
        }
        mFirstDayOfMonth = i;

        int day = 1;
        // Days are numbered upward from the first-day position until the array ends, and the array
        // length leaves exactly one cell per day of the month.
        while (i < mItems.length) {
            mItems[i] = "" + day;
            if (todayOfMouth == day) {
                mTodayPosition = i;
            }

            if (mSignInDays.contains(day)) {
                mSignInDayPosition[i] = true;
            } else {
                mSignInDayPosition[i] = false;
            }

            i++;
            day++;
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
