/*
 * Binds a fixed list of pre-built page views to per-station bus data for a ViewPager. Page i uses
 * views.get(i) and allBusByReform.get(i), so allBusByReform needs at least as many entries as
 * views. instantiateItem fills in the station name and the first one or two lines serving that
 * station. Each line gets an arrival text worked out from busInfoLists and orderByLineMap, both
 * keyed by line id. Tapping any page opens BusHomeActivity. getItemPosition always reports
 * POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every page; that is how new data
 * placed in the public fields reaches the screen.
 */
package com.garritia.vifi.busModule.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.BusHomeActivity;
import com.garritia.vifi.busModule.bean.BusCollectByStaIDBean;
import com.garritia.vifi.cllBean.CllAllBusBean;
import com.garritia.vifi.cllBean.CllBusHomeCacaheBean;
import com.garritia.vifi.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusByNewVwgAdapter extends PagerAdapter {
    private static final String TAG = BusByNewVwgAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Page views supplied by the caller. The page count is this list's size, and the same view
     * object is rebound every time its page is instantiated.
     */
    private List<View> views;
    /**
     * One entry per page, giving the station name and a list of line records; only the first two
     * records are ever shown.
     */
    public ArrayList<BusCollectByStaIDBean> allBusByReform;
    /**
     * The latest bus record for each line id. A line with no entry shows the dash placeholder
     * instead of a time.
     */
    public HashMap<String, CllAllBusBean.BusesInfo> busInfoLists;
    /**
     * For each line id, the order value from which a bus's order is subtracted to get the stop
     * count. The value is unboxed into an int, so every line id that has bus data needs an entry
     * here.
     */
    private HashMap<String, Integer> orderByLineMap;

    public BusByNewVwgAdapter(Context context, List<View> views, ArrayList<BusCollectByStaIDBean> allBusByReform,
                              HashMap<String, CllAllBusBean.BusesInfo> busInfoLists, HashMap<String, Integer> orderByLineMap) {
        this.mContext = context;
        this.views = views;
        this.allBusByReform = allBusByReform;
        this.busInfoLists = busInfoLists;
        this.orderByLineMap = orderByLineMap;
    }

    /**
     * Only detaches the page view from the pager. The view stays in views, so a later
     * instantiateItem can attach it again.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    /**
     * POSITION_NONE marks every page as changed. After notifyDataSetChanged the pager destroys and
     * re-instantiates all pages, and their texts are computed again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Rebinds the page's view on every call, because the same View object returns for the same
     * position. It then attaches the view to the container and returns it as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = views.get(position);
        TextView staname_tex = (TextView) view.findViewById(R.id.staname_tex);// 站名

        TextView one_line_tex = (TextView) view.findViewById(R.id.one_line_tex);// 名称
        TextView one_time_tex = (TextView) view.findViewById(R.id.one_time_tex);// 到站时间
        TextView two_line_tex = (TextView) view.findViewById(R.id.two_line_tex);// 名称
        TextView two_time_tex = (TextView) view.findViewById(R.id.two_time_tex);// 到站时间

        // The whole page is one tap target. setOnClickListener replaces any earlier listener, so
        // repeated instantiation does not stack listeners.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports a page-start event to Baidu's statistics service under this label before
                // navigating.
                StatService.onPageStart(ViFiApplication.getContext(), "首页-实时信息栏点击");
                Intent intent = new Intent(mContext, BusHomeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an activity. EXCLUDE_FROM_RECENTS keeps the
                // new task out of the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                ViFiApplication.getContext().startActivity(intent);
            }
        });

        View divide_line = view.findViewById(R.id.divide_line);
        View two_line_view = view.findViewById(R.id.two_line_view);

        // The station name comes from the entry at this page's position.
        staname_tex.setText(allBusByReform.get(position).getStationName());
        // With two or more line records the page shows both rows and the divider; any records
        // after the second are ignored.
        if (allBusByReform.get(position).getData().size() > 1) {
            CllBusHomeCacaheBean cllBusHomeBean1 = allBusByReform.get(position).getData().get(0);
            CllBusHomeCacaheBean cllBusHomeBean2 = allBusByReform.get(position).getData().get(1);
            // Either lookup can return null when no bus data is held for that line, and that row
            // then shows the dash.
            CllAllBusBean.BusesInfo busesInfo1 = busInfoLists.get(cllBusHomeBean1.getLineId());
            CllAllBusBean.BusesInfo busesInfo2 = busInfoLists.get(cllBusHomeBean2.getLineId());

            one_line_tex.setText(cllBusHomeBean1.getLineName());
            two_line_tex.setText(cllBusHomeBean2.getLineName());
            // The stop count is this station's order minus the bus's order. A count of zero with
            // state 1 gives 已到站. A count of zero with any other state, or a positive count, shows
            // the first travel time. A negative count shows the dash. Example: order 12 minus bus
            // order 10 gives 2, so the travel time is shown.
            if (busesInfo1 != null) {
                int buscount1;
                /**
                 * 车辆距本站的站数
                 */
                buscount1 = orderByLineMap.get(cllBusHomeBean1.getLineId()) - busesInfo1.getOrder();
                // 进站
                if (buscount1 == 0) {
                    // 判断是否已经到站，即站数为0，已到站
                    if (busesInfo1.getState() == 1) {
                        one_time_tex.setText("已到站");
                    } else {//未到站
                        if (busesInfo1.getTravels().size() > 0) {
                            // Tools.cal formats the travel time, and the last character of its
                            // result picks the unit word. For example, "5m" becomes "5分钟" and "2h"
                            // becomes "2小时".
                            String travelTime = Tools.cal(busesInfo1.getTravels().get(0).getTravelTime());
                            // If the formatted time ends in a character other than h, m or s, no
                            // branch matches and the text view keeps whatever it already held.
                            if (travelTime.charAt(travelTime.length() - 1) == 'h') {
                                one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "小时");
                            } else if (travelTime.charAt(travelTime.length() - 1) == 'm') {
                                one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "分钟");
                            } else if (travelTime.charAt(travelTime.length() - 1) == 's') {
                                one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "秒钟");
                            }
                        } else {
                            // A bus with no travel records has no estimate, so the dash is shown.
                            one_time_tex.setText("——");
                        }
                    }
