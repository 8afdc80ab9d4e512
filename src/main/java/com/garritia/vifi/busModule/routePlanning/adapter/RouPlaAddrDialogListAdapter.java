/*
 * Binds a list of map POI results to rows that show each place's name and address. A row layout is
 * inflated only when the list has no view to recycle, and its two TextViews are cached in a
 * ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.garritia.vifi.busModule.routePlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.garritia.vifi.R;

import java.util.List;

/**
 * @Description 路线规划起始地点List适配器
 */
public class RouPlaAddrDialogListAdapter extends BaseAdapter {
    private final String TAG = RouPlaAddrDialogListAdapter.class
            .getSimpleName();
    private List<PoiInfo> allPoi;
    private Context context;

    /**
     * Keeps the caller's list by reference; after changing it, the caller must call
     * notifyDataSetChanged, and a null list makes getCount throw.
     */
    public RouPlaAddrDialogListAdapter(Context c, List<PoiInfo> allList) {
        allPoi = allList;
        context = c;
    }

    @Override
    public int getCount() {
        return allPoi.size();
    }

    @Override
    public Object getItem(int position) {
        return allPoi.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuse convertView if possible
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the layout_* attributes on the item's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.roupla_address_dialog_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.address = (TextView) convertView.findViewById(R.id.text_search_address_title);
            viewHolder.addressDetail = (TextView) convertView.findViewById(R.id.text_search_address_detail_title);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view always carries the holder that the first branch set as its tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Lookup view for data population
        PoiInfo poiInfo = (PoiInfo) getItem(position);
        // Populate the data into the template view using the data object
        viewHolder.address.setText(poiInfo.name);
        // The POI name goes into the title view and its address into the detail view.
        viewHolder.addressDetail.setText(poiInfo.address);

        // Return the completed view to render on screen
        return convertView;
    }

    // ViewHolder to avoid using findViewById to enhance performance
    class ViewHolder {
        private TextView address;
        private TextView addressDetail;
    }
}
