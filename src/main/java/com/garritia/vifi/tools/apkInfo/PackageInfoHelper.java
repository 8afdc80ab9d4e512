/*
 * Collects a summary of each package the package manager reports (label, version name, icon,
 * package name and a user-app flag) and launches a package's launcher activity. A single shared
 * instance keeps the last list built by requestAppInfo, and getAppInfoCache builds that list on
 * first use. Launching is static and does not touch the cache.
 */
package com.garritia.vifi.tools.apkInfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoHelper {
    /**
     * Created on the first getInstance call and reused after that; the private constructor leaves
     * this as the only instance.
     */
    private  static  PackageInfoHelper instance;
    public static  PackageInfoHelper  getInstance(){
        if(instance==null)
            instance=new PackageInfoHelper();
        return instance;
    }
    private PackageInfoHelper(){

    }
    /**
     * Null until the first build, then replaced wholesale each time requestAppInfo runs.
     */
    private List<AppInfo> mCache;
    public List<AppInfo> requestAppInfo(){
        PackageManager pm = ViFiApplication.getContext().getPackageManager();
        // GET_UNINSTALLED_PACKAGES also returns packages removed with their data kept, so the list
        // can include apps that are no longer installed.
        List<PackageInfo> paklist = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (PackageInfo pi : paklist) {
            AppInfo app = new AppInfo();
            String name = pi.applicationInfo.loadLabel(pm).toString();
            app.setName(name);
            String version = pi.versionName;
            app.setVersion(version);
            Drawable icon = pi.applicationInfo.loadIcon(pm);
            app.setIcon(icon);
            app.setUserApp(isUserApp(pi.applicationInfo));
            app.setPackageName(pi.packageName);
            apps.add(app);
        }
        mCache = apps;
        return apps;
    }
    public List<AppInfo> getAppInfoCache(){
        if (mCache == null) {
            requestAppInfo();
        }
        return mCache;
    }
    /**
     * True for non-system apps and for updated system apps; e.g. FLAG_SYSTEM alone gives false,
     * FLAG_SYSTEM plus FLAG_UPDATED_SYSTEM_APP gives true.
     */
    public boolean isUserApp(ApplicationInfo pInfo) {
        return (((pInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) || (pInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
    }
    /**
     * An unknown package only prints the exception and starts nothing; a package without a
     * launcher activity shows a short toast instead.
     */
    public static void startAppByPackageName(Context context,String packagename){
        PackageInfo pi=null;
        try {
            pi=context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(pi!=null){
            Intent resolve=new Intent(Intent.ACTION_MAIN, null);
            resolve.addCategory(Intent.CATEGORY_LAUNCHER);
            resolve.setPackage(pi.packageName);

            // Limiting the query to this package matches only its own launcher activities, and the
            // first match is the one started.
            List<ResolveInfo> apps=context.getPackageManager().queryIntentActivities(resolve, 0);

            ResolveInfo acti_info=null;
            if(apps.iterator().hasNext()){
                acti_info=apps.iterator().next();
            }else {
                Toast.makeText(context, R.string.app_short_cannot_open, Toast.LENGTH_SHORT).show();
            }

            if(acti_info!=null){
                String packageN=acti_info.activityInfo.packageName;
                String className=acti_info.activityInfo.name;
                Intent intent=new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName componentName=new ComponentName(packageN, className);
                intent.setComponent(componentName);
                // NEW_TASK is required when the Context is not an Activity, such as the
                // application context.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                );
                context.startActivity(intent);
            }
        }

    }
}
