/*
 * Lists saved address entries by name, one row per element of labelBeans. Tapping a row's "more"
 * image passes that row's entry to the callback given to the constructor. labelBeans is public and
 * read on every call to getCount and getItem, so changes to it show in the list after
 * notifyDataSetChanged.
 */
package com.garritia.vifi.busModule.routePlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaPoiAddrInfo;
import com.garritia.vifi.busModule.routePlanning.myview.LabelCustomDialog;
import com.garritia.vifi.busModule.routePlanning.myview.RouPlaDialogCallBack;

import java.util.ArrayList;

/**
 * 地址标签管理列表适配器
 */
public class RouPlaLabelListAdapter extends BaseAdapter {


    public ArrayList<RouPlaPoiAddrInfo> labelBeans;
    private Context mContext;
    private LabelCustomDialog labelAdrDialog;
    private RouPlaDialogCallBack callBack;

    public RouPlaLabelListAdapter(
            Context context, ArrayList<RouPlaPoiAddrInfo> labelBeans , RouPlaDialogCallBack callBack) {
        this.labelBeans = labelBeans;
        this.mContext = context;
        this.callBack=callBack;
    }

    @Override
    public int getCount() {
        return labelBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return labelBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 缓存
        if (convertView == null) {
            // 获得ViewHolder对象
            convertView = LayoutInflater.from(mContext).inflate(R.layout.roupla_label_adr_listview_item, null);
            holder = new ViewHolder();
            holder.adrText = (TextView) convertView.findViewById(R.id.item_other_title);
            holder.moreImg= (ImageView) convertView.findViewById(R.id.item_other_more_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RouPlaPoiAddrInfo adrRoute = (RouPlaPoiAddrInfo) getItem(position);
        holder.adrText.setText(adrRoute.getName());
        // The listener is set again on each bind, so a recycled row reports the entry it shows
        // now, not the one it showed first.
        holder.moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClick(adrRoute);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView adrText;
        private ImageView moreImg;
    }
}
