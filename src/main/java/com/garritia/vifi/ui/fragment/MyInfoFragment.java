/*
 * Drives the personal-center screen. The views are bound once the activity exists. On every
 * resume, and whenever the fragment becomes the visible page, it rereads the saved login from
 * SharedPreferencesUtil and fills in the name, avatar, city, flow and score. It also asks
 * UserManager for a fresh profile and for the unclaimed award count. Network callbacks write into
 * the views and into awardNum, which the award row later hands to AwardActivity. Rows open other
 * activities, and send the user to LoginActivity when no user id is known.
 */
package com.garritia.vifi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.AwardBaseBean;
import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.BadgeImageView;
import com.garritia.vifi.myview.CircularImage;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.BadgeHelper;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.ui.activitys.AwardActivity;
import com.garritia.vifi.ui.activitys.FAQActivity;
import com.garritia.vifi.ui.activitys.LoginActivity;
import com.garritia.vifi.ui.activitys.LuckyDrawActivity;
import com.garritia.vifi.ui.activitys.NoteActivity;
import com.garritia.vifi.ui.activitys.SetActivity;
import com.garritia.vifi.ui.activitys.ShareCodeActivity;
import com.garritia.vifi.ui.activitys.SignInActivity;
import com.garritia.vifi.ui.activitys.UserInfoActivity;

