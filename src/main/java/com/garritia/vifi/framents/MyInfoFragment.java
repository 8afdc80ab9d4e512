/*
 * Builds the user's profile screen: avatar, name, city, remaining traffic, score, and a menu of
 * rows that open other screens. On first attach it inflates the layout, looks up the views, links
 * a download badge to a shared helper and routes every row click to onClick. Each resume calls
 * onVisible, which reloads the saved user from shared preferences and fills the views from that
 * local copy. For a user that passes its check, onVisible also asks the server for full profile
 * data, and the callback overwrites avatar, city and name. Rows that need an account send a
 * signed-out user to login.
 */
package com.garritia.vifi.framents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.activitys.FAQActivity;
import com.garritia.vifi.activitys.LoginActivity;
import com.garritia.vifi.activitys.LuckyDrawActivity;
import com.garritia.vifi.activitys.SetActivity;
import com.garritia.vifi.activitys.ShareCodeActivity;
import com.garritia.vifi.activitys.SignInActivity;
import com.garritia.vifi.activitys.UserInfoActivity;
import com.garritia.vifi.appModule.DownloadManagerActivity;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.bean.UserAllInfo_DataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.myview.BadgeImageView;
import com.garritia.vifi.myview.CircularImage;
import com.garritia.vifi.tools.BadgeHelper;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.valdelix.vifi.logtools.LogTools;

