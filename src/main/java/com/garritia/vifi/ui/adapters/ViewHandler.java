/*
 * Holds the SSID text view and the connected-network marker of one Wi-Fi row, both looked up once
 * when the row is created.
 */
package com.garritia.vifi.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;

class ViewHandler extends RecyclerView.ViewHolder {
    TextView tv_ssid;
    ImageView iv_ljcg;

    public ViewHandler(View itemView) {
        super(itemView);
        tv_ssid = (TextView) itemView.findViewById(R.id.tv_ssid);
        iv_ljcg = (ImageView) itemView.findViewById(R.id.iv_ljcg);
    }
}
