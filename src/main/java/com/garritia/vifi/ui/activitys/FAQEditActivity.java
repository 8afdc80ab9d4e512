/*
 * Collects a feedback message and a contact phone, optionally with one picked image, and posts
 * them through UploadDataManager. On a ViFi connection it also lets the user report a wrong bus
 * line. A picked image is copied into the cache directory and kept in mPicFile. Sending with a
 * picture chains faqGetToken, the Qiniu UploadManager put and faqFeedback, each started from the
 * previous step's callback, and the picture address is built from the token's domain and the
 * uploaded key. The loading dialog is shown before the first request and dismissed on every ending
 * path of the chain, while requestBusLine fills mDeviceId and mServerLine asynchronously for the
 * bus-line report.
 */
package com.garritia.vifi.ui.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.beans.UpLoadImgToken_DataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.beans.jsonbeans.Feedback_JsonBean;
import com.garritia.vifi.managers.UploadDataManager;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.managers.VifiManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.networking.beans.BusLineErrorRequestBean;
import com.garritia.vifi.networking.beans.BusLineResultBean;
import com.garritia.vifi.networking.beans.DeviceInfoBean;
import com.garritia.vifi.networkvifi.ConnectionInfo;
import com.garritia.vifi.tools.CommonTools;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.tools.Toast;
import com.garritia.vifi.widgets.VIFIToast;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 意见反馈：填写反馈内容、联系电话，可附一张图片（先取七牛上传凭证上传图片，再提交反馈）。
 * 在公交VIFI上时还可报告车辆线路错误（设备编号和服务器线路由车载设备查得）。
 */
public class FAQEditActivity extends Activity implements View.OnClickListener {
    private static final String TAG = FAQEditActivity.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult for the image picker; onActivityResult handles
     * only results that carry it.
     */
    public static final int REQ_PICK_IMAGE = 11;

    private ImageView backImageView, picImageView;
    private TextView sendTextView, busLineTextView;
    private EditText contentEditText, phoneEditText, busLineEditText;
    private Button busLineButton;
    private LinearLayout busLineLayout;
    /**
     * Loading dialog, created on first use by showDialog and reused for every submission;
     * onDestroy dismisses it if it is still showing.
     */
    private Dialog mDialog;

