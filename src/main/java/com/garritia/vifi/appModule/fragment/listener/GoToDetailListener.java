/*
 * Click handler that opens AppFragmentActivity for one app, with type 1 and the DetailBean stored
 * under "detail_bean".
 */
package com.garritia.vifi.appModule.fragment.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garritia.vifi.appModule.AppFragmentActivity;
import com.garritia.vifi.beans.DetailBean;

public class GoToDetailListener implements View.OnClickListener{
	private Context mContext;
	private DetailBean detailBean;
	
	public GoToDetailListener(Context context, DetailBean detailBean){
		mContext = context;
		this.detailBean = detailBean;
	};
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, AppFragmentActivity.class);
		// GoToTopicListener sends type 0, so this value tells the two kinds of launch apart.
		intent.putExtra("type", 1);
		intent.putExtra("detail_bean", detailBean);
		mContext.startActivity(intent);
	}

}
