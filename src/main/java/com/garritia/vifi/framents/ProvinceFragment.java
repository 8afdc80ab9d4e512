/*
 * Lists the provinces held in a CityBean passed under the CITYBEAN argument and hands the tapped
 * province to a listener. getProvinceNames builds the display names in dict order, so a row's
 * position picks the same ProvinceBean from the dict when the row is clicked. Taps do nothing
 * until setToCityFragmentListener has supplied a listener.
 */
package com.garritia.vifi.framents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garritia.vifi.R;
import com.garritia.vifi.activitys.CityList_Activity;
import com.garritia.vifi.adapter.ProvinceData_Adapter;
import com.garritia.vifi.bean.CityBean;
import com.garritia.vifi.mylog.Log;

import java.util.ArrayList;
import java.util.List;

public class ProvinceFragment extends Fragment{
	private final String TAG = ProvinceFragment.class.getSimpleName();
	private View view;
	private ListView provinceListView;
	private ProvinceData_Adapter adapter;
	private CityBean cityBean;
	private CityList_Activity.ToCityFragmentListener mToCityFragmentListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.province_layout, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The argument and its array must be present; only the dict may be null, which yields an
		// empty list.
		cityBean = (CityBean)getArguments().getSerializable("CITYBEAN");
		if (cityBean.getArray().getDict() != null) {
			Log.e("tester", cityBean.getArray().getDict().size()+"");
		}
		
		provinceListView  = (ListView) view.findViewById(R.id.province_listView1);
		
		adapter = new ProvinceData_Adapter(getProvinceNames(cityBean),true, getActivity());
		
		provinceListView.setAdapter(adapter);
		
		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mToCityFragmentListener != null) {
					// Rows and dict entries share indexes because the names were built in dict
					// order.
					mToCityFragmentListener.gotoCity(cityBean.getArray().getDict().get(position));
				}
			}
		});
	}
	
	/**
	 * Returns an empty list when the bean or its dict is null, otherwise one name per province in
	 * dict order.
	 */
	private List<String> getProvinceNames(CityBean cityBean){
		List<String> names = new ArrayList<String>();
		if (cityBean != null && cityBean.getArray().getDict() != null) {
				for (CityBean.ProvinceBean b : cityBean.getArray().getDict()) {
					names.add(b.getString());
				}
				return names;
		}
		return names;	
	}
	
	/**
	 * Until this is called, tapping a row does nothing.
	 */
	public void setToCityFragmentListener(CityList_Activity.ToCityFragmentListener toCityFragmentListener) {
		this.mToCityFragmentListener = toCityFragmentListener;
	}
}
