/*
 * Shows a province list read from a bundled JSON asset and, once a province is picked, that
 * province's city list, both as fragments in one container. At the same time it runs Baidu
 * location to fill a tappable label with the current province and city. ProvinceFragment reports a
 * choice through ToCityFragmentListener, the activity swaps in a CityFragment and records the
 * level in fragmentTag, and the back button and back key read fragmentTag to either finish or
 * return to the province list. Tapping the label sends the located province and city to the server
 * as a profile change; on success the saved profile is updated and the screen closes.
 */
package com.garritia.vifi.ui.activity;

import android.app.Dialog;
import android.content.Context;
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
import com.garritia.vifi.bean.CityBean;
import com.garritia.vifi.bean.ModifyUserResponseDataBean;
import com.garritia.vifi.bean.UserAllInfoDataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.jsonbean.Modify_JsonBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.ui.fragment.CityFragment;
import com.garritia.vifi.ui.fragment.ProvinceFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 功能:城市列表界面(底层使用Fragment)
 */
public class CityList_Activity extends FragmentActivity implements
		View.OnClickListener {

	// 定位服务
	private LocationClient mLocationClient = null;
	private TextView lbsTextView;
	private ImageView back_ImageView;
	private Dialog uiDialog = null;
	/**
	 * Both are written by MyLocationListener on each successful result and may be null; onClick
	 * sends them only when both are non-empty.
	 */
	private String provinceStr;// 省级行政区域信息
	private String cityStr;// 市级行政区域信息

	/**
	 * Kept so back handling can rebuild the province list; stays null if reading or parsing the
	 * asset failed.
	 */
	private CityBean cityData = null;
	private final String TAG = CityList_Activity.class.getSimpleName();
	// 省级界面
	private ProvinceFragment mProvinceFragment;
	// 市级界面
	private CityFragment mCityFragment;
	// 当前显示的Fragment界面的Tag,默认为省级界面
	private int fragmentTag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist_layout);
		initStatusBar();
		lbsTextView = (TextView) findViewById(R.id.baidulbs_textView);
		back_ImageView = (ImageView) findViewById(R.id.citylist_back_imageView1);
		back_ImageView.setOnClickListener(this);
		mLocationClient = new LocationClient(this);// 声明LocationClient类
		lbsTextView.setOnClickListener(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
		// initBaiduLBS shows the loading dialog and starts the client, so results go to the
		// listener registered just above; getData then fills the content area.
		initBaiduLBS();
		getData();
	}

	/**
	 * 加载省界面Fragment
	 */
	private void goProvinceFragment(CityBean bean) {
		// A null bean, from an unreadable or unparsable asset, makes this a no-op and leaves the
		// container empty.
		if (bean != null) {
			fragmentTag = 0;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The fragment is built only once, so later calls reuse it with its first listener and
			// arguments; the bean passed on later calls is not applied again.
			if (mProvinceFragment == null) {
				mProvinceFragment = new ProvinceFragment();
				mProvinceFragment
						.setToCityFragmentListener(new ToCityFragmentListener() {

							@Override
							public void gotoCity(CityBean.ProvinceBean bean) {
								goCityFragment(bean);
							}
						});// 由底层Fragment控制Activity的fragment页面切换,通过给Fragment设置自定义监听接口实现
				Bundle bundle = new Bundle();
				bundle.putSerializable("CITYBEAN", bean);
				mProvinceFragment.setArguments(bundle);
			}
			// Each call pushes a new back-stack entry, including calls made when returning from
			// the city list.
			ft.replace(R.id.citylist_content, mProvinceFragment);
			ft.addToBackStack(null);// 将Fragment添加到回退栈
			ft.commit();
		}
	}

	/**
	 * 加载市界面Fragment
	 */
	private void goCityFragment(CityBean.ProvinceBean bean) {
		// A new CityFragment is made for every choice so its arguments always hold the province
		// just picked.
		fragmentTag = 1;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		mCityFragment = new CityFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("PROVINCEBEAN", bean);
		mCityFragment.setArguments(bundle);
		ft.replace(R.id.citylist_content, mCityFragment);
		ft.addToBackStack(null);// 将Fragment添加到回退栈
		ft.commit();
	}

	/**
	 * 回调由定位界面调用的到城市界面的方法接口,底层Fragment通过自定义监听接口方式间接控制Activity界面的跳转
	 */
	public interface ToCityFragmentListener {
		void gotoCity(CityBean.ProvinceBean bean);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is stopped only if it was started; this also ends the once-a-minute location
		// requests.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();// 关闭定位SDK
			mLocationClient = null;
		}
	}

	/**
	 * 获取Asset中的Json文件
	 */
	private void getData() {
		try {
			String str = getJson(this, "city_list.json");
			Log.e(TAG, str);
			// An exception from parsing leaves cityData null, and any exception here is only
			// printed.
			cityData = Parse.getDataFromJson(str, CityBean.class);
			goProvinceFragment(cityData);// 加载省界面Fragment
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取assets目录下asset文件
	 */
	public String getJson(Context context, String fileName) {

		// Lines are joined without their line breaks; if the asset cannot be opened or read,
		// whatever text was read so far is returned, possibly an empty string.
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

	/**
	 * 百度定位初始化
	 */
	private void initBaiduLBS() {
		// 创建LocationClientOption对象
		LocationClientOption option = new LocationClientOption();
		// With a scan span of 60 000 ms (1000 × 60), the client keeps reporting until it is
		// stopped, so MyLocationListener runs repeatedly and the label is refreshed on each
		// result.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("gcj02");
		// 反地理编码时，设置返回结果中坐标类型为gcj02
		option.setScanSpan(1000 * 60);
		// 设置发起定位请求的间隔时间为1min提交一次请求
		option.setIsNeedAddress(true);
		// 设置定位结果包含地址信息
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		// 设置定位参数
		mLocationClient.setLocOption(option);
		// 初始化dialog
		if (uiDialog == null) {
			// The dialog is created once and shown before start(), so it covers the screen until
			// the first location callback dismisses it; modifyUserData also dismisses it.
			uiDialog = CommonTools.getImageLoadingDialog(CityList_Activity.this,
					"定位中...");
		}
		uiDialog.setCanceledOnTouchOutside(false);
		uiDialog.show();
		mLocationClient.start();// 开启定位获取定位信息
	}

	/**
	 * 设置透明状态栏
	 */
	private void initStatusBar() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the default
		// status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 设置透明状态栏
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.citylist_back_imageView1: // 返回按钮
			// 0 means the province list is showing, so back leaves the screen; otherwise it
			// rebuilds the province list.
			if (fragmentTag == 0) { // 当前显示的是省界面
				finish();
			} else {// 当前显示的是市级界面,返回省界面
				goProvinceFragment(cityData);
			}
			break;
		case R.id.baidulbs_textView: // 点击定位文本
			boolean hasProvinceStr = false;
			boolean hasCityStr = false;
			// Each check rejects both null and the empty string, as either can come from the
			// location result.
			if (!"".equals(provinceStr) && provinceStr != null) {
				hasProvinceStr = true;
			}
			if (!"".equals(cityStr) && cityStr != null) {
				hasCityStr = true;
			}
			// If either value is missing, the tap does nothing.
			if (hasProvinceStr && hasCityStr) {// 服务端更改用户信息并提示用户是否成功
				modifyUserData(provinceStr, cityStr);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Mirrors the back image; returning true stops the default handling, which would
			// otherwise pop the fragment back stack.
			if (fragmentTag == 0) { // 当前显示的是省界面
				finish();
			} else {// 当前显示的是市级界面,返回省界面
				goProvinceFragment(cityData);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// These listed codes are treated as failures: the label keeps the locating text and
			// provinceStr and cityStr keep their previous values.
			if (location.getLocType() == 62 || location.getLocType() == 63
					|| location.getLocType() == 0
					|| location.getLocType() == 67
					|| location.getLocType() == 68
					|| location.getLocType() == 167) {
				lbsTextView.setText("定位中..."); // 定位失败时的错误码
			} else {
				// Both fields are stored even when null; the label then shows the failure text and
				// onClick will not send them.
				provinceStr = location.getProvince();
				cityStr = location.getCity();
				if (provinceStr != null && cityStr != null) {
					lbsTextView.setText(location.getProvince() + " "
							+ location.getCity());

				} else {
					lbsTextView.setText("获取定位信息失败");
				}
			}
			// The dialog is dismissed after any result, whether it succeeded or failed.
			if (uiDialog != null && uiDialog.isShowing()) {
				uiDialog.dismiss();
			}
		}
	}

	/**
	 * 获取当前显示的Fragment标签
	 */
	public int getFragmentTag() {
		// 0 for the province list and 1 for the city list, matching the values set in
		// goProvinceFragment and goCityFragment.
		return fragmentTag;
	}

	/**
	 * 设置当前显示的Fragment标签
	 */
	public void setFragmentTag(int fragmentTag) {
		// Changing this changes what the back button and back key do.
		this.fragmentTag = fragmentTag;
	}
	/**
	 * 更改用户信息(服务器)并回调显示结果
	 */
	private void modifyUserData(final String provinceName,final String city_str) {
		// 取出保存的json bean
		UserAllInfoDataBean infoBean = SharedPreferencesUtil
				.getUserAllInfo_DataBean();
		// 校验用户信息bean
		UserInfoBean loginInfoBean = SharedPreferencesUtil.getSavedUserBean();
		// check returns a negative value for an invalid bean; the update is then abandoned with a
		// failure toast.
		if (UserInfoBean.check(loginInfoBean) < 0) {
			VIFIToast.makeToast(3, "更改地址失败").show();
			uiDialog.dismiss();
		} else {
			// 校验用户全部信息bean
			if (UserAllInfoDataBean.check(infoBean) < 0) {
				VIFIToast.makeToast(3, "更改地址失败").show();
				uiDialog.dismiss();
			} else {
				// The stored profile fields are copied so the request carries their current
				// values. An exception stops copying at that field, leaving later fields unset,
				// but the request is still sent.
				Modify_JsonBean jsonBean = new Modify_JsonBean();
				try {
					jsonBean.setHeadPicAddr(infoBean.getData().getHeadPicAddr());
					jsonBean.setCountry(infoBean.getData().getCountry());
					jsonBean.setBorn(infoBean.getData().getBorn());
					jsonBean.setEmail(infoBean.getData().getEmail());
					jsonBean.setPhone(infoBean.getData().getPhone());
					jsonBean.setIdCard(infoBean.getData().getIdCard());
					jsonBean.setQq(infoBean.getData().getQq());
					jsonBean.setSex(infoBean.getData().getSex());
				} catch (Exception e) {
					e.printStackTrace();
				}
				jsonBean.setUserId(loginInfoBean.getData().getUserInfo()
						.getUserId());// 用户ID从UserInfoBean.getData().getUserInfo()中获取
				jsonBean.setNickname(loginInfoBean.getData().getUserInfo()
						.getNickname());
				// Only province and city take new values; user id and nickname come from the login
				// bean.
				jsonBean.setProvince(provinceName);
				jsonBean.setCity(city_str);
				jsonBean.setComeFrom(110);
				final UserManager manager = new UserManager();
				// The request body is the serialized bean, sent together with the trimmed sid from
				// the saved login data.
				manager.modifyUserInfo(Tools.ObjectToString(jsonBean),
						loginInfoBean.getData().getUserInfo().getSid()
								.toString().trim(),
						new UserManager.OnReceiveResultCode() {

							@Override
							public void onReceiveResponse(String result) {
								// The dialog is closed before the response is parsed, so it goes
								// away whatever the outcome.
								uiDialog.dismiss();
								ModifyUserResponseDataBean response_bean = Parse
										.getDataFromJson(result,
												ModifyUserResponseDataBean.class);
								// Success requires both a parsed response and a code equal to
								// "SUCCESS"; anything else shows the failure toast.
								if (response_bean != null
										&& "SUCCESS".equals(response_bean.getCode())) {
									// 修改本地用户信息
									UserAllInfoDataBean infobean = null;
									// The saved profile is read again and only city and province
									// are changed before saving it back, so the local copy matches
									// what the server accepted.
									infobean = SharedPreferencesUtil.getUserAllInfo_DataBean();
									if (UserAllInfoDataBean.check(infobean) > 0) {
										infobean.getData().setCity(city_str);
										infobean.getData().setProvince(provinceName);
										SharedPreferencesUtil.saveUserAllInfoBean(infobean);
										finish();// 返回上一界面 
									} else {
										VIFIToast.makeToast(3, "更改地址失败").show();
									}
								} else {
									VIFIToast.makeToast(3,"更改地址失败").show();
								}
							}
						});
			}
		}
	}
}
