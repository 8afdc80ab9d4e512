/*
 * Lists the stations of one bus or subway line in an expanded detail view, one row per
 * BusLineResult.BusStation showing the station title. The searchType string given at construction
 * picks the row artwork. "BUSLINE" gets the red line strip and the bus station marker, and
 * "SUBWAY" gets the blue strip and the subway marker. Any other value keeps whatever the layout
 * defines.
 */
package com.garritia.vifi.busModule.routePlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.garritia.vifi.R;

import java.util.List;

/**
 **@Description 点击路书中的公交或地铁名称后出现的详细公交或地铁信息展开列表的适配器
 */

public class RouPlaShowMapUnfoldListAdapter extends BaseAdapter {

    private Context context;
    /**
     * This field is public, and getCount and getItem read it on every call, so it must not be
     * null.
     */
    public List<BusLineResult.BusStation> busStations;
    /**
     * getView compares this with equals when a row is inflated, so it must be non-null before the
     * list is shown.
     */
    private String searchType;

    public RouPlaShowMapUnfoldListAdapter(Context context,List<BusLineResult.BusStation> busStations,String searchType){

        this.busStations = busStations;
        this.context = context;
        this.searchType = searchType;
    }
    @Override
    public int getCount() {

        return busStations.size();
    }

    @Override
    public Object getItem(int position) {

        return busStations.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if(convertView == null){

            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.roupla_detail_unfold_listview_item,null);
            viewHolder = new ViewHolder();
            viewHolder.begin = (TextView)convertView
                    .findViewById(R.id.text_begin_title); //站点名
            viewHolder.lineback = (ImageView)convertView
                    .findViewById(R.id.map_cache_list_item_line_back);
            viewHolder.staback = (ImageView)convertView
                    .findViewById(R.id.map_cache_list_item_poi_back);

            // Images are set only when a row is inflated. Because searchType is fixed for the
            // adapter's life, recycled rows already carry the right images.
            if(searchType.equals("BUSLINE")){ //公交
                //初始化视图
                viewHolder.lineback.setImageResource(R.drawable.map_textview_bus_detail_back_short_red);
                viewHolder.staback.setImageResource(R.drawable.map_detail_bus_station_background);
            }else if(searchType.equals("SUBWAY")) {
                //初始化视图
                viewHolder.lineback.setImageResource(R.drawable.map_textview_bus_detail_back_short_blue);
                viewHolder.staback.setImageResource(R.drawable.map_detail_subway_station_background);
            }
            convertView.setTag(viewHolder);
        }else{

            viewHolder = (ViewHolder) convertView.getTag();
        }

        BusLineResult.BusStation busStation = (BusLineResult.BusStation)getItem(position);

        // Only the station title changes per position; the images stay as they were set at
        // inflation.
        viewHolder.begin.setText(busStation.getTitle());
        return convertView;
    }


    class ViewHolder {

        private TextView begin;
        private ImageView lineback;
        private ImageView staback;

    }
}
