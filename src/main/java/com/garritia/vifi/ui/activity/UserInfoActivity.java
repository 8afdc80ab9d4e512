/*
 * Shows the signed-in user's profile (avatar, nickname, sex, city and placeholder WeChat text)
 * from locally saved beans, opens editor screens for single fields, and replaces the avatar.
 * Replacing the avatar runs camera() or gallery(), then crop(), and onActivityResult keeps the
 * cropped Bitmap in bitmap. Three server steps then run as a chain, each callback starting the
 * next: getUpToken(), upLoadImage() and modifyUserData(). user_InfoBean supplies the user id and
 * sid for these requests and is replaced after a re-login, while userAllInfoDataBean is reread on
 * every resume. onCreate must run first, because it sets the static photo file name that both the
 * camera output and the upload key use.
 */
package com.garritia.vifi.ui.activity;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.ModifyUserResponseDataBean;
import com.garritia.vifi.bean.ResponseBaseBean;
import com.garritia.vifi.bean.UpLoadImgToken_DataBean;
import com.garritia.vifi.bean.UserAllInfoDataBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.cache.VolleyImageLoader;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.jsonbean.Modify_JsonBean;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.CircularImage;
import com.garritia.vifi.myview.CustomDialog;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Tools;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Also registered as the click listener for the three text views of the avatar dialog, so one
 * onClick serves both the page rows and the dialog choices.
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {

    /*声明控件*/
    private CircularImage circularImage;
    private ImageView backButton;
    private RelativeLayout iconRelativelayout;
    private RelativeLayout nameRelativelayout;
    private RelativeLayout sexRelativelayout;
    private RelativeLayout addressRelativelayout;
    private RelativeLayout wechatRelativelayout;
    private RelativeLayout phoneRelativelayout;
    private TextView nameInfoTextView;
    private TextView sexInfoTextView;
    private TextView addressInfoTextView;
    private TextView weixinInfoTextView;

    /**
     * Extra key under which EditUserInfoActivity receives one of the CHANGE_ codes below, telling
     * it which field to edit.
     */
    private final String CHECKID = "CHECKID";//点击的哪个标识
    private final int CHANGE_NAME = 2;//更换姓名
    private final int CHANGE_SEX = 3;//修改性别
    private final int CHANGE_PHONE = 5;//修改绑定的手机号

    //照片文件名
    private static String PHOTO_FILE_NAME;

    //临时文件地址
    private File tempFile;
    //请求状态码
    private static final int PHOTO_REQUEST_CAMERA = 1;//拍照
    /**
     * Request codes 1 to 3 differ so onActivityResult can tell whether camera, gallery or crop
     * returned; they are unrelated to the CHANGE_ codes that share some of the same numbers.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;//从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;//结果

    /**
     * Bottom chooser for camera, gallery or cancel; it is rebuilt on every avatar-row click and
     * dismissed by each of its three choices.
     */
    private CustomDialog uploadImgDialog;
    private TextView cameraTextView;
    private TextView garllyTextView;
    private TextView cancelTextView;
    /**
     * Cropped avatar from the crop activity; it is held here until the upload token arrives, and
     * then upLoadImage converts it to bytes.
     */
    private Bitmap bitmap;
    private UploadManager uploadManager;

    private ImageLoader mImageLoader;

    private UserInfoBean user_InfoBean;
    private UserAllInfoDataBean userAllInfoDataBean;

    /**
     * Progress dialog shown from the crop result onward; it is dismissed on each failure branch
     * and once the profile update replies.
     */
    private Dialog upLoadImageDialog = null;//正在上传图像的dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        //dialog
        upLoadImageDialog = CommonTools.getImageLoadingDialog(UserInfoActivity.this, "上传头像...");
        /*获取图片加载实例*/
        mImageLoader = VolleyImageLoader.getInstance().getImageLoader();
        //本地用户信息
        user_InfoBean = SharedPreferencesUtil.getSavedUserBean();

        //拍的照片的名字
        PHOTO_FILE_NAME = user_InfoBean.getData().getUserInfo().getUserId() + ".jpg";

        initStatusBar();

        // initView must come before addListener, which attaches listeners to the views and also
        // sets the avatar image once per creation.
        initView();
        addListener();

        //写入log
        LogTools.writeData(LogTools.getLogToStr("T01", "", "A_P_03_001", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so values saved by other screens while this one was paused
        // appear on return; the avatar is not refreshed here.
        userAllInfoDataBean = SharedPreferencesUtil.getUserAllInfo_DataBean();
        initNativeData();
    }

    private void initView() {

        circularImage = (CircularImage) findViewById(R.id.user_info_iocn_imageView2);
        backButton = (ImageView) findViewById(R.id.back_button1);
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

    /**
     * 初始化本地数据
     */
    private void initNativeData() {
        //手机号信息
        String phone_num_str = "";
        // Masks the middle digits by keeping the first three and the characters from index 7
        // onward; for example, 13812345678 becomes 138****5678. If the profile is missing, the
        // exception leaves the string empty. If the number has fewer than seven characters, the
        // substring call throws and the unmasked number is kept.
        try {
            phone_num_str = userAllInfoDataBean.getData().getPhone();
            phone_num_str = phone_num_str.substring(0, 3) + "****" + phone_num_str.substring(7, phone_num_str.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A positive check result means the cached full profile is usable; otherwise the defaults
        // in the else branch are shown.
        if (UserAllInfoDataBean.check(userAllInfoDataBean) > 0) {
            // An empty nickname falls back to the masked phone number.
            nameInfoTextView.setText("".equals(userAllInfoDataBean.getData().getNickname()) ? phone_num_str : userAllInfoDataBean.getData().getNickname());
            // Sex code 1 shows as male; any other value shows as female.
            if (userAllInfoDataBean.getData().getSex() == 1) {
                sexInfoTextView.setText("男");
            } else {
                sexInfoTextView.setText("女");
            }
            // The city is read again from preferences rather than from the field; an empty city
            // shows the no-location text.
            addressInfoTextView.setText("".equals(SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getCity()) ? "无定位信息" : SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getCity());
        } else {
            // Without a usable profile the masked phone (or an empty string) is shown, together
            // with the female and no-location defaults.
            nameInfoTextView.setText(phone_num_str);
            sexInfoTextView.setText("女");
            addressInfoTextView.setText("无定位信息");
        }
        // Fixed placeholder text; tapping the WeChat row only shows a toast.
        weixinInfoTextView.setText("后台自己获取判断");
    }

    /**
     * 添加监听事件
     */
    private void addListener() {
        backButton.setOnClickListener(this);
        iconRelativelayout.setOnClickListener(this);
        nameRelativelayout.setOnClickListener(this);
        sexRelativelayout.setOnClickListener(this);
        addressRelativelayout.setOnClickListener(this);
        wechatRelativelayout.setOnClickListener(this);
        phoneRelativelayout.setOnClickListener(this);

        //设置头像
        UserAllInfoDataBean bean = SharedPreferencesUtil.getUserAllInfo_DataBean();
        // Avatar source: the default icon when the profile is unusable or its address is empty,
        // otherwise the remote image.
        if (UserAllInfoDataBean.check(bean) > 0) {
            String headPicStr = "";
            // An exception while reading the address leaves headPicStr empty, which selects the
            // default icon.
            try {
                headPicStr = bean.getData().getHeadPicAddr();
            }catch (Exception e) {

            }
            if("".equals(headPicStr)) {
                circularImage.setImageResource(R.drawable.boy_default_icon);
            }else {
                // The stored version string is appended as a query, so the image loader treats a
                // new version as a different URL instead of reusing its cached bitmap.
                circularImage.setImageUrl(bean.getData().getHeadPicAddr()+"?v="+SharedPreferencesUtil.getStringData(ViFiApplication.getContext(), "ImageView_V",""), mImageLoader);
            }
        } else {
            circularImage.setImageResource(R.drawable.boy_default_icon);
        }
    }

    @Override
    public void onClick(View v) {
        // Used only by the three editor branches.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Avatar row: builds and shows the camera/gallery chooser.
            case R.id.relativeLayout2://更换头像
                LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_002", ""));
                CustomDialog.Builder builder = new CustomDialog.Builder(UserInfoActivity.this);
                View view = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.upload_img_layout, null);
                // These views belong to the dialog, so their clicks come back into this method's
                // camera, gallery and cancel cases.
                cameraTextView = (TextView) view.findViewById(R.id.camera_textView1);
                garllyTextView = (TextView) view.findViewById(R.id.gallery_textView2);
                cancelTextView = (TextView) view.findViewById(R.id.cancel_textView3);
                cameraTextView.setOnClickListener(this);
                garllyTextView.setOnClickListener(this);
                cancelTextView.setOnClickListener(this);
                builder.setContentView(view);

                uploadImgDialog = builder.create();
                // Not cancelable, so the dialog closes through its cancel, camera or gallery
                // choice.
                uploadImgDialog.setCancelable(false);

                /**获取分辨率*/
                DisplayMetrics dm = new DisplayMetrics();
                // The dialog is stretched to the full screen width; getWindow() is called only
                // after create(), once the dialog window exists.
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                //竖屏
                int screenWidth = dm.widthPixels;// 屏幕宽
                // 获取Dialog布局参数
                WindowManager.LayoutParams lp = uploadImgDialog.getWindow()
                        .getAttributes();
                lp.width = screenWidth;
                uploadImgDialog.getWindow().setAttributes(lp);

                uploadImgDialog.show();
                //拦截除返回键以外的按键
                uploadImgDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
                            return false;//返回false交给dialog默认处理
                        } else {
                            return true;//返回true表示dialog处理了该按键，对事件进行了拦截
                        }
                    }
                });
                break;
            // Name, sex and phone rows all open the same EditUserInfoActivity and differ only by
            // the CHECKID code.
            case R.id.relativeLayout3://更换名字
                LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_003", ""));
                intent.setClass(UserInfoActivity.this, EditUserInfoActivity.class);
                intent.putExtra(CHECKID, CHANGE_NAME);
                startActivity(intent);
                break;
            case R.id.relativeLayout4://更换性别
                LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_004", ""));
                intent.setClass(UserInfoActivity.this, EditUserInfoActivity.class);
                intent.putExtra(CHECKID, CHANGE_SEX);
                startActivity(intent);
                break;
            case R.id.relativeLayout5://更换城市
                LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_005", ""));
                // The city list opens with no extras.
                intent.setClass(UserInfoActivity.this, CityList_Activity.class);
                startActivity(intent);
                break;
            case R.id.relativeLayout6://绑定微信
                LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_006", ""));
                // The WeChat row only shows a toast.
                Toast.makeText(UserInfoActivity.this, "绑定微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.relativeLayout7://绑定手机
                LogTools.writeData(LogTools.getLogToStr("T02", "", "A_P_03_010", ""));
                intent.setClass(UserInfoActivity.this, EditUserInfoActivity.class);
                intent.putExtra(CHECKID, CHANGE_PHONE);
                startActivity(intent);
                break;
            case R.id.camera_textView1://拍照上传
                camera();
                break;
            case R.id.gallery_textView2://从相册中选择上传
                gallery();
                break;
            case R.id.cancel_textView3://取消
                // Null check needed because this case is reachable only after the dialog was
                // built, yet the field starts as null.
                if (uploadImgDialog != null && uploadImgDialog.isShowing()) {
                    uploadImgDialog.dismiss();
                }
                break;
            case R.id.back_button1:
                finish();
                break;
        }
    }

    /////////////////////////////以下为上传头像方法///////////////////////////////

    /**
     * 从相册中选择
     */
    public void gallery() {

        // The chooser is closed before leaving for the picker, so it is not still showing on
        // return.
        if (uploadImgDialog != null && uploadImgDialog.isShowing()) {
            uploadImgDialog.dismiss();
        }

        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Restricts the picker to images; the chosen item's Uri comes back in the result Intent's
        // data.
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 从相机中选择
     */
    public void camera() {

        if (uploadImgDialog != null && uploadImgDialog.isShowing()) {
            uploadImgDialog.dismiss();
        }

        // Without mounted storage no output file is set, and the camera result branch then shows a
        // toast instead of cropping.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {

            // The camera writes the full-size photo to the external storage root under
            // PHOTO_FILE_NAME, for example 42.jpg.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));

        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * 接收返回的图片信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		/*
         * 因为两种方式都用到了startActivityForResult方法，这个方法执行完后都会执行onActivityResult方法，所以为了区别
		 * 到底选择了那个方式获取图片要进行判断，这里的requestCode跟startActivityForResult里面第二个参数对应
		 */
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的Uri
                Uri uri = data.getData();
                // When data is null, for example after backing out of the picker, nothing is
                // cropped.
                crop(uri);
            }

        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            // 从相机返回的数据
            if (hasSdcard()) {
                // The path is rebuilt from PHOTO_FILE_NAME so it matches the output file given in
                // camera().
                tempFile = new File(
                        Environment.getExternalStorageDirectory(),
                        PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(UserInfoActivity.this, "未找到存储卡，无法存储照片！",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            try {
                // Because crop() sets return-data, the cropped image arrives as the data extra; a
                // null Intent throws here and is caught, so no upload starts.
                bitmap = data.getParcelableExtra("data");
                // The new avatar is previewed immediately; it stays on screen even if a later step
                // fails.
                circularImage.setImageBitmap(bitmap);
                //正在上传图像
                if (upLoadImageDialog != null) {
                    upLoadImageDialog.show();
                }
                // Starts the server chain; the dialog shown above stays up until a later step
                // dismisses it.
                getUpToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every branch, including unknown request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 剪切图片
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Standard crop action with a 1:1 frame and a 250 by 250 output, returned as a bitmap
        // rather than saved to a file.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // Makes the result Intent carry the bitmap that onActivityResult reads as the data extra.
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // True only when external storage is mounted; other states, such as read-only, count as
        // unavailable.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置状态栏
     */
    private void initStatusBar() {
        // On API 19 and above the status bar is made translucent so the layout can draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 获取上传的token
     */
    private void getUpToken() {
        final UserManager modifyManager = new UserManager();
        // Sends the session id and the jpg extension; the reply carries an upload token and the
        // storage domain that build the final image URL.
        modifyManager.getUploadToken(user_InfoBean.getData().getUserInfo().getSid(), "jpg", new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                UpLoadImgToken_DataBean imgToken_DataBean = Parse.getDataFromJson(response, UpLoadImgToken_DataBean.class);
                // SUCCESS starts the upload. The code err.sid.check.fail triggers a re-login, and
                // any other reply, including an unparseable one, ends with a failure toast.
                if (imgToken_DataBean != null && "SUCCESS".equals(imgToken_DataBean.getCode().toString())) {
                    //开始上传
                    upLoadImage(PHOTO_FILE_NAME, imgToken_DataBean.getData().getUploadToken().trim().toString(), imgToken_DataBean.getData().getDomain().trim().toString());
                } else if (imgToken_DataBean != null && "err.sid.check.fail".equals(imgToken_DataBean.getCode())) {
                    //刷新token
                    modifyManager.requestUserLogin(new UserManager.OnReceiveResultCode() {
                        @Override
                        public void onReceiveResponse(String response) {
                            UserInfoBean bean = Parse.getDataFromJson(response, UserInfoBean.class);
                            // After a successful re-login the new bean replaces both the saved
                            // copy and user_InfoBean, and getUpToken runs again with the new sid.
                            if (UserInfoBean.check(bean) > 0) {
                                SharedPreferencesUtil.saveUserBean(bean);
                                user_InfoBean = bean;
                                getUpToken();
                            } else {
                                if (upLoadImageDialog != null && upLoadImageDialog.isShowing()) {
                                    upLoadImageDialog.dismiss();
                                }
                                if (bean != null) {
                                    // With a parsed but invalid bean, the server code is shown
                                    // through the shared helper; with no bean, a generic failure
                                    // toast is shown.
                                    ResponseBaseBean.showFailedCode(bean.getCode());
                                } else {
                                    VIFIToast.makeToast(2,"上传头像失败").show();
                                }
                            }
                        }
                    });
                } else {
                    if (upLoadImageDialog != null && upLoadImageDialog.isShowing()) {
                        upLoadImageDialog.dismiss();
                    }
                    VIFIToast.makeToast(3,"上传头像失败").show();
                }
            }
        });
    }

    /**
     * 上传图像
     */
    private void upLoadImage(String key, String token, final String downloadImg_url) {
        try {
            uploadManager = new UploadManager();
            // The bitmap is converted to bytes here, and the key is PHOTO_FILE_NAME, so every
            // upload by the same user reuses one object name.
            uploadManager.put(Tools.Bitmap2Bytes(bitmap), key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            //response包含hash、key等信息，具体字段取决于上传策略的设置
                            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                            // Taken when the upload completes; it serves both as the image version
                            // query and as the value later saved for addListener.
                            long timestamp = Calendar.getInstance().getTimeInMillis();
                            // On any status other than 200 the loading dialog is dismissed and a
                            // failure toast is shown.
                            if (info.statusCode == 200) {
                                //修改用户信息
                                String qiniuImage_Url = "http://" + downloadImg_url + "/" + key;
                                // The profile update and the image refresh start together. The URL
                                // is the http scheme plus the domain, a slash and the key, for
                                // example the domain d and key 42.jpg give d/42.jpg after the
                                // scheme. The timestamp query makes the loader fetch the new image
                                // despite the reused key.
                                modifyUserData(qiniuImage_Url, timestamp);
                                //imageview刷新
                                circularImage.setImageUrl(qiniuImage_Url+"?v="+timestamp, mImageLoader);
                            } else {
                                if (upLoadImageDialog != null && upLoadImageDialog.isShowing()) {
                                    upLoadImageDialog.dismiss();
                                }
                                VIFIToast.makeToast(3,"上传头像失败").show();
                            }
                        }
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();

            // Reached when building the manager or converting the bitmap throws, for example when
            // bitmap is null.
            if (upLoadImageDialog.isShowing()) {
                upLoadImageDialog.dismiss();
            }
            VIFIToast.makeToast(3,"上传头像失败").show();

        }
    }

    /**
     * 修改用户信息
     */
    private void modifyUserData(final String headPicAddr_Str, final long timestamp) {
        // Fields start from the login bean. If the cached full profile passes check, it overwrites
        // nickname and sex and fills the location, contact and id fields; otherwise those stay
        // unset.
        Modify_JsonBean modify_JsonBean = new Modify_JsonBean();
        modify_JsonBean.setUserId(user_InfoBean.getData().getUserInfo().getUserId());
        modify_JsonBean.setNickname(user_InfoBean.getData().getUserInfo().getNickname());
        modify_JsonBean.setHeadPicAddr(headPicAddr_Str);
        modify_JsonBean.setSex(user_InfoBean.getData().getUserInfo().getSex());
        if (UserAllInfoDataBean.check(userAllInfoDataBean) > 0) {
            modify_JsonBean.setCountry(userAllInfoDataBean.getData().getCountry());
            modify_JsonBean.setProvince(userAllInfoDataBean.getData().getProvince());
            modify_JsonBean.setCity(userAllInfoDataBean.getData().getCity());
            modify_JsonBean.setBorn(userAllInfoDataBean.getData().getBorn());
            modify_JsonBean.setEmail(userAllInfoDataBean.getData().getEmail());
            modify_JsonBean.setPhone(userAllInfoDataBean.getData().getPhone());
            modify_JsonBean.setIdCard(userAllInfoDataBean.getData().getIdCard());
            modify_JsonBean.setQq(userAllInfoDataBean.getData().getQq());
            modify_JsonBean.setNickname(userAllInfoDataBean.getData().getNickname());
            // The sex field is filled from the cached full profile.
            modify_JsonBean.setSex(userAllInfoDataBean.getData().getSex());
        }
        // Fixed source value sent with every update.
        modify_JsonBean.setComeFrom(110);

        final UserManager modifyManager = new UserManager();
        // The bean is sent as a serialized string, with the trimmed session id.
        modifyManager.modifyUserInfo(Tools.ObjectToString(modify_JsonBean), user_InfoBean.getData().getUserInfo().getSid().toString().trim(), new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                ModifyUserResponseDataBean modifyUserResponse_DataBean = Parse.getDataFromJson(response, ModifyUserResponseDataBean.class);
                // The progress dialog closes as soon as the update replies, whatever the outcome.
                if (upLoadImageDialog != null && upLoadImageDialog.isShowing()) {
                    upLoadImageDialog.dismiss();
                }
                if (modifyUserResponse_DataBean == null || !"SUCCESS".equals(modifyUserResponse_DataBean.getCode())) {
                    VIFIToast.makeToast(3,"更换头像失败").show();
                }else {
                    // Saves the version string that addListener appends to the avatar URL the next
                    // time this screen is created.
                    SharedPreferencesUtil.saveStringData(ViFiApplication.getContext(), "ImageView_V", "?v="+timestamp);
                    // The full profile is fetched again and cached, so the new head picture
                    // address and other fields are available to the next resume and creation.
                    modifyManager.findUserInfoAll(user_InfoBean.getData().getUserInfo().getUserId(), user_InfoBean.getData().getUserInfo().getSid(), new UserManager.OnReceiveResultCode() {
                        @Override
                        public void onReceiveResponse(String response) {
                            UserAllInfoDataBean allInfo_DataBean = Parse.getDataFromJson(response, UserAllInfoDataBean.class);
                            // Only a profile that passes check is saved; otherwise the old cache
                            // remains and a failure toast is shown.
                            if (UserAllInfoDataBean.check(allInfo_DataBean) > 0) {
                                SharedPreferencesUtil.saveUserAllInfoBean(allInfo_DataBean);
                                VIFIToast.makeToast(1,"更换头像成功").show();
                            }else {
                                VIFIToast.makeToast(3,"更换头像失败").show();
                            }
                        }
                    });
                }
            }
        });
    }

}
