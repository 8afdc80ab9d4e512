/*
 * Keeps per-download progress in the SQLite table download_db, one row per download thread keyed
 * by appid, through a lazily created singleton. save inserts the rows with the file size, update
 * rewrites one thread's progress, and delete clears an appid. queryDownloadSize, queryFileSize and
 * queryDownloadRecord read the rows back as bytes done, total size and fraction done. The
 * synchronized methods of the single instance serialize database access, and the database is
 * closed at the end of each call.
 */
package com.garritia.vifi.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.db.DBOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载服务类
 *
 */
public class FileService {
    /**
     * Root folder for saved files under external storage; CrashHandler also builds its log path
     * from it.
     */
    public static String SAVE_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/visn";
    private final static String TAG = "FileService";
    private static FileService instance = null;
    private DBOpenHelper openHelper = null;

    private FileService() {
        // Built from the application context, so the helper does not keep any Activity alive.
        openHelper = new DBOpenHelper(ViFiApplication.getContext());
    }

    public static FileService getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the inner check stops two racing threads from each building one.
        if (instance == null) {
            synchronized (FileService.class) {
                if (instance == null) {
                    instance = new FileService();
                }
            }
        }
        return instance;
    }

    /**
     * 获取每条线程已经下载的文件长度
     */
    public synchronized Map<Integer, Integer> getData(String Id) {
        print("getData");
        SQLiteDatabase db = openHelper.getReadableDatabase();
        //threadid下载的线程 downlength 每个线程下载的进度
        Cursor cursor = db.rawQuery("select threadid, downlength from download_db where appid=?",
                new String[]{String.valueOf(Id)});
        // Keys are thread ids and values are bytes that thread has written; a missing appid gives
        // an empty map.
        Map<Integer, Integer> data = new HashMap<Integer, Integer>();
        while (cursor.moveToNext()) {
            data.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();
        db.close();
        return data;
    }

    public synchronized int queryDownloadSize(String Id) {
        print("queryDownloadSize");
        //老方法中map用来存储每个线程的下载进度
        Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();
        //从数据库查询中数据
        Map<Integer, Integer> logdata = getData(Id);
        //对数据进行遍历,得到每条下载路径的线程 对应的进度
        if (logdata.size() > 0) {
            // Copies the rows so the sum below works on a snapshot rather than the map getData
            // returned.
            for (Map.Entry<Integer, Integer> entry : logdata.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
            print("老方法map:" + data);
        }
        int size = 0;
        //遍历所有线程数据，线程编号从1开始
        for (int i = 0; i < data.size(); i++) {
            size += data.get(i + 1);
        }
        return size;//已经下载的文件字节数
    }

    public synchronized int queryFileSize(String Id) {
        //根据appid获得文件长度
        print("queryFileSize");
        int size = 0;
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            //filesize 文件大小
            cursor = db.rawQuery("select filesize from download_db where appid=?",
                    new String[]{String.valueOf(Id)});
            // All rows of one appid carry the same filesize from save, so keeping the last row
            // read is enough; no rows leaves 0.
            while (cursor != null && cursor.moveToNext()) {
                size = cursor.getInt(0);
                print("老方法size:" + size);

            }
        } catch (SQLiteException sQex) {
            sQex.printStackTrace();
            // A failed read drops this appid's records, so the download starts again from scratch.
            delete(Id);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return size;
    }

    /**
     * 保存下载进度
     *
     * @param path          下载路径
     * @param map           每条线程对应的下载长度
     * @param nowDownLength 文件大小
     */
    public synchronized boolean save(String Id, String path, Map<Integer, Integer> map, int nowDownLength) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // One row per thread is written in a single transaction, so a restart sees either every
        // thread's start row or none.
        db.beginTransaction();
        try {
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {

                db.execSQL("insert into download_db(appid, downpath, threadid, downlength, filesize) values(?,?,?,?,?)",
                        new Object[]{Id, path, entry.getKey(), entry.getValue(), nowDownLength});
            }
            // Skipped when an insert throws, so endTransaction rolls back the rows already written
            // and false is returned; an empty map commits nothing and returns true.
            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException sQex) {
            sQex.printStackTrace();

            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * 实时更新每条线程已经下载的文件长度
     */
    public synchronized void update(String Id, int threadId, int pos) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Changes only an existing row from save; with no matching appid and threadid it does
        // nothing.
        db.execSQL("update download_db set downlength=? where appid=? and threadid=?", new Object[]{pos, Id, threadId});
        db.close();
    }

    /**
     * 当文件下载完成后，删除对应的下载记录
     */
    public synchronized void delete(String Id) {
        print("delete");
        SQLiteDatabase db = openHelper.getWritableDatabase();
        try {
            db.execSQL("delete from download_db where appid=?", new Object[]{Id});
        } catch (SQLiteException sQex) {
            sQex.printStackTrace();
        } finally {
            db.close();
        }
    }

    //查询下载百分比
    public synchronized Map<String, Float> queryDownloadRecord() {
        Map<String, Float> map = new HashMap<>();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        try {
            // Sums the threads of each appid; the filesize column is the same on every row of that
            // appid.
            Cursor cursor = db.rawQuery("select appid, sum(downlength) , filesize as sum from download_db group by appid ",
                    null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                int downPosition = cursor.getInt(1);
                int fileSize = cursor.getInt(2);
                // The cast forces float division, so 350 of 1000 gives 0.35 rather than 0; a file
                // size of 0 gives Infinity or NaN.
                float percentage = (float) downPosition / fileSize;
                map.put(id, percentage);
            }
            cursor.close();
        } catch (SQLiteException sQex) {
            sQex.printStackTrace();
        } finally {
            db.close();
        }
        print("已下载:" + map);
        return map;
    }

    //获得所有下载记录的地址
    public synchronized List<String> getAllRecordUrl() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        List<String> downPathLists = new ArrayList<>();
        try {
            // One entry per row, so a download saved with three threads lists its path three
            // times.
            Cursor cursor = db.rawQuery("select downpath from download_db",
                    null);
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                downPathLists.add(path);
            }
            cursor.close();

        } catch (SQLiteException sQex) {
            sQex.printStackTrace();
        } finally {
            db.close();
        }
        return downPathLists;
    }

    //获得所有下载记录的id
    public synchronized List<String> getAllRecordId() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        List<String> downPathLists = new ArrayList<>();
        try {
            // Like getAllRecordUrl, an appid appears once for each of its thread rows.
            Cursor cursor = db.rawQuery("select appid from download_db",
                    null);

            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                downPathLists.add(id);
            }
            cursor.close();
        } catch (SQLiteException sQex) {
            sQex.printStackTrace();
        } finally {
            db.close();
        }
        return downPathLists;
    }

    //获取应用保存地址
    public static File getFileSaveFile(String rootDir, String id, String fileName) {
        // Prefixing the id keeps same-named files apart: root "/x", id "7", name "a.apk" gives
        // "/x/7_a.apk".
        fileName = id + "_" + fileName;
        File DownloadFile = new File(rootDir, fileName);
        return DownloadFile;
    }

    private void print(String msg) {
        Log.i(TAG, msg);
    }
}
