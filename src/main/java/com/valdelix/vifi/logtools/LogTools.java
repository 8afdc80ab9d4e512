/*
 * Manages an append-only private log file and builds the strings sent with it: a JSON device
 * header, serialized log entries, and hex-encoded DES ciphertexts. The keys come from the device
 * MAC address plus a caller-supplied time string. writeData appends, readData returns the whole
 * file, and delete removes it. getNDY summarizes the current file as a random number, its size and
 * its MD5, then encrypts that summary. The same MAC and time string always produce the same key.
 */
package com.valdelix.vifi.logtools;

import android.content.Context;
import android.os.Build;

import com.garritia.vifi.bean.LogData_Bean;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.connection.ConnectionInfo;
import com.garritia.vifi.mylog.Log;
import com.garritia.vifi.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogTools {

    private static final String TAG = LogTools.class.getSimpleName();

    private static final String FileName = "Android_VIFI_LOG.txt";

    /**
     * Any failure reading Build fields is swallowed and leaves the defaults. A normal result is "
     * {"mac":..,"appVer":..,"hardwareVer":"Android_<model>_<sdk>","softwareVer":"<release>"}" with
     * a leading space.
     */
    public static String addHeadJson() {
        StringBuilder sb = new StringBuilder();
        String sVer, totalStr;
        String appVer = ViFiApplication.getApplication().getVersionName();
        String softwareVer = "";
        String hardwareVer = "Android";
        try {
            sVer = Build.VERSION.RELEASE;
            hardwareVer += "_" + Build.MODEL;
            softwareVer = sVer;
        } catch (Exception e) {
        }

        try {
            hardwareVer += "_" + Build.VERSION.SDK_INT;
        } catch (Exception ex) {
        }
        sb.append(" {");
        sb.append("\"mac\":\"").append(ViFiApplication.getApplication().GetMacAddress()).append("\",");
        sb.append("\"appVer\":\"").append(appVer).append("\",");
        sb.append("\"hardwareVer\":\"").append(hardwareVer).append("\",");
        sb.append("\"softwareVer\":\"").append(softwareVer).append("\"");
        sb.append("}");

        totalStr = sb.toString();


        return totalStr;
    }

    public static String getLogToStr(String logType, String logResId, String logName, String logResult) {
        LogData_Bean logData_bean = new LogData_Bean();
        // The id and the log time come from two separate clock reads, so they can differ by a
        // millisecond.
        logData_bean.setLogId("Android_" + GetNowTime("yyyy-MM-dd HH:mm:ss.SSS"));
        logData_bean.setLogType(logType);
        logData_bean.setLogResourceId(logResId);
        logData_bean.setLogTime(GetNowTime("yyyy-MM-dd HH:mm:ss.SSS"));
        logData_bean.setLogName(logName);
        logData_bean.setLogResult(logResult);
        // The status is "S1" only while ConnectionInfo reports isVIFI; otherwise it is empty.
        if (ConnectionInfo.getInstance().isVIFI()) {
            logData_bean.setNetworkStauts("S1");
        } else {
            logData_bean.setNetworkStauts("");
        }
        return Tools.ObjectToString(logData_bean);
    }

    public static String getLogKeys(String timeStr) {
        String SHA256Str = ViFiApplication.getApplication().GetMacAddress() + "," + timeStr;
        byte[] SHA256Data = Encryption.SHA256ByString(SHA256Str);
        String key = Encryption.getKeyBySHA256(SHA256Data);
        return key;
    }

    private static String getFileContent() {
        String fileContent = "";
        try {
            // This absolute path is the same file that openFileInput and openFileOutput use when
            // the package is com.garritia.vifi.
            File cacheFile = new File("/data/data/com.garritia.vifi/files/" + FileName);
            byte[] bltData = Encryption.MD5ByFile(cacheFile);
            String fileMd5 = HexStrUtil.strOfSplicHex(bltData, 0, bltData.length - 1);
            long length = getFileSize();
            // The result has the form "random,length,md5hex". Any exception, including a null
            // digest when the file is missing, leaves the result as "".
            fileContent = getRandom() + "," + length + "," + fileMd5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    public static String getNDY(String timeStr) {
        // The key depends on timeStr, so the same time string is needed to derive the key again
        // for decryption.
        byte[] ndyData = Encryption.getEnString(LogTools.getLogKeys(timeStr), LogTools.getFileContent());
        String ndyStr = HexStrUtil.strOfSplicHex(ndyData, 0, ndyData.length - 1);
        return ndyStr;
    }

    public static String mimiStr(String content, String key) {
        byte[] temp = Encryption.getEnString(key, content);
        String miSt = HexStrUtil.strOfSplicHex(temp, 0, temp.length - 1);
        return miSt;
    }

    /**
     * For a freshly opened local file, available() equals the file size; a missing or unreadable
     * file yields 0.
     */
    public static long getFileSize() {
        long fileSize = 0;
        FileInputStream fis = null;
        try {
            fis = ViFiApplication.getApplication().openFileInput(FileName);
            fileSize = fis.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileSize;
    }

    public static void writeData(String content) {
        FileOutputStream fos = null;
        try {
            // MODE_APPEND keeps earlier entries, so each call adds content at the end.
            fos = ViFiApplication.getApplication().openFileOutput(LogTools.FileName, Context.MODE_PRIVATE | Context.MODE_APPEND);
            fos.write(content.getBytes());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    public static String readData() {
        FileInputStream fis = null;
        String content = "";
        try {
            fis = ViFiApplication.getApplication().openFileInput(LogTools.FileName);
            byte[] data = new byte[1024];
            int len = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read returns -1, then decodes with the default
            // charset; a missing file returns "".
            while ((len = fis.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            fis.close();
            baos.close();
            content = new String(baos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    private static int getRandom() {
        double a = Math.random();
        // Math.random lies in [0, 1), so results span 100 to 100000098; e.g. 0.5 gives 50000149.5,
        // truncated to 50000149.
        return (int) (a * 99999999 + 100);
    }

    public static String GetNowTime(String timeType) {
        SimpleDateFormat df = new SimpleDateFormat(timeType);
        String date = df.format(new Date());
        return date;
    }

    /**
     * deleteFile returns false when the file is absent, and both outcomes are logged at error
     * level.
     */
    public static void delete() {
        if (ViFiApplication.getContext().deleteFile(FileName)) {
            Log.e(TAG, "删除文件成功");
        } else {
            Log.e(TAG, "删除文件失败");
        }
    }
}
