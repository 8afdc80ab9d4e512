/*
 * Shows money records in a grid, one cell per item, with the user name, finish time, prefix text,
 * the amount followed by 元, and suffix text. A new cell is inflated, and its five text views are
 * stored in a holder in its tag and filled on the way. A recycled cell takes the holder back from
 * the tag and is refilled. Both paths end in initItemHolder with the item at that position.
 */
package com.garritia.vifi.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.bean.MoneyDataBean;

import java.util.ArrayList;

public class MoneyGridAdapter extends BaseAdapter {
    private static final String TAG = MoneyGridAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so getCount and getItem always read its current
     * contents.
     */
    public ArrayList<MoneyDataBean.MoneyItem> mMoneyList;



    public MoneyGridAdapter(Context context, ArrayList<MoneyDataBean.MoneyItem> moneyList) {
        mContext = context;
        mMoneyList = moneyList;
    }


    @Override
    public int getCount() {
        return mMoneyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMoneyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only new cells run findViewById; recycled cells go straight to refilling.
        if(convertView == null) {
            print("FoundGoodGameGridListAdapter:position=" + position);
            // Inflated with the parent but not attached, so the grid's layout params apply to the
            // cell.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.money_item_layout, parent, false);
            MoneyHolder viewHolder = createViewHolder(position, convertView);
            convertView.setTag(viewHolder);
        }else {
            MoneyHolder tag = (MoneyHolder) convertView.getTag();
            initItemHolder(tag, position, (MoneyDataBean.MoneyItem) getItem(position));
        }
        return convertView;
    }

    /**
     * position only picks the item for the first fill; the holder itself is not tied to a
     * position.
     */
    private MoneyHolder createViewHolder(final int position,  View convertView) {
        MoneyHolder viewHolder = new MoneyHolder();
        viewHolder.username = (TextView) convertView.findViewById(R.id.textView1);
        viewHolder.finishtime = (TextView) convertView.findViewById(R.id.textView2);
        viewHolder.prefix = (TextView) convertView.findViewById(R.id.textView3);
        viewHolder.money = (TextView) convertView.findViewById(R.id.textView4);
        viewHolder.suffix = (TextView) convertView.findViewById(R.id.textView5);

        initItemHolder(viewHolder, position, (MoneyDataBean.MoneyItem) getItem(position));

        return viewHolder;
    }

    private void initItemHolder(MoneyHolder viewHolder, int position, MoneyDataBean.MoneyItem bean) {

            viewHolder.username.setText(bean.getUsername());
            viewHolder.finishtime.setText(bean.getFinishtime());
            viewHolder.prefix.setText(bean.getPrefix());
            // The amount is joined with the currency character by string concatenation, whatever
            // type getMoney returns.
            viewHolder.money.setText(bean.getMoney() + "元");
            viewHolder.suffix.setText(bean.getSuffix());

    }

    private void print(String msg) {
        Log.i(TAG, msg);
    }


    private class MoneyHolder {
        TextView username;
        TextView finishtime;
        TextView prefix;
        TextView money;
        TextView suffix;
    }

}