//                  未到站
                } else if (buscount1 > 0) {
//                  当前站数大于0，未到站
                    if (busesInfo1.getTravels().size() > 0) {
                        String travelTime = Tools.cal(busesInfo1.getTravels().get(0).getTravelTime());
                        if (travelTime.charAt(travelTime.length() - 1) == 'h') {
                            one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "小时");
                        } else if (travelTime.charAt(travelTime.length() - 1) == 'm') {
                            one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "分钟");
                        } else if (travelTime.charAt(travelTime.length() - 1) == 's') {
                            one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "秒钟");
                        }
                    } else {
                        one_time_tex.setText("——");
                    }
//                  已过站
                } else {
                    // A negative count means the bus's order is already past this station's, so
                    // there is no arrival to report.
                    one_time_tex.setText("——");
                }
            } else {
                one_time_tex.setText("——");
            }
            // The second row applies the same rules as the first, using the second record.
            if (busesInfo2 != null) {
                int buscount2;
                /**
                 * 车辆距本站的站数
                 */
                buscount2 = orderByLineMap.get(cllBusHomeBean2.getLineId()) - busesInfo2.getOrder();
                // 进站
                if (buscount2 == 0) {
                    if (busesInfo2.getState() == 1) {
                        two_time_tex.setText("已到站");
                    } else {
                        if (busesInfo2.getTravels().size() > 0) {
                            String travelTime = Tools.cal(busesInfo2.getTravels().get(0).getTravelTime());
                            if (travelTime.charAt(travelTime.length() - 1) == 'h') {
                                two_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "小时");
                            } else if (travelTime.charAt(travelTime.length() - 1) == 'm') {
                                two_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "分钟");
                            } else if (travelTime.charAt(travelTime.length() - 1) == 's') {
                                two_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "秒钟");
                            }
                        } else {
                            two_time_tex.setText("——");
                        }
                    }
                } else if (buscount2 > 0) {
                    if (busesInfo2.getTravels().size() > 0) {
                        String travelTime = Tools.cal(busesInfo2.getTravels().get(0).getTravelTime());
                        if (travelTime.charAt(travelTime.length() - 1) == 'h') {
                            two_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "小时");
                        } else if (travelTime.charAt(travelTime.length() - 1) == 'm') {
                            two_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "分钟");
                        } else if (travelTime.charAt(travelTime.length() - 1) == 's') {
                            two_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "秒钟");
                        }
                    } else {
                        two_time_tex.setText("——");
                    }
                } else {
                    two_time_tex.setText("——");
                }
            } else {
                two_time_tex.setText("——");
            }
            // Both views are made visible explicitly because a single-line binding of this same
            // view may have hidden them before the data changed.
            divide_line.setVisibility(View.VISIBLE);
            two_line_view.setVisibility(View.VISIBLE);
        } else {
            // The single-line case needs at least one record in getData() and binds only the first
            // row.
            CllBusHomeCacaheBean cllBusHomeBean1 = allBusByReform.get(position).getData().get(0);
            CllAllBusBean.BusesInfo busesInfo1 = busInfoLists.get(cllBusHomeBean1.getLineId());
            one_line_tex.setText(cllBusHomeBean1.getLineName());
            if (busesInfo1 != null) {
                int buscount1;
                /**
                 * 车辆距本站的站数
                 */
                buscount1 = orderByLineMap.get(cllBusHomeBean1.getLineId()) - busesInfo1.getOrder();
                // 进站
                if (buscount1 == 0) {
                    if (busesInfo1.getState() == 1) {
                        one_time_tex.setText("已到站");
                    } else {
                        if (busesInfo1.getTravels().size() > 0) {
                            String travelTime = Tools.cal(busesInfo1.getTravels().get(0).getTravelTime());
                            if (travelTime.charAt(travelTime.length() - 1) == 'h') {
                                one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "小时");
                            } else if (travelTime.charAt(travelTime.length() - 1) == 'm') {
                                one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "分钟");
                            } else if (travelTime.charAt(travelTime.length() - 1) == 's') {
                                one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "秒钟");
                            }
                        } else {
                            one_time_tex.setText("——");
                        }
                    }
                } else if (buscount1 > 0) {
                    if (busesInfo1.getTravels().size() > 0) {
                        String travelTime = Tools.cal(busesInfo1.getTravels().get(0).getTravelTime());
                        if (travelTime.charAt(travelTime.length() - 1) == 'h') {
                            one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "小时");
                        } else if (travelTime.charAt(travelTime.length() - 1) == 'm') {
                            one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "分钟");
                        } else if (travelTime.charAt(travelTime.length() - 1) == 's') {
                            one_time_tex.setText(travelTime.substring(0, travelTime.length() - 1) + "秒钟");
                        }
                    } else {
                        one_time_tex.setText("——");
                    }
                } else {
                    one_time_tex.setText("——");
                }
            } else {
                one_time_tex.setText("——");
            }
            // Hides the second row and the divider so that a second line from an earlier two-line
            // binding does not stay on screen.
            divide_line.setVisibility(View.GONE);
            two_line_view.setVisibility(View.GONE);
        }
        // A View can have only one parent, and this view may still be attached from an earlier
        // instantiation. It is detached first; otherwise addView would throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeView(views.get(position));

        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page keys are the page views themselves, as returned by instantiateItem, so an
        // identity comparison is enough.
        return arg0 == arg1;
    }


    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }


    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState likewise ignores whatever it receives.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
