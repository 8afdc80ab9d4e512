/*
 * Backs a grid of installed apps that the user taps to pick shortcuts, and caps the picks so that
 * they plus the shortcuts that already exist come to at most MAX_APP_SHORTCUT. Each app's picked
 * state lives in isSelectedList, indexed by position, so it survives view recycling. getView
 * restores that state on every bind, and the click listener flips it. getSelectedItems turns the
 * flags back into package names in list order.
 */
package com.garritia.vifi.networking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.apkInfo.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ShortCutAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppInfo> mAppInfos;
	/**
	 * Number of shortcuts already saved; it counts against the cap together with the current
	 * picks.
	 */
	private int mExistCount;
	
	/**
	 * One flag per app, sized once from the list in the constructor, so the list must keep that
	 * size while this adapter uses it.
	 */
	private boolean[] isSelectedList;
	
	public static final int MAX_APP_SHORTCUT = 12;
	public ShortCutAdapter(Context context, List<AppInfo> appInfos, int existCount) {
		mContext = context;
		mAppInfos = appInfos;
		mExistCount = existCount;
		
		isSelectedList = new boolean[mAppInfos.size()];
	}

	@Override
	public int getCount() {
		return mAppInfos.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return mAppInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_shortcut_item,
					parent, false);
			
			// The holder is attached only when the view is inflated, so recycled views skip the
			// findViewById lookups.
			convertView.setTag(createHolder(convertView));
		}
		
		AppInfo appInfo = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		initHodler(holder, appInfo);
		
		// Restores the stored flag, because convertView may still carry the selection of whichever
		// row it showed before.
		convertView.setSelected(isSelectedList[position]);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a new pick is checked against the cap, and unpicking always passes. With
				// mExistCount 4 and 8 picks, 8 + 4 = 12 >= 12, so a ninth pick shows the toast
				// instead.
				if ((!v.isSelected()) && getSelectedItems().size() + mExistCount >= MAX_APP_SHORTCUT) {
					VIFIToast.makeToast(3, R.string.app_short_over_count).show();
				} else {
					v.setSelected(!v.isSelected());
					// position is captured at each bind, so the flag written belongs to the row
					// this view currently shows.
					isSelectedList[position] = v.isSelected();
				}
			}
		});
		
		return convertView;
	}

	private ViewHolder createHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.appIcon = (ImageView) convertView.findViewById(R.id.app_shortcut_image);
		holder.appName = (TextView) convertView.findViewById(R.id.app_shortcut_txt);
		holder.selectView = (ImageView) convertView.findViewById(R.id.app_badge_image_select);
		
		return holder;
	}
	
	private void initHodler(ViewHolder holder, AppInfo appInfo) {
		holder.appIcon.setImageDrawable(appInfo.getIcon());
		holder.appName.setText(appInfo.getName());
		holder.selectView.setVisibility(View.VISIBLE);
	}
	
	class ViewHolder {
		ImageView appIcon;
		TextView appName;
		ImageView selectView;
	}
	
	/**
	 * Builds a fresh list on each call by scanning every flag; the click handler calls it on each
	 * tap that would add a pick.
	 */
	public ArrayList<String> getSelectedItems() {
		ArrayList<String> packageNames = new ArrayList<String>();
		for (int i = 0; i < mAppInfos.size(); i++) {
			if (isSelectedList[i]) {
				packageNames.add(mAppInfos.get(i).getPackageName());
			}
		}
		
		return packageNames;
	}
}