/**
 * 个人中心页面
 * 
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = MyInfoFragment.class.getSimpleName();
	/**
	 * Root inflated in onCreateView; initView finds every child from it, so onCreateView must have
	 * run before onActivityCreated binds anything.
	 */
	private View view;

	private RelativeLayout shareLayout;// 分享
	private RelativeLayout taskLayout;// 签到
	private RelativeLayout exchangeLayout;// 兑换
	private RelativeLayout luckyLayout;// 幸运抽奖
	private RelativeLayout downloadLayout;// 下载管理
	private RelativeLayout feedbackLayout;// 意见反馈
	private RelativeLayout settingLayout;// 设置
	private RelativeLayout awardLayout;
	private RelativeLayout sztLayout;//深圳通
	private RelativeLayout user_head_layout;

	private TextView flowTextView;// WIFi流量
	private TextView scoreTextView;// V币
	private CircularImage userIconImageView;
	private TextView userNameTextView;
	private TextView userAddressTextView;
	private ImageLoader mImageLoader;

	private TextView noLoginTextView;// 未登陆
	private TextView rightTextView;// 图标旁的箭头

	/**
	 * Copy of the saved login, refreshed only in onVisible; the click handlers judge logged-in or
	 * logged-out from it, so they see the state as of the last visible pass.
	 */
	private UserInfoBean userInfoBean = null;

	private UserManager userManager;
	private RelativeLayout flow_score_layout;
	private BadgeImageView mDownloadBadgeView;				//下载管理小红点
	
	/**
	 * Set as the last step of initView; onVisible returns early while it is false, so it never
	 * reaches unbound views.
	 */
	private boolean isViewInited = false;

	private ImageView awardImageView;
	/**
	 * Extra key under which the award count is passed to AwardActivity.
	 */
	private final String awardIntentTag = "AWARDNUM";
	/**
	 * Unclaimed award count from the latest getAwardData reply; each reply first resets it to 0,
	 * so an empty or failed reply leaves 0.
	 */
	private long awardNum = 0;// 奖励数量

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout_* attributes are not applied from the XML.
		view = inflater.inflate(R.layout.my_fragment_layout, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
		// initView must come first because setListener dereferences the layouts it looks up.
		initView();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the screen on every resume; the award count is fetched only when the saved
		// login passes its check, since getAwardData reads the sid from it without null checks.
		onVisible();
		if(UserInfoBean.check(SharedPreferencesUtil.getSavedUserBean()) > 0) {
			getAwardData();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Work happens only when the page becomes visible; together with onResume this can run
		// onVisible and getAwardData more than once for one showing.
		if (isVisibleToUser) {
			onVisible();
			if(UserInfoBean.check(SharedPreferencesUtil.getSavedUserBean()) > 0) {
				getAwardData();
			}
		}
	}
	
	private void getAwardData() {
		if(userManager == null) {
			// Created lazily and then reused for later award requests.
			userManager = new UserManager();
		}
		// The sid comes straight from the saved login, so callers must check that bean first, as
		// onResume and setUserVisibleHint do.
		userManager.getAwardNum(SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getSid(), 110, new UserManager.OnReceiveResultCode() {
			
			@Override
			public void onReceiveResponse(String result) {
				Log.e(TAG, result);
				awardNum = 0;
				// An empty reply hides the award marker and keeps awardNum at 0.
				if("".equals(result)) {// 验证是否数据为空
					awardNum = 0;
					awardImageView.setVisibility(View.GONE);
					return;
				}
				AwardBaseBean baseBean = Parse.getDataFromJson(result, AwardBaseBean.class);
				if(AwardBaseBean.check(baseBean) > 0) {// 判断数据是否可用
					// Only a positive unScore shows the marker; for example unScore 3 sets
					// awardNum to 3 and shows it, while 0 or a failed check hides it and leaves 0.
					if(baseBean.getData().getUnScore() > 0) {
						awardNum = baseBean.getData().getUnScore();
						awardImageView.setVisibility(View.VISIBLE);
					} else {
						awardNum = 0;
						awardImageView.setVisibility(View.GONE);
					}
				} else {
					awardNum = 0;
					awardImageView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 如果是可见的就访问网络获取用户信息和相关数据
	 */
	public void onVisible() {
		// A host may call this right after adding the fragment, before initView has bound the
		// views; onResume calls it again then.
		if (!isViewInited) {
			return;
		}
		// Reads the login again each time, so a login or logout done elsewhere shows up on the
		// next visible pass.
		userInfoBean = SharedPreferencesUtil.getSavedUserBean(); // 获取userInfoBean
		if(UserInfoBean.check(userInfoBean) > 0) {
			findUserInfo(userInfoBean);
			Log.e(TAG, "onVisible true");
		} else {
			Log.e(TAG, "onVisible flase");
		}
		
		Log.e(TAG, "onVisible 111111111");
		// Runs whether or not the check passed, so the logged-out layout is applied when there is
		// no login; findUserInfo's callback runs it again after saving the new profile.
		initNativePlaceData();
		LogTools.writeData(LogTools.getLogToStr("T01", "","A_P_01_001", ""));//记录日志信息
	}

	/**
	 * 查询用户信息
	 * 
	 * @param bean
	 */
	private void findUserInfo(UserInfoBean bean) {
		// Fetches the full profile by user id and sid and, when the reply passes its check, saves
		// it and fills avatar, city and name; other replies fall back to the placeholder avatar.
		Log.e(TAG, "start findUserInfo");
		UserManager findAllInfo = new UserManager();
		findAllInfo.findUserInfoAll(bean.getData().getUserInfo().getUserId(), bean.getData().getUserInfo().getSid(), new UserManager.OnReceiveResultCode() {
			@Override
			public void onReceiveResponse(String result) {
				if (!"".equals(result) && result != null) {
					UserAllInfoDataBean allInfo_DataBean = Parse.getDataFromJson(result, UserAllInfoDataBean.class);
					Log.e(TAG, "后台服务用户数据" + result);
					if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {
						// Saved first so that initNativePlaceData, run at the end of this
						// callback, can read the avatar address from preferences.
						SharedPreferencesUtil.saveUserAllInfoBean(allInfo_DataBean);
						String headPicStr = "";
						String cityStr = "";
						String nickNameStr = "";
						// If reading the profile fields throws, the empty defaults remain and the
						// placeholder texts below are used.
						try {
							headPicStr = allInfo_DataBean.getData().getHeadPicAddr();
							cityStr = allInfo_DataBean.getData().getCity();
							nickNameStr = allInfo_DataBean.getData().getNickname();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.e(TAG, "头像：" + headPicStr);
						Log.e(TAG, "城市：" + cityStr);
						Log.e(TAG, "昵称：" + nickNameStr);
						if ("".equals(headPicStr)) {
							userIconImageView.setImageResource(R.drawable.heard_nodata_icon);
						} else {
							if (mImageLoader == null) {
								mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
							}
							// Appends the stored ImageView_V value as a v query parameter, so
							// changing that value gives the loader a different URL for the same
							// picture.
							userIconImageView.setImageUrl(headPicStr+ "?v=" +SharedPreferencesUtil.getStringData(ViFiApplication.getContext(),"ImageView_V",""),mImageLoader);
						}
						// An empty city shows the locating text instead.
						userAddressTextView.setText("".equals(cityStr) ? "位置定位..." : allInfo_DataBean.getData().getCity());
						String phone_num_str = "";
						try {
							phone_num_str = userInfoBean.getData().getUserInfo().getAccount();
							// Masks the account by keeping the first 3 characters and everything
							// from index 7 on; for example 13812345678 becomes 138****5678. If
							// substring throws on a short account, the whole account remains.
							phone_num_str = phone_num_str.substring(0, 3)+ "****"+ phone_num_str.substring(7,phone_num_str.length());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The nickname wins when present; otherwise the masked account is shown.
						userNameTextView.setText((nickNameStr == null || "".equals(nickNameStr)) ? phone_num_str : nickNameStr);
					} else if (allInfo_DataBean != null&& "err.user.info.is.null".equals(allInfo_DataBean.getCode())) {
						userIconImageView.setImageResource(R.drawable.heard_nodata_icon);
						String phone_num_str = "";
						try {
							phone_num_str = userInfoBean.getData().getUserInfo().getAccount();
							phone_num_str = phone_num_str.substring(0, 3)+ "****"+ phone_num_str.substring(7,phone_num_str.length());
						} catch (Exception e) {
							e.printStackTrace();
						}
						userNameTextView.setText(phone_num_str);
					} else {
						userIconImageView.setImageResource(R.drawable.heard_nodata_icon);
						System.out.print("什么都不是");
					}
					// Reapplies the logged-in layout, flow and score after the profile has been
					// stored.
					initNativePlaceData();
				}else{
					Log.e(TAG, "findUserInfo数据为空");
				}
			}
		});
	}

	/**
	 * 初始化布局数据
	 */
	private void initView() {
		// Download manager row is set up first; it is hidden, but its badge still follows
		// BadgeHelper.
		initDownloadManagerView();
		sztLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_szt);
		user_head_layout = (RelativeLayout) view.findViewById(R.id.user_icon_layout);
		flow_score_layout = (RelativeLayout) view.findViewById(R.id.flow_score_layout);
		shareLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		awardLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout9);
		taskLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
		exchangeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout3);
		luckyLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout4);
		feedbackLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout6);
		settingLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout7);
		
		awardImageView = (ImageView) view.findViewById(R.id.award_imageView1);
		
		flowTextView = (TextView) view.findViewById(R.id.flow_textView);
		scoreTextView = (TextView) view.findViewById(R.id.score_value_textView18);
		userIconImageView = (CircularImage) view.findViewById(R.id.user_icon_imageView1);
		userNameTextView = (TextView) view.findViewById(R.id.user_name_textView);
		userAddressTextView = (TextView) view.findViewById(R.id.user_address_textView17);
		
		noLoginTextView = (TextView) view.findViewById(R.id.no_login_textView1);
		rightTextView = (TextView) view.findViewById(R.id.my_icon_TextView);
		isViewInited = true;
	}
	
	/**
	 * 下载管理小红点展示
	 */
	private void initDownloadManagerView() {
		downloadLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout5);
		downloadLayout.setVisibility(View.GONE);
		// The badge is attached to textView8 inside the layout.
		mDownloadBadgeView = new BadgeImageView(getActivity(), view.findViewById(R.id.textView8));
		mDownloadBadgeView.setImageResource(R.drawable.badge_view);
		mDownloadBadgeView.setBadgePosition(6);
		// The initial badge state comes from BadgeHelper; the listener below keeps it in sync
		// after that.
		if(BadgeHelper.getInstance().isDownloadManagerShow()) {
			mDownloadBadgeView.show();
		}
		BadgeHelper.getInstance().setOnDownloadManagerListener(new BadgeHelper.OnDownloadManagerListener() {
			@Override
			public void onDownloadChange(String downloadId, boolean isShow) {
				if(isShow) {
					mDownloadBadgeView.show();
				} else {
					mDownloadBadgeView.hide();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initNativePlaceData() {
		// No saved data means logged out: placeholder avatar, no name, city, flow or score, and
		// the not-logged-in text.
		if (userInfoBean == null || userInfoBean.getData() == null) {
			userIconImageView.setImageResource(R.drawable.heard_nodata_icon);
			rightTextView.setVisibility(View.GONE);
			userNameTextView.setVisibility(View.GONE);
			userAddressTextView.setVisibility(View.GONE);
			flow_score_layout.setVisibility(View.GONE);
			noLoginTextView.setVisibility(View.VISIBLE);
		} else {
			noLoginTextView.setVisibility(View.GONE);
			rightTextView.setVisibility(View.VISIBLE);
			userNameTextView.setVisibility(View.VISIBLE);
			userAddressTextView.setVisibility(View.VISIBLE);
			flow_score_layout.setVisibility(View.VISIBLE);
			// The left flow is turned into a string and formatted by CommonTools for display.
			flowTextView.setText(CommonTools.formatFloatFromByteToMb(""+userInfoBean.getData().getUserInfo().getLeftFlow()));
			// The score comes from preferences rather than from the login bean, with a V suffix.
			scoreTextView.setText(SharedPreferencesUtil.getSavedScore() + "V");
			// The avatar is shown from the saved full profile only when that profile passes its
			// check.
			if(UserAllInfoDataBean.check(SharedPreferencesUtil.getUserAllInfo_DataBean()) > 0){
				if (mImageLoader == null) {
					mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
				}
				userIconImageView.setImageUrl(SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getHeadPicAddr()+"?v="+SharedPreferencesUtil.getStringData(ViFiApplication.getContext(),"ImageView_V",""),mImageLoader);
			}
		}
	}

	/*** 设置监听 */
	private void setListener() {
		shareLayout.setOnClickListener(this);
		awardLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		exchangeLayout.setOnClickListener(this);
		luckyLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		user_head_layout.setOnClickListener(this);
		sztLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One Intent is shared by the cases that call setClass on it; some cases build their own
		// instead.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.relativeLayout_szt://深圳通
			// Outside the region checked by isSZ, NoteActivity opens with note 1; inside it but
			// without NFC, note 0; only with both does the card reader start.
			if (!ViFiApplication.isSZ()) {
				intent.setClass(getContext(), NoteActivity.class);
				intent.putExtra("TAG_NOTE_NUM", 1);
				getContext().startActivity(intent);
			}else{
				
				if (!ViFiApplication.isHaveNFC()) {
					intent.setClass(getContext(), NoteActivity.class);
					intent.putExtra("TAG_NOTE_NUM", 0);
					getContext().startActivity(intent);
				}else{
					startSZT();
				}
			}
			break;
		case R.id.user_icon_layout:
			// Chooses on whether the cached bean exists, not on its user id as the other rows do.
			if (userInfoBean != null) {
				intent.setClass(getActivity(), UserInfoActivity.class);// 用户信息页
				getActivity().startActivity(intent);
			} else {
				LogTools.writeData(LogTools.getLogToStr("T02", "R_LOGIN", "A_P_02_006", ""));//记录日志信息
				intent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.relativeLayout9:// 奖励
			// An empty user id counts as logged out and opens login; otherwise the last fetched
			// awardNum goes along under awardIntentTag.
			if("".equals(UserInfoBean.getUserId(userInfoBean))) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			}
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), AwardActivity.class);
			intent2.putExtra(awardIntentTag, awardNum);
			getActivity().startActivity(intent2);
			break;
		case R.id.relativeLayout1:// 分享
			if("".equals(UserInfoBean.getUserId(userInfoBean)))
				startActivity(new Intent(getActivity(), LoginActivity.class));
			else
				startActivity(new Intent(getActivity(), ShareCodeActivity.class));
			break;
		case R.id.relativeLayout2:// 任务
			if ("".equals(UserInfoBean.getUserId(userInfoBean))) {
				LogTools.writeData(LogTools.getLogToStr("T02", "","A_P_05_003", ""));
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else{
				startActivity(new Intent(getActivity(), SignInActivity.class));
			}
			break;
		case R.id.relativeLayout3:// 兑换
			VIFIToast.makeToast(3, "暂未开放，尽请期待").show();
			break;
		case R.id.relativeLayout4:// 幸运抽奖
			if("".equals(UserInfoBean.getUserId(userInfoBean)))
				startActivity(new Intent(getActivity(), LoginActivity.class));
			else
				startActivity(new Intent(getActivity(), LuckyDrawActivity.class));
			break;
		case R.id.relativeLayout6:// 意见反馈
			intent.setClass(getActivity(), FAQActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.relativeLayout7:// 设置
			intent.setClass(getActivity(), SetActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}

	//启动深圳通读卡
	private void startSZT() {
		Intent intent = new Intent();
		// Reads the login from preferences directly rather than from the cached field.
		UserInfoBean userBean = SharedPreferencesUtil.getSavedUserBean();
		if (userBean == null) {// 用户未登录，必须进行登录
			LogTools.writeData(LogTools.getLogToStr("T02", "","A_D_SZT_01_001", "R02"));
			intent.setClass(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
		} else {
			try {
				// A null account makes trim throw, which the catch below handles by opening login.
				String phoneNum = userBean.getData().getUserInfo().getAccount().trim();
				if ("".equals(phoneNum) || phoneNum == null) {
					LogTools.writeData(LogTools.getLogToStr("T02", "","A_D_SZT_01_001", "R02"));
					VIFIToast.makeToast(3,"用户信息为空").show();
				} else {
					// Starts the card app with the trimmed account as the phone number.
					Tools.StartSHTAPK(getActivity(), phoneNum,"A_D_SZT_01_001");
				}
			} catch (Exception e) {
				if (ViFiApplication.DEBUG)
					e.printStackTrace();
				LogTools.writeData(LogTools.getLogToStr("T02", "","A_D_SZT_01_001", "R02"));
				intent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}
		}
	}
	
}
