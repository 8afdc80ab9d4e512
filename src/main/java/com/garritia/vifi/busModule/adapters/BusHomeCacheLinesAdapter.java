/*
 * Shows a list of saved bus lines, each with its station, and fills every visible row with live
 * data for the nearest bus. getView first writes the row's static text and placeholders, tags
 * vifiTag with the row position, and calls getNearEstBusData. That request's callback picks the
 * nearest bus and shows either a stop count with minutes or an arrived/arriving label. It then
 * calls getBusHasVIFIData with that bus's id to set the vifi tag. Every callback compares its
 * captured position with vifiTag's tag before touching views, so replies meant for a recycled row
 * are dropped.
 */
package com.garritia.vifi.busModule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.bean.BusAliveBean;
import com.garritia.vifi.busModule.bean.BusHasVifiBean;
import com.garritia.vifi.busModule.bean.BusHomeCacheBean;
import com.garritia.vifi.busModule.bean.SortByTimeCost;
import com.garritia.vifi.connection.BusSourceManager;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.Parse;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Rows are drawn from a list that the caller owns. Each row gets two chained network lookups whose
 * replies are checked against the row's current position.
 */
public class BusHomeCacheLinesAdapter extends BaseAdapter {

    private final String TAG = BusHomeCacheLinesAdapter.class.getSimpleName();
    private Context context;
    /**
     * This is the caller's list reference, not a copy, and getCount and getItem read it directly,
     * so outside edits show up at the next refresh.
     */
    public ArrayList<BusHomeCacheBean> mbusHomeCacheBeans;
    private LayoutInflater inflater;
    public BusAliveBean busAliveBeanDa;

