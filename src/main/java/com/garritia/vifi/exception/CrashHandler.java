/*
 * Catches any exception that no thread handles, turns its stack trace into text and opens the
 * ErrorReport screen with it before ending the app's process. init must run once to install it,
 * and the context given to the constructor is the one used to start the report screen.
 */
package com.garritia.vifi.exception;

import android.content.Context;
import android.content.Intent;

import com.garritia.vifi.download.FileService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/**
 * 异常捕获类，捕获未处理的异常
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    private Context mContext;
    //创建日志文件
    private File fileErrorLog;


    public CrashHandler(Context mContext) {
        this.mContext = mContext;
        fileErrorLog = new File(FileService.SAVE_ROOT_DIR + "/error.log");
    }

    /**
     * 初始化
     */
    public void init() {
        // Installs this object for every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * 处理异常
     *
     * @param thread 报错的线程
     * @param ex     抛出的异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        String stackTrace = null;
        ByteArrayOutputStream mByteArrayOutputStream = null;
        PrintStream mPrintStream = null;
        try {
            mByteArrayOutputStream = new ByteArrayOutputStream();
            mPrintStream = new PrintStream(mByteArrayOutputStream);
            // Prints the trace into a memory buffer to get it as one string; if this fails,
            // stackTrace stays null and null is sent as the extra.
            ex.printStackTrace(mPrintStream);
            byte[] data = mByteArrayOutputStream.toByteArray();
            stackTrace = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mPrintStream != null) {
                    mPrintStream.close();
                }
                if (mByteArrayOutputStream != null) {
                    mByteArrayOutputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        Intent intent = new Intent(mContext, ErrorReport.class);
        // Needed because the stored context need not be an Activity, and starting an Activity from
        // outside one requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("error", stackTrace);
        intent.putExtra("by", "uehandler");
        mContext.startActivity(intent);
        // Ends the process right after the report is started, so the crashed state does not carry
        // on.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
