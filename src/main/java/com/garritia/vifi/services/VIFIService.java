/*
 * Watches nearby access points and prompts the user when a configured name appears. Each start
 * command makes sure a scan thread runs; that thread calls scanWifi once a minute until onDestroy
 * stops it. A match shows a notification at most once per thirty minutes. It also posts a toast
 * through the Handler unless the home screen shows fragment 1. A traffic thread built the same way
 * refreshes traffic every two seconds once startVifiTrafficThread is called.
 */
package com.garritia.vifi.services;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.connection.ConnectionInfo;
import com.garritia.vifi.connection.WifiHelper;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.myview.VIFIToast;
import com.garritia.vifi.tools.VifiNotificationTools;
import com.garritia.vifi.tools.VifiTrafficHelper;
import com.garritia.vifi.ui.activity.HomeActivity;

import java.util.List;

public class VIFIService extends Service
{

	private static final String TAG = VIFIService.class.getSimpleName();
	private Thread mScanThread, mTrafficThread; // 线程对象
	private boolean isScanThreadRunning, isTrafficThreadRunning;
	// 扫描线程扫描到VIFI环境后间隔30分钟再次显示通知栏
	private long mNotificationShowTime = 0;
	// 流量刷新线程每2000毫秒刷新一次本地流量
	public static final long TRAFFIC_SLEEP_TIME = 2000;
	public static final long SLEEP_TIME_LONG = 30 * 60 * 1000;// 30分钟的睡眠时间
	/**
	 * 1 * 60 * 1000 gives 60,000 ms between scan passes.
	 */
	public static final long SCAN_SLEEP_TIME = 1 * 60 * 1000;// 1分钟的睡眠时间
	public static final String NOTIFICATION_CANCELLED = "notification_cancelled";
	private Handler mHandler = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		print("onStartCommand");
		// Created on the thread that runs onStartCommand, which is the main thread for a service,
		// so runnables posted from the scan thread run there.
		mHandler = new Handler();
		// 开始扫描VIFI
		startVifiScanThread();
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy()
	{
		print("onDestroy");
		isScanThreadRunning = false;
		if (mScanThread != null)
		{
			mScanThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * 开始VIFI扫描无线线程,只做后台扫描VIFI无线，不包括更新本地使用流量
	 */
	private void startVifiScanThread()
	{
		// The start check sits outside the null check, and the running flag is what prevents a
		// second start. A Thread can be started only once; a repeated start() throws
		// IllegalThreadStateException, which the catch prints.
		if (mScanThread == null)
		{
			mScanThread = new Thread()
			{
				@Override
				public void run()
				{
					isScanThreadRunning = true;
					print("thread is running");
					while (isScanThreadRunning)
					{
						scanWifi();
						try
						{
							sleep(SCAN_SLEEP_TIME);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					isScanThreadRunning = false;
					print("thread stopped");
				}
			};
		}
		if (!isScanThreadRunning)
		{
			try
			{
				mScanThread.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始流量刷新线程,本地每2秒更新本地流量
	 */
	@SuppressWarnings("unused")
	private void startVifiTrafficThread()
	{
		if (mTrafficThread == null)
		{
			mTrafficThread = new Thread()
			{
				@Override
				public void run()
				{
					isTrafficThreadRunning = true;
					print("mTrafficThread is running");
					while (isTrafficThreadRunning)
					{
						VifiTrafficHelper.calculateVifiTraffic();
						try
						{
							sleep(TRAFFIC_SLEEP_TIME);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					isTrafficThreadRunning = false;
					print("mTrafficThread stopped");
				}
			};
		}
		if (!isTrafficThreadRunning)
		{
			try
			{
				mTrafficThread.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始刷新无线扫描结果，同时判断此无线是否是VIFI点，如果是将会以通过系统NotificationManager以
	 * Notification形式提示用户连接VIFI
	 */
	private void scanWifi()
	{
		WifiHelper wifiHelper = new WifiHelper();
		ConnectionInfo conn = ConnectionInfo.getInstance();
		// Nothing happens when Wi-Fi is off or the connection is already VIFI, and no new scan is
		// requested either.
		if (wifiHelper.isWifiEnable() && !conn.isVIFI())
		{
			// 用户有限有wifi，且未连接VIFI
			List<ScanResult> scanResults = wifiHelper.getWifiList();
			// With no cached results, one scan is requested and the list read again; if still
			// null, this pass ends.
			if (scanResults == null)
			{
				wifiHelper.startScan();
				scanResults = wifiHelper.getWifiList();
			}
			if (scanResults == null)
			{
				return;
			}
			for (ScanResult scanResult : scanResults)
			{
				// The SSID must equal the configured name exactly, and the VIFI state is checked
				// again for each result. Each branch returns on its first match, so a pass
				// notifies at most once and requests no new scan.
				if ((scanResult.SSID != null && scanResult.SSID.equals(getResources().getString(R.string.special_wifi_key_word)))
						&& !ConnectionInfo.getInstance().isVIFI())
				{
					// 此处scanResult.SSID就是无线名称，如果是VIFI，则显示通知
					long mCurrentTime = System.currentTimeMillis();
					// Example: a notification was shown at t=0. A match at 29 minutes (1,740,000
					// ms, not over 1,800,000) shows nothing. A match at 31 minutes shows one and
					// resets the time. Because the field starts at 0, the first match notifies.
					if ((mCurrentTime - mNotificationShowTime) > VIFIService.SLEEP_TIME_LONG)
					{
						// 超过30分钟之后继续发通知
						print("show notification");
						VifiNotificationTools.showNotification(this, null);
						mNotificationShowTime = mCurrentTime;
						// The toast is posted to mHandler because this code runs on the scan
						// thread.
						if (HomeActivity.getDislayFragmentNum() != 1)
						{
							// 跳转到发现页面后，不再出现自动吐司！
							mHandler.post(new ToastRunnable("发现VIFI"));
						}
					}
					return;
				}
				else if ((scanResult.SSID != null && scanResult.SSID.equals(getResources().getString(R.string.common_wifi_key_word)))
						&& !ConnectionInfo.getInstance().isVIFI())
				{
					// 此处scanResult.SSID就是无线名称，如果是VIFI，则显示通知
					long mCurrentTime = System.currentTimeMillis();
					if ((mCurrentTime - mNotificationShowTime) > VIFIService.SLEEP_TIME_LONG)
					{
						// 超过30分钟之后继续发通知
						print("show notification");
						VifiNotificationTools.showNotification(this, null);
						mNotificationShowTime = mCurrentTime;
						if (HomeActivity.getDislayFragmentNum() != 1)
						{
							// 跳转到发现页面后，不再出现自动吐司！
							mHandler.post(new ToastRunnable("发现VIFI"));
						}
					}
					return;
				}
			}
			// 未发现VIFI时重新扫描
			wifiHelper.startScan();
		}
	}

	private void print(String LogInfo)
	{
		Log.i(TAG, LogInfo);
	}

	/**
	 * Carries the text so that the toast is built when the main thread runs this.
	 */
	private class ToastRunnable implements Runnable
	{
		String mText;

		public ToastRunnable(String text)
		{
			mText = text;
		}

		@Override
		public void run()
		{
			VIFIToast.makeToast(Toast.LENGTH_LONG, mText).show();
		}
	}
}
