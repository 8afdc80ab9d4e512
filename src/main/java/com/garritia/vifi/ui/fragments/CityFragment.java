/*
 * Lists the cities of one province and reports the city picked. onActivityCreated reads the
 * province object from the fragment arguments and fills a list adapter with its city names. An
 * item click passes the province name and the clicked city name to OnChangeCityListener. The
 * listener is set only through the constructor, so it is present only when the caller builds this
 * fragment directly.
 */
package com.garritia.vifi.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garritia.vifi.R;
import com.garritia.vifi.beans.CityBean;
import com.garritia.vifi.ui.adapters.ProvinceData_Adapter;

import java.util.ArrayList;
import java.util.List;

public class CityFragment extends Fragment {
    private View view;
    private CityBean.ProvinceBean mBean;
    private ArrayList<String> cityIdData;
    private Dialog uiDialog;
    private ListView cityListView;
    private OnChangeCityListener listener;

    public CityFragment() {
    }

    /**
     * The annotation silences the lint check requiring that fragments be re-creatable through the
     * empty constructor.
     */
    @SuppressLint("ValidFragment")
    public CityFragment(OnChangeCityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.city_fragment_layout, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry a serializable ProvinceBean under PROVINCEBEAN.
        mBean = getBeanFromBundle();
        cityListView = (ListView) view.findViewById(R.id.city_list);
        // Passing false makes the adapter strip the row icons.
        ProvinceData_Adapter adapter = new ProvinceData_Adapter(getCityNames(mBean),false,getActivity());
        cityListView.setAdapter(adapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Rebuilds the name list on each click and takes the entry at the clicked position.
            // That entry matches the tapped row because both lists come from the same bean in the
            // same order.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //修改用户信息
                modifyUserData(mBean.getString(), getCityNames(mBean).get(position));
            }
        });
    }

    private CityBean.ProvinceBean getBeanFromBundle() {
        CityBean.ProvinceBean bean = (CityBean.ProvinceBean) getArguments().getSerializable("PROVINCEBEAN");
        return bean;
    }


    /**
     * Returns an empty list when the bean or its array is null. Otherwise it keeps dict order, so
     * list position i is city i, and it refills cityIdData with the matching bus ids in the same
     * order.
     */
    private List<String> getCityNames(CityBean.ProvinceBean cityBean) {
        List<String> names = new ArrayList<>();
        cityIdData = new ArrayList<>();
        if (cityBean != null && cityBean.getArray() != null) {
            for (CityBean.CityDetailBean cityDetailBean : cityBean.getArray().getDict()) {
                String cityName = cityDetailBean.getString();
                names.add(cityName);
                cityIdData.add(cityDetailBean.getCity_bus_id());
            }
        }
        return names;
    }

    // 将选中的省份和城市通知给监听者
    private void modifyUserData(final String province, final String city) {
        // The listener is given in the constructor and is null if the system recreated the fragment.
        if (listener != null) {
            listener.onChange(province, city);
        }
    }


    public interface OnChangeCityListener {
        public void onChange(String province, String city);
    }
}
