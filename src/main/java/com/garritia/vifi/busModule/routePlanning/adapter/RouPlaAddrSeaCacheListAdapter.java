/*
 * Lists RouPlaPoiAddrInfo entries as rows of name and address, using the search row layout. Views
 * are recycled: a row is inflated only when none is passed in, and its TextViews are cached in a
 * ViewHolder kept in the view's tag. getItem returns the entry itself, so a click handler can cast
 * it back to RouPlaPoiAddrInfo.
 */
package com.garritia.vifi.busModule.routePlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaPoiAddrInfo;

import java.util.ArrayList;

/**
 * @Description 路线规划起始地点List适配器
 */
public class RouPlaAddrSeaCacheListAdapter extends BaseAdapter {
    private final String TAG = RouPlaAddrSeaCacheListAdapter.class
            .getSimpleName();
    /**
     * Public, so callers can swap or edit the list directly; the adapter reads it on each call and
     * needs notifyDataSetChanged after a change.
     */
    public ArrayList<RouPlaPoiAddrInfo> rouPlaCacheBeans;
    private Context context;

    public RouPlaAddrSeaCacheListAdapter(Context c, ArrayList<RouPlaPoiAddrInfo> rouPlas) {
        rouPlaCacheBeans = rouPlas;
        context = c;
    }

    @Override
    public int getCount() {
        return rouPlaCacheBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return rouPlaCacheBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuse convertView if possible
        ViewHolder viewHolder;
        if (convertView == null) {
            // The null parent means the layout_* attributes on the row's root are ignored.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.roupla_address_search_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.text_search_address_title);
            viewHolder.address = (TextView) convertView.findViewById(R.id.text_search_address_detail_title);
            convertView.setTag(viewHolder);
        } else {
            // Reuses the holder that was stored in the tag when the row was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Lookup view for data population
        RouPlaPoiAddrInfo rouPlaPoiAddrInfo = (RouPlaPoiAddrInfo) getItem(position);
        // Populate the data into the template view using the data object
        viewHolder.name.setText(rouPlaPoiAddrInfo.getName());
        // getName fills the title view and getAddress fills the detail view.
        viewHolder.address.setText(rouPlaPoiAddrInfo.getAddress());

        // Return the completed view to render on screen
        return convertView;
    }

    // ViewHolder to avoid using findViewById to enhance performance
    class ViewHolder {
        private TextView name;
        private TextView address;
    }
}
