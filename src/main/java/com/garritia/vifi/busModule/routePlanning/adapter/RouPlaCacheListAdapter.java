package com.garritia.vifi.busModule.routePlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaCacheBean;

import java.util.ArrayList;

/**
 * @Description 历史路线List适配器
 */
public class RouPlaCacheListAdapter extends BaseAdapter {
    public ArrayList<RouPlaCacheBean> routeLines;
    private Context context;

    /**
     * The list is kept by reference and the field is public, so callers may change it and then
     * call notifyDataSetChanged.
     */
    public RouPlaCacheListAdapter(Context c, ArrayList<RouPlaCacheBean> RouPla) {
        routeLines = RouPla;
        context = c;
    }

    @Override
    public int getCount() {
        return routeLines.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must be within 0..getCount()-1, or the list throws.
        return routeLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuse convertView if possible
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.roupla_path_cache_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.begin = (TextView) convertView.findViewById(R.id.text_begin_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Lookup view for data population
        RouPlaCacheBean cacheRoute = (RouPlaCacheBean) getItem(position);
        // Populate the data into the template view using the data object
        String text = cacheRoute.getStart() + " — " + cacheRoute.getEnd();
        viewHolder.begin.setText(text);
        // Return the completed view to render on screen
        return convertView;
    }

    // ViewHolder to avoid using findViewById to enhance performance
    class ViewHolder {
        private TextView begin;
    }
}
