/*
 * Static helpers that persist four small histories in the app's SQLite database: real-time bus
 * lines that were looked up (search_realtime_buslines), route-planning start/end pairs
 * (roupla_db), favourite stations per bus line and direction (bushome_db) and searched route
 * places (roupla_search_db). Every method opens its own DBOpenHelper on the application context,
 * runs its statements, and closes both the database and the helper before returning, so no
 * connection is shared between calls. The add methods first count the table, then insert only when
 * the key is not already stored. For lines, routes and places, a table at its cap has its row with
 * the earliest timestamp overwritten, found by a separate id lookup; the favourites table instead
 * refuses new entries. Timestamps are fixed-width yyyyMMddHHmmss strings, so reads ordered by them
 * DESC list the newest first, and each clear method empties one table and resets its autoincrement
 * counter.
 */
package com.garritia.vifi.tools;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.bean.BusHomeCacheBean;
import com.garritia.vifi.busModule.bean.BusStationsBean;
import com.garritia.vifi.busModule.bean.SearchBusLines;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaCacheBean;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaPoiAddrInfo;
import com.garritia.vifi.download.db.DBOpenHelper;
import com.garritia.vifi.logtools.LogTools;
import com.garritia.vifi.myview.VIFIToast;

import java.util.ArrayList;

public class DbTools {
    /**
     * Value written to buslinetype for every row added here and used as the filter in each read,
     * count and oldest-row query on search_realtime_buslines; deleteCaCheBusLine is the one
     * statement on that table that does not filter on it.
     */
    private final static String RTBUS = "RTBUS";