    /** 选中的图片（已复制到缓存目录），没有时为 null */
    private File mPicFile;
    /** 车载设备编号 */
    private String mDeviceId;
    /** 服务器记录的当前线路 */
    private String mServerLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_edit_layout);
        initStatusBar();
        backImageView = (ImageView) findViewById(R.id.faq_edit_back_imageView1);
        sendTextView = (TextView) findViewById(R.id.faq_edit_send_textView1);
        contentEditText = (EditText) findViewById(R.id.faq_edit_content_editText1);
        phoneEditText = (EditText) findViewById(R.id.faq_edit_phone_editText1);
        picImageView = (ImageView) findViewById(R.id.faq_edit_pic_imageView1);
        busLineLayout = (LinearLayout) findViewById(R.id.faq_edit_busline_layout);
        busLineTextView = (TextView) findViewById(R.id.faq_edit_busline_textView1);
        busLineEditText = (EditText) findViewById(R.id.faq_edit_busline_editText1);
        busLineButton = (Button) findViewById(R.id.faq_edit_busline_button1);

        // Every clickable view goes to onClick below, which chooses the action by view id.
        backImageView.setOnClickListener(this);
        sendTextView.setOnClickListener(this);
        picImageView.setOnClickListener(this);
        busLineButton.setOnClickListener(this);

        // 已登录时默认填入账号手机号，未登录时为 ""
        phoneEditText.setText(UserInfoBean.getUserPhone(SharedPreferencesUtil.getSavedUserBean()));
        // The bus-line section stays hidden unless requestBusLine gets both a device serial and a
        // valid line result, which makes it visible.
        busLineLayout.setVisibility(View.GONE);
        // Does nothing off a ViFi connection; otherwise its results arrive later through
        // callbacks, or not at all, in which case the section stays hidden.
        requestBusLine();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start and page-end calls use the same page name so the statistics service can
        // pair them into one visit.
        StatService.onPageStart(this, "意见反馈页曝光");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "意见反馈页曝光");
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog if a submission is still running when the activity goes away,
        // since the dialog belongs to this activity's window.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faq_edit_back_imageView1:
                finish();
                break;
            case R.id.faq_edit_pic_imageView1:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQ_PICK_IMAGE);
                break;
            case R.id.faq_edit_send_textView1:
                submitFeedback();
                break;
            case R.id.faq_edit_busline_button1:
                submitBusLineError();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri are ignored, so any
        // picture chosen earlier stays selected.
        if (requestCode == REQ_PICK_IMAGE && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file == null) {
                Toast.show("图片读取失败");
                return;
            }
            // A new pick replaces the earlier one; only the latest copy is uploaded.
            mPicFile = file;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes the preview at a quarter of the width and height, so a 4000x3000 photo
            // becomes a 1000x750 bitmap; the full-size copy in the cache is what gets uploaded.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            // decodeFile returns null for data it cannot decode; the file is still kept as the
            // picture to upload in that case.
            if (bitmap != null) {
                picImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 把选中的图片复制到缓存目录，文件名用于七牛的 key
     */
    private File copyToCache(Uri uri) {
        // The millisecond timestamp gives each pick its own file name, and submitFeedback later
        // uses that name as the Qiniu object key.
        File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // openInputStream can return null; nothing has been written yet at this point, so
            // there is no file to delete.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks; read returns -1 at the end of the stream, and each write uses
            // only the len bytes actually read.
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            Log.e(TAG, "copy image failed", e);
            file.delete();
            return null;
        } finally {
            // The streams are closed on every path, including the early null return and the
            // exception path.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交意见反馈：有图片时先上传图片
     */
    private void submitFeedback() {
        // Both fields are trimmed, so content made only of spaces counts as empty; an empty phone
        // is still sent.
        final String content = contentEditText.getText().toString().trim();
        final String phone = phoneEditText.getText().toString().trim();
        if ("".equals(content)) {
            Toast.show("请填写反馈内容");
            return;
        }
        // The dialog is shown before any request, so every later success or failure path has to
        // dismiss it.
        showDialog();
        if (mPicFile == null) {
            // With no picture, the feedback is sent at once with an empty picture address.
            sendFeedback(content, phone, "");
            return;
        }
        // The cache file name is both the key the token is requested for and the key the file is
        // uploaded under.
        final String fileName = mPicFile.getName();
        UploadDataManager.getInstance().faqGetToken(fileName, new UserManager.OnReceiveResultCode() {
            @Override
            public void onReceiveResponse(String response) {
                UpLoadImgToken_DataBean tokenBean = Parse.getDataFromJson(response,
                        UpLoadImgToken_DataBean.class);
                // The upload starts only when check gives a positive result and the bean carries
                // data; otherwise the dialog is closed and the user is asked to retry.
                if (ResponseBaseBean.check(tokenBean) > 0 && tokenBean.getData() != null) {
                    // Token and domain are trimmed because the domain is joined directly into the
                    // picture address.
                    uploadImage(fileName, tokenBean.getData().getUploadToken().trim(),
                            tokenBean.getData().getDomain().trim(), content, phone);
                } else {
                    dismissDialog();
                    Toast.show("图片上传失败，请重试");
                    Log.e(TAG, "获取上传凭证失败:" + response);
                }
            }
        });
    }

    private void uploadImage(String key, String token, final String domain, final String content,
                             final String phone) {
        try {
            UploadManager uploadManager = new UploadManager();
            // The last argument is the upload options, passed as null so the library defaults
            // apply.
            uploadManager.put(mPicFile, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String completedKey, ResponseInfo info, JSONObject response) {
                    // Only HTTP status 200 counts as a successful upload; the picture address is
                    // then the http scheme, the token's domain and the completed key joined with
                    // slashes.
                    if (info != null && info.statusCode == 200) {
                        sendFeedback(content, phone, "http://" + domain + "/" + completedKey);
                    } else {
                        dismissDialog();
                        Toast.show("图片上传失败，请重试");
                        Log.e(TAG, "上传图片失败:" + (info == null ? "" : info.statusCode + "," + info.error));
                    }
                }
            }, null);
        } catch (Exception e) {
            dismissDialog();
            Toast.show("图片上传失败，请重试");
            Log.e(TAG, "上传图片失败", e);
        }
    }

    /**
     * Last step for both paths; picAddr is empty when no picture was chosen. Success closes the
     * screen, while failure keeps it open with the text intact so the user can retry.
     */
    private void sendFeedback(String content, String phone, String picAddr) {
        Feedback_JsonBean bean = new Feedback_JsonBean();
        bean.setOpinionContent(content);
        bean.setPhone(phone);
        bean.setPicAddr(picAddr);
        // 未登录时为 ""
        bean.setUserId(UserInfoBean.getUserId(SharedPreferencesUtil.getSavedUserBean()));
        // The MAC address from the application object goes along with the user id, which may be
        // empty.
        bean.setUserMac(ViFiApplication.getInstance().GetMacAddress());
        UploadDataManager.getInstance().faqFeedback(Parse.ObjectToString(bean),
                new UserManager.OnReceiveResultCode() {
                    @Override
                    public void onReceiveResponse(String response) {
                        // Dismissed before the result is checked, so the dialog closes on success
                        // and failure alike.
                        dismissDialog();
                        ResponseBaseBean result = Parse.getDataFromJson(response, ResponseBaseBean.class);
                        if (ResponseBaseBean.check(result) > 0) {
                            Toast.show("提交成功，感谢您的反馈");
                            finish();
                        } else {
                            Toast.show("提交失败，请重试");
                        }
                    }
                });
    }

    /**
     * 在VIFI上时查询车载设备编号和它所在的线路，查到后显示线路报错
     */
    private void requestBusLine() {
        // Off a ViFi connection nothing is requested and the bus-line section stays hidden.
        if (!ConnectionInfo.getInstance().isVIFI()) {
            return;
        }
        // One VifiManager serves both requests; the line query is started inside the device-info
        // callback because it needs the device serial.
        final VifiManager vifiManager = new VifiManager();
        vifiManager.requestDeviceInfo(this, new VifiManager.OnDeviceInfoListener() {
            @Override
            public void onReceiveDeviceInfo(DeviceInfoBean deviceInfoBean) {
                // isFinishing stops the result from updating a screen the user has already left
                // while the request was pending.
                if (deviceInfoBean == null || deviceInfoBean.getTermSn() == null || isFinishing()) {
                    return;
                }
                // mDeviceId is kept even if the line query later fails; submitBusLineError checks
                // both values.
                mDeviceId = deviceInfoBean.getTermSn();
                vifiManager.requestBusRouter(FAQEditActivity.this, mDeviceId,
                        new VifiManager.OnBusLineListener() {
                            @Override
                            public void onReceiveBusLine(BusLineResultBean busLineResultBean) {
                                if (busLineResultBean != null && busLineResultBean.isDataValid()
                                        && !isFinishing()) {
                                    // Only the first entry of the returned line list is used as
                                    // the server's current line.
                                    mServerLine = busLineResultBean.getData().getBusLineList().get(0)
                                            .getBusLineName();
                                    busLineTextView.setText("当前线路：" + mServerLine);
                                    busLineLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 提交线路报错，返回内容含 "SUCCESS" 即成功
     */
    private void submitBusLineError() {
        // The checks run in order (entered line, login, then device data), and the first one that
        // fails shows its message and stops.
        String userLine = busLineEditText.getText().toString().trim();
        if ("".equals(userLine)) {
            Toast.show("请填写您乘坐的线路");
            return;
        }
        String userId = UserInfoBean.getUserId(SharedPreferencesUtil.getSavedUserBean());
        // A line report requires a logged-in user, unlike general feedback, which is sent with an
        // empty user id.
        if ("".equals(userId)) {
            Toast.show("请先登录");
            return;
        }
        // Both values come from requestBusLine; if either request failed or has not finished, the
        // report cannot name the device or the server's line.
        if (mDeviceId == null || mServerLine == null) {
            VIFIToast.makeToast(3, R.string.bus_line_error_report_fail).show();
            return;
        }
        BusLineErrorRequestBean bean = new BusLineErrorRequestBean();
        bean.setDeviceId(mDeviceId);
        bean.setServerLine(mServerLine);
        bean.setUserId(userId);
        bean.setUserLine(userLine);
        // Unlike sendFeedback, this report takes the MAC address from CommonTools.
        bean.setUserMac(CommonTools.getDeviceMac());
        showDialog();
        UploadDataManager.getInstance().faqBusLineError(Parse.ObjectToString(bean),
                new UserManager.OnReceiveResultCode() {
                    @Override
                    public void onReceiveResponse(String response) {
                        dismissDialog();
                        // A null response counts as failure; success clears only the line field,
                        // so another report can be made.
                        if (response != null && response.contains("SUCCESS")) {
                            VIFIToast.makeToast(1, R.string.bus_line_error_report_success).show();
                            busLineEditText.setText("");
                        } else {
                            VIFIToast.makeToast(3, R.string.bus_line_error_report_fail).show();
                        }
                    }
                });
    }

    private void showDialog() {
        // Built on first use and then reused; setCanceledOnTouchOutside(false) stops a stray tap
        // from hiding it during a request.
        if (mDialog == null) {
            mDialog = CommonTools.getImageLoadingDialog(this, "提交中...");
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.show();
    }

    private void dismissDialog() {
        // Does nothing when the dialog was never created or is already hidden, so every ending
        // path can call it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API level 19, and older versions keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
