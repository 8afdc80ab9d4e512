/*
 * Lists province names from a CityBean that arrives in the fragment arguments under CITYBEAN. A
 * tap hands the matching ProvinceBean to the listener given through setToCityFragmentListener.
 * Names are built in the dict's order, so a list position is also the dict index used on click.
 * The arguments must be present, because onActivityCreated reads them without a check.
 */
package com.garritia.vifi.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garritia.vifi.R;
import com.garritia.vifi.bean.CityBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.ui.activity.CityList_Activity;
import com.garritia.vifi.ui.adapter.ProvinceData_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:  省份列表
 */

public class ProvinceFragment extends Fragment {

    private  final  String TAG = ProvinceFragment.class.getSimpleName();
    private View view;
    private ProvinceData_Adapter adapter;
    private  CityBean cityBean;

    /**
     * Receiver of the chosen province; while it is null, taps are ignored.
     */
    private CityList_Activity.ToCityFragmentListener mToCityFragmentListener;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment; data arrives
     * through the arguments instead.
     */
    public ProvinceFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        view = inflater.inflate(R.layout.province_layout, container, false);
        return view;
    }

    private ListView provinceListView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Logs the province count only when CITYBEAN and its dict are present.
        cityBean = (CityBean) getArguments().getSerializable("CITYBEAN");
        if (cityBean != null && cityBean.getArray().getDict() != null) {
            Log.e("yaor","" +cityBean.getArray().getDict().size());
        }

        provinceListView = (ListView) view.findViewById(R.id.province_listView1);
        adapter = new ProvinceData_Adapter(getProvinceNames(cityBean), true, getActivity());
        provinceListView.setAdapter(adapter);


        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mToCityFragmentListener != null) {
                    // position indexes the dict directly; for example the third row passes dict
                    // entry 2. This relies on the adapter holding the names in dict order.
                    mToCityFragmentListener.gotoCity(cityBean.getArray().getDict().get(position));
                }
            }
        });
    }


    /**
     * Returns an empty list when the bean or its dict is null, so the list shows nothing and no
     * click can happen.
     */
    private List<String> getProvinceNames(CityBean cityBean) {
        List<String> names = new ArrayList<String>();
        if (cityBean != null && cityBean.getArray().getDict() != null) {
            for (CityBean.ProvinceBean provinces : cityBean.getArray().getDict()) {
                names.add(provinces.getString());
            }
        }
        return names;
    }

    /**
     * Should be set before the user taps a province, since earlier taps are dropped.
     */
    public void setToCityFragmentListener(CityList_Activity.ToCityFragmentListener toCityFragmentListener) {

        mToCityFragmentListener = toCityFragmentListener;
    }
}
