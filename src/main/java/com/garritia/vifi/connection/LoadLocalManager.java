/*
 * A lazily created single instance fetches JSON from a base address (LOCAL_IP) plus a relative
 * path. Each request method wraps an HTTP GET in a CommonTask and passes it to
 * CommonTask.executeAsyncTask. The GET runs in doingOperate, and the response string, or null on
 * failure, is handed to the caller's callback in resultOperate. requestChoinessData and
 * requestGameData reuse requestLocalAppList with a fixed path.
 */
package com.garritia.vifi.connection;

import android.content.Context;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.http.HttpUtil;
import com.garritia.vifi.tools.CommonTask;
import com.garritia.vifi.managers.UserManager;

public class LoadLocalManager {
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static LoadLocalManager instance;
	/**
	 * Read once, when the class is first initialised, from the application context's string
	 * resources; each request prefixes it directly to a path such as "/res/video/list.json".
	 */
	public static String LOCAL_IP=ViFiApplication.getContext().getResources().getString(R.string.url_loadloca_str);
	private Context mContext;
	/**
	 * Paths relative to LOCAL_IP; those ending in "/" are prefixes to which a resource name is
	 * appended.
	 */
	public static final String LOCA_RECOMMEND_LIST_URL="/res/app/recommend/info.json";
	public static final String LOCA_APP_INFO_URL="/res/app/apk/";
	public static final String LOCA_REFINEMENT_LIST_URL="/res/app/refinement/info.json";
	public static final String LOCA_REFINEMENT_BANNER_PIC_URL="/res/app/refinement/pic/";
	public static final String LOCA_GAME_LIST_URL="/res/app/game/info.json";
	public static final String LOCA_GAME_BANNER_PIC_URL="/res/app/game/pic/";
	public static final String LOCA_VIDEO_LIST_URL="/res/video/list.json";
	public static final String LOCA_FINDAPP_LIST_URL="/res/app/find/1.json";
	public static final String LOCA_FINDAPP_LIST_PIC_URL="/res/app/find/pic/";
	
	public static LoadLocalManager getInstance() {
		if (instance == null)
			instance = new LoadLocalManager();
		return instance;
	}
	private LoadLocalManager(){
		// Holds the application context rather than an activity, so the singleton does not keep
		// any screen alive.
		mContext = ViFiApplication.getContext();
		
	}  
	/**
	 * half_url is concatenated straight onto LOCAL_IP, so it must begin with "/" as the LOCA_*
	 * constants do.
	 */
	public void requestLocalAppList(final String half_url,
			final UserManager.OnReceiveResultCode onReceiveResultCode){
		CommonTask task=new CommonTask(mContext, new CommonTask.CommonTaskListener() {
			
			@Override
			public void resultOperate(Context context, Object result_doing) {
				// With a null callback the response is fetched and then discarded; the cast holds
				// because doingOperate returns only a String or null.
				if(onReceiveResultCode!=null)
					onReceiveResultCode.onReceiveResponse((String)result_doing);
			}
			@Override
			public Object doingOperate() {
				String url = null;
				String responseToken = null;
				url = LOCAL_IP + half_url;
				// On any exception the stack trace is printed and responseToken stays null, so the
				// callback receives null instead of an error.
				try {
					responseToken = HttpUtil.getRequest(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return responseToken;
			}
			
			// Cancellation does nothing, so the callback is never invoked for a cancelled task.
			@Override
			public void resultCancel(Context context) {
				
			}
		});
		CommonTask.executeAsyncTask(task);
	}
	public void requestLocalAppInfo(final String resId,
			final UserManager.OnReceiveResultCode onReceiveResultCode){

		CommonTask task=new CommonTask(mContext, new CommonTask.CommonTaskListener() {
			
			@Override
			public void resultOperate(Context context, Object result_doing) {
				if(onReceiveResultCode!=null)
					onReceiveResultCode.onReceiveResponse((String)result_doing);
			}
			@Override
			public Object doingOperate() {
				String url = null;
				String responseToken = null;
				// For resId "42" this yields LOCAL_IP + "/res/app/apk/42/info.json".
				url = LOCAL_IP + LOCA_APP_INFO_URL+resId+"/info.json";
				try {
					responseToken = HttpUtil.getRequest(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return responseToken;
			}
			
			@Override
			public void resultCancel(Context context) {
				
			}
		});
		CommonTask.executeAsyncTask(task);
	}
	public void requestLocalVideoList(
			final UserManager.OnReceiveResultCode onReceiveResultCode){

		CommonTask task=new CommonTask(mContext, new CommonTask.CommonTaskListener() {
			
			@Override
			public void resultOperate(Context context, Object result_doing) {
				if(onReceiveResultCode!=null)
					onReceiveResultCode.onReceiveResponse((String)result_doing);
			}
			@Override
			public Object doingOperate() {
				String url = null;
				String responseToken = null;
				url = LOCAL_IP + LOCA_VIDEO_LIST_URL;
				try {
					responseToken = HttpUtil.getRequest(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return responseToken;
			}
			@Override
			public void resultCancel(Context context) {
				
			}
		});
		CommonTask.executeAsyncTask(task);
	}
	public void requestLocalVideoInfo(final String video_vol_id,
			final UserManager.OnReceiveResultCode onReceiveResultCode){
		
		CommonTask task=new CommonTask(mContext, new CommonTask.CommonTaskListener() {
			
			@Override
			public void resultOperate(Context context, Object result_doing) {
				if(onReceiveResultCode!=null)
					onReceiveResultCode.onReceiveResponse((String)result_doing);
			}
			@Override
			public Object doingOperate() {
				String url = null;
				String responseToken = null;
				// For video_vol_id "7" this yields LOCAL_IP + "/res/video/7/info.json"; the path
				// is written inline rather than taken from a constant.
				url = LOCAL_IP + "/res/video/"+video_vol_id+"/info.json";
				try {
					responseToken = HttpUtil.getRequest(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return responseToken;
			}
			@Override
			public void resultCancel(Context context) {
				
			}
		});
		CommonTask.executeAsyncTask(task);
	}
	public void requestChoinessData(
			final UserManager.OnReceiveResultCode onReceiveResultCode){
		requestLocalAppList(LOCA_REFINEMENT_LIST_URL, onReceiveResultCode);
	}
	public void requestGameData(
			final UserManager.OnReceiveResultCode onReceiveResultCode){
		requestLocalAppList(LOCA_GAME_LIST_URL, onReceiveResultCode);
	}
}
