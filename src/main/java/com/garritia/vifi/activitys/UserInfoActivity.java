/*
 * Shows the signed-in user's profile from locally saved beans and lets the user change the avatar
 * or open editors for name, sex, city and phone. A new avatar moves through these steps: camera or
 * gallery, then the system crop (250×250, returned inline as a Bitmap), then an upload-token
 * request, then a byte upload keyed by the user id, then a profile update carrying the new image
 * address, and finally a reload of the full profile into SharedPreferences. The cropped bitmap,
 * the login bean and the cached full-profile bean are fields shared across these asynchronous
 * callbacks. The loading dialog opened after cropping is closed on the failure branches of the
 * token and upload steps, or once the profile update answers.
 */
package com.garritia.vifi.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.garritia.vifi.R;
import com.garritia.vifi.appModule.fragment.cache.VolleyImageLoader;
import com.garritia.vifi.bean.ModifyUserResponse_DataBean;
import com.garritia.vifi.bean.ResponseBaseBean;
import com.garritia.vifi.bean.UpLoadImgToken_DataBean;
import com.garritia.vifi.bean.UserAllInfo_DataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.jsonbean.Modify_JsonBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.myview.CircularImage;
import com.garritia.vifi.myview.CustomDialog;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;
import com.valdelix.vifi.logtools.LogTools;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;


/**
 * Every click source is routed to onClick by view id: the back button, the profile rows and the
 * three options of the avatar sheet.
 */
