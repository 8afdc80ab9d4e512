/*
 * Lists provinces and hands the tapped one on. onActivityCreated reads a CityBean from the
 * arguments and shows its province names through ProvinceData_Adapter with the row icons kept. A
 * click passes the ProvinceBean at the clicked position to the listener set by
 * setToCityFragmentListener.
 */
package com.garritia.vifi.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garritia.vifi.R;
import com.garritia.vifi.beans.CityBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.ui.activitys.CityList_Activity;
import com.garritia.vifi.ui.adapters.ProvinceData_Adapter;

import java.util.ArrayList;
import java.util.List;

public class ProvinceFragment extends Fragment {
    private final String TAG = ProvinceFragment.class.getSimpleName();
    private View view;
    private CityBean cityBean;
    private ProvinceData_Adapter adapter;
    private ListView provinceListView;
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
        // The arguments must carry a serializable CityBean under CITYBEAN; a null bean yields an
        // empty list.
        cityBean = (CityBean) getArguments().getSerializable("CITYBEAN");
        // Logs the province count only when CITYBEAN and its dict are present.
        if (cityBean != null && cityBean.getArray().getDict() != null) {
            Log.e("devlog", "" + cityBean.getArray().getDict().size());
        }
        provinceListView = (ListView) view.findViewById(R.id.province_listView1);
        adapter = new ProvinceData_Adapter(getProvinceNames(cityBean), true, getActivity());
        provinceListView.setAdapter(adapter);
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mToCityFragmentListener != null) {
                    // Indexes the dict directly, which lines up with the rows because
                    // getProvinceNames adds names in dict order: row 2 is dict entry 2. Clicks are
                    // dropped while no listener is set.
                    mToCityFragmentListener.gotoCity(cityBean.getArray().getDict().get(position));
                }
            }
        });
    }


    /**
     * Returns an empty list when the bean or its dict is null. getArray() itself must not return
     * null, since it is called before the dict is checked.
     */
    private List<String> getProvinceNames(CityBean cityBean) {
        List<String> names = new ArrayList<>();
        if (cityBean != null && cityBean.getArray().getDict() != null) {
            for (CityBean.ProvinceBean provinceBean : cityBean.getArray().getDict()) {
                names.add(provinceBean.getString());
            }
        }
        return names;
    }

    /**
     * Must be called before the user taps a row, or that tap is not forwarded.
     */
    public void setToCityFragmentListener(CityList_Activity.ToCityFragmentListener toCityFragmentListener) {
        mToCityFragmentListener = toCityFragmentListener;
    }
}
