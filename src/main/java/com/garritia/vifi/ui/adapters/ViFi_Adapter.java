/*
 * Shows Wi-Fi networks grouped by SSID in a RecyclerView, one row per map key. Each row is tagged
 * with its SSID, marked when it equals the connected SSID, and given a signal icon from the first
 * scan result of its group. One click listener serves all rows and passes the tapped SSID and its
 * scan results to the registered MyItemListener.
 */
package com.garritia.vifi.ui.adapters;

import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViFi_Adapter extends RecyclerView.Adapter<ViewHandler> implements View.OnClickListener {
    public MyItemListener listener;
    public Map<String, List<ScanResult>> datas;
    private String connectSSID;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag set in onBindViewHolder is the SSID map key, so the lookup fetches that
            // row's scan result list.
            listener.onItemListener(v, datas.get(v.getTag()), (String) v.getTag());
        }
    }

    public interface MyItemListener {
        public void onItemListener(View v, List<ScanResult> result, String ssid);
    }

    public ViFi_Adapter(Map<String, List<ScanResult>> datas, String connectSSID) {
        this.datas = datas;
        this.connectSSID = connectSSID;
    }

    public void setListener(MyItemListener listener) {
        this.listener = listener;
    }

    public void setDatas(Map<String, List<ScanResult>> datas) {
        this.datas = datas;
    }

    public void setConnectSSID(String connectSSID) {
        this.connectSSID = connectSSID;
    }

    @Override
    public ViewHandler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_item_layout, parent, false);
        ViewHandler vh = new ViewHandler(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHandler holder, final int position) {
        // Positions index into a fresh copy of the key set, so rows stay stable only while the
        // map's iteration order is unchanged between getItemCount and each bind.
        List<String> ssid_list = new ArrayList<>(datas.keySet());
        //根据ssid判断是否是已经连接的wifi，给予特殊的提示标志
        holder.iv_ljcg.setVisibility(ssid_list.get(position).equals(connectSSID) ? View.VISIBLE : View.GONE);
        holder.tv_ssid.setText(ssid_list.get(position));
        holder.itemView.setTag(ssid_list.get(position));
        //添加信号显示图标
        //取第一个数据的信号就可以了
        int level = datas.get(ssid_list.get(position)).get(0).level;
        // Levels are negative dBm values compared by magnitude: -45 gives 45 and the strongest
        // icon, -65 gives the middle icon, and -80 gives the weakest.
        int lecvelNum = Math.abs(level);
        if (lecvelNum < 50) {
            setVifiStatus(holder.tv_ssid, R.drawable.wifi_intension_3);
        } else if (lecvelNum >= 50 && lecvelNum < 70) {
            setVifiStatus(holder.tv_ssid, R.drawable.wifi_intension_2);
        } else if (lecvelNum >= 70) {
            setVifiStatus(holder.tv_ssid, R.drawable.wifi_intension_1);
        } else {
            setVifiStatus(holder.tv_ssid, R.drawable.wifi_intension_0);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 设置wifi状态
     *
     * @param v    设置图标的textview
     * @param resId 图标资源id
     */
    private void setVifiStatus(TextView v, int resId) {
        Drawable img = ViFiApplication.getContext().getResources().getDrawable(resId);
        // setCompoundDrawables needs drawables whose bounds are already set, so the bounds are set
        // here to the drawable's minimum size.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        v.setCompoundDrawables(img, null, null, null);
    }
}
