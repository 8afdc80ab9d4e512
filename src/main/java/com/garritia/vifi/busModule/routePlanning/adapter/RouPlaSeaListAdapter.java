/*
 * Builds one list row per transit route returned by a route search, summarising the route's steps
 * into four text views. getView inflates or recycles a row and reaches its views through a
 * ViewHolder stored as the row's tag. It then walks the route's steps once: the first walking
 * instruction fills the walking text, bus and subway legs are joined into a title with their
 * passed-station counts summed, and the route duration fills the time text. The isFirstWalk and
 * isFirstBus fields carry per-row state through that loop, and each getView call resets them.
 */
package com.garritia.vifi.busModule.routePlanning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.garritia.vifi.R;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;

import java.util.List;

/**
 * @Description 路径规划搜索后的列表适配器（每一个列表单项）
 */

public class RouPlaSeaListAdapter extends BaseAdapter{

    private Context context;
    private final String TAG = RouPlaSeaListAdapter.class.getSimpleName();
    /**
     * These per-row flags are shared by the step loop in getView and only mean something within
     * one call, which sets both back to true before the loop starts.
     */
    private Boolean isFirstWalk = true;
    private Boolean isFirstBus =true;
    /**
     * The backing list is supplied by the caller and read directly by getCount, getItem and
     * getRouteLines, so it must not be null.
     */
    private List<TransitRouteLine> RouteLines;

    public RouPlaSeaListAdapter(Context context, List<TransitRouteLine> RouteLines){

        this.RouteLines = RouteLines;
        this.context = context;
    }

    @Override
    public int getCount() {

        return RouteLines.size();
    }

    /**
     * Returns the same list instance the adapter was built with.
     */
    public List<TransitRouteLine> getRouteLines(){


        return RouteLines;
    }

    @Override
    public Object getItem(int position) {

        return RouteLines.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        isFirstWalk = true;
        isFirstBus = true;
        ViewHolder viewHolder = null;
        // Only a freshly inflated row looks up its four text views; a recycled row reuses the
        // holder from its tag, so findViewById runs once per row view.
        if(convertView == null){

            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.roupla_search_listview_item,null);
            viewHolder = new ViewHolder();
            viewHolder.start = (TextView)convertView
                    .findViewById(R.id.text_search_item_start);
            viewHolder.time= (TextView)convertView
                    .findViewById(R.id.text_search_item_time);
            viewHolder.num = (TextView)convertView
                   .findViewById(R.id.text_search_item_station_num);
            viewHolder.distance = (TextView)convertView
                   .findViewById(R.id.text_search_item_walk_distance);


            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TransitRouteLine routeLine = (TransitRouteLine) getItem(position);
        if(routeLine.getAllStep().size() > 0){
            String startTitle = "";
            int passStationNum = 0;

            // Steps arrive untyped, so each one is checked against TransitStep and dispatched on
            // its step type; steps of any other type are ignored.
            for(Object step : routeLine.getAllStep()){

                if(step instanceof TransitRouteLine.TransitStep){
                    if(((TransitRouteLine.TransitStep) step).getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING)){

                        String instruction = ((TransitRouteLine.TransitStep) step).getInstructions();
                        if(instruction != null && instruction.length() > 0){

                            // Only the first walking step with a non-empty instruction is shown.
                            // For example, "Walk 300m,to stop A" becomes "Walk 300m", and an
                            // instruction without an ASCII comma is shown whole.
                            if(isFirstWalk){
                                // 只显示第一段步行说明中逗号前的部分
                                int pos = instruction.indexOf(",");
                                viewHolder.distance.setText(pos >= 0 ? instruction.substring(0,pos) : instruction);
                                isFirstWalk = false;
                            }
                        }

                    }else if(((TransitRouteLine.TransitStep) step).getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE)){

                        String instruction = ((TransitRouteLine.TransitStep) step).getInstructions();
                        VehicleInfo info = ((TransitRouteLine.TransitStep) step).getVehicleInfo();
                        // A leg without vehicle info is skipped entirely: its stations are not
                        // counted and it adds nothing to the title.
                        if(info == null){
                            continue;
                        }

                        // Stations are counted even when the instruction is empty, so the total
                        // can include legs that do not appear in the title.
                        passStationNum = passStationNum + info.getPassStationNum();
                        if(instruction != null && instruction.length() > 0){


                            // The first vehicle leg starts the title and every later leg is
                            // prefixed with " — ". With legs titled A and B the result is A plus
                            // RouPlaMapStrUtil.subString of A's instruction, then " — ", then B
                            // plus the same for B's instruction.
                            if(isFirstBus){
                                startTitle = startTitle + info.getTitle() +
                                        RouPlaMapStrUtil.subString(instruction,0);
                                isFirstBus = false;
                            }else {
                                startTitle = startTitle + " — " + info.getTitle() +
                                        RouPlaMapStrUtil.subString(instruction,0);
                            }
                        }

                    }else if(((TransitRouteLine.TransitStep) step).getStepType().equals(TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY)){

                        // Subway legs follow the same rules as bus legs, so both kinds share the
                        // title, the separator logic and the station total.
                        String instruction = ((TransitRouteLine.TransitStep) step).getInstructions();
                        VehicleInfo info = ((TransitRouteLine.TransitStep) step).getVehicleInfo();
                        if(info == null){
                            continue;
                        }
                        passStationNum = passStationNum + info.getPassStationNum();
                        if(instruction != null && instruction.length() > 0){

                            if(isFirstBus){
                                startTitle = startTitle + info.getTitle() +
                                        RouPlaMapStrUtil.subString(instruction,0);
                                isFirstBus = false;
                            }else{
                                startTitle = startTitle + " — " + info.getTitle() +
                                        RouPlaMapStrUtil.subString(instruction,0);
                            }
                        }

                    }
                }
            }
            // getDuration is passed through RouPlaMapStrUtil.secToMin, and the time view shows
            // that result's toString.
            viewHolder.time.setText(
                    RouPlaMapStrUtil.secToMin(
                            routeLine.getDuration()).toString());
            // Shows the summed station count; for example, legs passing 5 and 3 stations give
            // "8站".
            viewHolder.num.setText(passStationNum + "站");
            viewHolder.start.setText(startTitle);
        }

        return convertView;
    }

    class ViewHolder{

        private TextView start;    //起点
        private TextView num;     //经过的站数
        private TextView distance; //步行的距离
        private TextView time;    //用车的时间
    }
}