    public BusHomeCacheLinesAdapter(Context context, ArrayList<BusHomeCacheBean> busHomeCacheBeans) {
        this.context = context;
        this.mbusHomeCacheBeans = busHomeCacheBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mbusHomeCacheBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mbusHomeCacheBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row view is inflated only when there is no recycled one. Otherwise the ViewHolder
        // stored in its tag is reused, which saves the findViewById calls.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.bus_home_cachelines_item_layout, parent, false);
            // 得到各个控件
            vh.relativelayout_item1 = (RelativeLayout) convertView.findViewById(R.id.relativelayout_item1);
            vh.relativelayout_item2 = (RelativeLayout) convertView.findViewById(R.id.relativelayout_item2);
            vh.willArriveTextView = (TextView) convertView.findViewById(R.id.station__will_arrive_textView1);
            vh.lineName = (TextView) convertView.findViewById(R.id.linename_textView1);
            vh.startStationName = (TextView) convertView.findViewById(R.id.start_name_item_textView1);
            vh.staName = (TextView) convertView.findViewById(R.id.line_staname_textView2);
            vh.endName = (TextView) convertView.findViewById(R.id.endname_item_textView1);
            vh.stanum = (TextView) convertView.findViewById(R.id.station__num_textView1);
            vh.statime = (TextView) convertView.findViewById(R.id.station__time_textView1);
            vh.vifiTag = (LinearLayout) convertView.findViewById(R.id.vifi_tag_linearLayout1);
            // 设置tag
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // 为控件赋值
        vh.lineName.setText(mbusHomeCacheBeans.get(position).getLineName());// 线路和终点站信息
        vh.staName.setText(mbusHomeCacheBeans.get(position).getStaName() );// 线路和终点站信息
        vh.startStationName.setText(mbusHomeCacheBeans.get(position).getStartStaName());// 始末站的名字
        vh.endName.setText(mbusHomeCacheBeans.get(position).getEndStaName());// 始末站的名字
        // Placeholders are set before the request, so a recycled view never keeps the numbers of
        // the row it showed before.
        vh.stanum.setText("— —");
        vh.statime.setText("加载中");
        // The position stored here is the token each callback compares against. Once the view is
        // rebound to another position, late replies for the old position are ignored.
        vh.vifiTag.setTag(position);
        // 调用接口更新
        getNearEstBusData(mbusHomeCacheBeans.get(position).getLineIdDir(), mbusHomeCacheBeans.get(position).getStaId(), position, vh.stanum, vh.statime, vh.vifiTag,vh.relativelayout_item1,vh.relativelayout_item2,vh.willArriveTextView);
        // The saved flag is a string, and only the exact value "true" shows the tag. A later vifi
        // lookup may still override this visibility.
        if (mbusHomeCacheBeans.get(position).getHasVifi().equals("true")) {
            vh.vifiTag.setVisibility(View.VISIBLE);
        } else {
            vh.vifiTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 请求最近的可用车辆
     *
     * @param lineIdDir
     * @param sta_id
     * @param position
     * @param stanumText
     * @param statimeText
     * @param vifiTag
     */
    private synchronized void getNearEstBusData(String lineIdDir, String sta_id, final int position, final TextView stanumText, final TextView statimeText, final LinearLayout vifiTag,final RelativeLayout relativeitem1,final RelativeLayout relativeitem2,final TextView willArriveTextView) {
        // The query sends the station id, the line-and-direction id and the user id from string
        // resources.
        BusSourceManager.getInstance().GetBusData(context.getResources().getString(R.string.get_nearest_bus_by_id) + "?sta_id=" + sta_id + "&line_id_dir=" + lineIdDir + "&user=" + context.getResources().getString(R.string.userid), new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                // Suppose the view for position 3 has been rebound to position 10. Its tag is now
                // 10, so the reply for 3 returns here without changing anything.
                if (!Integer.valueOf(position).equals(vifiTag.getTag())) {
                    return;
                }

                // Because the literal comes first, a null response does not throw on the first
                // test. It still fails the null check, so both null and empty replies reach the
                // placeholder branch.
                if (!"".equals(response) && response != null) {// 返回信息，并可以用时做一个最近可用车辆（空闲车）的数据解析封装
                    // 声明JSON解析对象
                    final BusAliveBean busAliveBean = Parse.getDataFromJson(response, BusAliveBean.class);
                    // Only a parsed bean whose check result is positive is read further. Anything
                    // else falls back to the placeholders.
                    if (BusAliveBean.check(busAliveBean) > 0) {
                        // The list is sorted so index 0 can serve as the nearest bus. Negative
                        // time costs are removed afterwards.
                        Collections.sort(busAliveBean.getData(), new SortByTimeCost());    //耗费时间从小到大

                        if (busAliveBean.getData().size() > 0) {
                            Iterator<BusAliveBean.BusAliveData> iter = busAliveBean.getData().iterator();
                            while (iter.hasNext()) {
                                BusAliveBean.BusAliveData busAliveData = iter.next();
                                // Null entries pass this test and stay in the list, so a null at
                                // index 0 still leads to the no-bus branch below. For example,
                                // costs [-1, 120, 300] after sorting become [120, 300], and 120 is
                                // chosen.
                                if (busAliveData != null && busAliveData.getTimeCost() < 0) {
                                    iter.remove();
                                }
                            }
                        }
                        // 取出最近有效车辆对象bean
                        final BusAliveBean.BusAliveData busAliveDa = busAliveBean.getData().isEmpty() ? null : busAliveBean.getData().get(0);
                        if (busAliveDa != null) {
                            // The values are copied into finals so the Runnable posted to the main
                            // thread can read them.
                            final int stanum = busAliveDa.getDisByStaCount();//站台个数
                            final double byMetre = busAliveDa.getDisByMetre();
                            final long statime = busAliveDa.getTimeCost();//到达时间
                            ViFiApplication.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The view can be rebound between the reply and the moment the
                                    // Runnable runs, so the position is checked again.
                                    if (!Integer.valueOf(position).equals(vifiTag.getTag())) {
                                        return;
                                    }
                                    // Zero stops and zero metres count as arrived.
                                    if (stanum < 1 && byMetre == 0.0){
                                        relativeitem1.setVisibility(View.GONE);
                                        relativeitem2.setVisibility(View.VISIBLE);
                                        willArriveTextView.setText("已到站");
                                    }else if (stanum < 2 && (int) (statime / 60) < 3){
                                        if (byMetre <= 50){
                                            relativeitem1.setVisibility(View.GONE);
                                            relativeitem2.setVisibility(View.VISIBLE);
                                            willArriveTextView.setText("已到站");
                                        }else {
                                            relativeitem1.setVisibility(View.GONE);
                                            relativeitem2.setVisibility(View.VISIBLE);
                                            willArriveTextView.setText("将到站");
                                        }
                                    }else{
                                        stanumText.setText(stanum + "站");// 距离站台个数，时间
                                        // Integer division drops the seconds, so 359 s is shown as
                                        // 5 minutes.
                                        statimeText.setText((int) (statime / 60) + "分钟");// 秒数转换成分钟数
                                        relativeitem1.setVisibility(View.VISIBLE);
                                        relativeitem2.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else {
                            // No usable bus remains after filtering, so the placeholders from
                            // getView are restored.
                            stanumText.setText("— —");// 距离站台个数，时间
                            statimeText.setText("加载中");// 秒数转换成分钟数
                            relativeitem1.setVisibility(View.VISIBLE);
                            relativeitem2.setVisibility(View.GONE);
                        }
                        // The vifi lookup runs only for a real bus. Otherwise vifiTag keeps the
                        // visibility set from the saved flag in getView.
                        if (busAliveDa != null) {
                            getBusHasVIFIData(busAliveDa, position, stanumText, statimeText, vifiTag,relativeitem1,relativeitem2,willArriveTextView);
                        }
                    } else {
                        stanumText.setText("— —");// 距离站台个数，时间
                        statimeText.setText("加载中");// 秒数转换成分钟数
                        relativeitem1.setVisibility(View.VISIBLE);
                        relativeitem2.setVisibility(View.GONE);

                    }
                } else {
                    stanumText.setText("— —");// 距离站台个数，时间
                    statimeText.setText("加载中");// 秒数转换成分钟数
                    relativeitem1.setVisibility(View.VISIBLE);
                    relativeitem2.setVisibility(View.GONE);
                    // 实时车辆数据为空
                }

            }
        });

    }

    /**
     * 获取对应有效车辆是否有vifi
     *
     * @param busAliveDa
     */
    private synchronized void getBusHasVIFIData(final BusAliveBean.BusAliveData busAliveDa, final int position, final TextView stanumText, final TextView statimeText, final LinearLayout vifiTag,final RelativeLayout relativeitem1,final RelativeLayout relativeitem2,final TextView willArriveTextView) {
        String str = "";
        try {
            // The bus id is URL-encoded. If encoding fails, str stays empty and the request is
            // still sent with an empty bus_ids value.
            str = URLEncoder.encode(busAliveDa.getBusId(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        BusSourceManager.getInstance().GetBusHasVIFIData(context.getResources().getString(R.string.get_has_vifi_by_bus_ids) + "?bus_ids=" + str + "&user=" + context.getResources().getString(R.string.userid), new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                // This is the same stale-row check, because the view may have been rebound while
                // the second request was pending.
                if (!Integer.valueOf(position).equals(vifiTag.getTag())) {
                    return;
                }
                if (!"".equals(response) && response != null) {// 返回信息，并可以用时做一个最近可用车辆（空闲车）的数据解析封装
                    // 声明JSON解析对象
                    BusHasVifiBean mBusHasVifiBean = Parse.getDataFromJson(response, BusHasVifiBean.class);
                    if (BusHasVifiBean.check(mBusHasVifiBean) > 0) {
                        // Each entry overwrites the flag, so the final value comes from the last
                        // entry. It is true only if the last entry's bus id equals this bus's id
                        // and that entry reports vifi. With an empty list the flag keeps whatever
                        // value it had before.
                        for (BusHasVifiBean.HasVifiBean hasVifiBean : mBusHasVifiBean.getData()) {// 给busAliveDa赋vifi值
                            if (busAliveDa.getBusId().equals(hasVifiBean.getBusId())) {
                                busAliveDa.setHasVifi(hasVifiBean.getHasVifi());// 进行赋值
                            } else {
                                busAliveDa.setHasVifi(false);// 初始化默认没有VIFI
                            }
                        }
                        // 判断是否有VIFI按照取出来的busAliveDa的hasvifi值来
                        if (busAliveDa.getHasVifi()) {
                            vifiTag.setVisibility(View.VISIBLE);
                        } else {
                            vifiTag.setVisibility(View.GONE);
                        }
                    } else {
                        // 无有效得vifi车辆数据
                        vifiTag.setVisibility(View.GONE);
                    }
                } else {
                    // 这个接口没有数据
                    vifiTag.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Holds the child views found once when a row view is inflated. It is stored as that view's
     * tag so rebinding can reuse them.
     */
    private class ViewHolder {
        private RelativeLayout relativelayout_item1, relativelayout_item2;
        private TextView staName;
        private TextView startStationName;
        private TextView endName;
        private TextView stanum, statime;
        private LinearLayout vifiTag;
        private TextView lineName;
        private TextView willArriveTextView;
    }
}
