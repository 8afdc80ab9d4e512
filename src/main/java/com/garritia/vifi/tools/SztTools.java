/*
 * Launches an external SZT app through an implicit intent that carries the phone number, a
 * version, an access code and a signed token. When starting that intent throws, it falls back to
 * an install prompt. The prompt copies the APK bundled in assets into the disk cache directory and
 * installs it on a background thread. The last dialog built is kept in a static field, and both
 * button handlers dismiss through it.
 */
package com.garritia.vifi.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;

import cn.alberio.sign.SignUtils;

import com.baidu.mobstat.StatService;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.widgets.CustomDialog;
import com.garritia.vifi.widgets.VIFIToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SztTools {

	/**
	 * Holds the most recently created install dialog. Both button listeners dismiss whatever this
	 * field refers to at click time.
	 */
	private static CustomDialog installDialog;	

	/**
	 * 从assets复制深圳通APK到指定路径
	 */
	private static boolean copySZTapk(String path, String fileName) {
		boolean copyIsFinish = false;
		try {
			Log.e("Tools_CopSZTapk", path);
			InputStream is = ViFiApplication.getInstance().getAssets()
					.open(fileName);
			File file = new File(path);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// Copies in 1024-byte chunks until read reports no more data. True is returned only
			// when the copy and both closes succeed; any IOException yields false.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
			return copyIsFinish;
		} catch (IOException e) {

			e.printStackTrace();
		}
		return copyIsFinish;
	}

	public static void StartSHTAPK(final Context context, final String phoneNum,
			String LogResId) {
		String szt_name = ViFiApplication.getInstance().getResources().getString(R.string.szt_app_assets_name);
		System.out.println("SZTNameString:" + szt_name);
		try {
			Intent intent1 = new Intent(Intent.ACTION_MAIN);
			intent1.setAction("com.bravelio.szt.plugins.action");
			// token为"手机号+版本号+接入码"签名后的结果
			String version = "2.1.4";
			intent1.putExtra("ptUser", phoneNum);
			intent1.putExtra("ptVersion", version);
			intent1.putExtra("accessCode", "YOUR_ACCESS_CODE");
			// The token signs the phone number, version and access code concatenated in that
			// order, the same three values sent as extras above.
			String token = SignUtils.encode(phoneNum + version + "YOUR_ACCESS_CODE", "YOUR_SIGN_KEY");
			intent1.putExtra("token", token);
			
			
			// If no activity handles the action, or the launch fails for any other reason, the
			// catch below shows the install dialog instead.
			context.startActivity(intent1);
			
			if(ViFiApplication.DEBUG) {
				VIFIToast.makeToast(3, "传递手机号码：" + phoneNum).show();
			}
			
		} catch (Exception e) {
			if(ViFiApplication.DEBUG) {
				e.printStackTrace();
			}
			getCustomDialog(context, phoneNum, szt_name).show();

		}

	}

	/**
	 * 获取安装提示框
	 */
	private static CustomDialog getCustomDialog(final Context context,
			final String phoneNum, final String apkName) {

		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setmessage_gravity(Gravity.CENTER);
		builder.setMessage(context.getString(R.string.install_szt_message));
		builder.setNegativiebutton(context.getString(R.string.cancel_str),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						StatService.onEvent(context, "Visn_onClick_PengTao_Cancel", "pass", 1);
						installDialog.dismiss();
					}
				});
		builder.setPositiveButton(context.getString(R.string.sure),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						StatService.onEvent(context, "Visn_OnClick_PengTao_Sure", "pass", 1);
						String fullPath = ViFiApplication.getDiskCacheDirString()
								+ File.separator + apkName;
						// Installation starts only if the copy succeeded, but the dialog is
						// dismissed in either case.
						if (copySZTapk(fullPath, apkName)) {
							// 安装apk
							new Thread (){
								@Override
								public void run() {
									// The worker thread needs its own Looper before it can show
									// toasts. Looper.loop() then keeps the thread running after
									// install returns.
									Looper.prepare();
									String path = ViFiApplication.getDiskCacheDirString() + File.separator + apkName;
									if(ApkController.install(path, ViFiApplication.getContext())) {
										VIFIToast.makeToast(1, "安装").show();
									} else {
										VIFIToast.makeToast(1, "安裝失败").show();
									}
									Looper.loop();
								}
							}.start();
						}
						installDialog.dismiss();
					}

				});
		installDialog = builder.create();

		Window window = installDialog.getWindow();
		// 居中显示
		window.setGravity(Gravity.CENTER);
		return installDialog;
	}

}
