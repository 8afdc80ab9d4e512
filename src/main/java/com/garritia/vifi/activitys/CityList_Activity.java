/*
 * Lets the user pick a province and then a city from a list parsed out of the "city_list.json"
 * asset, and also offers the current location. getData parses the asset and shows
 * ProvinceFragment. A province tap comes back through ToCityFragmentListener and swaps in
 * CityFragment, while fragmentTag records which list is showing so the back icon and back key
 * return from cities to provinces or close the screen. Meanwhile a location client runs behind a
 * loading dialog, and each result writes province and city into lbsTextView. Tapping that text
 * sends the pair through modifyUserData, which on a SUCCESS reply updates the saved profile and
 * finishes.
 */
package com.garritia.vifi.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garritia.vifi.R;
import com.garritia.vifi.bean.CityBean;
import com.garritia.vifi.bean.ModifyUserResponse_DataBean;
import com.garritia.vifi.bean.UserAllInfo_DataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.framents.CityFragment;
import com.garritia.vifi.framents.ProvinceFragment;
import com.garritia.vifi.jsonbean.Modify_JsonBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CityList_Activity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Created in onCreate and stopped and nulled in onDestroy if it was started.
	 */
	private LocationClient mLocationClient = null;
	private TextView lbsTextView;
	/**
	 * provinceStr and cityStr are written by the location listener; the location text submits only
	 * when both are non-null and non-empty.
	 */
	private String provinceStr;
	private String cityStr;
	private ImageView back_ImageView;
	/**
	 * Shown by initBaiduLBS, then dismissed after every location result and on every exit path of
	 * modifyUserData.
	 */
	private Dialog uiDialog = null;
	private CityBean cityData = null;
	private CityFragment mCityFragment;
	private ProvinceFragment mProvinceFragment;
	private final String TAG = CityList_Activity.class.getSimpleName();
	/**
	 * 0 while the province list is showing and 1 while a city list is showing; back handling
	 * branches on it.
	 */
	private int fragmentTag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist_layout);
		initStatusBar();
		lbsTextView = (TextView) findViewById(R.id.baidulbs_textView);
		back_ImageView = (ImageView) findViewById(R.id.citylist_back_imageView1);
		back_ImageView.setOnClickListener(this);
		mLocationClient = new LocationClient(this);
		lbsTextView.setOnClickListener(this);
		// The listener is registered before initBaiduLBS calls start(), so the first result
		// reaches it.
		mLocationClient.registerLocationListener(new MyLocationListener()); // 注册监听函数
		initBaiduLBS();
		getData();
	}

	/**
	 * 监听函数，定位结果
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// 访问失败时的定位
			if (location.getLocType() == 62
					|| location.getLocType() == 63
					|| location.getLocType() == 0
					|| location.getLocType() == 67
					|| location.getLocType() == 68
					|| location.getLocType() == 167) {
				lbsTextView.setText("定位中...");
			} else {
				provinceStr = location.getProvince();
				cityStr = location.getCity();
				if (provinceStr != null && cityStr != null) {
					lbsTextView.setText(location.getProvince() + " "
							+ location.getCity());
				} else {
					lbsTextView.setText("获取定位信息失败");
				}
			}
			// The dialog closes after the first result whether or not it held an address.
			if (uiDialog != null && uiDialog.isShowing()) {
				uiDialog.dismiss();
			}
		}
	}

	/**
	 * Does nothing when cityBean is null, which happens if getData failed. The fragment and its
	 * listener are created only once, so later calls reuse the arguments from the first call; each
	 * call adds a back stack entry.
	 */
	private void goProvinceFragment(CityBean cityBean) {
		if(cityBean != null){
			fragmentTag = 0;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (mProvinceFragment == null) {
				mProvinceFragment = new ProvinceFragment();
				mProvinceFragment
						.setToCityFragmentListener(new ToCityFragmentListener() {

							@Override
							public void gotoCity(CityBean.ProvinceBean provinceBean) {
								goCityFragment(provinceBean);
							}
						});
				Bundle bundle = new Bundle();
				bundle.putSerializable("CITYBEAN", cityBean);
				mProvinceFragment.setArguments(bundle);
			}
			transaction.replace(R.id.citylist_content,
					mProvinceFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
		
	}

	/**
	 * A new CityFragment is built on each call, with the chosen province under "PROVINCEBEAN".
	 */
	private void goCityFragment(CityBean.ProvinceBean provinceBean) {
		fragmentTag = 1;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		mCityFragment = new CityFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("PROVINCEBEAN", provinceBean);
		mCityFragment.setArguments(bundle);
		transaction.replace(R.id.citylist_content, mCityFragment);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	/**
	 * Callback that ProvinceFragment uses to tell this activity which province was tapped.
	 */
	public interface ToCityFragmentListener {
		public void gotoCity(CityBean.ProvinceBean provinceBean);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
				mLocationClient = null;
			}
		}

	}

	/**
	 * Any exception is printed and leaves cityData null, so no list is shown.
	 */
	private void getData() {
		try {
			String json = getJson(this, "city_list.json"); 
			Log.e(TAG, json);
			cityData = Parse.getDataFromJson(json, CityBean.class);
			goProvinceFragment(cityData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lines are joined without separators, which keeps JSON valid because line breaks between
	 * tokens do not matter. On an IOException whatever was read so far is returned, possibly an
	 * empty string.
	 */
	public String getJson(Context context, String fileName) {

		StringBuilder stringBuilder = new StringBuilder();
		try {
			AssetManager assetManager = context.getAssets();
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	private void initBaiduLBS() {

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：Hight_Accuracy高精度
		option.setCoorType("gcj02");// 返回gcj02坐标系的经纬度
		// 1 × 60 × 1000 = 60,000 ms, so one location request per minute.
		int span = 1 * 60 * 1000;
		option.setScanSpan(span);

		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开GPS
		option.setLocationNotify(true);// 设置是否当GPS有效时按照1S/1次频率输出GPS结果

		option.setIgnoreKillProcess(true);// 设置stop的时候不杀死定位进程
		option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果
		option.setIsNeedLocationDescribe(true);// 设置需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 设置需要POI结果

		mLocationClient.setLocOption(option);

		// The dialog is built only once and shown before start(), and it blocks outside touches
		// until the first result dismisses it.
		if (uiDialog == null) {
			uiDialog = CommonTools.getImageLoadingDialog(this, "定位中...");
		}
		uiDialog.setCanceledOnTouchOutside(false);
		uiDialog.show();
		mLocationClient.start();

	}

	private void initStatusBar() {
		// 实现状态栏透明
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.citylist_back_imageView1:
			// Same rule as the back key: close on the province list, return to it from a city
			// list.
			if(fragmentTag ==0){
				finish();
			}else{
				goProvinceFragment(cityData);
			}
			break;
		case R.id.baidulbs_textView:
			// Despite their names, these flags become true when the string is present. A province
			// with a null city sends nothing.
			boolean ifProvinceNull = false;
			boolean ifCityNull = false;
			if (!"".equals(provinceStr) && provinceStr != null) {
				ifProvinceNull = true;
			}
			if (!"".equals(cityStr) && cityStr != null) {
				ifCityNull = true;
			}
			
			if (ifProvinceNull && ifCityNull) {
				modifyUserData(provinceStr, cityStr);
			}
			break;
		default:
			break;
		}
	}
	/*
     * 拦截按键：返回键在城市列表时回到省份列表，否则关闭页面
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true to consume the back key, so the default handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(fragmentTag ==0){
				finish();
			}else{
				goProvinceFragment(cityData);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public int getFragmentTag() {
		return fragmentTag;
	}

	public void setFragmentTag(int fragmentTag) {
		this.fragmentTag = fragmentTag;
	}
	/**
	 * Aborts with a toast if either saved profile fails its check. Optional fields are copied
	 * inside a try, so a failure there leaves them unset while userId, nickname, province, city
	 * and comeFrom are still sent with the trimmed sid.
	 */
	private void modifyUserData(final String provinceName, final String city_str) {
		UserAllInfo_DataBean userAllInfoBean = SharedPreferencesUtil
				.getUserAllInfo_DataBean();
		UserInfoBean userInfoBean = SharedPreferencesUtil
				.getSavedUserBean();

		if (UserInfoBean.check(userInfoBean) < 0) {
			VIFIToast.makeToast(3, "更改地址失败").show();
			uiDialog.dismiss();
			return;
		}
		if (UserAllInfo_DataBean.check(userAllInfoBean) < 0) {
			VIFIToast.makeToast(3, "更改地址失败").show();
			uiDialog.dismiss();
			return;
		}
		
		Modify_JsonBean modify_JsonBean = new Modify_JsonBean();
		try {
			modify_JsonBean.setHeadPicAddr(userAllInfoBean.getData()
					.getHeadPicAddr());
			modify_JsonBean.setCountry(userAllInfoBean.getData().getCountry());
			modify_JsonBean.setBorn(userAllInfoBean.getData().getBorn());
			modify_JsonBean.setEmail(userAllInfoBean.getData().getEmail());
			modify_JsonBean.setPhone(userAllInfoBean.getData().getPhone());
			modify_JsonBean.setIdCard(userAllInfoBean.getData().getIdCard());
			modify_JsonBean.setQq(userAllInfoBean.getData().getQq());
			modify_JsonBean.setSex(userAllInfoBean.getData().getSex());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		modify_JsonBean.setUserId(userInfoBean.getData().getUserInfo()
				.getUserId());
		modify_JsonBean.setNickname(userInfoBean.getData().getUserInfo()
				.getNickname());
		modify_JsonBean.setProvince(provinceName);
		modify_JsonBean.setCity(city_str);
		modify_JsonBean.setComeFrom(110);

		UserManager modifyManager = new UserManager();
		modifyManager.modifyUserInfo(Tools.ObjectToString(modify_JsonBean),
				userInfoBean.getData().getUserInfo().getSid().toString().trim(),
				new UserManager.OnReceiveResultCode() {

					@Override
					public void onReceiveResponse(String result) {
						// Success needs a parsed reply whose code equals "SUCCESS". The saved
						// profile is then read again and must pass check() > 0; a check result of
						// 0 passed the earlier guard but fails here.
						uiDialog.dismiss();
						ModifyUserResponse_DataBean modifyUserResponse_DataBean = Parse
								.getDataFromJson(result,
										ModifyUserResponse_DataBean.class);
						if (modifyUserResponse_DataBean != null) {
							if ("SUCCESS".equals(modifyUserResponse_DataBean
									.getCode())) {
								UserAllInfo_DataBean info = SharedPreferencesUtil
										.getUserAllInfo_DataBean();
								if (UserAllInfo_DataBean.check(info) > 0) {
									// Only city and province change in the stored copy before it
									// is saved and the screen closes.
									info.getData().setCity(city_str);
									info.getData().setProvince(provinceName);
									SharedPreferencesUtil
											.saveUserAllInfoBean(info);
									finish();
								} else {
									VIFIToast.makeToast(3, "更改地址失败").show();
								}
							} else {
								VIFIToast.makeToast(3, "更改地址失败").show();
							}
						} else {
							VIFIToast.makeToast(3, "更改地址失败").show();
						}
					}
				});

	}
}