public class MyInfoFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = MyInfoFragment.class.getSimpleName();
	private View view;
	private RelativeLayout user_head_layout;// 整个顶层头布局
	private RelativeLayout flow_score_layout;// 流量、积分布局
	private RelativeLayout shareLayout, taskLayout, exchangeLayout, luckyLayout, downloadLayout, feedbackLayout,
			settingLayout;
	private TextView flowTextView, scoreTextView, userNameTextView, userAddressTextView,
			noLoginTextView;
	/**
	 * Both beans are reloaded from shared preferences on every onVisible call; a null userInfoBean
	 * is what initNativePlaceData and the header click treat as signed out.
	 */
	private UserInfoBean userInfoBean = null;
	private UserAllInfo_DataBean userAllInfo_DataBean = null;
	private ImageLoader mImageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.my_fragment_layout, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetched before any onVisible runs, since the avatar callback in findUserInfo hands this
		// loader to the image view.
		mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
		initView();
		setListener();

	}

	@Override
	public void onResume() {
		super.onResume();
		onVisible();

	}

	/**
	 * Public and guarded by isViewInited, so a call before initView has run does nothing instead
	 * of touching null views; because it runs on every resume, coming back from login or profile
	 * screens refreshes the header.
	 */
	public void onVisible() {
		if (isViewInited) {
			userInfoBean = SharedPreferencesUtil.getSavedUserBean();
			userAllInfo_DataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();
			if (UserInfoBean.check(userInfoBean) > 0) {// 请求个人信息
				findUserInfo(userInfoBean);
			}
			initNativePlaceData();// initData
			LogTools.writeData(LogTools.getLogToStr("T01", "", "A_P_01_001", ""));
		}
	}

	/**
	 * 请求网络用户信息
	 */
	private void findUserInfo(UserInfoBean bean) {
		UserManager um_findAllInfo_ = new UserManager();
		// User id and session id both come from the saved bean, which onVisible only passes here
		// after UserInfoBean.check accepted it.
		um_findAllInfo_.findUserInfoAll(bean.getData().getUserInfo().getUserId(), bean.getData()
				.getUserInfo().getSid(), new UserManager.OnReceiveResultCode() {
			@Override
			public void onReceiveResponse(String request_str) {
				UserAllInfo_DataBean user_info_all = Parse.getDataFromJson(request_str,
						UserAllInfo_DataBean.class);
				// Only a response that passes the check is cached and shown; onVisible reads that
				// cached copy back as userAllInfo_DataBean next time.
				if (UserAllInfo_DataBean.check(user_info_all) > 0) {
					SharedPreferencesUtil.saveUserAllInfoBean(user_info_all);
					// The stored ImageView_V value, empty by default, is appended as a query
					// parameter, so changing it gives the avatar a new URL and thus a new cache
					// key in the image loader.
					userIconImageView.setImageUrl(user_info_all.getData().getHeadPicAddr() + "?v=" + SharedPreferencesUtil.getStringData(ViFiApplication.getContext(),
									"ImageView_V", ""),
							mImageLoader);
					userAddressTextView.setText("".equals(user_info_all.getData().getCity()) ? "位置定位..." : user_info_all
							.getData().getCity());
					String phone_num_str = "";
					try {
						phone_num_str = userInfoBean.getData().getUserInfo().getAccount();
						// Masks the middle four digits, e.g. 13812345678 becomes 138 + **** +
						// 5678. An account shorter than seven characters throws here and is
						// caught, leaving phone_num_str as the unmasked account.
						phone_num_str = phone_num_str.substring(0, 3) + "****"
								+ phone_num_str.substring(7, phone_num_str.length());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A null or empty nickname falls back to the masked account.
					userNameTextView.setText(user_info_all.getData().getNickname() == null
							|| "".equals(user_info_all.getData().getNickname()) ? phone_num_str : user_info_all.getData()
							.getNickname());
				} else if (user_info_all != null && "err.user.info.is.null".equals(user_info_all.getCode())) {

					// Both non-success branches show the same default avatar and leave name and
					// city as initNativePlaceData set them.
					userIconImageView.setImageResource(R.drawable.heard_nodata_icon);
				} else {

					userIconImageView.setImageResource(R.drawable.heard_nodata_icon);
				}
			}
		});
	}

	/**
	 * isViewInited is set last, after every view that onVisible touches has been looked up.
	 */
	private void initView() {
		initDownloadManagerView();
		user_head_layout = (RelativeLayout) view.findViewById(R.id.user_icon_layout);
		flow_score_layout = (RelativeLayout) view.findViewById(R.id.flow_score_layout);
		shareLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		taskLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
		exchangeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
		luckyLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
		feedbackLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout6);
		settingLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout7);

		flowTextView = (TextView) view.findViewById(R.id.flow_textView);
		scoreTextView = (TextView) view.findViewById(R.id.score_value_textView18);

		userIconImageView = (CircularImage) view.findViewById(R.id.user_icon_imageView1);
		userNameTextView = (TextView) view.findViewById(R.id.user_name_textView);
		userAddressTextView = (TextView) view.findViewById(R.id.user_address_textView17);
		noLoginTextView = (TextView) view.findViewById(R.id.no_login_textView1);
		isViewInited = true;
	}

	private CircularImage userIconImageView;
	private BadgeImageView mDownloadBadgeView;

	private void initDownloadManagerView() {
		// 下载
		downloadLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout5);
		// The badge is anchored to the textView8 view inside the download row and is shown at once
		// if the helper already reports it should be visible.
		mDownloadBadgeView = new BadgeImageView(getActivity(), view.findViewById(R.id.textView8));
		mDownloadBadgeView.setImageResource(R.drawable.badge_view);
		mDownloadBadgeView.setBadgePosition(6);
		if (BadgeHelper.getInstance().isDownloadManagerShow()) {
			mDownloadBadgeView.show();
		}

		// Later changes arrive through this listener on the shared helper, so the badge follows
		// the helper's download state.
		BadgeHelper.getInstance().setOnDownloadManagerListener(new BadgeHelper.OnDownloadManagerListener() {
			@Override
			public void onDownloadChange(String caption, boolean show) {
				if (show) {
					mDownloadBadgeView.show();
				} else {
					mDownloadBadgeView.hide();
				}
			}
		});
	}

	private void initNativePlaceData() {// 做些没有的数据的初始化工作
		if (userInfoBean != null && userInfoBean.getData() != null) {// 已经登陆的用户信息
			// 显现多项内容
			noLoginTextView.setVisibility(View.GONE);
			userNameTextView.setVisibility(View.VISIBLE);
			userAddressTextView.setVisibility(View.VISIBLE);
			flow_score_layout.setVisibility(View.VISIBLE);
			flowTextView.setText(CommonTools.formatFloatFromByteToMb("" + userInfoBean.getData().getUserInfo()
					.getLeftFlow()));
			scoreTextView.setText(userInfoBean.getData().getUserInfo().getScore() + "V币");
			// City always starts as the placeholder text; only a successful findUserInfo response
			// replaces it with the real city.
			userAddressTextView.setText("位置定位...");
		} else {// 没有登陆的用户信息
			// Signed out: avatar reset to the default image, and the account fields are hidden in
			// favour of the sign-in prompt.
			userIconImageView.setImageResource(R.drawable.heard_nodata_icon);
			userNameTextView.setVisibility(View.GONE);
			userAddressTextView.setVisibility(View.GONE);
			flow_score_layout.setVisibility(View.GONE);
			noLoginTextView.setVisibility(View.VISIBLE);

		}
	}

	private boolean isViewInited = false;

	private void setListener() {
		shareLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		exchangeLayout.setOnClickListener(this);
		luckyLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		user_head_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This shared intent is used only by the header, feedback and settings branches; the other
		// branches build their own.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 邀请
		case R.id.relativeLayout1:
			// Invite, simple tasks and lucky draw need an account: when UserInfoBean.getUserId
			// gives an empty id for the saved bean, the login screen opens instead.
			if ("".equals(UserInfoBean.getUserId(userInfoBean))) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), ShareCodeActivity.class));
			}
			break;
		// 头像
		case R.id.user_icon_layout:
			// The header tests for a null bean rather than an empty user id, and logs the redirect
			// before opening login.
			if (userInfoBean != null) {
				intent.setClass(getActivity(), UserInfoActivity.class);
				getActivity().startActivity(intent);
			} else {
				LogTools.writeData(LogTools.getLogToStr("T02", "R_LOGIN", "A_P_02_006", ""));
				intent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);// 登陆界面
			}
			break;
		// 简单任务
		case R.id.relativeLayout2:
			if ("".equals(UserInfoBean.getUserId(userInfoBean))) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), SignInActivity.class));
			}
			break;
		// 流量兑换
		case R.id.relativeLayout3:
			// Traffic exchange only shows a not-yet-available toast.
			Toast.makeText(getActivity(), "暂未开放，尽请期待", Toast.LENGTH_SHORT).show();
			break;
		// 幸运抽奖
		case R.id.relativeLayout4:
			if ("".equals(UserInfoBean.getUserId(userInfoBean))) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LuckyDrawActivity.class));
			}
			break;
		// 下载管理
		case R.id.relativeLayout5:
			// Download manager, feedback and settings open without any login check.
			startActivity(new Intent(getActivity(), DownloadManagerActivity.class));
			break;
		// 反馈
		case R.id.relativeLayout6:
			intent.setClass(getActivity(), FAQActivity.class);
			getActivity().startActivity(intent);
			break;
		// 设置
		case R.id.relativeLayout7:
			intent.setClass(getActivity(), SetActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}
}
