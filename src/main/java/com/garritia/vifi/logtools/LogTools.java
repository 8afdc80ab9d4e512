/*
 * Keeps an append-only text log in the app's private files directory and builds an encrypted
 * summary of it. Before each write, writeData checks whether the file exists so that the first
 * line is a header prefixed "T0". Each later record is a LogDataBean serialized by
 * Tools.ObjectToString and prefixed "T1", and every line ends with CRLF. getNDY encrypts the
 * file's size and MD5, joined with a random number, under a key derived from the MAC address and a
 * caller-supplied time string. The same time string is needed to rebuild that key.
 */
package com.garritia.vifi.logtools;

import android.content.Context;
import android.os.Build;

import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.bean.LogDataBean;
import com.garritia.vifi.networkvifi.ConnectionInfo;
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
    public static final String FileName = "Android_VIFI_LOG.txt";

    /**
     * 日志头部信息
     *
     * @return mac_appVer_hardwareVer_softwareVer JSON字符串
     */
    public static String addHeadJson() {
        // These defaults stand if reading a Build field throws. softwareVer then stays empty, and
        // hardwareVer keeps whatever part was already built, ending after "Android" or after the
        // model.
        String softwareVer = ""; // 软件版本号
        String hardwareVer = "Android"; // 硬件版本号
        String appVer = ViFiApplication.getApplication().getVersionName(); // app版本号
        try {
            softwareVer = Build.VERSION.RELEASE;
            hardwareVer = hardwareVer + "_" + Build.MODEL;
        } catch (Exception e) {
        }
        try {
            hardwareVer = hardwareVer + "_" + Build.VERSION.SDK_INT;
        } catch (Exception e) {
        }
        // The JSON is assembled by hand, for example
        // T0{"mac":"<mac>","appVer":"<version>","hardwareVer":"Android_<model>_<sdk>","softwareVer":"<release>"}.
        String headStr = "T0" +
                "{" +
                "\"mac\":" + "\"" + ViFiApplication.getApplication().GetMacAddress() + "\"," +
                "\"appVer\":" + "\"" + appVer + "\"," +
                "\"hardwareVer\":" + "\"" + hardwareVer + "\"," +
                "\"softwareVer\":" + "\"" + softwareVer + "\"" +
                "}";
        return headStr;
    }

    /**
     * 封装成logmodel字符串
     *
     * @param logType     日志类型
     * @param LogResId    LOG资源ID
     * @param logName     LOG信息名称,具体到某条信息操作
     * @param logResult   操作结果
     * @return logmodel字符串(Json)
     */
    public static String getLogToStr(String logType, String LogResId, String logName,
                                     String logResult) {

        LogDataBean logDataBean = new LogDataBean();
        // The ID and the log time come from separate calls, so they can differ by a millisecond if
        // the clock ticks between them.
        logDataBean.setLogId("Android_" + GetNowTime("yyyy-MM-dd HH:mm:ss.SSS"));
        logDataBean.setLogType(logType);
        logDataBean.setLogResourceId(LogResId);
        logDataBean.setLogTime(GetNowTime("yyyy-MM-dd HH:mm:ss.SSS"));
        logDataBean.setLogName(logName);
        logDataBean.setLogResult(logResult);
        // The status is "S1" only when ConnectionInfo reports a VIFI connection; otherwise it is
        // empty.
        if (ConnectionInfo.getInstance().isVIFI()){
            logDataBean.setNetworkStauts("S1");
        } else {
            logDataBean.setNetworkStauts("");
        }
        return "T1" + Tools.ObjectToString(logDataBean);
    }

    /**
     * 根据mac和时间戳获取日志密钥串
     *
     * @param nowTime 时间戳
     * @return key
     */
    public static String getLogKeys(String nowTime) {
        // The key text is "mac,time". SHA-256 and getKeyBySHA256 reduce it to eight characters, so
        // the same MAC and time always give the same key.
        String logPlainTextStr = ViFiApplication.getApplication().GetMacAddress() + "," + nowTime;// 加密文本信息
        byte[] k = Encryption.SHA256ByString(logPlainTextStr);
        String key = Encryption.getKeyBySHA256(k);
        return key;
    }

    /**
     * 获取日志文件信息串：随机数,文件大小,文件MD5
     *
     * @return String
     */
    private static String getFileContent() {
        String fileContent;
        try {
            // If the log file is missing, MD5ByFile returns null and reading its length throws.
            // The catch turns that, and any other failure, into an empty string.
            byte[] logDigestM = Encryption.MD5ByFile(ViFiApplication.getApplication().getFileStreamPath(FileName));
            String M = HexStrUtil.strOfSplicHex(logDigestM, 0, logDigestM.length - 1);
            long fileLength = getFileSize();
            String NDY = getRandom() + ","
                    + fileLength + ","
                    + M;
            fileContent = NDY;
        } catch (Exception e) {
            fileContent = "";
            e.printStackTrace();
        }
        return fileContent;
    }

    /**
     * 日志密文（ndy）字符串
     *
     * @param time 生成时间戳
     */
    public static String getNDY(String time) {
        byte[] bt = Encryption.getEnString(getLogKeys(time), getFileContent());
        String mimiStr = HexStrUtil.strOfSplicHex(bt, 0, bt.length - 1);

        return mimiStr;
    }

    /**
     * @param content 明文内容
     * @param key     密钥
     * @return 密文
     */
    public static String mimiStr(String content, String key) {
        byte bt[] = Encryption.getEnString(key, content);
        String mimiStr = HexStrUtil.strOfSplicHex(bt, 0, bt.length - 1);
        return mimiStr;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize() {
        FileInputStream inputStream = null;
        long fileLength = 0;
        try {
            inputStream = ViFiApplication.getApplication().openFileInput(FileName);
            // available() on a freshly opened stream serves as the file size. A missing file
            // leaves the size at 0.
            fileLength = inputStream.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileLength;
    }

    /**
     * 判断文件有无写文件
     *
     * @param data 写日志时，首先判断文件有无，没有写头部json数据
     */
    public static void writeData(String data) {
        // The existence check runs first so the header is written only into a new file. After
        // delete, the next write starts a fresh file with a new header.
        if (!isHaveLogFile()) {
            writeData2(addHeadJson());
        }
        writeData2(data);
    }

    /**
     * 写日志文件
     *
     * @param data 写入文件的内容
     */
    private static void writeData2(String data) {
        FileOutputStream outputStream = null;
        try {
            Log.e(TAG, data);
            // Each write opens the file in append mode and adds CRLF, so every record stays on its
            // own line.
            String finalDate = data + "\r\n";
            outputStream = ViFiApplication.getApplication().openFileOutput(FileName, Context.MODE_APPEND);
            outputStream.write(finalDate.getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取日志文件
     * @return 日志文件内容
     */
    public static String readData() {
        Log.e(TAG, "读取日志:start");
        FileInputStream inputStream = null;
        String result = "";
        try {
            inputStream = ViFiApplication.getApplication().openFileInput(FileName);
            // The buffer is sized from available(). For an empty file the buffer has length zero,
            // read returns 0, and the loop stops at once, so the result is an empty string. A
            // missing file also gives an empty string.
            byte[] buffer = new byte[inputStream.available()];
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                arrayOutputStream.write(buffer, 0, len);
            }
            inputStream.close();
            arrayOutputStream.close();
            // Bytes are decoded with the platform default charset, the same charset writeData2
            // uses to encode them.
            result = new String(arrayOutputStream.toByteArray());
            Log.e(TAG, "日志内容:" + result);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "123456789失败FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "123456789失败IOException");
            e.printStackTrace();
        }
        return result;
    }

    /** 获取不小于100的随机数字
     */
    private static int getRandom() {
        // Math.random() lies in [0, 1), so the product lies in [0, 99999999). The cast truncates,
        // giving values from 100 to 100000098 inclusive.
        return (int) (100 + Math.random() * 99999999);
    }

    /**
     * @param timeType 类型
     * @return 当前时间
     */
    public static String GetNowTime(String timeType) {
        // A new formatter is built on every call, using the device's default time zone and locale.
        SimpleDateFormat df = new SimpleDateFormat(timeType);//设置日期格式
        return df.format(new Date());
    }

    public static void delete() {

        // deleteFile returns false when no file exists as well as when deletion fails, so a
        // missing log also produces the failure message.
        if (ViFiApplication.getContext().deleteFile(FileName)) {
            Log.e(TAG, "删除文件成功");
        } else {
            Log.e(TAG, "删除文件失败");
        }
    }

    /**
     * @return 判断日志文件是否存在
     */
    public static boolean isHaveLogFile() {
        boolean isHave = false;
        // getFilesDir is the directory openFileOutput writes to, so this checks the same file
        // writeData2 creates. Any exception counts as the file being absent.
        String dataFileUrl = ViFiApplication.getApplication().getFilesDir().getAbsolutePath();
        try {
            File f = new File(dataFileUrl + "/" + FileName);
            if(f.exists()){
                isHave = true;
            }
        } catch (Exception e) {
        }
        return isHave;
    }


}
