/*
 * Shows the cities of one province, passed in the arguments under "PROVINCEBEAN", and saves a
 * tapped city together with that province to the user's profile. A tap shows a loading dialog and
 * calls modifyUserData. That method builds a modify request from the two user beans cached in
 * SharedPreferences and sends it through UserManager. When the response code is "SUCCESS", it
 * writes the new province and city back into the cached all-info bean and finishes the host
 * activity.
 */
package com.garritia.vifi.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garritia.vifi.R;
import com.garritia.vifi.bean.CityBean;
import com.garritia.vifi.bean.ModifyUserResponseDataBean;
import com.garritia.vifi.bean.UserAllInfoDataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.jsonbean.Modify_JsonBean;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.ui.adapter.ProvinceData_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 区级城市信息选择Fragment
 */
public class CityFragment extends Fragment {

    /**
     * Kept from onCreateView because onActivityCreated looks up the list inside this view.
     */
    private View view;
    private ListView cityListView;
    /**
     * Province read from the arguments: getString gives its name, and getArray().getDict() gives
     * its cities.
     */
    private CityBean.ProvinceBean mBean;
    /**
     * Created on the first tap and reused on later taps; modifyUserData's failure paths and the
     * response callback dismiss it.
     */
    private Dialog uiDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.city_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fragment.getArguments returns null when no Bundle was set, so this fragment must be
        // created with arguments holding the province bean.
        mBean = getBeanFromBundle();

        cityListView = (ListView)view.findViewById(R.id.city_list);
        ProvinceData_Adapter adapter = new ProvinceData_Adapter(getCityNames(mBean),false, getActivity());
        cityListView.setAdapter(adapter);

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(uiDialog == null){
                    uiDialog = CommonTools.getImageLoadingDialog(getActivity(), "保存中...");
                }
                uiDialog.setCanceledOnTouchOutside(false);
                uiDialog.show();
                // The tapped position maps back to the right name because getCityNames rebuilds
                // the list from the same bean in the same order; tapping row 2 sends the third
                // city's name.
                modifyUserData(mBean.getString(), getCityNames(mBean).get(position));
            }
        });

    }

    private CityBean.ProvinceBean getBeanFromBundle(){
        CityBean.ProvinceBean bean = (CityBean.ProvinceBean) getArguments().getSerializable("PROVINCEBEAN");
        return bean;
    }

    /**
     * Collects city names in dict order. A null bean or a null array gives an empty list instead
     * of null, so the adapter and the click handler still work.
     */
    private List<String> getCityNames(CityBean.ProvinceBean bean){
        List<String> names = new ArrayList<String>();
        if(bean != null) {
            if(bean.getArray() != null) {
                for (CityBean.CityDetailBean detailBean : bean.getArray().getDict()) {
                    String name = detailBean.getString();
                    names.add(name);
                }
            }
        }
        return names;
    }

    private void modifyUserData(final String provinceName, final String city_str){
        final UserAllInfoDataBean userAllInfoBean = SharedPreferencesUtil.getUserAllInfo_DataBean();
        final UserInfoBean userInfoBean = SharedPreferencesUtil.getSavedUserBean();
        // A check result below zero counts as invalid; the toast reports that changing the address
        // failed, and the dialog is closed before returning.
        if(UserInfoBean.check(userInfoBean) < 0){
            VIFIToast.makeToast(3, "更改地址失败").show();
            uiDialog.dismiss();
            return;
        }
        if(UserAllInfoDataBean.check(userAllInfoBean) < 0){
            VIFIToast.makeToast(3, "更改地址失败").show();
            uiDialog.dismiss();
            return;
        }
        Modify_JsonBean modify_JsonBean = new Modify_JsonBean();

        // The optional profile fields are copied inside a try. If one getter throws, the setters
        // after it are skipped but the request is still sent; if getBorn throws, email, idCard, qq
        // and sex stay unset.
        try {
            modify_JsonBean.setHeadPicAddr(userAllInfoBean.getData().getHeadPicAddr());

            modify_JsonBean.setCountry(userAllInfoBean.getData().getCountry());
            modify_JsonBean.setBorn(userAllInfoBean.getData().getBorn());
            modify_JsonBean.setEmail(userAllInfoBean.getData().getEmail());
            modify_JsonBean.setIdCard(userAllInfoBean.getData().getIdCard());
            modify_JsonBean.setQq(userAllInfoBean.getData().getQq());
            modify_JsonBean.setSex(userAllInfoBean.getData().getSex());
        } catch(Exception e){
            e.printStackTrace();
        }
        // The identity fields are outside the try, so a failure reading them is not caught here.
        modify_JsonBean.setUserId(userInfoBean.getData().getUserInfo().getUserId());
        modify_JsonBean.setNickname(userInfoBean.getData().getUserInfo().getNickname());
        modify_JsonBean.setProvince(provinceName);
        modify_JsonBean.setCity(city_str);
        // The phone field is filled from the login bean's account value.
        modify_JsonBean.setPhone(userInfoBean.getData().getUserInfo().getAccount());
        modify_JsonBean.setComeFrom(110);

        UserManager modifyManager = new UserManager();
        modifyManager.modifyUserInfo(Tools.ObjectToString(modify_JsonBean),
                userInfoBean.getData().getUserInfo().getSid().toString().trim(), new UserManager.OnReceiveResultCode() {
                    @Override
                    public void onReceiveResponse(String response) {
                        // Dismissed first, so the dialog closes whether the update succeeded or
                        // not.
                        uiDialog.dismiss();
                        ModifyUserResponseDataBean modifyUserResponse_DataBean = Parse.getDataFromJson(response, ModifyUserResponseDataBean.class);
                        // A null parse result or any code other than "SUCCESS" is a failure.
                        // Calling equals on the literal means a null code also counts as a failure
                        // without throwing.
                        if (modifyUserResponse_DataBean == null || !"SUCCESS".equals(modifyUserResponse_DataBean.getCode())) {
                            VIFIToast.makeToast(3, "更改地址失败").show();
                            return;
                        }
                        // The cache is read again instead of reusing the bean captured before the
                        // request, so the write-back starts from the latest stored state.
                        UserAllInfoDataBean info = SharedPreferencesUtil.getUserAllInfo_DataBean();
                        if (UserAllInfoDataBean.check(info) > 0) {
                            info.getData().setCity(city_str);
                            info.getData().setProvince(provinceName);
                            SharedPreferencesUtil.saveUserAllInfoBean(info);
                            // getActivity is null if the fragment was detached before the response
                            // arrived.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            VIFIToast.makeToast(3, "更改地址失败").show();
                        }


                    }
                });
    }
}