    /**
     * 添加线路信息到DB
     */
    public static void addBusLine(SearchBusLines.SearchData searchData) {

        // A line is stored under the key lineId + "_" + direction of its first detail entry, so
        // lineId 7 with direction 1 gives "7_1"; getDetail() must hold at least one entry or
        // get(0) throws. The count is taken before this method opens its own database. The test is
        // <= 12, so a table holding 12 rows still takes an insert here and can reach 13 rows
        // before the overwrite branch runs.
        if (selectRTBusLineCount() <= 12) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            // getReadableDatabase is used for writes as well; SQLiteOpenHelper hands back a
            // writable database from it unless the file can only be opened read-only.
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

            //查询是否收藏过，收藏过不再保存，没有的话进行保存
            String selectSqlString = "select buslineinfo from search_realtime_buslines where buslinetype= ? and busline_lineIdDir=?";

            // Only RTBUS rows with the same line-and-direction key count as already stored, so the
            // same line in the other direction gets its own row.
            Cursor cursor = db.rawQuery(selectSqlString, new String[]{RTBUS, searchData.getLineId() +
                    "_" + searchData.getDetail().get(0).getDirection()});
            // moveToNext is false only on an empty result, which is the one case that inserts; a
            // repeated lookup leaves the stored row and its time unchanged.
            if (!cursor.moveToNext()) {
                String sqlString = "insert into search_realtime_buslines ( busline_lineIdDir , buslineinfo , " +
                        "bulineinfo_insert_time , buslinetype) values (?,?,?,?)";    //使用占位符,用以防止 SQL 注入

                // The whole SearchData is turned into one string by Tools.ObjectToString and
                // stored in buslineinfo; selectedBusLine rebuilds it with Parse.getDataFromJson.
                // The insert time is a fixed-width digit string, so comparing it as text gives
                // time order, to the second.
                db.execSQL(sqlString, new Object[]{searchData.getLineId() +
                        "_" + searchData.getDetail().get(0).getDirection(), Tools.ObjectToString(searchData), LogTools.GetNowTime("yyyyMMddHHmmss"), RTBUS});
            }

            db.close();
            dbOpenHelper.close();
        } else {
            // When the table is full, the oldest row is overwritten in place and keeps its id.
            // A line already stored is left untouched, as in the branch above.
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select buslineinfo from search_realtime_buslines where buslinetype= ? and busline_lineIdDir=?",
                    new String[]{RTBUS, searchData.getLineId() + "_" + searchData.getDetail().get(0).getDirection()});
            // The existence result is kept in a local so this connection can be closed before
            // updateRTBusLine opens its own.
            boolean exists = cursor.moveToNext();
            db.close();
            dbOpenHelper.close();
            if (!exists) {
                updateRTBusLine(searchData);
            }

        }


    }

    /**
     * Counts RTBUS rows by loading all of them and reading the cursor size; addBusLine uses the
     * result only for its cap test.
     */
    private static int selectRTBusLineCount() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

        String selectSqlString = "select  * from search_realtime_buslines where buslinetype=?";

        Cursor cursor = db.rawQuery(selectSqlString, new String[]{RTBUS});
        int Count = cursor.getCount();
        db.close();
        dbOpenHelper.close();
        Log.e("DBTOOLS", "Count:" + Count);

        return Count;

    }

    /**
     * Does nothing when the table has no RTBUS row, because getOldestDataID then returns -1.
     */
    private static void updateRTBusLine(SearchBusLines.SearchData searchData) {
        // getOldestDataID gives -1 on an empty result, while stored row ids start at 1, also after
        // the counter reset in deleteCaCheBusLine, so any stored RTBUS row passes this test.
        if (getOldestDataID() > 0) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

            ContentValues cv = new ContentValues();//实例化
            // Key, body and time are all rewritten in place; the fresh timestamp moves the
            // replaced row to the first place in selectedBusLine.
            cv.put("busline_lineIdDir", searchData.getLineId() + "_" + searchData.getDetail().get(0).getDirection());
            cv.put("bulineinfo_insert_time", LogTools.GetNowTime("yyyyMMddHHmmss"));
            cv.put("buslineinfo", Tools.ObjectToString(searchData));
            // The target id comes from a second getOldestDataID call made at this point, not from
            // the value tested above.
            int LineNum = db.update("search_realtime_buslines", cv, "id=?", new String[]{getOldestDataID() + ""});
            // update returns the number of rows changed: 1 when the looked-up id still exists, 0
            // if no row has that id.
            Log.e("DBTOOLS", "UPdateLineNum:" + LineNum);

            db.close();
            dbOpenHelper.close();
        }
    }

    private static int getOldestDataID() {
        int id = -1;
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();


        // Earliest insert time first with limit 1 picks the row to replace; rows written within
        // the same second tie, and this query gives them no defined order.
        String sqlString = "select * from search_realtime_buslines where buslinetype= ? " +
                "order by bulineinfo_insert_time ASC limit 1 ";
        Cursor cursor = db.rawQuery(sqlString,
                new String[]{RTBUS});
        // With limit 1 the loop runs at most once; on no rows id stays at -1.
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        Log.e("DBTOOLS", "getLastLineNum:" + id);


        db.close();
        dbOpenHelper.close();
        return id;
    }

    /**
     * 获取所有收藏线路
     */
    public static ArrayList<SearchBusLines.SearchData> selectedBusLine() {
        ArrayList<SearchBusLines.SearchData> searchBusDatas = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();


        // Newest first, because each insert and each overwrite writes the current time.
        String sqlString = "select buslineinfo from search_realtime_buslines where buslinetype= ? order by bulineinfo_insert_time DESC";
        Cursor cursor = db.rawQuery(sqlString, new String[]{RTBUS});
        while (cursor.moveToNext()) {
            String str = cursor.getString(cursor.getColumnIndex("buslineinfo"));
            // Each stored string is rebuilt into a SearchData; the list is empty when no RTBUS row
            // exists.
            searchBusDatas.add(Parse.getDataFromJson(str, SearchBusLines.SearchData.class));
        }
        db.close();
        dbOpenHelper.close();
        return searchBusDatas;
    }

    /*清空所有实时公交缓存*/
    public static void deleteCaCheBusLine() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Removes every row of the table, whatever its buslinetype.
        String sql = "DELETE FROM search_realtime_buslines;";
        db.execSQL(sql);
        // Setting the sqlite_sequence entry back to 0 makes the next inserted row get id 1; if the
        // table has no entry there, the update changes nothing.
        String updatesql = "update sqlite_sequence set seq=0 where name='search_realtime_buslines'";
        db.execSQL(updatesql);

        db.close();
        dbOpenHelper.close();
    }

    public static void addRouPla(RouPlaCacheBean rouPlaCacheBean) {
        // Route pairs are keyed by the exact start and end text. The test here is < 12, so at 12
        // rows the new pair goes to updateRouPla and replaces the oldest one.
        if (getRouPlaCount() < 12) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

            //查询是否保存过，保存过不再保存，没有的话进行保存
            String selectSqlString = "select roupla_start,roupla_end from roupla_db where roupla_start= ? and roupla_end=?";

            // Coordinates play no part in this check, so a pair with the same names but other
            // coordinates is not stored again and the first coordinates stay.
            Cursor cursor = db.rawQuery(selectSqlString, new String[]{rouPlaCacheBean.getStart(), rouPlaCacheBean.getEnd()});
            if (!cursor.moveToNext()) {
                String sqlString = "insert into roupla_db ( roupla_start , roupla_end ,roupla_stlat ,roupla_stlon ,roupla_enlat ," +
                        "roupla_enlon, roupla_time) values (?,?,?,?,?,?,?)";    //使用占位符,用以防止 SQL 注入

                // The four coordinates are bound as given; getRouPla reads them back as strings.
                db.execSQL(sqlString, new Object[]{rouPlaCacheBean.getStart(), rouPlaCacheBean.getEnd(),
                        rouPlaCacheBean.getStLat(), rouPlaCacheBean.getStLon(), rouPlaCacheBean.getEnLat(), rouPlaCacheBean.getEnLon(),
                        LogTools.GetNowTime("yyyyMMddHHmmss")});
            }

            db.close();
            dbOpenHelper.close();
        } else {
            // This branch makes no lookup for an already stored start/end pair before overwriting
            // the oldest row.
            updateRouPla(rouPlaCacheBean);

        }
    }

    /**
     * Counts all roupla_db rows by loading them; addRouPla uses it only for its cap test.
     */
    private static int getRouPlaCount() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

        String selectSqlString = "select  * from roupla_db";

        Cursor cursor = db.rawQuery(selectSqlString, null);
        int Count = cursor.getCount();
        db.close();
        dbOpenHelper.close();


        return Count;

    }

    private static void updateRouPla(RouPlaCacheBean rouPlaCacheBean) {
        // -1 from getLastRouPlaID on an empty table skips the update.
        if (getLastRouPlaID() > 0) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

            ContentValues cv = new ContentValues();//实例化
            cv.put("roupla_start", rouPlaCacheBean.getStart());
            cv.put("roupla_end", rouPlaCacheBean.getEnd());
            cv.put("roupla_stlat", rouPlaCacheBean.getStLat());
            cv.put("roupla_stlon", rouPlaCacheBean.getStLon());
            cv.put("roupla_enlat", rouPlaCacheBean.getEnLat());
            cv.put("roupla_enlon", rouPlaCacheBean.getEnLon());
            cv.put("roupla_time", LogTools.GetNowTime("yyyyMMddHHmmss"));
            // The target id comes from a fresh getLastRouPlaID call: the row with the earliest
            // roupla_time.
            db.update("roupla_db", cv, "id=?", new String[]{getLastRouPlaID() + ""});

            db.close();
            dbOpenHelper.close();
        }
    }

    private static int getLastRouPlaID() {
        int id = -1;
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();


        // The fixed-width time strings sort in time order, so ASC with limit 1 yields the oldest
        // route row, or nothing on an empty table.
        String sqlString = "select * from roupla_db order by roupla_time ASC limit 1 ";
        Cursor cursor = db.rawQuery(sqlString,
                null);
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }


        db.close();
        dbOpenHelper.close();
        return id;
    }

    public static ArrayList<RouPlaCacheBean> getRouPla() {
        ArrayList<RouPlaCacheBean> rouPlaCacheBeans = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();


        // Newest first; id and roupla_time are not read into the bean.
        String sqlString = "select roupla_start,roupla_end,roupla_stlat,roupla_stlon,roupla_enlat," +
                "roupla_enlon from roupla_db order by roupla_time DESC";

        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            RouPlaCacheBean rouPlaCacheBean = new RouPlaCacheBean();
            // All six values, coordinates included, are copied as strings.
            rouPlaCacheBean.setStart(cursor.getString(cursor.getColumnIndex("roupla_start")));
            rouPlaCacheBean.setEnd(cursor.getString(cursor.getColumnIndex("roupla_end")));
            rouPlaCacheBean.setStLat(cursor.getString(cursor.getColumnIndex("roupla_stlat")));
            rouPlaCacheBean.setStLon(cursor.getString(cursor.getColumnIndex("roupla_stlon")));
            rouPlaCacheBean.setEnLat(cursor.getString(cursor.getColumnIndex("roupla_enlat")));
            rouPlaCacheBean.setEnLon(cursor.getString(cursor.getColumnIndex("roupla_enlon")));

            rouPlaCacheBeans.add(rouPlaCacheBean);
        }


        db.close();
        dbOpenHelper.close();
        return rouPlaCacheBeans;
    }

    /*清空所有路线规划缓存*/
    public static void deleteCaCheRouPla() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Clears roupla_db and resets its id counter, the same two steps as deleteCaCheBusLine.
        String sql = "DELETE FROM roupla_db;";
        db.execSQL(sql);
        String updatesql = "update sqlite_sequence set seq=0 where name='roupla_db'";
        db.execSQL(updatesql);

        db.close();
        dbOpenHelper.close();
    }

    /*收藏公交站点*/
    public static void addBusHome(SearchBusLines.SearchData rtBusInfo, BusStationsBean.StationBean chooseStation) {
        // At most 10 favourites are kept; at 10 rows nothing is written and the full-warning toast
        // is shown, even when this line and direction are already stored.
        if (getBusHomeCount() < 10) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            //查询是否收藏过，没有的话进行保存，收藏过则更新
            String selectSqlString = "select bushome_lineiddir from bushome_db where bushome_lineiddir= ?";

            // Favourites are keyed by line and direction only, so one station is kept per line
            // direction, and saving another station for it replaces the stored one.
            Cursor cursor = db.rawQuery(selectSqlString, new String[]{rtBusInfo.getLineId()
                    + "_" + rtBusInfo.getDetail().get(0).getDirection()});
            if (!cursor.moveToNext()) {
                String sqlString = "insert into bushome_db ( bushome_lineiddir , bushome_lineid , " +
                        "bushome_linename , bushome_stationid , bushome_stationname , bushome_stationstart , " +
                        "bushome_stationend , bushome_fare , bushome_statime , bushome_endtime , bushome_hasvifi , " +
                        "bushome_direction , bushome_time ) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";    //使用占位符,用以防止 SQL 注入

                // Line data come from rtBusInfo and its first detail entry, the station from
                // chooseStation. The time column sets the order of getBusHome and getBusHomeTop3
                // and is the value deleteOne matches.
                db.execSQL(sqlString, new Object[]{rtBusInfo.getLineId() + "_" + rtBusInfo.getDetail().get(0).getDirection(), rtBusInfo.getLineId(),
                        rtBusInfo.getLineName(), chooseStation.getStaId(), chooseStation.getStaName(), rtBusInfo.getDetail().get(0).getStartStaName(), rtBusInfo.getDetail().get(0).getEndStaName(),
                        rtBusInfo.getFare(), rtBusInfo.getDetail().get(0).getStartTime(), rtBusInfo.getDetail().get(0).getEndTime(), rtBusInfo.getIsHasVifi(), rtBusInfo.getDetail().get(0).getDirection(),
                        LogTools.GetNowTime("yyyyMMddHHmmss")});
                VIFIToast.makeToast(1, ViFiApplication.getApplication().getResources().getString(R.string.bushome_save_success_string)).show();
            } else {
                // The key read from the cursor equals the one queried, so the update hits the
                // existing row; every column is rewritten and bushome_time set to now, which moves
                // the favourite to the top of both lists.
                String lineiddir = cursor.getString(cursor.getColumnIndex("bushome_lineiddir"));
                ContentValues values = new ContentValues();
                values.put("bushome_lineiddir", rtBusInfo.getLineId() + "_" + rtBusInfo.getDetail().get(0).getDirection());
                values.put("bushome_lineid", rtBusInfo.getLineId());
                values.put("bushome_linename", rtBusInfo.getLineName());
                values.put("bushome_stationid", chooseStation.getStaId());
                values.put("bushome_stationname", chooseStation.getStaName());
                values.put("bushome_stationstart", rtBusInfo.getDetail().get(0).getStartStaName());
                values.put("bushome_stationend", rtBusInfo.getDetail().get(0).getEndStaName());
                values.put("bushome_fare", rtBusInfo.getFare());
                values.put("bushome_statime", rtBusInfo.getDetail().get(0).getStartTime());
                values.put("bushome_endtime", rtBusInfo.getDetail().get(0).getEndTime());
                values.put("bushome_hasvifi", rtBusInfo.getIsHasVifi());
                values.put("bushome_direction", rtBusInfo.getDetail().get(0).getDirection());
                values.put("bushome_time", LogTools.GetNowTime("yyyyMMddHHmmss"));
                db.update("bushome_db", values, "bushome_lineiddir=?", new String[]{lineiddir});
                VIFIToast.makeToast(1, ViFiApplication.getApplication().getResources().getString(R.string.bushome_save_success_string)).show();
            }


            db.close();
            dbOpenHelper.close();

        } else {
            VIFIToast.makeToast(3, ViFiApplication.getApplication().getResources().getString(R.string.bushome_full_warning_str)).show();
        }
    }

    /*删除站点*/
    public static void deleteBusHome(SearchBusLines.SearchData rtBusInfo) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        com.garritia.vifi.mylog.Log.e("DBTOOLS", "输出值" + rtBusInfo.getLineId()
                + "_" + rtBusInfo.getDetail().get(0).getDirection());
        // delete returns the number of rows removed; 0 means no favourite existed for this key,
        // which leads to the failure toast.
        int deleteId = db.delete("bushome_db", "bushome_lineiddir=?", new String[]{rtBusInfo.getLineId()
                + "_" + rtBusInfo.getDetail().get(0).getDirection()});
        if (deleteId > 0) {
            VIFIToast.makeToast(1, ViFiApplication.getApplication().getResources().getString(R.string.bushome_delete_string)).show();
        } else {
            VIFIToast.makeToast(1, "取消收藏失败").show();
        }
        db.close();
        dbOpenHelper.close();
    }

    /*查询站点*/
    public static String selectedBusHome(SearchBusLines.SearchData rtBusInfo) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

        // Returns the stored station id for this line and direction, or the initial empty string
        // when no favourite matches.
        String selectSqlString = "select * from bushome_db where bushome_lineiddir= ?";
        Cursor cursor = db.rawQuery(selectSqlString, new String[]{rtBusInfo.getLineId()
                + "_" + rtBusInfo.getDetail().get(0).getDirection()});
        String station = "";
        if (cursor.moveToNext()) {
            station = cursor.getString(cursor.getColumnIndex("bushome_stationid"));
        }
        db.close();
        dbOpenHelper.close();
        return station;
    }

    /*查询站点名称*/
    public static String selectedStaNameBusHome(SearchBusLines.SearchData rtBusInfo) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

        // Same lookup as selectedBusHome, returning the station name column instead of the id.
        String selectSqlString = "select * from bushome_db where bushome_lineiddir= ?";
        Cursor cursor = db.rawQuery(selectSqlString, new String[]{rtBusInfo.getLineId()
                + "_" + rtBusInfo.getDetail().get(0).getDirection()});
        String station = "";
        if (cursor.moveToNext()) {
            station = cursor.getString(cursor.getColumnIndex("bushome_stationname"));
        }
        db.close();
        dbOpenHelper.close();
        return station;
    }

    /*获取公交常用站点数*/
    private static int getBusHomeCount() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

        // Counts all favourites by loading them; addBusHome compares the result with 10.
        String selectSqlString = "select  * from bushome_db";

        Cursor cursor = db.rawQuery(selectSqlString, null);
        int Count = cursor.getCount();
        db.close();
        dbOpenHelper.close();


        return Count;

    }

    private static void updateBusHome(SearchBusLines.SearchData rtBusInfo, BusStationsBean.StationBean stationBean) {
        if (getLastBusHomeID() > 0) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

            ContentValues cv = new ContentValues();//实例化
            cv.put("bushome_lineiddir", rtBusInfo.getLineId()
                    + "_" + rtBusInfo.getDetail().get(0).getDirection());
            cv.put("bushome_lineid", rtBusInfo.getLineId());
            cv.put("bushome_linename", rtBusInfo.getLineName());
            cv.put("bushome_stationid", stationBean.getStaId());
            cv.put("bushome_stationname", stationBean.getStaName());
            cv.put("bushome_stationstart", rtBusInfo.getDetail().get(0).getStartStaName());
            cv.put("bushome_stationend", rtBusInfo.getDetail().get(0).getEndStaName());
            cv.put("bushome_fare", rtBusInfo.getFare());
            cv.put("bushome_statime", rtBusInfo.getDetail().get(0).getStartTime());
            cv.put("bushome_endtime", rtBusInfo.getDetail().get(0).getEndTime());
            cv.put("bushome_hasvifi", rtBusInfo.getIsHasVifi());
            cv.put("bushome_direction", rtBusInfo.getDetail().get(0).getDirection());
            cv.put("bushome_time", LogTools.GetNowTime("yyyyMMddHHmmss"));


            db.update("bushome_db", cv, "id=?", new String[]{getLastBusHomeID() + ""});

            db.close();
            dbOpenHelper.close();
        }
    }

    private static int getLastBusHomeID() {
        int id = -1;
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();


        String sqlString = "select * from bushome_db order by bushome_time ASC limit 1 ";
        Cursor cursor = db.rawQuery(sqlString,
                null);
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }


        db.close();
        dbOpenHelper.close();
        return id;
    }

    public static ArrayList<BusHomeCacheBean> getBusHome() {
        ArrayList<BusHomeCacheBean> busHomeCacheBeans = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();


        // Every favourite, newest first; the id column is not read.
        String sqlString = "select bushome_lineiddir,bushome_lineid,bushome_linename,bushome_stationid," +
                "bushome_stationname,bushome_stationstart,bushome_stationend,bushome_fare,bushome_statime," +
                "bushome_endtime,bushome_hasvifi,bushome_direction,bushome_time from bushome_db order by bushome_time DESC";

        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            BusHomeCacheBean busCacheBean = new BusHomeCacheBean();
            // Each column is copied as a string, fare and the hasvifi value included.
            busCacheBean.setLineIdDir(cursor.getString(cursor.getColumnIndex("bushome_lineiddir")));
            busCacheBean.setLineId(cursor.getString(cursor.getColumnIndex("bushome_lineid")));
            busCacheBean.setLineName(cursor.getString(cursor.getColumnIndex("bushome_linename")));
            busCacheBean.setStaId(cursor.getString(cursor.getColumnIndex("bushome_stationid")));
            busCacheBean.setStaName(cursor.getString(cursor.getColumnIndex("bushome_stationname")));
            busCacheBean.setStartStaName(cursor.getString(cursor.getColumnIndex("bushome_stationstart")));
            busCacheBean.setEndStaName(cursor.getString(cursor.getColumnIndex("bushome_stationend")));
            busCacheBean.setFare(cursor.getString(cursor.getColumnIndex("bushome_fare")));
            busCacheBean.setStartTime(cursor.getString(cursor.getColumnIndex("bushome_statime")));
            busCacheBean.setEndTime(cursor.getString(cursor.getColumnIndex("bushome_endtime")));
            busCacheBean.setHasVifi(cursor.getString(cursor.getColumnIndex("bushome_hasvifi")));
            busCacheBean.setDirection(cursor.getString(cursor.getColumnIndex("bushome_direction")));
            busCacheBean.setTime(cursor.getString(cursor.getColumnIndex("bushome_time")));
            busHomeCacheBeans.add(busCacheBean);

        }


        db.close();
        dbOpenHelper.close();
        return busHomeCacheBeans;
    }


    public static ArrayList<BusHomeCacheBean> getBusHomeTop3() {
        ArrayList<BusHomeCacheBean> busHomeCacheBeans = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();


        // limit 0,3 means offset 0 and count 3, so this returns at most the three most recent
        // favourites, in the same order and shape as getBusHome.
        String sqlString = "select bushome_lineiddir,bushome_lineid,bushome_linename,bushome_stationid," +
                "bushome_stationname,bushome_stationstart,bushome_stationend,bushome_fare,bushome_statime," +
                "bushome_endtime,bushome_hasvifi,bushome_direction,bushome_time from bushome_db order by bushome_time DESC limit 0,3";
        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            BusHomeCacheBean busCacheBean = new BusHomeCacheBean();
            busCacheBean.setLineIdDir(cursor.getString(cursor.getColumnIndex("bushome_lineiddir")));
            busCacheBean.setLineId(cursor.getString(cursor.getColumnIndex("bushome_lineid")));
            busCacheBean.setLineName(cursor.getString(cursor.getColumnIndex("bushome_linename")));
            busCacheBean.setStaId(cursor.getString(cursor.getColumnIndex("bushome_stationid")));
            busCacheBean.setStaName(cursor.getString(cursor.getColumnIndex("bushome_stationname")));
            busCacheBean.setStartStaName(cursor.getString(cursor.getColumnIndex("bushome_stationstart")));
            busCacheBean.setEndStaName(cursor.getString(cursor.getColumnIndex("bushome_stationend")));
            busCacheBean.setFare(cursor.getString(cursor.getColumnIndex("bushome_fare")));
            busCacheBean.setStartTime(cursor.getString(cursor.getColumnIndex("bushome_statime")));
            busCacheBean.setEndTime(cursor.getString(cursor.getColumnIndex("bushome_endtime")));
            busCacheBean.setHasVifi(cursor.getString(cursor.getColumnIndex("bushome_hasvifi")));
            busCacheBean.setDirection(cursor.getString(cursor.getColumnIndex("bushome_direction")));
            busCacheBean.setTime(cursor.getString(cursor.getColumnIndex("bushome_time")));
            busHomeCacheBeans.add(busCacheBean);

        }


        db.close();
        dbOpenHelper.close();
        return busHomeCacheBeans;
    }


    /*清空所有常用站点*/
    public static void deleteCaCheBusHome() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Clears bushome_db and resets its id counter, like the other clear methods.
        String sql = "DELETE FROM bushome_db;";
        db.execSQL(sql);
        String updatesql = "update sqlite_sequence set seq=0 where name='bushome_db'";
        db.execSQL(updatesql);

        db.close();
        dbOpenHelper.close();
    }


    public static void deleteOne(String time) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Removes each favourite whose bushome_time equals the given string exactly; favourites
        // saved within the same second share a time and are removed together.
        String sql = "DELETE FROM bushome_db WHERE bushome_time=?";
        db.execSQL(sql, new String[]{time});

        db.close();
        dbOpenHelper.close();
    }

    /*路线查询缓存*/
    public static void addRouPlaSearch(RouPlaPoiAddrInfo mapPoiAddrInfo) {
        // Places are deduplicated by name and address. The cap is 12 rows, and a full table has
        // its oldest row overwritten by updateRouPlaSearch without that check.
        if (getRouPlaSearchCount() < 12) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

            //查询是否保存过，保存过不再保存，没有的话进行保存
            String selectSqlString = "select roupla_search_name,roupla_search_address from roupla_search_db where roupla_search_name= ? and roupla_search_address=?";

            Cursor cursor = db.rawQuery(selectSqlString, new String[]{mapPoiAddrInfo.getName(), mapPoiAddrInfo.getAddress()});
            if (!cursor.moveToNext()) {
                String sqlString = "insert into roupla_search_db ( roupla_search_name , roupla_search_address ," +
                        "roupla_search_lat ,roupla_search_lon ," +
                        "roupla_search_time) values (?,?,?,?,?)";    //使用占位符,用以防止 SQL 注入

                // Latitude and longitude are bound as numbers; getRouPlaSearch reads them back as
                // text and parses them.
                db.execSQL(sqlString, new Object[]{mapPoiAddrInfo.getName(), mapPoiAddrInfo.getAddress(),
                        mapPoiAddrInfo.getLatitude(), mapPoiAddrInfo.getLongitude(), LogTools.GetNowTime("yyyyMMddHHmmss")});
            }

            db.close();
            dbOpenHelper.close();
        } else {
            updateRouPlaSearch(mapPoiAddrInfo);

        }
    }

    private static int getRouPlaSearchCount() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

        String selectSqlString = "select  * from roupla_search_db";

        // Counts all stored places by loading them; addRouPlaSearch uses it only for its cap test.
        Cursor cursor = db.rawQuery(selectSqlString, null);
        int Count = cursor.getCount();
        db.close();
        dbOpenHelper.close();


        return Count;

    }

    private static void updateRouPlaSearch(RouPlaPoiAddrInfo mapPoiAddrInfo) {
        // -1 from getLastRouPlaSearchID on an empty table skips the update.
        if (getLastRouPlaSearchID() > 0) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

            ContentValues cv = new ContentValues();//实例化
            cv.put("roupla_search_name", mapPoiAddrInfo.getName());
            cv.put("roupla_search_address", mapPoiAddrInfo.getAddress());
            cv.put("roupla_search_lat", mapPoiAddrInfo.getLatitude());
            cv.put("roupla_search_lon", mapPoiAddrInfo.getLongitude());
            cv.put("roupla_search_time", LogTools.GetNowTime("yyyyMMddHHmmss"));
            // The target id comes from a fresh lookup: the row with the earliest
            // roupla_search_time.
            db.update("roupla_search_db", cv, "id=?", new String[]{getLastRouPlaSearchID() + ""});

            db.close();
            dbOpenHelper.close();
        }
    }

    private static int getLastRouPlaSearchID() {
        int id = -1;
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();


        // Oldest place first with limit 1; same-second ties come back in no defined order.
        String sqlString = "select * from roupla_search_db order by roupla_search_time ASC limit 1 ";
        Cursor cursor = db.rawQuery(sqlString,
                null);
        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }


        db.close();
        dbOpenHelper.close();
        return id;
    }

    public static ArrayList<RouPlaPoiAddrInfo> getRouPlaSearch() {
        ArrayList<RouPlaPoiAddrInfo> rouPlaCacheBeans = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();


        // Newest first; id and time are not read into the result.
        String sqlString = "select roupla_search_name,roupla_search_address,roupla_search_lat,roupla_search_lon" +
                " from roupla_search_db order by roupla_search_time DESC";

        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            RouPlaPoiAddrInfo rouPlaPoiAddrInfo = new RouPlaPoiAddrInfo();
            rouPlaPoiAddrInfo.setName(cursor.getString(cursor.getColumnIndex("roupla_search_name")));
            rouPlaPoiAddrInfo.setAddress(cursor.getString(cursor.getColumnIndex("roupla_search_address")));
            // Double.parseDouble throws on a null or non-numeric value, so every stored row needs
            // both coordinates for this read to succeed.
            rouPlaPoiAddrInfo.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("roupla_search_lat"))));
            rouPlaPoiAddrInfo.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("roupla_search_lon"))));

            rouPlaCacheBeans.add(rouPlaPoiAddrInfo);
        }


        db.close();
        dbOpenHelper.close();
        return rouPlaCacheBeans;
    }

    /*清空所有路线查询缓存*/
    public static void deleteCaCheRouPlaSearch() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Clears roupla_search_db and resets its id counter, like the other clear methods.
        String sql = "DELETE FROM roupla_search_db;";
        db.execSQL(sql);
        String updatesql = "update sqlite_sequence set seq=0 where name='roupla_search_db'";
        db.execSQL(updatesql);

        db.close();
        dbOpenHelper.close();
    }
}
