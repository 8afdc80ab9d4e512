/*
 * Sets up process-wide services when the app starts: onCreate initializes the Volley helper, then
 * a global image loader whose disc cache lives in the folder AdCache creates, then stores the main
 * thread's id, looper, Thread and a Handler in static fields before calling HSCXAPI, BusChat and
 * ShareUtils init. Static getters return these values, and runInMainThread uses them to move work
 * onto the UI thread, so they hold real values only after onCreate has run; only application is
 * set earlier, in the constructor. The class also keeps small app-wide state. The first-launch,
 * login-off and shortcut-tip flags live in SharedPreferences, with the first-launch and tip files
 * keyed by version code. The splash, exit and floating-window state is held in memory. Helpers
 * read the Wi-Fi MAC and IP, check connectivity and NFC, and write or read private files.
 */
package com.garritia.vifi;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garritia.vifi.api.HSCXAPI;
import com.garritia.vifi.buschat.BusChat;
import com.garritia.vifi.exception.CrashHandler;
import com.garritia.vifi.widgets.VIFIToast;
import com.garritia.vifi.tools.ShareUtils;
import com.garritia.vifi.tools.VolleyHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ViFiApplication extends Application {

    /**
     * Set in onCreate from getApplicationContext and null before that, so getContext and the
     * helpers built on it (isHaveNFC, getDiskCacheDir) must not run earlier.
     */
    private static Context  context;
    /**
     * Linux thread id captured in onCreate; isRunInMainThread compares the caller's id against it,
     * and it is 0 until then.
     */
    private static int      mainThreadId;
    private static Looper   mainThreadLooper;
    private static Thread   mainThread;
    private static Handler  mainThreadHandler;
    /**
     * Assigned in the constructor as well as in onCreate, so getInstance and getApplication
     * already work before onCreate.
     */
    private static ViFiApplication application = null;
    /**
     * Compile-time switch: when true, onCreate installs CrashHandler and GetWiFi_IP prints its
     * error text.
     */
    public static final Boolean DEBUG = false; 
    public static final Boolean ISSHOWBUSDETAIL = true; //是否显示公交点击事件的详情提示框
    /**
     * Global mutable flag, true by default, changed through setSZ or its alias setIsSZ.
     */
    private static boolean isSZ = true;
    public static final Boolean ADDSZT = false;
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Public mutable statics that callers read and write directly, besides the accessors.
     */
    public static boolean isMainActivity = true;
    public static boolean isFromMapPoi = false;

    public ViFiApplication() {
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyHelper.getInstance().init(this);
        
        // Default options for every display call: the same placeholder is used for an empty URI
        // and for a failed load, and images are cached in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.vifi_default_pic)
        .showImageOnFail(R.drawable.vifi_default_pic)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
        
        // The disc cache is an UnlimitedDiscCache rooted at AdCache(), which creates the folder if
        // it is absent; a 50 * 1024 * 1024 = 52428800-byte size and a 100-file count are also set
        // on the builder.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024).discCache(new UnlimitedDiscCache(AdCache()))
                .discCacheFileCount(100).writeDebugLogs().build();

        ImageLoader.getInstance().init(config);
        context = getApplicationContext();
        // onCreate runs on the main thread, so myTid, getMainLooper and currentThread here all
        // describe the UI thread.
        mainThreadId = android.os.Process.myTid();
        mainThreadLooper = this.getMainLooper();
        mainThread = Thread.currentThread();

        // A Handler built with no arguments binds to the current thread's looper, here the main
        // looper, so anything posted to it runs on the UI thread.
        mainThreadHandler = new Handler() {
        };
        application = this;
        // Retrofit facade and bus chat need the application before any screen uses them.
        HSCXAPI.init();
        BusChat.init(this);
        ShareUtils.init();
		// DEBUG is a false constant, so this crash-handler setup is never reached in the shown
		// configuration.
		if(DEBUG){
			CrashHandler handler = new CrashHandler(getApplicationContext());
			handler.init();
        }
    }
    
    /**
     * 代码里写死 IP 的服务器地址：设置了系统属性 vifi.fixed.ip.host 时改指向该主机（如本机），否则原样返回
     */
    public static String fixedIp(String url) {
        String host = System.getProperty("vifi.fixed.ip.host");
        return host == null ? url : url.replaceFirst("^(\\w+://)\\d+\\.\\d+\\.\\d+\\.\\d+", "$1" + host);
    }

    public static Context getContext(){
		return context;
    }

    public static boolean isSZ() {
        return isSZ;
    }

    public static void setSZ(boolean isSZ) {
        ViFiApplication.isSZ = isSZ;
    }

    /**
     * Alias that just delegates to setSZ.
     */
    public static void setIsSZ(boolean isSZ) {
        setSZ(isSZ);
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static Looper getMainThreadLooper() {
        return mainThreadLooper;
    }

    public static Handler getMainHandler() {
        return mainThreadHandler;
    }
    
    public static boolean isMainActivity(){
    	return isMainActivity;
    }
    public static void setIsMainActivity(boolean ismainactivity){
    	isMainActivity = ismainactivity;
    }

    public static ViFiApplication getApplication() {
        return application;
    }

    public static ViFiApplication getInstance() {
        return application;
    }

    /**
     * Set once the splash has moved on, so a pending splash timer does not navigate again.
     */
    private boolean welcomeStop = false;

    public boolean getWelcomeStop() {
        return welcomeStop;
    }

    public void setWelcomeStop(boolean welcomeStop) {
        this.welcomeStop = welcomeStop;
    }

    /**
     * One params object for the floating window, shared so its position survives re-creation.
     */
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    /**
     * Correct only after onCreate has recorded mainThreadId; before that the comparison is against
     * 0.
     */
    public static boolean isRunInMainThread() {
        int tid = android.os.Process.myTid();
        if (tid == ViFiApplication.getMainThreadId())
            return true;
        return false;
    }

    /**
     * Runs r synchronously when already on the UI thread, otherwise queues it on
     * mainThreadHandler, which is null until onCreate, so off-thread calls need onCreate to have
     * run.
     */
    public static void runInMainThread(Runnable r) {
        if (isRunInMainThread())
            r.run();
        else
            mainThreadHandler.post(r);
    }

    /**
     * 判断当前手机是否有nfc模块
     */
    public static Boolean isHaveNFC(){
        // True when getDefaultAdapter returns an adapter; false when it returns null or throws,
        // and in the throwing case a toast is also shown.
        Boolean inHaveNFC = false;
    	//获取nfc部分
        try{
        	NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getContext());
        	if(nfcAdapter == null){
        		inHaveNFC = false;
        	}else{
        		inHaveNFC = true;
        	}
        }catch(Exception ex){
			VIFIToast.makeToast(3, "获取nfc失败").show();
			inHaveNFC = false;
		}    		
        return inHaveNFC;
    }
    
    // 获取Mac地址
    public String GetMacAddress() {
        // Returns "" if the Wi-Fi lookup throws; otherwise whatever WifiInfo reports for the MAC
        // address.
        String mac_address = "";
        try {
            WifiManager myWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
            mac_address = myWifiInfo.getMacAddress();
        } catch (Exception e) {
            System.out.println("获取Mac地址报错");
            e.printStackTrace();
        }
        return mac_address;
    }

    // 获取本机IP
    public String GetWiFi_IP() {
        String wifi_ip = "";
        try {
            WifiManager myWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
            // getIpAddress packs the IPv4 address into an int with the first octet in the lowest
            // byte, which is the order int2ip unpacks.
            wifi_ip = int2ip(myWifiInfo.getIpAddress());
        } catch (Exception e) {
            e.printStackTrace();

            if(DEBUG){
            	System.out.println(" 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage());
            }
        }
        return wifi_ip;
    }
    private String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }
    
    
    /** 
     * 检查是否有已连接的网络
     * @return 有网络返回true，否则false 
     */  
    public boolean checkNetwork() {  
        ConnectivityManager cm = (ConnectivityManager) this  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (cm == null) {  
            return false;  
        }  else {
	        // Returns true as soon as any network reports CONNECTED; a null array or no connected
	        // network gives false.
	        NetworkInfo[] ni = cm.getAllNetworkInfo();  
	        if (ni != null) {  
	            for (int i = 0; i < ni.length; i++) {  
	                if (ni[i].getState() == NetworkInfo.State.CONNECTED) {  
	                    return true;  
	                }  
	            }  
	        }  
	        return false;  
        }
    }
    
    
    /**
     * 判断是否是第一次进入应用
     */
    public boolean isFirstOpen(){
    	// The file name includes the version code, so after an upgrade the key is absent and the
    	// default true marks the app as first-opened again; if getVersion fails the file is
    	// "VIFI0".
    	SharedPreferences sp = getSharedPreferences("VIFI"+getVersion(), MODE_PRIVATE);
    	return sp.getBoolean("open_app_first", true);
    }

    /**
     * 设置进入过应用了  已经不是第一次进入了
     */
    public void setOpened(){
		 // commit writes synchronously; its success flag is not checked.
		 SharedPreferences.Editor editor = getSharedPreferences("VIFI"+getVersion(), MODE_PRIVATE).edit();
		 editor.putBoolean("open_app_first", false);
		 editor.commit();
    }
    
    public boolean isLoginOff() {
    	// This file is not keyed by version, so the login-off flag survives upgrades; it defaults
    	// to false.
    	SharedPreferences sp = getSharedPreferences("VIFILoginOff", MODE_PRIVATE);
    	return sp.getBoolean("loginoff", false);
	}
    public void setLoginOff(){
		 SharedPreferences.Editor editor = getSharedPreferences("VIFILoginOff", MODE_PRIVATE).edit();
		 editor.putBoolean("loginoff", true);
		 editor.commit();
    }
    public void setLoginIn(){
		 SharedPreferences.Editor editor = getSharedPreferences("VIFILoginOff", MODE_PRIVATE).edit();
		 editor.putBoolean("loginoff", false);
		 editor.commit();
    }
    
    
    /**
     * In-process guard: once setShowedShortcupTip has run, isShowShortcutTip returns false without
     * reading preferences.
     */
    private boolean hasShowedShortcutTip = false; 
    /**
     * 是否显示添加快捷提示
     */
    public boolean isShowShortcutTip(){
    	if(!hasShowedShortcutTip){
    		// Until the flag is written for the current version code, the default true makes the
    		// tip show.
    		SharedPreferences sp = getSharedPreferences("VIFI_SHOW_TIP"+getVersion(), MODE_PRIVATE);
    		return sp.getBoolean("VIFI_SHOW_TIP", true);
    	}else{
    		return false;
    	}
    }

    /**
     * 设置已显示过添加快捷提示
     */
    public void setShowedShortcupTip(){
    	hasShowedShortcutTip = true;
		 SharedPreferences.Editor editor = getSharedPreferences("VIFI_SHOW_TIP"+getVersion(), MODE_PRIVATE).edit();
		 editor.putBoolean("VIFI_SHOW_TIP", false);
		 editor.commit();
    }
    
    
    /**
     * 获取版本
     * @return 版本号，失败返回0
     */
    public int getVersion() {  
        // Falls back to 0 when the package lookup throws, which also affects the version-keyed
        // preference file names.
        int oldVersion = 0;
		try {
			oldVersion = (getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0)).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}  	
		return oldVersion;
    }
    
    //获取应用版本号
    public String getVersionName() {
    	// "1.0" is returned if the package lookup fails.
    	String VersionName = "1.0";
    	try {
    		VersionName = (getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0)).versionName;
    	} catch (Exception e) {
    		System.out.println("获取版本：：：获取应用版本失败");
    	}
    	return VersionName;
    }
    
    /** 
    * 将字符串数据追加写入应用私有文件
    * @param fileName 文件名
    * @param string 要写入的内容
    */  
    public void saveLog(String fileName , String string){
    	try {  
            // MODE_APPEND adds to the end of the private file, creating it if missing; the text is
            // encoded with the platform default charset, and exceptions are printed and swallowed.
            FileOutputStream outputStream = openFileOutput(fileName,Context.MODE_APPEND);  
            outputStream.write(string.getBytes());  
            outputStream.flush();  
            outputStream.close();  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } 
    }

    /** 
     * 读取应用私有文件的内容
     * @param file 文件名
     */  
    public void read(String file){
    	// Copies the file into memory in 1024-byte chunks until read returns -1; a missing file is
    	// printed and ignored.
    	try {  
            FileInputStream inputStream = openFileInput(file);  
            byte[] buffer = new byte[1024];  
            int length = 0;  
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
            while((length = inputStream.read(buffer)) != -1){  
                byteArrayOutputStream.write(buffer, 0, length);   
            } 
            inputStream.close();  
            byteArrayOutputStream.close();  
            new String(byteArrayOutputStream.toByteArray());  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
    }
    
    private boolean exitTag = false;
    public boolean isExitTag() {
		return exitTag;
	}

	public void setExitTag(boolean exitTag) {
		this.exitTag = exitTag;
	}

    /**
     * Created lazily by getImageLoadThreadPool and reused after that.
     */
    private ExecutorService ImageLoadThreadPool;
    

	public ExecutorService getImageLoadThreadPool(){
        if(ImageLoadThreadPool == null){
        	// Five threads per available processor, e.g. 4 processors give a fixed pool of 20
        	// threads.
        	ImageLoadThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*5);
        }
        return ImageLoadThreadPool;
    }
    
    
    /**
     * Values are soft references, so the GC may clear a bitmap under memory pressure and get() on
     * the reference can then return null.
     */
    public HashMap<String,SoftReference<Bitmap>> ImageCache = new HashMap<String,SoftReference<Bitmap>>();

    
    /** 
     * 获取广告图片缓存文件路径 
     * @return 文件路径 
     */  
    public File AdCache() {  
        File cacheDir = null;  
        // The relative Android/data/.../cache path goes under the external storage root when it is
        // mounted, otherwise under the internal cache directory; the folder is created if absent.
        String cacheDirPath = File.separator + "Android" + File.separator + "data" + File.separator + "com.garritia.vifi.activitys"  
                + File.separator + "cache";  
        if (android.os.Environment.getExternalStorageState().equals(  
                android.os.Environment.MEDIA_MOUNTED)) {  
            cacheDir = new File(Environment.getExternalStorageDirectory(), cacheDirPath);  
        } else {  
            cacheDir = new File(getCacheDir(), cacheDirPath);  
        }  
        if (!cacheDir.exists()) {  
            cacheDir.mkdirs();  
        }  
        return cacheDir;  
    } 
    
    
    
    
     
    @SuppressLint("NewApi")
	public static File getDiskCacheDir(String uniqueName) {
        String cachePath;
        // Prefers the external cache when storage is mounted or not removable, else the internal
        // cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = getContext().getExternalCacheDir().getPath();
        } else {
            cachePath = getContext().getCacheDir().getPath();
        }
        // Passing "" joins a trailing separator that File normalizes away, so the result is the
        // cache directory itself.
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 缓存目录的路径
     */
    public static String getDiskCacheDirString() {
        // Creates the cache directory if it is missing, then returns its path.
        File dir = getDiskCacheDir("");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
