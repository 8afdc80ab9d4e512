/*
 * Shows a list of saved stations, one row per BusCollectByStaIDBean, each with the station name
 * and an inner list of that station's saved lines. getView inflates a row and hands its inner list
 * to initChildView. initChildView gives the inner list a CllBusHomeCacheLinesAdapter over the
 * station's lines, passing on the shared real-time map and DeleteCallBack. Tapping a line in an
 * inner list builds a LineListBean from that line and starts BusLinesDetailsActivity with it.
 */
package com.garritia.vifi.busModule.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.busModule.BusLinesDetailsActivity;
import com.garritia.vifi.busModule.MyView.swipemenu.SwipeMenuListView;
import com.garritia.vifi.busModule.bean.BusCollectByStaIDBean;
import com.garritia.vifi.busModule.callback.DeleteCallBack;
import com.garritia.vifi.busModule.routePlanning.myview.ListViewForScrollView;
import com.garritia.vifi.cllBean.CllAllBusBean;
import com.garritia.vifi.cllBean.CllBusHomeCacaheBean;
import com.garritia.vifi.cllBean.CllSearchBusBean;

import java.util.ArrayList;
import java.util.HashMap;

public class BusHomeListExpandableAdapter extends BaseAdapter {
	private static final String TAG = BusHomeListExpandableAdapter.class
			.getSimpleName();
	private Context mContext;
	/**
	 * Station groups are held by reference, and getCount and getView read them directly, so
	 * changes to this list appear once the list is redrawn.
	 */
	public ArrayList<BusCollectByStaIDBean> cllBusHomeCacaheBeans;
	/**
	 * Real-time bus data keyed by line id joined with stop order; this same map object is handed
	 * to every child adapter.
	 */
	public HashMap<String, CllAllBusBean> busInfoLists;
	private LayoutInflater inflater;
	private CllBusHomeCacheLinesAdapter cllBusHomeCacheLinesAdapter;
	private HashMap<Integer, CllBusHomeCacheLinesAdapter> swipeAdapters;
	private DeleteCallBack deleteCallBack;

	public BusHomeListExpandableAdapter(
			Context mContext,
			ArrayList<BusCollectByStaIDBean> cllBusHomeCacaheBeans,
			HashMap<String, CllAllBusBean> busInfoLists,
			DeleteCallBack deleteCallBack) {
		this.mContext = mContext;
		this.cllBusHomeCacaheBeans = cllBusHomeCacaheBeans;
		this.busInfoLists = busInfoLists;
		this.deleteCallBack = deleteCallBack;
		inflater = LayoutInflater.from(mContext);
		swipeAdapters = new HashMap<>();
	}

	@Override
	public int getCount() {
		return cllBusHomeCacaheBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return cllBusHomeCacaheBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A fresh row is inflated on every call and convertView is ignored, so each call also
		// builds a new child adapter through initChildView.
		view = inflater.inflate(R.layout.busline_home_xlistview_item, parent,
				false);
		TextView stationName = (TextView) view
				.findViewById(R.id.bus_home_staname);
		stationName.setText(cllBusHomeCacaheBeans.get(position)
				.getStationName());
		TextView divider = (TextView) view.findViewById(R.id.divider);
		// The divider is hidden only for the first station, so no separator appears above the top
		// row.
		if (position == 0) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}

		// The inner list is a ListView subclass, since initChildView accepts it as a ListView.
		ListViewForScrollView swipeMenuListView = (ListViewForScrollView) view
				.findViewById(R.id.bus_home_listview_item);
		initChildView(swipeMenuListView, position);
		return view;
	}

	/**
	 * 为站点下的收藏线路列表设置适配器及点击跳转
	 */
	private void initChildView(ListView swipeMenuListView, int groupPosition) {
		// Each row gets its own child adapter over that station's line list, sharing busInfoLists
		// and deleteCallBack with every other row.
		CllBusHomeCacheLinesAdapter cllBusHomeCacheLinesAdapter = new CllBusHomeCacheLinesAdapter(
				mContext, cllBusHomeCacaheBeans.get(groupPosition).getData(),
				busInfoLists, deleteCallBack);
		swipeMenuListView.setAdapter(cllBusHomeCacheLinesAdapter);
		swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,
						BusLinesDetailsActivity.class);
				CllSearchBusBean.LineListBean lineListBean = new CllSearchBusBean.LineListBean();
				// getItemAtPosition returns the child adapter's getItem result, which is a
				// CllBusHomeCacaheBean from the station's list.
				CllBusHomeCacaheBean cacaheBean = (CllBusHomeCacaheBean) parent
						.getItemAtPosition(position);
				lineListBean.setLineId(cacaheBean.getLineId());
				// Direction is fixed at 0 for every line opened from this screen.
				lineListBean.setDirection(0);
				lineListBean.setLineNo(cacaheBean.getLineNo());
				lineListBean.setLineName(cacaheBean.getLineName());
				lineListBean.setStartStopName(cacaheBean.getStartStopName());
				lineListBean.setEndStopName(cacaheBean.getEndStopName());
				lineListBean.setStationId(cacaheBean.getStationId());
				// LineListBean is passed through putExtra, so it must be Serializable or
				// Parcelable; the details screen receives it together with the two tag extras
				// below.
				intent.putExtra("LINEINFO", lineListBean);
				intent.putExtra("FROMTAG", "bushome");
				intent.putExtra("DATAFROM", 1);
				mContext.startActivity(intent);
			}
		});
	}

	private class GroupViewHandler {
		private TextView stationName;
		private TextView divider;
		private View view1, view2;
		private ImageView stationImageView;
		private CheckBox collectCheckBox;
		private RelativeLayout relativelayout2, relativelayout3;
		private FrameLayout framelayout2, framelayout3;

		private ImageView imageTime2, imageTime3;
		private ImageView imageTimeIcon2, imageTimeIcon3;
		private TextView imageTimetitle2, imageTimetitle3;

		// latest comming three text
		private TextView busnearnext3TextView;
	}

	private class ChildViewHandler {

		private SwipeMenuListView swipeMenuListView;

		private TextView firstBusTimeTextView, secondBusTimeTextView,
				thirdBusTimeTextView;
		private TextView firstBusNumTextView, secondBusNumTextView,
				thirdBusNumTextView;

		private View verticalBar;

	}
}