public class UserInfoActivity extends Activity implements
		android.view.View.OnClickListener {

	private CircularImage circularImage;
	private Button backButton;
	/**
	 * Loading dialog shown while a cropped avatar is uploaded; it is created once in onCreate and
	 * reused for every upload.
	 */
	private Dialog upLoadImageDialog = null;

	/**
	 * Sheet offering camera, gallery or cancel; it is rebuilt on every tap of the avatar row.
	 */
	private CustomDialog uploadImgDialog;
	private TextView cameraTextView, garllyTextView, cancelTextView;
	private RelativeLayout iconRelativelayout, nameRelativelayout,
			sexRelativelayout, addressRelativelayout, wechatRelativelayout,
			phoneRelativelayout;
	private TextView nameInfoTextView, sexInfoTextView, addressInfoTextView,weixinInfoTextView;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick, a camera shot and a crop
	 * result apart.
	 */
	private final static int PHOTO_REQUEST_CAMERA = 1;
	private final static int PHOTO_REQUEST_GALLERY = 2;
	private final static int PHOTO_REQUEST_CUT = 3;
	/**
	 * Extra key under which EditUserInfoActivity receives which field to edit; CHANGE_NAME,
	 * CHANGE_SEX and CHANGE_PHONE are its values.
	 */
	private final String CHECKID = "CHECKID";
	private final int CHANGE_NAME = 2;
	private final int CHANGE_SEX = 3;
	private final int CHANGE_PHONE = 5;
	/**
	 * Set in onCreate to the user id plus ".jpg" (user 42 gives "42.jpg"); it names both the
	 * camera output file and the upload key, and being static it is shared by all instances.
	 */
	private static String PHOTO_FILE_NAME;
	private File tempFile;

	private ImageLoader mImageLoader;
	/**
	 * Login bean supplying user id and session sid; getUpToken replaces it after a re-login.
	 */
	private UserInfoBean user_InfoBean;
	/**
	 * Full profile cache, reread in every onResume so changes saved by other screens show on
	 * return.
	 */
	private UserAllInfo_DataBean userAllInfo_DataBean;

	private UploadManager uploadManager;
	/**
	 * Cropped avatar kept from onActivityResult until upLoadImage converts it to bytes.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_layout);
		upLoadImageDialog = CommonTools.getImageLoadingDialog(this, "上传头像...");
		mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
		// The avatar file name comes from the saved login, so it must be set before any camera or
		// upload step runs.
		user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
		PHOTO_FILE_NAME = user_InfoBean.getData().getUserInfo().getUserId() + ".jpg";
		initStatusBar();
		initView();
		addListener();
		LogTools.writeData(LogTools.getLogToStr("T01", "", "A_P_03_001", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading here rather than in onCreate picks up edits made in the name, sex, phone or city
		// screens.
		userAllInfo_DataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();
		initNativeData();
	}

	private void initView() {
		circularImage = (CircularImage) findViewById(R.id.user_info_iocn_imageView2);
		backButton = (Button) findViewById(R.id.back_button1);
		iconRelativelayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		nameRelativelayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
		sexRelativelayout = (RelativeLayout) findViewById(R.id.relativeLayout4);
		addressRelativelayout = (RelativeLayout) findViewById(R.id.relativeLayout5);
		wechatRelativelayout = (RelativeLayout) findViewById(R.id.relativeLayout6);
		phoneRelativelayout = (RelativeLayout) findViewById(R.id.relativeLayout7);
		nameInfoTextView = (TextView) findViewById(R.id.name_info_textView4);
		sexInfoTextView = (TextView) findViewById(R.id.sex_info_textView6);
		addressInfoTextView = (TextView) findViewById(R.id.user_address_textView6);
		weixinInfoTextView = (TextView) findViewById(R.id.weixin_textView8);
	}

	private void initNativeData() {
		String phone_num_str = "";
		try {
			// Mask the middle digits of the phone number
			phone_num_str = userAllInfo_DataBean.getData().getPhone();
			// Example: "13812345678" gives "138" + "****" + "5678". If masking throws, the caught
			// exception leaves whatever value was already assigned.
			phone_num_str = phone_num_str.substring(0, 3) + "****"
					+ phone_num_str.substring(7,phone_num_str.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rows are filled only when the cached profile passes check; otherwise they keep the
		// layout's text.
		if (UserAllInfo_DataBean.check(userAllInfo_DataBean)>0) {
			
			// An empty nickname falls back to the masked phone number.
			nameInfoTextView.setText(""
					.equals(userAllInfo_DataBean.getData().getNickname()) ? phone_num_str
					: userAllInfo_DataBean.getData().getNickname());
			
			// Sex value 1 shows one label; every other value shows the other.
			if (userAllInfo_DataBean.getData().getSex() == 1) {
				sexInfoTextView.setText("男");
			} else {
				sexInfoTextView.setText("女");
			}
			// An empty city shows a fixed placeholder instead.
			addressInfoTextView.setText(""
					.equals(SharedPreferencesUtil.getUserAllInfo_DataBean()
							.getData().getCity()) ? "无定位信息"
					: SharedPreferencesUtil.getUserAllInfo_DataBean().getData()
							.getCity());
		}
		// The WeChat row always gets the same fixed text, whatever the profile holds.
		weixinInfoTextView.setText("后台自己获取判断");
	}

	private void addListener() {
		backButton.setOnClickListener(this);
		iconRelativelayout.setOnClickListener(this);
		nameRelativelayout.setOnClickListener(this);
		sexRelativelayout.setOnClickListener(this);
		addressRelativelayout.setOnClickListener(this);
		wechatRelativelayout.setOnClickListener(this);
		phoneRelativelayout.setOnClickListener(this);
		// The avatar is loaded only here, in onCreate; after an upload, upLoadImage sets the new
		// image directly.
		UserAllInfo_DataBean allInfo_DataBean = SharedPreferencesUtil
				.getUserAllInfo_DataBean();
		if (UserAllInfo_DataBean.check(allInfo_DataBean)>0) {

			// The saved "ImageView_V" value changes after each successful avatar change. That
			// changes the URL, and with it the image loader's cache key, so the new picture is
			// fetched.
			circularImage.setImageUrl(allInfo_DataBean.getData()
					.getHeadPicAddr()
					+ "?v="
					+ SharedPreferencesUtil.getStringData(
							ViFiApplication.getContext(),
							"ImageView_V", ""), mImageLoader);
		} else {
			// No valid cached profile means the default icon is shown.
			circularImage.setImageResource(R.drawable.boy_default_icon);
		}

	}

	@Override
	public void onClick(View v) {
		// Shared by the cases that start another screen; the other cases ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.relativeLayout2:
			LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_002", ""));
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.upload_img_layout, null);
			// These views belong to the freshly inflated sheet and report back to this same
			// onClick.
			cameraTextView = (TextView) view.findViewById(R.id.camera_textView1);
			garllyTextView = (TextView) view
					.findViewById(R.id.gallery_textView2);
			cancelTextView = (TextView) view
					.findViewById(R.id.cancel_textView3);
			cameraTextView.setOnClickListener(this);
			garllyTextView.setOnClickListener(this);
			cancelTextView.setOnClickListener(this);
			builder.setContentView(view);
			uploadImgDialog = builder.create();
			uploadImgDialog.setCancelable(false);
			// The dialog window is stretched to the full screen width.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;

			android.view.WindowManager.LayoutParams lp = uploadImgDialog
					.getWindow().getAttributes();
			lp.width = screenWidth;
			uploadImgDialog.getWindow().setAttributes(lp);
			uploadImgDialog.show();
			// Other keys are consumed. Back is passed on, but since the dialog is not cancelable
			// it stays open, so only the cancel option or a chosen source closes it.
			uploadImgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					if (keyCode== KeyEvent.KEYCODE_BACK) {
						return false;  
	                }  
					return true;
				}
			});

			break;
		case R.id.relativeLayout3:
			LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_003", ""));
			intent.setClass(UserInfoActivity.this, EditUserInfoActivity.class);
			// EditUserInfoActivity receives 2 under "CHECKID"; the sex row sends 3 and the phone
			// row 5.
			intent.putExtra(CHECKID, CHANGE_NAME);
			startActivity(intent);
			break;
		case R.id.relativeLayout4:
			LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_004", ""));
			intent.setClass(UserInfoActivity.this, EditUserInfoActivity.class);
			intent.putExtra(CHECKID, CHANGE_SEX);
			startActivity(intent);
			break;
		case R.id.relativeLayout5:
			LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_005", ""));
			intent.setClass(UserInfoActivity.this, CityList_Activity.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout6:
			LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_006", ""));
			// The WeChat row only shows a toast.
			Toast.makeText(UserInfoActivity.this, "绑定微信", Toast.LENGTH_SHORT).show();
			break;
		case R.id.relativeLayout7:
			LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_010", ""));
			intent.setClass(UserInfoActivity.this, EditUserInfoActivity.class);
			intent.putExtra(CHECKID, CHANGE_PHONE);
			startActivity(intent);
			break;
		case R.id.camera_textView1:
			camera();
			break;
		case R.id.gallery_textView2:
			gallery();
			break;
		case R.id.cancel_textView3:
			if (uploadImgDialog != null && uploadImgDialog.isShowing()) {
				uploadImgDialog.dismiss();
			}
			break;
		case R.id.back_button1:
			finish();
			break;
		default:
			break;
		}
	}

	public void gallery() {
		// The sheet is closed before the picker opens, so it is not showing when the user returns.
		if (uploadImgDialog != null && uploadImgDialog.isShowing()) {
			uploadImgDialog.dismiss();
		}
		// The picked image's Uri comes back in onActivityResult under PHOTO_REQUEST_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void camera() {
		if (uploadImgDialog != null && uploadImgDialog.isShowing()) {
			uploadImgDialog.dismiss();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Save the photo to external storage when available
		if (hasSdcard()) {
			// With storage mounted, the camera writes its photo to PHOTO_FILE_NAME in external
			// storage; onActivityResult reads that same path.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch is chosen by requestCode alone. Gallery and camera results both go to crop,
		// and the crop result starts the upload.
		if (requestCode == PHOTO_REQUEST_GALLERY) {

			// A null intent, for example when the pick is cancelled, starts no crop.
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// Storage state is checked again here; without it no photo file was requested, so a
			// toast is shown instead.
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(UserInfoActivity.this, "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				// Because crop asks for return-data, the cropped Bitmap arrives in the "data"
				// extra rather than in a file.
				bitmap = data.getParcelableExtra("data");
				circularImage.setImageBitmap(bitmap);

				if (upLoadImageDialog != null) {
					// The dialog is opened before the token request; later steps close it.
					upLoadImageDialog.show();
				}
				getUpToken();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void crop(Uri uri) {
		// The crop asks for a 1:1 aspect ratio scaled to 250×250, which keeps the returned Bitmap
		// small enough to travel in the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private void initStatusBar() {
		// The translucent status bar is only available from API 19, so older devices are left
		// unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void getUpToken() {
		final UserManager modifyManager = new UserManager();
		// Requests an upload token for a "jpg" file using the current session sid; the answer
		// arrives in the callback.
		modifyManager.getUploadToken(user_InfoBean.getData().getUserInfo()
				.getSid(), "jpg",
				new UserManager.OnReceiveResultCode() {
					@Override
					public void onReceiveResponse(String result) {
						UpLoadImgToken_DataBean imgToken_DataBean = Parse
								.getDataFromJson(result,
										UpLoadImgToken_DataBean.class);
						// On SUCCESS the trimmed token and download domain are passed to the
						// upload.
						if (imgToken_DataBean != null
								&& "SUCCESS".equals(imgToken_DataBean
										.getCode().toString())) {
							upLoadImage(PHOTO_FILE_NAME, imgToken_DataBean
									.getData().getUploadToken().trim()
									.toString(), imgToken_DataBean.getData()
									.getDomain().trim().toString());
						} else if (imgToken_DataBean != null
								&& "err.sid.check.fail"
										.equals(imgToken_DataBean.getCode())) {
							// Session expired: log in again, then retry
							modifyManager.requestUserLogin(new UserManager.OnReceiveResultCode() {
								@Override
								public void onReceiveResponse(String result) {
									UserInfoBean bean = Parse.getDataFromJson(
											result, UserInfoBean.class);
									if (UserInfoBean.check(bean)>0) {
										SharedPreferencesUtil.saveUserBean(bean);
										user_InfoBean = bean;
										getUpToken();
									} else {
										// A failed re-login closes the dialog and shows the
										// server's code when a bean was parsed, or a generic toast
										// otherwise.
										dismissUpLoadImageDialog();
										if (bean != null) {
											ResponseBaseBean
													.showFailedCode(bean
															.getCode());
										} else {
											VIFIToast.makeToast(2, "上传头像失败")
													.show();
										}
									}
								}
							});
						} else {
							// Any other code, or an unparsable reply, closes the dialog without a
							// message.
							dismissUpLoadImageDialog();
						}
					}
				});
	}

	private void dismissUpLoadImageDialog() {
		if (upLoadImageDialog != null && upLoadImageDialog.isShowing()) {
			upLoadImageDialog.dismiss();
		}
	}

	private void upLoadImage(String key, String token, final String downloadImg_url) {
		try {
			uploadManager = new UploadManager();
			// Every upload by the same user uses the key PHOTO_FILE_NAME. The trailing null is the
			// SDK's upload options argument.
			uploadManager.put(Tools.Bitmap2Bytes(bitmap), key, token,
					new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info,
								JSONObject response) {
							Log.i("qiniu", key + ",\r\n " + info + ",\r\n "
									+ response);

							// The current time in milliseconds serves as the version suffix for
							// the new image URL.
							final long v = Calendar.getInstance().getTimeInMillis();

							// Only HTTP 200 counts as success; on any other status the loading
							// dialog is closed.
							if (info.statusCode == 200) {
								final String qiniuImage_Url = "http://"
										+ downloadImg_url +"/"+ key;
								modifyUserData(qiniuImage_Url,v);
								circularImage.setImageUrl(qiniuImage_Url
										+ "?v="+v, mImageLoader);
							} else {
								dismissUpLoadImageDialog();
							}
						}
					}, null);
		} catch (Exception e) {
			// A failed byte conversion or a throwing put also closes the dialog.
			e.printStackTrace();
			dismissUpLoadImageDialog();
		}
	}

	private void modifyUserData(String headPicAddr_Str,final long v) {

		// Fields are taken from the login bean first, then overwritten from the full profile when
		// it passes check, so the profile's nickname and sex take precedence.
		Modify_JsonBean modify_JsonBean = new Modify_JsonBean();
		modify_JsonBean.setUserId(user_InfoBean.getData().getUserInfo()
				.getUserId());
		modify_JsonBean.setNickname(user_InfoBean.getData().getUserInfo()
				.getNickname());
		modify_JsonBean.setHeadPicAddr(headPicAddr_Str);
		modify_JsonBean.setSex(user_InfoBean.getData().getUserInfo().getSex());
		if (UserAllInfo_DataBean.check(userAllInfo_DataBean)>0) {
			modify_JsonBean.setCountry(userAllInfo_DataBean.getData()
					.getCountry());
			modify_JsonBean.setProvince(userAllInfo_DataBean.getData()
					.getProvince());
			modify_JsonBean
					.setCity(userAllInfo_DataBean.getData().getCity());
			modify_JsonBean
					.setBorn(userAllInfo_DataBean.getData().getBorn());
			modify_JsonBean
					.setEmail(userAllInfo_DataBean.getData().getEmail());
			modify_JsonBean
					.setPhone(userAllInfo_DataBean.getData().getPhone());
			modify_JsonBean.setIdCard(userAllInfo_DataBean.getData()
					.getIdCard());
			modify_JsonBean.setQq(userAllInfo_DataBean.getData().getQq());
			modify_JsonBean.setNickname(userAllInfo_DataBean.getData()
					.getNickname());
			modify_JsonBean.setSex(userAllInfo_DataBean.getData().getSex());
		}
		modify_JsonBean.setComeFrom(110);
		final UserManager modifyManager = new UserManager();
		// The bean is serialized to a string and sent with the trimmed sid.
		modifyManager.modifyUserInfo(Tools.ObjectToString(modify_JsonBean),
				user_InfoBean.getData().getUserInfo().getSid().toString()
						.trim(), new UserManager.OnReceiveResultCode() {
					@Override
					public void onReceiveResponse(String result) {
						ModifyUserResponse_DataBean modifyUserResponse_DataBean = Parse
								.getDataFromJson(result,
										ModifyUserResponse_DataBean.class);
						// The dialog closes as soon as any reply arrives, success or failure.
						if (upLoadImageDialog != null
								&& upLoadImageDialog.isShowing()) {
							upLoadImageDialog.dismiss();
						}
						if (modifyUserResponse_DataBean != null
								&& "SUCCESS"
										.equals(modifyUserResponse_DataBean
												.getCode())) {
							// Stores "?v=" plus the timestamp under "ImageView_V"; addListener
							// reads it when building the avatar URL.
							SharedPreferencesUtil.saveStringData(ViFiApplication
															.getContext(),"ImageView_V","?v="+ v);
							// Refetches and saves the full profile so the next onResume and
							// addListener see the new avatar address.
							modifyManager.findUserInfoAll(user_InfoBean.getData().getUserInfo().getUserId(),
									user_InfoBean.getData().getUserInfo().getSid(),
									new UserManager.OnReceiveResultCode() {
										@Override
										public void onReceiveResponse(
												String result) {
											UserAllInfo_DataBean allInfo_DataBean = Parse
													.getDataFromJson(result,
															UserAllInfo_DataBean.class);
											if (UserAllInfo_DataBean.check(allInfo_DataBean)>0) {
												SharedPreferencesUtil.saveUserAllInfoBean(allInfo_DataBean);
												VIFIToast.makeToast(
																1,"更换头像成功").show();
											} else {
												VIFIToast.makeToast(3, "更换头像失败").show();
											}
										}
									});
						} else {
							VIFIToast.makeToast(3, "更换头像失败").show();
						}
					}
				});

	}

}
