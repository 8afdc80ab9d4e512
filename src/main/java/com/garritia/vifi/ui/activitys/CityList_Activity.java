/*
 * Lets the user pick a province and city, either from a two-level list parsed from a bundled JSON
 * asset or from the Baidu location result, and hands the choice back to the caller as an activity
 * result. onCreate sets up the location client, shows a blocking dialog and starts locating, then
 * loads the list and shows the province fragment. Picking a province swaps in a city fragment.
 * Picking a city, or tapping the location label once a province and city are known, ends in
 * modifyUserData. fragmentTag records which list is showing, so the back icon and the Back key can
 * step from cities to provinces before leaving.
 */
package com.garritia.vifi.ui.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.CityBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.ui.fragments.CityFragment;
import com.garritia.vifi.ui.fragments.ProvinceFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CityList_Activity extends FragmentActivity implements View.OnClickListener {
	private ImageView back_ImageView;
	/**
	 * Created in onCreate and stopped in onDestroy; in between it keeps reporting, because
	 * initBaiduLBS asks for a new request every 60 seconds.
	 */
	private LocationClient mLocationClient = null;
	private TextView lbsTextView;
	/**
	 * Last province and city from a non-failure location callback; both stay null until one
	 * arrives, and the location label's click acts only when both are non-empty.
	 */
	private String provinceStr, cityStr;
	private Dialog uiDialog = null;
	/**
	 * Parsed list kept so the back handlers can show the province view again; stays null if
	 * reading or parsing fails.
	 */
	private CityBean cityData = null;
	public final static String EXTRA_CITY = "city";
	public final static String EXTRA_PROVINCE = "province";
	private final String TAG = CityList_Activity.class.getSimpleName();
	private CityFragment mCityFragment;
	private ProvinceFragment mProvinceFragment;
	private int fragmentTag = 0;// 0 = province , 1 = city

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist_layout);
		lbsTextView = (TextView) findViewById(R.id.baidulbs_textView);
		back_ImageView = (ImageView) findViewById(R.id.citylist_back_imageView1);
		back_ImageView.setOnClickListener(this);
		mLocationClient = new LocationClient(this);
		lbsTextView.setOnClickListener(this);
		// 为LocationClient注册监听器
		mLocationClient.registerLocationListener(new MyLocationListener());
		// The listener is registered before initBaiduLBS sets the options and starts the client;
		// getData then fills the content area whether or not locating has finished.
		initBaiduLBS();
		getData();
	}

	/**
	 * Runs for every location result, including the repeats at each scan interval. On the listed
	 * codes it shows the locating text and keeps any earlier province and city. Otherwise it
	 * overwrites both, so a result without an address replaces an earlier pair with nulls. Every
	 * result closes the loading dialog.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// 定位失败的结果码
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
					lbsTextView.setText(location.getProvince() + " " + location.getCity());
				} else {
					lbsTextView.setText("获取定位信息失败");
				}
			}
			if (uiDialog != null && uiDialog.isShowing()) {
				uiDialog.dismiss();
			}
		}
	}

	/**
	 * Shows the province list and sets fragmentTag to 0, and does nothing for a null bean. The
	 * fragment is built once and reused, so its arguments and listener come from the first call;
	 * later calls only put it back in the content area, each adding a back-stack entry.
	 */
	private void goProvinceFragment(CityBean cityBean) {
		if (cityBean != null) {
			fragmentTag = 0;
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (mProvinceFragment == null) {
				mProvinceFragment = new ProvinceFragment();
				mProvinceFragment.setToCityFragmentListener(new ToCityFragmentListener() {

					@Override
					public void gotoCity(CityBean.ProvinceBean provinceBean) {
						goCityFragment(provinceBean);
					}
				});
				Bundle bundle = new Bundle();
				bundle.putSerializable("CITYBEAN", cityBean);
				mProvinceFragment.setArguments(bundle);
			}
			fragmentTransaction.replace(R.id.citylist_content, mProvinceFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Builds a new CityFragment for the chosen province on every call and sets fragmentTag to 1; a
	 * city picked there goes straight to modifyUserData, which ends the activity.
	 */
	private void goCityFragment(CityBean.ProvinceBean bean) {
		fragmentTag = 1;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		mCityFragment = new CityFragment(new CityFragment.OnChangeCityListener() {
			
			@Override
			public void onChange(String province, String city) {
				modifyUserData(province, city);
			}
		});
		Bundle bundle = new Bundle();
		bundle.putSerializable("PROVINCEBEAN", bean);
		mCityFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.citylist_content, mCityFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a started client is stopped and dropped.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	/**
	 * Reads city_list.json, logs it, parses it into CityBean and shows the province list; any
	 * exception is only printed, which leaves the content area empty and cityData null.
	 */
	private void getData() {
		try {
			String str = getJson(CityList_Activity.this, "city_list.json");
			Log.e(TAG, str);
			cityData = Parse.getDataFromJson(str, CityBean.class);
			goProvinceFragment(cityData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取asset目录下文件。
	 * 
	 * @return content
	 */
	public String getJson(Context context, String fileName) {

		StringBuilder stringBuilder = new StringBuilder();
		try {
			AssetManager assetManager = context.getAssets();
			BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
			String line;
			// Lines are appended without separators, so the line breaks are dropped; on an
			// IOException the text read before the failure is returned.
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * 百度LBS定位
	 */
	private void initBaiduLBS() {
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果坐标类型为gcj02
		option.setCoorType("gcj02");
		// 设置发起定位请求的间隔时间为60000ms
		option.setScanSpan(60 * 1000);
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开GPS
		option.setLocationNotify(true);// 当GPS有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(true);// 停止定位时不杀死定位服务进程
		option.setEnableSimulateGps(false);// 可设置是否需要过滤GPS仿真结果，默认需要
		option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
		option.setIsNeedLocationPoiList(true);// 可选，设置是否需要设备周边POI信息
		mLocationClient.setLocOption(option);

		// The dialog is made once and reused, and outside taps cannot close it, so it stays up
		// until the listener dismisses it on the first location result.
		if (uiDialog == null)
			uiDialog = CommonTools.getImageLoadingDialog(this, "定位中...");
		uiDialog.setCanceledOnTouchOutside(false);
		uiDialog.show();
		mLocationClient.start();
	}

	private void initStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.citylist_back_imageView1:
			// The back icon behaves like the Back key in onKeyDown: from the city list it returns
			// to the provinces, from the province list it finishes.
			if (fragmentTag == 0) {
				finish();
			} else {
				goProvinceFragment(cityData);
			}
			break;
		case R.id.baidulbs_textView:
			// The located pair is returned only when both strings are non-null and non-empty;
			// otherwise the tap does nothing.
			boolean isPro = false, isCity = false;
			if (!"".equals(provinceStr) && provinceStr != null) {
				isPro = true;
			}
			if (!"".equals(cityStr) && cityStr != null) {
				isCity = true;
			}
			if (isPro && isCity) {
				modifyUserData(provinceStr, cityStr);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// goProvinceFragment resets fragmentTag to 0, so a second Back finishes; finishing
			// here sets no result, so the caller receives RESULT_CANCELED.
			if (fragmentTag == 0) {
				finish();
			} else {
				goProvinceFragment(cityData);
			}
			// Back is handled here, so it never finishes through the default path.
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
	 * Returns the province under EXTRA_PROVINCE and the city under EXTRA_CITY with RESULT_OK, then
	 * finishes; both the city fragment and the location label end here.
	 */
	private void modifyUserData(String provinceName, String city_str) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_PROVINCE, provinceName);
		intent.putExtra(EXTRA_CITY, city_str);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Callback given to ProvinceFragment to report the chosen province; this activity answers by
	 * opening the city list for it.
	 */
	public interface ToCityFragmentListener {
		public void gotoCity(CityBean.ProvinceBean bean);
	}

}
