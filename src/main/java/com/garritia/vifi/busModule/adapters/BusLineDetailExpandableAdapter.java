/*
 * Feeds an Android expandable list that shows the stations of one bus line, with one group row per
 * station and exactly one child row under each. A group row draws its connecting line segments
 * and, when expanded, shows a checkbox that saves or deletes this station for the line through
 * DbTools. Each row also overlays a bus icon found in mhashmap under the station key "n" or the
 * segment key "n>n+1". The child row filters and sorts the live bus list in busAliveBean and fills
 * up to three arrival slots. getShowArriveStr decides for each slot whether to show a status word
 * or a stop count with a time. The public fields are read again at every getView call, so a caller
 * can replace them between renders.
 */
package com.garritia.vifi.busModule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.busModule.bean.BusAliveBean;
import com.garritia.vifi.busModule.bean.BusStationsBean;
import com.garritia.vifi.busModule.bean.SearchBusLines;
import com.garritia.vifi.busModule.bean.SortByTimeCost;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.DbTools;
import com.garritia.vifi.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A group position is the station's index in busStationBean's data list, and that same index
 * builds the mhashmap keys and is compared with showGroupNum and the stored station index.
 */
public class BusLineDetailExpandableAdapter extends BaseExpandableListAdapter {
    private static final String TAG = BusLineDetailExpandableAdapter.class
            .getSimpleName();
    private Context mContext;
    /**
     * Used only in getChildView to drop buses whose segment key starts with this station's
     * staIndex; when it is null, no bus is dropped.
     */
    public BusStationsBean.StationBean selectedStationBean;
    public BusStationsBean busStationBean;
    /**
     * Live bus data; every read is gated by BusAliveBean.check(busAliveBean) > 0, and otherwise
     * the rows fall back to dashes or null.
     */
    public BusAliveBean busAliveBean;
    /**
     * Line query result handed to DbTools to look up, add or delete the stored station for this
     * line; getGroupNum also reads its first detail entry for logging.
     */
    public SearchBusLines.SearchData rtBusInfo;
    /**
     * Bus overlay data keyed by text: "" + index for a bus at a station, and index + ">" + (index
     * + 1) for a bus between two stations, e.g. "4" or "4>5".
     */
    public HashMap<String, BusAliveBean.BusAliveData> mhashmap;
    /**
     * Collapsed rows before this index get app_item_str_color_02 for their name, and rows after it
     * get color_333333.
     */
    public int showGroupNum;
    private LayoutInflater inflater;
    /**
     * Number of filled arrival slots, capped at 3; it is written and read only inside
     * getChildView.
     */
    private int countNum = 0;

