/*
 * Supplies one row per stop in stopList, drawing each stop's name and order, any bus at that stop,
 * and how the row relates to the target stop. Buses come from allBusesMap, keyed by the stop order
 * as a string. Counts of buses sharing one spot come from overlapBusMap, keyed by "order-state".
 * The row at index sign is highlighted; rows before it are grey and rows after it darker.
 * oneNearTargetBus decides which bus gets the large icon and whether the target row's own icon is
 * hidden. Row views are recycled through a holder kept in each view's tag.
 */
package com.garritia.vifi.busModule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.busModule.bean.OverlapBusBean;
import com.garritia.vifi.cllBean.CllAllBusBean;
import com.garritia.vifi.cllBean.CllBusStationInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class BusDetailHrzListViewAdapter extends BaseAdapter {
    private static final String TAG = BusDetailHrzListViewAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater inflater;
    public ArrayList<CllBusStationInfo.StopListBean> stopList;
    public CllAllBusBean cllAllBusBean;
    public CllAllBusBean nearStaBusBean;
    /**
     * Counts of buses sharing one place, keyed by order and state joined with a dash; for example,
     * order 5 with state 1 gives "5-1".
     */
    public HashMap<String, OverlapBusBean> overlapBusMap;
    /**
     * The bus to draw at each stop, keyed by the stop order as a string such as "7". At most one
     * bus is drawn per stop.
     */
    public HashMap<String, CllAllBusBean.BusesInfo> allBusesMap;
    private int countNum = 0;
    /**
     * sign is the row index of the target stop and is compared with row positions. targetOrder is
     * that stop's order and is compared with bus orders.
     */
    public int sign, targetOrder;
    /**
     * The bus nearest the target stop, or null. Other buses are matched against it by bus id.
     */
    public CllAllBusBean.BusesInfo oneNearTargetBus;


    public BusDetailHrzListViewAdapter(Context mContext, ArrayList<CllBusStationInfo.StopListBean> stopList,
                                       CllAllBusBean cllAllBusBean, CllAllBusBean nearStaBusBean, int sign, int targetOrder,
                                       CllAllBusBean.BusesInfo oneNearTargetBus, HashMap<String, OverlapBusBean> overlapBusMap,
                                       HashMap<String, CllAllBusBean.BusesInfo> allBusesMap) {
        this.mContext = mContext;
        this.stopList = stopList;
        this.cllAllBusBean = cllAllBusBean;
        this.nearStaBusBean = nearStaBusBean;
        this.sign = sign;
        this.targetOrder = targetOrder;
        this.oneNearTargetBus = oneNearTargetBus;
        this.overlapBusMap = overlapBusMap;
        this.allBusesMap = allBusesMap;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return stopList.size();
    }

    @Override
    public Object getItem(int position) {
        return stopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * On first inflation it builds a holder, so recycled views skip the findViewById calls. It
     * then resets and rebinds every part of the row, because a recycled view still carries the
     * previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupViewHandler gVH;
        if (null == convertView) {
            gVH = new GroupViewHandler();
            convertView = inflater.inflate(R.layout.busline_detail_group_item, parent, false);
            gVH.staName = (TextView) convertView.findViewById(R.id.bus_station_arrive_name_tex);
            gVH.staOrder = (TextView) convertView.findViewById(R.id.bus_station_arrive_name_order);
            gVH.arriveOverlapNum = (TextView) convertView.findViewById(R.id.bus_station_arrive_overlap_num);
            gVH.midwayOverlapNum = (TextView) convertView.findViewById(R.id.bus_station_midway_overlap_num);
            gVH.staArriveIcon = (ImageView) convertView.findViewById(R.id.bus_station_arrive_icon_img);
            gVH.staMidwayIcon = (ImageView) convertView.findViewById(R.id.bus_station_midway_icon_img);
            gVH.arriveView = convertView.findViewById(R.id.bus_station_arrive);
            gVH.midwayView = convertView.findViewById(R.id.bus_station_midway);

            gVH.viewGap = convertView.findViewById(R.id.view_gap);
            gVH.dot = (ImageView) convertView.findViewById(R.id.image);
            gVH.staMeIcon = (ImageView) convertView.findViewById(R.id.bus_station_arrive_me_icon_img);
            gVH.staMeDot = (ImageView) convertView.findViewById(R.id.image_me);

            convertView.setTag(gVH);
        } else {
            gVH = (GroupViewHandler) convertView.getTag();
        }
        CllBusStationInfo.StopListBean staBean = (CllBusStationInfo.StopListBean) getItem(position);

        // Icons start invisible, so a bus whose state is neither 0 nor 1 gets no bus icon. Texts
        // start empty until they are set at the end.
        gVH.staArriveIcon.setVisibility(View.INVISIBLE);
        gVH.staMidwayIcon.setVisibility(View.INVISIBLE);
        gVH.staOrder.setText("");
        gVH.staName.setText("");

        /**
         the first station
         */
        if (position == 0) {
            // The first stop has no segment before it, so its midway area is hidden. Every other
            // row, including the last, shows it.
            gVH.midwayView.setVisibility(View.GONE);
        } else if (position == stopList.size() - 1) {
            gVH.midwayView.setVisibility(View.VISIBLE);
        } else {
            gVH.midwayView.setVisibility(View.VISIBLE);
        }

        /**
         BUS ICON
         */
        int groupOrder = staBean.getOrder();
        // With no bus data at all, or no bus at this stop, all bus icons and overlap counts are
        // hidden.
        if (allBusesMap.size() > 0) {
            if (allBusesMap.containsKey("" + groupOrder)) {
                CllAllBusBean.BusesInfo info = allBusesMap.get("" + groupOrder);
                //车在去站-图标在路上

                if (info.getState() == 0) {
                    // State 0 draws the bus on the segment before the stop; state 1 draws it at
                    // the stop.
                    gVH.staArriveIcon.setVisibility(View.GONE);
                    gVH.staMidwayIcon.setVisibility(View.VISIBLE);
                } else if (info.getState() == 1) {
                    //车到进站图标
                    gVH.staArriveIcon.setVisibility(View.VISIBLE);
                    gVH.staMidwayIcon.setVisibility(View.GONE);
                }
                /**
                 Judgement overlap icon
                 */
                if (overlapBusMap.containsKey("" + info.getOrder() + "-" + info.getState())) {
                    // The key uses the bus's own order and state. A count above 1 is shown as a
                    // number, and a count of 1 as an empty badge. The overlap's state decides
                    // whether the badge goes on the midway side or the arrive side.
                    OverlapBusBean oInfo = overlapBusMap.get("" + info.getOrder() + "-" + info.getState());

                /*path-overlap circle*/
                    if (oInfo.getState() == 0) {
                        if (oInfo.getNum() > 1)
                            gVH.midwayOverlapNum.setText("" + oInfo.getNum());
                        else
                            gVH.midwayOverlapNum.setText("");
                        gVH.arriveOverlapNum.setVisibility(View.GONE);
                        gVH.midwayOverlapNum.setVisibility(View.VISIBLE);
                    } else if (oInfo.getState() == 1) {
                        if (oInfo.getNum() > 1)
                            gVH.arriveOverlapNum.setText("" + oInfo.getNum());
                        else {
                            gVH.arriveOverlapNum.setText("");
                        }
                        gVH.arriveOverlapNum.setVisibility(View.VISIBLE);
                        gVH.midwayOverlapNum.setVisibility(View.GONE);
                    }
                } else {
                    gVH.arriveOverlapNum.setVisibility(View.GONE);
                    gVH.midwayOverlapNum.setVisibility(View.GONE);
                }
                // The nearest bus gets the big icon and every other bus the small one. When
                // oneNearTargetBus is null no image is set here, so a recycled row keeps the image
                // it last had.
                if (oneNearTargetBus != null) {
                    if (oneNearTargetBus.getBusId().equals(info.getBusId())) {
                        //离目标站最近的车用大图标
                        gVH.staArriveIcon.setImageResource(R.drawable.busline_icon_big);
                        gVH.staMidwayIcon.setImageResource(R.drawable.busline_icon_big);
                    } else {
                        gVH.staArriveIcon.setImageResource(R.drawable.busline_icon_small);
                        gVH.staMidwayIcon.setImageResource(R.drawable.busline_icon_small);
                    }
                }

            } else {
                gVH.staArriveIcon.setVisibility(View.GONE);
                gVH.staMidwayIcon.setVisibility(View.GONE);
                gVH.arriveOverlapNum.setVisibility(View.GONE);
                gVH.midwayOverlapNum.setVisibility(View.GONE);
            }
        } else {
            gVH.staArriveIcon.setVisibility(View.GONE);
            gVH.staMidwayIcon.setVisibility(View.GONE);
            gVH.arriveOverlapNum.setVisibility(View.GONE);
            gVH.midwayOverlapNum.setVisibility(View.GONE);
        }

        /**
         实际站点
         */
        if (position == sign) {
            // The target row uses the highlight color and the special dot in place of the normal
            // one. Its user icon shows unless the nearest bus is at targetOrder with state 1.
            gVH.staName.setTextColor(mContext.getResources().getColor(R.color.color_f46464));
            gVH.staOrder.setTextColor(mContext.getResources().getColor(R.color.color_f46464));
            gVH.dot.setVisibility(View.GONE);    //小球不显示
            gVH.staMeDot.setVisibility(View.VISIBLE);
            gVH.staMeIcon.setVisibility(View.VISIBLE); //图标显示
            if (oneNearTargetBus != null) {
                if (oneNearTargetBus.getOrder() == targetOrder) { //车在目标站时，若已到站就不再显示我图标
                    if (oneNearTargetBus.getState() == 1) {
                        gVH.staMeIcon.setVisibility(View.INVISIBLE);
                    } else if (oneNearTargetBus.getState() == 0) {
                        gVH.staMeIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    gVH.staMeIcon.setVisibility(View.VISIBLE);
                }
            } else {
                gVH.staMeIcon.setVisibility(View.VISIBLE);
            }
        } else if (position < sign) {
            // Stops before the target are drawn grey, and the user dot and icon are hidden.
            gVH.staName.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            gVH.staOrder.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            gVH.dot.setVisibility(View.VISIBLE);
            gVH.staMeDot.setVisibility(View.GONE);
            gVH.staMeIcon.setVisibility(View.GONE);
        } else if (position > sign) {
            // Stops after the target use the darker text color, with the user dot and icon hidden.
            gVH.staName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            gVH.staOrder.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            gVH.dot.setVisibility(View.VISIBLE);
            gVH.staMeDot.setVisibility(View.GONE);
            gVH.staMeIcon.setVisibility(View.GONE);
        }
        // Name and order are set last, after the reset at the top has cleared them.
        gVH.staName.setText(staBean.getStationName());
        gVH.staOrder.setText("" + staBean.getOrder());

        return convertView;
    }

    /**
     * Caches the row's child views so that a recycled row can be rebound without searching its
     * view hierarchy again.
     */
    private class GroupViewHandler {
        private TextView staName;
        private TextView staOrder;
        private TextView arriveOverlapNum;
        private TextView midwayOverlapNum;
        private ImageView staArriveIcon;
        private ImageView staMidwayIcon;
        private View arriveView;
        private View midwayView;

        private View viewGap;
        private ImageView dot;
        private ImageView staMeDot;
        private ImageView staMeIcon;
    }
}
