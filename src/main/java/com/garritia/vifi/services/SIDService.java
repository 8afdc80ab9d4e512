/*
 * Keeps a saved session id fresh in the background. The first start command creates one worker
 * thread that calls getSid and then sleeps for twenty minutes. The loop repeats until onDestroy
 * clears the running flag or the static manual-stop flag is set. getSid sends the sid from the
 * saved user bean through UserManager and logs whether the parsed response passes its check.
 */
package com.garritia.vifi.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garritia.vifi.bean.ResponseBaseBean;
import com.garritia.vifi.bean.UserInfoBean;
import com.garritia.vifi.connection.UserManager;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

public class SIDService extends Service
{

	private final String TAG = SIDService.class.getSimpleName();
	private boolean isGetSidThreadRunning = false;
	/**
	 * Public and static, so other code can halt the loop. It is read before each pass and before
	 * the thread is started, but setting it does not cut a sleep short.
	 */
	public static boolean manualStopGetSidThreadRunning = false;
	private Thread mGetSidThread; // 线程对象
	public static final long SLEEP_TIME_LONG = 20 * 60 * 1000;// 20分钟的睡眠时间

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		printlr("onStartCommand");
		//自动刷新sid
		startGetSidThread();
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy()
	{
		printlr("onDestory");
		isGetSidThreadRunning = false;
		if (mGetSidThread != null)
		{
			mGetSidThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * 开始自动更新sid
	 */
	private void startGetSidThread()
	{
		// Only the first start command creates and starts the thread. Later ones find it already
		// set and do nothing, so at most one worker runs per service instance.
		if (mGetSidThread == null)
		{
			mGetSidThread = new Thread()
			{
				@Override
				public void run()
				{
					isGetSidThreadRunning = true;
					// Each pass refreshes the sid, then sleeps; an interrupt cuts the sleep short,
					// and the loop goes on unless onDestroy has cleared the running flag.
					while (isGetSidThreadRunning && !manualStopGetSidThreadRunning)
					{
						getSid();
						try
						{
							sleep(SLEEP_TIME_LONG);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					isGetSidThreadRunning = false;
				}
			};
			if (!isGetSidThreadRunning && !manualStopGetSidThreadRunning)
			{
				try
				{
					mGetSidThread.start();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 自动刷新sid
	 */
	private void getSid()
	{
		UserManager userManager = new UserManager();
		UserInfoBean user_InfoBean = SharedPreferencesUtil.getSavedUserBean();
		// A positive check result means the bean is usable. Otherwise only a log line is written
		// and no request is sent.
		if (UserInfoBean.check(user_InfoBean) > 0)
		{
			userManager.getSid(user_InfoBean.getData().getUserInfo().getSid(), new UserManager.OnReceiveResultCode()
			{

				@Override
				public void onReceiveResponse(String response)
				{
					ResponseBaseBean responseBaseBean = Parse.getDataFromJson(response, ResponseBaseBean.class);
					if (ResponseBaseBean.check(responseBaseBean) > 0)
					{
						printlr("sid刷新成功");
					}
					else
					{
						printlr("sid刷新失败");
					}
				}
			});
		}
		else
		{
			printlr("获取缓存Uset_InfoBean失败");
		}
	}

	private void printlr(String LogInfo)
	{
		Log.e(TAG, LogInfo);
	}
}
