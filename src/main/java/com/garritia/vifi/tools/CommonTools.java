package com.garritia.vifi.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.download.FileService;
import com.garritia.vifi.mylog.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 常用工具方法
 */
public class CommonTools {

    private static final String TAG = CommonTools.class.getSimpleName();

    /**
     * connectStrings / spitStringToArray / spitStringToList 使用的分隔符
     */
    private static final String SEPARATOR = "|";

    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");

    private static final Pattern PHONE = Pattern.compile("[0-9]{11}");

    // ---------------- 对话框 ----------------

    /**
     * 加载对话框（转圈 + 文字），用于 CommonTask
     */
    public static Dialog getLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp2px(16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setId(R.id.id_tv_loadingmsg);
        textView.setGravity(Gravity.CENTER);
        textView.setText(msg);
        if (msg == null || msg.length() == 0) {
            textView.setVisibility(TextView.GONE);
        }
        layout.addView(textView);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 图片加载对话框，外观与 getLoadingDialog 相同
     */
    public static Dialog getImageLoadingDialog(Context context, String msg) {
        return getLoadingDialog(context, msg);
    }

    /**
     * 测试用提示，只在调试模式下显示
     */
    public static void showTestToast(String msg) {
        if (ViFiApplication.DEBUG) {
            android.widget.Toast.makeText(ViFiApplication.getContext(), msg,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public static void showTestToast(int resId) {
        showTestToast(ViFiApplication.getContext().getString(resId));
    }

    // ---------------- 字符串 ----------------

    /**
     * 是否全部由数字组成（null 或空串不算）
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 手机号格式检查：11 位数字（与 VifiManager.checkPhoneNumFormat 相同）
     */
    public static boolean checkPhoneNumFormat(String phoneNum) {
        return phoneNum != null && PHONE.matcher(phoneNum).matches();
    }

    /**
     * 字节数转换成兆字节文字，例如 "104857600" -> "100.00MB"；无法解析时原样返回
     */
    public static String formatFloatFromByteToMb(String bytes) {
        try {
            return formatFloatFromByteToMb(Float.parseFloat(bytes.trim()));
        } catch (Exception e) {
            return bytes;
        }
    }

    public static String formatFloatFromByteToMb(float bytes) {
        return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
    }

    /**
     * 用分隔符连接字符串，null 当作空串
     */
    public static String connectStrings(List<String> strings) {
        StringBuilder sb = new StringBuilder();
        if (strings != null) {
            for (int i = 0; i < strings.size(); i++) {
                if (i > 0) {
                    sb.append(SEPARATOR);
                }
                String s = strings.get(i);
                sb.append(s == null ? "" : s);
            }
        }
        return sb.toString();
    }

    public static String connectStrings(String[] strings) {
        return connectStrings(strings == null ? null : Arrays.asList(strings));
    }

    /**
     * connectStrings 的逆操作
     */
    public static String[] spitStringToArray(String str) {
        if (str == null || str.length() == 0) {
            return new String[0];
        }
        return str.split(Pattern.quote(SEPARATOR), -1);
    }

    public static List<String> spitStringToList(String str) {
        return new ArrayList<String>(Arrays.asList(spitStringToArray(str)));
    }

    /**
     * 把 list 序列化成 Base64 字符串（元素须可序列化）
     */
    public static String SceneList2String(List<?> list) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(list);
        objectOutputStream.close();
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * SceneList2String 的逆操作
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> String2SceneList(String str) throws IOException, ClassNotFoundException {
        byte[] data = Base64.decode(str == null ? "" : str, Base64.DEFAULT);
        ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return (List<T>) objectInputStream.readObject();
        } finally {
            objectInputStream.close();
        }
    }

    /**
     * 当前时间按格式输出，例如 "yyyyMMddHHmmss"
     */
    public static String getSystemTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 时间戳（毫秒）转成日期文字 "yyyy-MM-dd"，不含时分秒
     */
    public static String getTimeWithOutDays(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 两个日期之间相差的天数（按自然日）；任一为 null 时返回 0
     */
    public static int getGapCount(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }
        long dayMs = 24L * 60 * 60 * 1000;
        return (int) Math.round((startOfDay(endDate) - startOfDay(startDate)) / (double) dayMs);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 签名：参数按键名排序后拼成 "k1=v1&k2=v2"，末尾接上密钥，取 MD5
     */
    public static String toToken(Map<String, String> params, String secretKey) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (secretKey != null) {
            sb.append(secretKey);
        }
        return MD5.getMd5Value(sb.toString());
    }

    public static String toToken(Map<String, String> params) {
        return toToken(params, null);
    }

    // ---------------- 设备 ----------------

    /**
     * 本机 Wi-Fi MAC 地址，取不到时为空串
     */
    public static String getDeviceMac() {
        String mac = ViFiApplication.getApplication().GetMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * SIM 卡上的本机号码（去掉 +86），取不到时返回 null
     */
    public static String getPhoneNum(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String num = telephonyManager == null ? null : telephonyManager.getLine1Number();
            if (num == null) {
                return null;
            }
            num = num.trim();
            if (num.startsWith("+86")) {
                num = num.substring(3);
            }
            return num;
        } catch (Exception e) {
            Log.e(TAG, "获取手机号失败：" + e);
            return null;
        }
    }

    private static DisplayMetrics getDisplayMetrics() {
        Context context = ViFiApplication.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics()) + 0.5f);
    }

    public static float sp2px(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }

    /**
     * 屏幕宽度（像素），横幅图铺满整屏宽
     */
    public static int getFullWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * 铺满屏宽的横幅图高度（像素）：宽高比 5:2
     */
    public static int getFullHeight() {
        return getFullWidth() * 2 / 5;
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    // ---------------- 文件 / 安装 ----------------

    /**
     * 下载地址中的文件名（最后一个 "/" 之后，去掉 "?" 参数）
     */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * 下载文件的保存位置（与 FileService 一致）
     */
    public static File getDownloadSaveFile(String fileName, String downloadId) {
        return FileService.getFileSaveFile(FileService.SAVE_ROOT_DIR, downloadId, fileName);
    }

    /**
     * 打开系统安装界面安装 apk
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 在后台找到已下载的安装包后安装。path 为本地文件路径，或下载地址（按 id 找下载保存的文件）
     */
    public static void installApkInCommonTask(final Context context, final String downloadId, final String path) {
        CommonTask task = new CommonTask(context, new CommonTask.CommonTaskListener() {
            @Override
            public Object doingOperate() {
                if (path == null) {
                    return null;
                }
                File file = new File(path);
                if (!file.isFile()) {
                    file = getDownloadSaveFile(getFileName(path), downloadId);
                }
                return file.isFile() ? file : null;
            }

            @Override
            public void resultOperate(Context mContext, Object code) {
                if (code instanceof File) {
                    installApk(mContext, (File) code);
                } else {
                    Log.e(TAG, "安装包不存在：" + path);
                }
            }

            @Override
            public void resultCancel(Context mContext) {
            }
        });
        CommonTask.executeAsyncTask(task);
    }

    // ---------------- 缓存 ----------------

    /**
     * 应用缓存（内部与外部缓存目录）的总大小，例如 "1.25 M"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清空应用缓存，全部删掉时返回 true
     */
    public static boolean clearAllCache(Context context) {
        boolean ok = deleteChildren(context.getCacheDir());
        ok &= deleteChildren(context.getExternalCacheDir());
        return ok;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static boolean deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= deleteFile(child);
            }
        }
        return ok;
    }

    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        return file.delete();
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0 K";
        }
        double mb = kb / 1024.0;
        if (mb < 1) {
            return String.format(Locale.US, "%.2f K", kb);
        }
        double gb = mb / 1024.0;
        if (gb < 1) {
            return String.format(Locale.US, "%.2f M", mb);
        }
        return String.format(Locale.US, "%.2f G", gb);
    }
}
