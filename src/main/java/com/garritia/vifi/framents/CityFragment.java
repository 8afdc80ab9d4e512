/*
 * Lists the cities of a province passed in the fragment arguments. Tapping a city shows a loading
 * dialog and builds a Modify_JsonBean from the two cached user beans plus the chosen province and
 * city. It then sends the bean through UserManager.modifyUserInfo. On a SUCCESS response it writes
 * the new province and city back to the cached user info and finishes the hosting activity;
 * otherwise it shows a failure toast.
 */
package com.garritia.vifi.framents;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garritia.vifi.R;
import com.garritia.vifi.adapter.ProvinceData_Adapter;
import com.garritia.vifi.bean.CityBean;
import com.garritia.vifi.bean.ModifyUserResponse_DataBean;
import com.garritia.vifi.bean.UserAllInfo_DataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.jsonbean.Modify_JsonBean;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class CityFragment extends Fragment{
	private View view;
	private Dialog uiDialog;
	/**
	 * Province from the arguments; when null, the city list is simply empty.
	 */
	private CityBean.ProvinceBean mBean;
	private ListView cityListView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.city_fragment_layout, container, false);		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment must have an arguments Bundle, because getArguments() is dereferenced
		// directly; a missing "PROVINCEBEAN" key only gives a null bean.
		mBean= getBeanFromBundle();
		cityListView=(ListView)view.findViewById(R.id.city_list);
		ProvinceData_Adapter adapter=new ProvinceData_Adapter(getCityNames(mBean),false, getActivity());
		cityListView.setAdapter(adapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
				// The dialog is built on the first tap and reused for later taps.
				if(uiDialog == null)
					uiDialog = CommonTools.getImageLoadingDialog(getActivity(), "保存中...");
				uiDialog.setCanceledOnTouchOutside(false);
				uiDialog.show();
				// The names are rebuilt from the same bean in the same order as the adapter's
				// list, so position selects the tapped city.
				modifyUserData(mBean.getString(), (getCityNames(mBean)).get(position));
			}
		});
	}
	private CityBean.ProvinceBean getBeanFromBundle(){
		CityBean.ProvinceBean mBean =(CityBean.ProvinceBean) getArguments().getSerializable("PROVINCEBEAN");
		return mBean;
	}
	private List<String> getCityNames(CityBean.ProvinceBean bean){
		List<String> cityNames=new ArrayList<>();
		// Returns an empty list when the bean or its array is null.
		if(bean==null||bean.getArray()==null)return cityNames;
		for(CityBean.CityDetailBean cityDetailBean:bean.getArray().getDict()){
			String city_name=cityDetailBean.getString();
			cityNames.add(city_name);
		}
		return cityNames;
	}
	private void modifyUserData(final String provinceName,final String city_str){
		UserAllInfo_DataBean userAllInfoBean=SharedPreferencesUtil.getUserAllInfo_DataBean();
		UserInfoBean userInfoBean=SharedPreferencesUtil.getSavedUserBean();
		// Both cached beans must pass their check; otherwise the dialog is closed and no request
		// is sent.
		if(UserInfoBean.check(userInfoBean)<0){
			VIFIToast.makeToast(3, "更改地址失败").show();
			uiDialog.dismiss();
			return;
		}
		if(UserAllInfo_DataBean.check(userAllInfoBean)<0){
			VIFIToast.makeToast(3, "更改地址失败").show();
			uiDialog.dismiss();
			return;
		}
		Modify_JsonBean modify_JsonBean=new Modify_JsonBean();
		// If copying these optional fields throws, the fields set before the failure keep their
		// values and the request is still sent.
		try{
			modify_JsonBean.setHeadPicAddr(userAllInfoBean.getData().getHeadPicAddr());
			modify_JsonBean.setCountry(userAllInfoBean.getData().getCountry());
			modify_JsonBean.setBorn(userAllInfoBean.getData().getBorn());
			modify_JsonBean.setEmail(userAllInfoBean.getData().getEmail());
			modify_JsonBean.setIdCard(userAllInfoBean.getData().getIdCard());
			modify_JsonBean.setQq(userAllInfoBean.getData().getQq());
			modify_JsonBean.setSex(userAllInfoBean.getData().getSex());
		}catch(Exception e){
			e.printStackTrace();
		}
		// The user id, nickname, account (sent as phone) and sid come from the saved login bean,
		// which passed its check above.
		modify_JsonBean.setUserId(userInfoBean.getData().getUserInfo().getUserId());
		modify_JsonBean.setNickname(userInfoBean.getData().getUserInfo().getNickname());
		modify_JsonBean.setProvince(provinceName);
		modify_JsonBean.setCity(city_str);
		modify_JsonBean.setPhone(userInfoBean.getData().getUserInfo().getAccount());
		modify_JsonBean.setComeFrom(110);
		final UserManager modifyManager=new UserManager();
		modifyManager.modifyUserInfo(Tools.ObjectToString(modify_JsonBean), userInfoBean.getData().getUserInfo().getSid().toString().trim(),  new UserManager.OnReceiveResultCode() {

			@Override
			public void onReceiveResponse(String responseString) {
				// The dialog is closed on every response, before the result is inspected.
				uiDialog.dismiss();
				ModifyUserResponse_DataBean courseDetailBean=Parse.getDataFromJson(responseString, ModifyUserResponse_DataBean.class);
				// A response that does not parse, or has a code other than "SUCCESS", leaves the
				// cache untouched.
				if(courseDetailBean==null||!"SUCCESS".equals(courseDetailBean.getCode())){
					VIFIToast.makeToast(3, "更改地址失败").show();
					return;
				}
				UserAllInfo_DataBean userAllInfoBean=SharedPreferencesUtil.getUserAllInfo_DataBean();
				// A check result of 0 passed the earlier "< 0" test but takes the failure branch
				// here.
				if(UserAllInfo_DataBean.check(userAllInfoBean)>0) {
				userAllInfoBean.getData().setCity(city_str);
				userAllInfoBean.getData().setProvince(provinceName);
				SharedPreferencesUtil.saveUserAllInfoBean(userAllInfoBean);
				// Skipped if the fragment has already been detached by the time the response
				// arrives.
				if(getActivity()!=null)
					getActivity().finish();
				}else
					VIFIToast.makeToast(3, "更改地址失败").show();
			}
		});
	}
}