    /**
     * Stores references only and checks nothing, so busStationBean and mhashmap must be non-null
     * before the list first asks for counts or views.
     */
    public BusLineDetailExpandableAdapter(Context mContext,
                                          BusStationsBean busStationBean, BusAliveBean busAliveBean,
                                          SearchBusLines.SearchData rtBusInfo, HashMap<String, BusAliveBean.BusAliveData> mhashmap,
                                          BusStationsBean.StationBean selectedStationBean, int showGroupNum) {
        this.mContext = mContext;
        this.busStationBean = busStationBean;
        this.busAliveBean = busAliveBean;
        this.rtBusInfo = rtBusInfo;
        this.mhashmap = mhashmap;
        this.selectedStationBean = selectedStationBean;
        this.showGroupNum = showGroupNum;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        // One group per station, so an empty station list yields an empty list.
        return busStationBean.getData().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every station has exactly one child row, even when there is no live bus data; that row
        // then shows dashes.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return busStationBean.getData().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With a single child per group, childPosition is always 0, so this returns the first raw
        // live bus entry, not the filtered and sorted one the child view shows.
        if (BusAliveBean.check(busAliveBean) > 0) {
            return busAliveBean.getData().get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, and hasStableIds returns false so the list does not rely on
        // them surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // View-holder pattern: a new row is inflated once and its subviews are cached in the tag,
        // and a recycled row reuses that cache, so each state below must be set on every bind.
        GroupViewHandler gVH = null;
        if (null == convertView) {
            gVH = new GroupViewHandler();
            convertView = inflater.inflate(R.layout.busline_detail_group_item,
                    parent, false);
            gVH.stationNameTextView = (TextView) convertView
                    .findViewById(R.id.station_name_textview);
            gVH.view1 = convertView.findViewById(R.id.view_1);
            gVH.collectCheckBox = (CheckBox) convertView
                    .findViewById(R.id.collect_checkBox1);
            gVH.stationImageView = (ImageView) convertView
                    .findViewById(R.id.image);
            gVH.busnearnext3TextView = (TextView) convertView
                    .findViewById(R.id.bus_nearest_3_textView1);
            gVH.framelayout2 = (FrameLayout) convertView
                    .findViewById(R.id.bus_gps_time2_framelayout);
            gVH.framelayout3 = (FrameLayout) convertView
                    .findViewById(R.id.bus_gps_time3_framelayout);
            gVH.imageTime2 = (ImageView) convertView
                    .findViewById(R.id.bus_gps_time2_imageview);
            gVH.imageTime3 = (ImageView) convertView
                    .findViewById(R.id.bus_gps_time3_imageview);
            gVH.relativelayout2 = (RelativeLayout) convertView
                    .findViewById(R.id.bus_gps_time2_overlap_relativelayout);
            gVH.relativelayout3 = (RelativeLayout) convertView
                    .findViewById(R.id.bus_gps_time3_overlap_relativelayout);
            gVH.imageTimetitle2 = (TextView) convertView
                    .findViewById(R.id.bus_gps_time2_overlap_title);
            gVH.imageTimetitle3 = (TextView) convertView
                    .findViewById(R.id.bus_gps_time3_overlap_title);
            gVH.imageTimeIcon2 = (ImageView) convertView
                    .findViewById(R.id.bus_gps_time2_overlap_icon);
            gVH.imageTimeIcon3 = (ImageView) convertView
                    .findViewById(R.id.bus_gps_time3_overlap_icon);
            gVH.view1 = convertView.findViewById(R.id.view_1);
            gVH.view2 = convertView.findViewById(R.id.view_2);
            convertView.setTag(gVH);
        } else {
            gVH = (GroupViewHandler) convertView.getTag();
        }
        // view1 is the line segment above the station dot and view2 the one below. With 5
        // stations, index 0 hides view1, index 4 hides view2, and 1 to 3 show both; with a single
        // station, the index-0 branch wins and view2 stays visible.
        if (groupPosition == 0) {
            gVH.view1.setVisibility(View.INVISIBLE);
            gVH.view2.setVisibility(View.VISIBLE);
        }
        //底部第一只竖线不显示
        else if (groupPosition == busStationBean.getData().size() - 1) {
            gVH.view1.setVisibility(View.VISIBLE);
            gVH.view2.setVisibility(View.INVISIBLE);
        } else {
            gVH.view1.setVisibility(View.VISIBLE);
            gVH.view2.setVisibility(View.VISIBLE);
        }
        // The expanded station is shown with a red name (color_dc4242), the station_h icon, the
        // checkbox and busnearnext3TextView.
        if (isExpanded) {
            Log.e("展开", "" + groupPosition);
            // getGroupNum queries DbTools on every bind of an expanded row; the checkbox is ticked
            // only when the stored station's index equals this row, and -1 (nothing stored or not
            // found) leaves it unticked.
            int selectedID = getGroupNum(rtBusInfo);
            if (selectedID >= 0) {
                if (groupPosition == selectedID) {
                    gVH.collectCheckBox.setChecked(true);
                } else {
                    gVH.collectCheckBox.setChecked(false);
                }
            } else {
                gVH.collectCheckBox.setChecked(false);
            }
            gVH.collectCheckBox.setVisibility(View.VISIBLE);
            gVH.busnearnext3TextView.setVisibility(View.VISIBLE);
            gVH.stationImageView.setImageResource(R.drawable.station_h);
            gVH.stationNameTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.color_dc4242));
            // The listener is set again on each expanded bind so it captures this row's
            // groupPosition. The checkbox's state after the click decides the action: unticked
            // deletes the stored entry for rtBusInfo, and ticked stores this row's station for it.
            gVH.collectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    if (!checkBox.isChecked()) {
                        DbTools.deleteBusHome(rtBusInfo);
                    } else {
                        BusStationsBean.StationBean stationBean = busStationBean.getData().get(groupPosition);
                        DbTools.addBusHome(rtBusInfo, stationBean);
                    }
                }
            });
        } else {
            // Collapsed rows hide the checkbox and the nearest-bus text and use the plain
            // station_n icon.
            gVH.collectCheckBox.setVisibility(View.GONE);
            gVH.busnearnext3TextView.setVisibility(View.GONE);
            if (groupPosition < showGroupNum) {
                gVH.stationNameTextView.setTextColor(mContext.getResources()
                        .getColor(R.color.app_item_str_color_02));
            } else if (groupPosition > showGroupNum) {
                gVH.stationNameTextView.setTextColor(mContext.getResources()
                        .getColor(R.color.color_333333));
            }
            gVH.stationImageView.setImageResource(R.drawable.station_n);
        }
        // The station key is tried before the segment key, so a row shows at most one overlay. For
        // group 3, "3" is looked up first, then "3>4", and if neither exists both overlays are
        // hidden.
        if (null != mhashmap.get("" + groupPosition)) {
            int busnumOne = mhashmap.get("" + groupPosition).getBusNum();
            // A non-negative timeCost picks the normal bus images and the bus_detail_overlap_icon;
            // a negative one picks the "pass" images and the gray overlap icon. getHasVifi picks
            // between the vifi and no-vifi variant in both cases.
            if (mhashmap.get("" + groupPosition).getTimeCost() >= 0) {
                if (mhashmap.get("" + groupPosition).getHasVifi()) {
                    gVH.imageTime2
                            .setImageResource(R.drawable.bus_have_vifi);
                } else {
                    gVH.imageTime2
                            .setImageResource(R.drawable.bus_no_vifi);
                }
                gVH.imageTimeIcon2
                        .setImageResource(R.drawable.bus_detail_overlap_icon);
            } else {
                if (mhashmap.get("" + groupPosition).getHasVifi()) {
                    gVH.imageTime2
                            .setImageResource(R.drawable.bus_pass_have_vifi);
                } else {
                    gVH.imageTime2
                            .setImageResource(R.drawable.bus_pass_no_vifi);
                }
                gVH.imageTimeIcon2
                        .setImageResource(R.drawable.bus_detail_overlap_icon_gray);
            }
            // The count badge appears only when more than one bus shares the spot; e.g. busNum 2
            // shows "2", while busNum 1 keeps the badge INVISIBLE.
            if (busnumOne > 1) {
                gVH.relativelayout2.setVisibility(View.VISIBLE);
                gVH.imageTimetitle2.setText(busnumOne + "");
            } else {
                gVH.relativelayout2.setVisibility(View.INVISIBLE);
            }
            // framelayout2 holds the at-station overlay and framelayout3 the between-stations one.
            // The unused one is set INVISIBLE, which keeps its layout space, so row height does
            // not change between cases.
            gVH.framelayout2.setVisibility(View.VISIBLE);
            gVH.framelayout3.setVisibility(View.INVISIBLE);

        } else if (null != mhashmap.get(groupPosition + ">" + (groupPosition + 1))) {
            int busnumTwo = mhashmap.get(groupPosition + ">" + (groupPosition + 1)).getBusNum();
            if (mhashmap.get(groupPosition + ">" + (groupPosition + 1)).getTimeCost() >= 0) {
                if (mhashmap.get(groupPosition + ">" + (groupPosition + 1)).getHasVifi()) {
                    gVH.imageTime3
                            .setImageResource(R.drawable.bus_have_vifi);
                } else {
                    gVH.imageTime3
                            .setImageResource(R.drawable.bus_no_vifi);
                }
                gVH.imageTimeIcon3
                        .setImageResource(R.drawable.bus_detail_overlap_icon);
            } else {
                if (mhashmap.get(groupPosition + ">" + (groupPosition + 1)).getHasVifi()) {
                    gVH.imageTime3
                            .setImageResource(R.drawable.bus_pass_have_vifi);
                } else {
                    gVH.imageTime3
                            .setImageResource(R.drawable.bus_pass_no_vifi);
                }
                gVH.imageTimeIcon3
                        .setImageResource(R.drawable.bus_detail_overlap_icon_gray);
            }
            if (busnumTwo > 1) {
                gVH.relativelayout3.setVisibility(View.VISIBLE);
                gVH.imageTimetitle3.setText(busnumTwo + "");
            } else {
                gVH.relativelayout3.setVisibility(View.INVISIBLE);
            }
            gVH.framelayout2.setVisibility(View.INVISIBLE);
            gVH.framelayout3.setVisibility(View.VISIBLE);
        } else {
            gVH.framelayout2.setVisibility(View.INVISIBLE);
            gVH.framelayout3.setVisibility(View.INVISIBLE);
        }
        // The name is set last, after colors and icons, and always comes from the station at this
        // group index.
        gVH.stationNameTextView.setText(busStationBean.getData().get(groupPosition).getStaName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Same view-holder reuse as the group row; the six text views form three number/time slot
        // pairs.
        ChildViewHandler cVH = null;

        if (convertView == null) {
            cVH = new ChildViewHandler();
            convertView = inflater.inflate(R.layout.busline_detail_children_item, parent, false);
            cVH.firstBusNumTextView = (TextView) convertView.findViewById(R.id.first_busNum_textView2);
            cVH.firstBusTimeTextView = (TextView) convertView.findViewById(R.id.first_busTime_textView3);

            cVH.secondBusNumTextView = (TextView) convertView.findViewById(R.id.second_busNum_textView4);
            cVH.secondBusTimeTextView = (TextView) convertView.findViewById(R.id.second_busTime_textView5);

            cVH.thirdBusNumTextView = (TextView) convertView.findViewById(R.id.third_busNum_textView6);
            cVH.thirdBusTimeTextView = (TextView) convertView.findViewById(R.id.third_busTime_textView7);
            cVH.verticalBar = convertView.findViewById(R.id.view_1);
            convertView.setTag(cVH);
        } else {
            cVH = (ChildViewHandler) convertView.getTag();
        }
        // The child row's vertical bar continues the route line, so it is hidden under the last
        // station, matching view2 in the group row.
        if (groupPosition == busStationBean.getData().size() - 1) {
            cVH.verticalBar.setVisibility(View.INVISIBLE);
        } else {
            cVH.verticalBar.setVisibility(View.VISIBLE);
        }
        // The bus list shown does not depend on groupPosition: it is built from busAliveBean and
        // selectedStationBean alone, so every expanded station shows the same slots. Any exception
        // while building it lands in the catch below and shows dashes.
        try {
            if (BusAliveBean.check(busAliveBean) > 0) {
                // Builds a separate BusAliveBean with a new list holding the same data objects, so
                // the sort and removals below do not reorder or shrink busAliveBean's own list.
                BusAliveBean usefulBusAliveBean = new BusAliveBean();
                usefulBusAliveBean.setStatus(busAliveBean.getStatus());
                usefulBusAliveBean.setTime(busAliveBean.getTime());
                ArrayList<BusAliveBean.BusAliveData> datas = new ArrayList<BusAliveBean.BusAliveData>();
                if (BusAliveBean.check(busAliveBean) > 0) {
                    for (int i = 0; i < busAliveBean.getData().size(); i++) {
                        // Only buses with a non-negative disByStaCount are kept; negative counts
                        // are left out before sorting.
                        if (busAliveBean.getData().get(i).getDisByStaCount() >= 0) {
                            datas.add(busAliveBean.getData().get(i));
                        }
                    }
                    usefulBusAliveBean.setData(datas);
                    // The order of the slots comes from the SortByTimeCost comparator, so slot 1
                    // is whatever that comparator puts first.
                    Collections.sort(usefulBusAliveBean.getData(), new SortByTimeCost());
                    if (usefulBusAliveBean.getData().size() > 0) {
                        for (Iterator<BusAliveBean.BusAliveData> iter = usefulBusAliveBean.getData().iterator(); iter.hasNext();) {
                            BusAliveBean.BusAliveData busAliveData = (BusAliveBean.BusAliveData) iter.next();
                            if (busAliveData != null && selectedStationBean != null) {
                                // Drops a bus whose position key has a '>' and whose part before
                                // the '>' equals the selected station's index as text. Removal
                                // goes through the iterator, so the list can shrink while it is
                                // being walked.
                                if (busAliveData.getPosByStaIndex().contains(">") &&
                                        busAliveData.getPosByStaIndex().substring(0, busAliveData.getPosByStaIndex().indexOf(">")).equals(selectedStationBean.getStaIndex() + "")) {
                                    iter.remove();
                                }
                            }
                        }
                    }
                }
                // countNum is the list size capped at 3: 5 buses give 3, 2 give 2, and 0 falls
                // through to the all-dash branch.
                countNum = usefulBusAliveBean.getData().size() > 3 ? 3 : usefulBusAliveBean.getData().size();
                Log.e(TAG, "最近站点数量" + countNum + ":::::" + usefulBusAliveBean.getData().size());
                // All six views are made visible first because a recycled row may have had some
                // set to GONE; the branches below hide the unused time views again.
                cVH.firstBusNumTextView.setVisibility(View.VISIBLE);
                cVH.firstBusTimeTextView.setVisibility(View.VISIBLE);
                cVH.secondBusNumTextView.setVisibility(View.VISIBLE);
                cVH.secondBusTimeTextView.setVisibility(View.VISIBLE);
                cVH.thirdBusNumTextView.setVisibility(View.VISIBLE);
                cVH.thirdBusTimeTextView.setVisibility(View.VISIBLE);
                // For each filled slot, getShowArriveStr > 0 shows "将到站", 0 shows "已到站", and -1
                // shows disByStaCount followed by "站". Only the -1 case also shows a time,
                // formatted by Tools.cal from timeCost; otherwise the time view is GONE. Empty
                // slots show "——" with no time.
                if (countNum == 1) {
                    cVH.firstBusNumTextView
                            .setText(getShowArriveStr(usefulBusAliveBean
                                    .getData().get(0)) >= 0 ? getShowArriveStr(usefulBusAliveBean
                                    .getData().get(0)) > 0 ? "将到站"
                                    : "已到站"
                                    : usefulBusAliveBean.getData().get(0).getDisByStaCount()
                                    + "站");
                    if (getShowArriveStr(usefulBusAliveBean.getData().get(0)) < 0)
                        cVH.firstBusTimeTextView
                                .setText(Tools.cal(usefulBusAliveBean.getData()
                                        .get(0).getTimeCost()));
                    else
                        cVH.firstBusTimeTextView.setVisibility(View.GONE);
                    cVH.secondBusNumTextView.setText("——");
                    cVH.secondBusTimeTextView.setVisibility(View.GONE);
                    cVH.thirdBusNumTextView.setText("——");
                    cVH.thirdBusTimeTextView.setVisibility(View.GONE);
                } else if (countNum == 2) {
                    cVH.firstBusNumTextView
                            .setText(getShowArriveStr(usefulBusAliveBean
                                    .getData().get(0)) >= 0 ? getShowArriveStr(usefulBusAliveBean
                                    .getData().get(0)) > 0 ? "将到站"
                                    : "已到站"
                                    : usefulBusAliveBean.getData().get(0).getDisByStaCount()
                                    + "站");
                    if (getShowArriveStr(usefulBusAliveBean.getData().get(0)) < 0)
                        cVH.firstBusTimeTextView
                                .setText(Tools.cal(usefulBusAliveBean.getData()
                                        .get(0).getTimeCost()));
                    else
                        cVH.firstBusTimeTextView.setVisibility(View.GONE);
                    cVH.secondBusNumTextView
                            .setText(getShowArriveStr(usefulBusAliveBean
                                    .getData().get(1)) >= 0 ? getShowArriveStr(usefulBusAliveBean
                                    .getData().get(1)) > 0 ? "将到站"
                                    : "已到站"
                                    : usefulBusAliveBean.getData().get(1).getDisByStaCount()
                                    + "站");
                    if (getShowArriveStr(usefulBusAliveBean.getData().get(1)) < 0)
                        cVH.secondBusTimeTextView
                                .setText(Tools.cal(usefulBusAliveBean.getData()
                                        .get(1).getTimeCost()));
                    else
                        cVH.secondBusTimeTextView.setVisibility(View.GONE);
                    cVH.thirdBusNumTextView.setText("——");
                    cVH.thirdBusTimeTextView.setVisibility(View.GONE);
                } else if (countNum == 3) {
                    cVH.firstBusNumTextView
                            .setText(getShowArriveStr(usefulBusAliveBean
                                    .getData().get(0)) >= 0 ? getShowArriveStr(usefulBusAliveBean
                                    .getData().get(0)) > 0 ? "将到站"
                                    : "已到站"
                                    : usefulBusAliveBean.getData().get(0).getDisByStaCount()
                                    + "站");
                    if (getShowArriveStr(usefulBusAliveBean.getData().get(0)) < 0)
                        cVH.firstBusTimeTextView
                                .setText(Tools.cal(usefulBusAliveBean.getData()
                                        .get(0).getTimeCost()));
                    else
                        cVH.firstBusTimeTextView
                                .setVisibility(View.GONE);
                    cVH.secondBusNumTextView
                            .setText(getShowArriveStr(usefulBusAliveBean
                                    .getData().get(1)) >= 0 ? getShowArriveStr(usefulBusAliveBean
                                    .getData().get(1)) > 0 ? "将到站"
                                    : "已到站"
                                    : usefulBusAliveBean.getData().get(1).getDisByStaCount()
                                    + "站");
                    if (getShowArriveStr(usefulBusAliveBean.getData().get(1)) < 0)
                        cVH.secondBusTimeTextView
                                .setText(Tools.cal(usefulBusAliveBean.getData()
                                        .get(1).getTimeCost()));
                    else
                        cVH.secondBusTimeTextView.setVisibility(View.GONE);
                    cVH.thirdBusNumTextView
                            .setText(getShowArriveStr(usefulBusAliveBean
                                    .getData().get(2)) >= 0 ? getShowArriveStr(usefulBusAliveBean
                                    .getData().get(2)) > 0 ? "将到站"
                                    : "已到站"
                                    : usefulBusAliveBean.getData().get(2).getDisByStaCount()
                                    + "站");
                    if (getShowArriveStr(usefulBusAliveBean.getData().get(2)) < 0)
                        cVH.thirdBusTimeTextView
                                .setText(Tools.cal(usefulBusAliveBean.getData()
                                        .get(2).getTimeCost()));
                    else
                        cVH.thirdBusTimeTextView.setVisibility(View.GONE);
                } else {
                    // Reached when filtering leaves no bus, so all three slots show dashes.
                    cVH.firstBusNumTextView.setText("——");
                    cVH.firstBusTimeTextView.setVisibility(View.GONE);
                    cVH.secondBusNumTextView.setText("——");
                    cVH.secondBusTimeTextView.setVisibility(View.GONE);
                    cVH.thirdBusNumTextView.setText("——");
                    cVH.thirdBusTimeTextView.setVisibility(View.GONE);
                }
            } else {
                // No live bus data passed check, so the row shows dashes without touching the
                // list.
                cVH.firstBusNumTextView.setText("——");
                cVH.firstBusTimeTextView.setVisibility(View.GONE);
                cVH.secondBusNumTextView.setText("——");
                cVH.secondBusTimeTextView.setVisibility(View.GONE);
                cVH.thirdBusNumTextView.setText("——");
                cVH.thirdBusTimeTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cVH.firstBusNumTextView.setText("——");
            cVH.firstBusTimeTextView.setVisibility(View.GONE);
            cVH.secondBusNumTextView.setText("——");
            cVH.secondBusTimeTextView.setVisibility(View.GONE);
            cVH.thirdBusNumTextView.setText("——");
            cVH.thirdBusTimeTextView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are display-only; taps on the child row are not treated as selections.
        return false;
    }

    /**
     * Looks up the station id stored for this line through DbTools and returns the index of the
     * first station with an equal staId. It returns -1 when nothing is stored (null or empty) or
     * when no station matches, e.g. a stored id matching station 6 returns 6.
     */
    private int getGroupNum(SearchBusLines.SearchData rtBusInfo) {
        Log.e(TAG, "查询站点" + rtBusInfo.getLineId()
                + rtBusInfo.getDetail().get(0).getDirection());
        String staIdString = DbTools.selectedBusHome(rtBusInfo);
        if (!"".equals(staIdString) && staIdString != null
        ) {
            for (int j = 0; j < busStationBean.getData().size(); j++) {
                if (staIdString.equals(busStationBean.getData().get(j).getStaId())) {
                    return j;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Returns 0 for an arrived bus, 1 for one arriving soon, and -1 when the slot should show a
     * stop count and time. timeCost is divided by 60 with integer division, so 179 gives 2
     * (passes) and 180 gives 3 (fails).
     */
    private int getShowArriveStr(BusAliveBean.BusAliveData busAliveData) {
        int alivestr;
        int stanum = busAliveData.getDisByStaCount();
        double byMetre = busAliveData.getDisByMetre();
        long statime = busAliveData.getTimeCost();
        // Worked cases: stanum 0 with byMetre 0 gives 0. stanum 1 with timeCost 150 gives 150/60 =
        // 2 < 3, so byMetre 30 gives 0 and byMetre 400 gives 1. stanum 1 with timeCost 200 gives
        // 3, which is -1. stanum 2 or more is always -1.
        if (stanum < 1 && byMetre == 0) {
            alivestr = 0;
        } else if (stanum < 2 && (int) (statime / 60) < 3) {
            if (byMetre <= 50)
                alivestr = 0;
            else
                alivestr = 1;
        } else {
            alivestr = -1;
        }
        return alivestr;
    }

    /**
     * Suffix 2 views belong to the at-station overlay and suffix 3 views to the between-stations
     * overlay; the "title" views show the bus count badge and the "Icon" views the overlap marker.
     */
    private class GroupViewHandler {
        private TextView stationNameTextView;
        private CheckBox collectCheckBox;
        private ImageView stationImageView;

        //gps or 实时车辆
        private ImageView imageTime2;
        private ImageView imageTime3;
        private ImageView imageTimeIcon2;
        private ImageView imageTimeIcon3;
        private TextView busnearnext3TextView;
        private TextView imageTimetitle2;
        private TextView imageTimetitle3;
        private RelativeLayout relativelayout2;
        private RelativeLayout relativelayout3;
        private FrameLayout framelayout2;
        private FrameLayout framelayout3;
        private View view1;
        private View view2;
    }

    /**
     * Holds the three arrival slots, each a stop-count/status text and a time text, plus the bar
     * that continues the route line beside the child row.
     */
    private class ChildViewHandler {
        private TextView firstBusNumTextView;
        private TextView firstBusTimeTextView;

        private TextView secondBusNumTextView;
        private TextView secondBusTimeTextView;

        private TextView thirdBusNumTextView;
        private TextView thirdBusTimeTextView;
        private View verticalBar;
    }


}
