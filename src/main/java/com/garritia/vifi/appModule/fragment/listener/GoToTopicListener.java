/*
 * Click handler that opens AppFragmentActivity with type 0, the clicked position and the whole
 * subject list. The receiving screen therefore gets every subject, not only the clicked one. The
 * list is held by reference from construction, so whatever it contains at click time is what gets
 * sent.
 */
package com.garritia.vifi.appModule.fragment.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garritia.vifi.appModule.AppFragmentActivity;
import com.garritia.vifi.appModule.beans.FoundSubjectBean;

import java.util.ArrayList;

public class GoToTopicListener implements View.OnClickListener{
	/**
	 * These keys must match the names the receiving side uses to read the extras back.
	 */
	public static final String ALL_SUBJECT_BEAN = "all_subject_bean";
	public static final String SUBJECT_BEAN_POSITION = "subject_bean_position";
	
	private Context mContext;
	private int mPosition;
	private ArrayList<FoundSubjectBean> mAllBeans;
	
	public GoToTopicListener(Context context, int postion, ArrayList<FoundSubjectBean> allBeans){
		mContext = context;
		mPosition = postion;
		mAllBeans = allBeans;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, AppFragmentActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra(SUBJECT_BEAN_POSITION, mPosition);
		// An ArrayList goes through the Serializable overload of putExtra, so each
		// FoundSubjectBean is serialized with it.
		intent.putExtra(ALL_SUBJECT_BEAN, mAllBeans);
		mContext.startActivity(intent);
	}

}
