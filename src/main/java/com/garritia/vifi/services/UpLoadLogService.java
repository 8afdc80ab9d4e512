/*
 * Requests an upload-log token in the background every five minutes. The first start command
 * creates one worker thread that calls upLoadLog and then sleeps. This repeats until onDestroy
 * clears the flag and interrupts the sleep. Each call stamps the current time as yyyyMMddHHmmss
 * and derives a signature from that stamp with LogTools.getNDY. It then passes both to
 * UploadDataManager and logs the response.
 */
package com.garritia.vifi.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garritia.vifi.managers.UploadDataManager;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.logtools.LogTools;

public class UpLoadLogService extends Service
{

	private final String TAG = UpLoadLogService.class.getSimpleName();
	private boolean isUploadLogThreadRunning;
	private Thread mUploadLogThread; // 线程对象
	/**
	 * Holds the timestamp of the latest attempt and is overwritten on each pass.
	 */
	private String upLoadTime = "";
	/**
	 * 60 * 5 * 1000 gives 300,000 ms between the end of one pass and the start of the next.
	 */
	public static final long SLEEP_TIME_LONG = 60 * 5 * 1000;// 5分钟

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		printlr("onStartCommand");
		startUploadLogThread();
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy()
	{
		printlr("onDestory");
		isUploadLogThreadRunning = false;
		if (mUploadLogThread != null)
		{
			mUploadLogThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * 上传日志线程
	 */
	private void startUploadLogThread()
	{
		printlr("startUploadLogThread");
		// Later start commands find the thread already created and start nothing.
		if (mUploadLogThread == null)
		{
			mUploadLogThread = new Thread()
			{
				@Override
				public void run()
				{
					isUploadLogThreadRunning = true;
					// onDestroy sets the flag to false and interrupts the sleep, which ends the loop.
					while (isUploadLogThreadRunning)
					{
						System.out.println("进入日志写入服务");
						upLoadLog();
						try
						{
							sleep(SLEEP_TIME_LONG);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					isUploadLogThreadRunning = false;
				}
			};
			if (!isUploadLogThreadRunning)
			{
				try
				{
					mUploadLogThread.start();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 生成签名，上传
	 */
	private void upLoadLog()
	{
		// Any exception while building the stamp, the signature or the request is logged and
		// swallowed, so the worker loop keeps running.
		try
		{
			upLoadTime = LogTools.GetNowTime("yyyyMMddHHmmss");
			String md5 = LogTools.getNDY(upLoadTime);
			Log.e(TAG + "::1::uploadLog", md5);
			UploadDataManager.getInstance().getUploadLogToken(upLoadTime, md5, new UserManager.OnReceiveResultCode()
			{
				@Override
				public void onReceiveResponse(String response)
				{
					Log.e(TAG + "::2::uploadLog", response);
				}
			});
		}
		catch (Exception e)
		{
			Log.e(TAG + "::3::uploadLog", "获取token失败");
			e.printStackTrace();
		}
	}

	private void printlr(String LogInfo)
	{
		Log.e(TAG, LogInfo);
	}
}
