/*
 * Keeps the app's local history in five SQLite tables: recent real-time bus lines, saved bus
 * stops, planned routes, searched places and labelled places. Every method builds its own
 * DBOpenHelper, opens the database, does its work and closes both before returning. Helpers that a
 * method calls while its own database is still open open a second connection of their own. The
 * line, route and search tables are capped by a row count read just before a write. Below the cap
 * a new entry is inserted unless a matching one exists. At the cap the row with the earliest time
 * stamp is overwritten in place, keeping its id.
 */
package com.garritia.vifi.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.bean.BusCollectByStaIDBean;
import com.garritia.vifi.busModule.bean.BusHomeCacheBean;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaCacheBean;
import com.garritia.vifi.busModule.routePlanning.bean.RouPlaPoiAddrInfo;
import com.garritia.vifi.busModule.routePlanning.util.RouPlaMapStrUtil;
import com.garritia.vifi.cllBean.CllBusHomeCacaheBean;
import com.garritia.vifi.cllBean.CllBusStationInfo;
import com.garritia.vifi.cllBean.CllSearchBusBean;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.Tools;
import com.garritia.vifi.widgets.VIFIToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All members are static, so callers use the class directly. No state lives between calls except
 * the database rows.
 */
public class DbTools {
    private static final String TAG = DbTools.class.getSimpleName();

    /**
     * Written into buslinetype on every insert into search_realtime_buslines. Every read, count
     * and oldest-row lookup on that table filters by it; the full clear does not.
     */
    private static final String RTBUS = "RTBUS";

    //PRIVATE-CLL-REALTIME-BUS-OPT-BEGIN

    /**
     * 增加新到站下公交线路信息到数据库
     */
    public static void addCllBusLine(CllSearchBusBean.LineListBean lineListBean) {
        // The count is read before the insert, so up to 13 rows can exist: with 12 rows this
        // inserts a 13th, and the next call sees 13 and overwrites the oldest row instead. On
        // both paths a line that is already stored is left as it is.
        if (selectRTBusLineCount() <= 12) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            // The lookup key joins line id and direction with an underscore. For example, line id
            // "12" with direction 0 gives "12_0", so the two directions of one line are stored and
            // matched as separate entries.
            String selectSqlString = "select buslineinfo from search_realtime_buslines where buslinetype= ? and busline_lineIdDir=?";
            Cursor cursor = db.rawQuery(
                    selectSqlString,
                    new String[]{RTBUS, lineListBean.getLineId() + "_" + lineListBean.getDirection()}
            );
            // The insert runs only when the key lookup found nothing. Adding the same line and
            // direction twice leaves one row with its first time stamp.
            if (!cursor.moveToNext()) {
                String sqlString = "insert into search_realtime_buslines ( busline_lineIdDir , buslineinfo , bulineinfo_insert_time , buslinetype) values (?,?,?,?)";
                // The bean goes in as the string from Tools.ObjectToString. selectedCLLBusLine
                // turns it back with Parse.getDataFromJson, so the two conversions must stay
                // compatible. The time stamp is asked for in yyyyMMddHHmmss form: fixed-width
                // digits with the largest unit first, so ordering by the text orders by time.
                db.execSQL(sqlString, new Object[]{lineListBean.getLineId() + "_" + lineListBean.getDirection(), Tools.ObjectToString(lineListBean), RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss"), RTBUS});
            }
            db.close();
            dbOpenHelper.close();
        } else {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select buslineinfo from search_realtime_buslines where buslinetype= ? and busline_lineIdDir=?",
                    new String[]{RTBUS, lineListBean.getLineId() + "_" + lineListBean.getDirection()});
            // The match result is saved before the connection closes, because updateRTCLLBusLine
            // opens a connection of its own.
            boolean exists = cursor.moveToNext();
            db.close();
            dbOpenHelper.close();
            if (!exists) {
                updateRTCLLBusLine(lineListBean);
            }
        }
    }

    /**
     * 更新表内公交线路信息
     */
    private static void updateRTCLLBusLine(CllSearchBusBean.LineListBean lineListBean) {
        // getOldestDataID returns -1 when there is no row, and row ids start at 1, so this check
        // skips the update on an empty table.
        if (getOldestDataID() > 0) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            // Only the key, time and info columns are set. The row keeps its id and its
            // buslinetype, so after the update it is the newest entry and is still found by RTBUS
            // queries.
            ContentValues cv = new ContentValues();
            cv.put("busline_lineIdDir", lineListBean.getLineId() + "_" + lineListBean.getDirection());
            cv.put("bulineinfo_insert_time", RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss"));
            cv.put("buslineinfo", Tools.ObjectToString(lineListBean));
            // getOldestDataID runs its query again here; between the check above and this call the
            // oldest row is looked up twice.
            int lineNum = db.update("search_realtime_buslines", cv, "id=?", new String[]{"" + getOldestDataID()});
            Log.e("DBTOOLS", "UPdateLineNum:" + lineNum);
            db.close();
            dbOpenHelper.close();
        }
    }

    /**
     * 查询数据库中缓存的公交线路信息
     */
    public static ArrayList<CllSearchBusBean.LineListBean> selectedCLLBusLine() {
        ArrayList<CllSearchBusBean.LineListBean> lineListBeans = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Newest first, because the sort is on the insert or overwrite time. An empty table gives
        // an empty list.
        String sqlString = "select buslineinfo from search_realtime_buslines where buslinetype= ? order by bulineinfo_insert_time DESC";
        Cursor cursor = db.rawQuery(
                sqlString,
                new String[]{RTBUS}
        );
        while (cursor.moveToNext()) {
            String str = cursor.getString(cursor.getColumnIndex("buslineinfo"));
            // Each stored string is parsed back into a LineListBean. The list follows the cursor's
            // time order.
            lineListBeans.add(Parse.getDataFromJson(str, CllSearchBusBean.LineListBean.class));
        }
        db.close();
        dbOpenHelper.close();
        return lineListBeans;
    }

    /**
     * 查询数据多少条公交线路
     */
    private static int selectRTBusLineCount() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String selectSqlString = "select  * from search_realtime_buslines where buslinetype=?";
        // The count comes from the size of a full select. Only rows of the RTBUS type are counted,
        // which is what the cap in addCllBusLine compares against.
        Cursor cursor = db.rawQuery(selectSqlString, new String[]{RTBUS});
        int count = cursor.getCount();
        db.close();
        dbOpenHelper.close();
        Log.e("DBTOOLS", "Count:" + count);
        return count;
    }

    /**
     * 获取最先获得的数据ID
     */
    private static int getOldestDataID() {
        int dataId = -1;
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // The ascending sort with limit 1 returns the row with the earliest insert time, which is
        // the one that gets overwritten once the table is full.
        String sqlString = "select * from search_realtime_buslines where buslinetype= ? order by bulineinfo_insert_time ASC limit 1 ";
        Cursor cursor = db.rawQuery(sqlString, new String[]{RTBUS});
        if (cursor.moveToNext()) {
            // Reads the table's id column. The method returns that id, or -1 if the type has no
            // rows.
            dataId = cursor.getInt(cursor.getColumnIndex("id"));
        }
        Log.e("DBTOOLS", "getLastLineNum:" + dataId);
        db.close();
        dbOpenHelper.close();
        return dataId;
    }

    /**
     * 清空表内公交线路信息
     */
    public static void deleteCaCheBusLine() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Removes every row of the table, whatever its buslinetype.
        String sql = "DELETE FROM search_realtime_buslines;";
        db.execSQL(sql);
        //同时将自增长值归零
        String updatesql = "update sqlite_sequence set seq=0 where name='search_realtime_buslines'";
        // sqlite_sequence holds the last AUTOINCREMENT value per table. Setting it to 0 makes the
        // next inserted row get id 1 again. If the table has no entry there, the update matches
        // nothing and has no effect.
        db.execSQL(updatesql);
        db.close();
        dbOpenHelper.close();
    }
    //PRIVATE-CLL-REALTIME-BUS-OPT-END

    //PRIVATE-CLL-BUS-HOME-OPT-BEGIN

    /**
     * 收藏公交站点：已存在则更新，否则插入
     */
    public static void addCLLBusHomeInDb(CllBusStationInfo cllBusStationInfo, CllBusStationInfo.StopListBean stopListBean, String labelType, CllBusStationInfo.StopListBean nextStaBean) {
        // The cap is checked before the lookup, so it applies to updates too. With 14 rows, a new
        // stop is inserted and makes 15. With 15 rows, even saving an already stored stop only
        // shows the full warning and writes nothing.
        if (getBusHomeCount() < 15) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            // The existence check and the update below both match on line and station.
            String selectSqlString = "select * from bushome_db where lineId= ? and stationId = ?";
            // A saved stop is identified by the pair of line id and station id. The same station
            // on two lines gives two rows.
            Cursor cursor = db.rawQuery(
                    selectSqlString,
                    new String[]{cllBusStationInfo.getData().getLineId(), stopListBean.getStationId()}
            );

            if (cursor.moveToNext()) {
                // Reads the stored lineId from the matched row, and it is used as the update's
                // key. It equals the queried line id because the select matched on it.
                String lineiddir = cursor.getString(cursor.getColumnIndex("lineId"));
                ContentValues values = new ContentValues();
                values.put("lineId", cllBusStationInfo.getData().getLineId());
                values.put("lineNo", cllBusStationInfo.getData().getLineNo());
                values.put("firstTime", cllBusStationInfo.getData().getFirstTime());
                values.put("lastTime", cllBusStationInfo.getData().getLastTime());
                values.put("lineName", cllBusStationInfo.getData().getLineName());
                values.put("startStopName", cllBusStationInfo.getData().getStartStopName());
                values.put("stopsNum", cllBusStationInfo.getData().getStopsNum());
                values.put("endStopName", cllBusStationInfo.getData().getEndStopName());
                values.put("labelType", cllBusStationInfo.getData().getLabelType());
                // From nextStaBean only the station name is stored. It is kept as text, not as a
                // reference to that stop.
                values.put("nextStaName", nextStaBean.getStationName());
                // The stop's order is stored as order_id. selectedBusHome later matches on it
                // together with line id and label type.
                values.put("order_id", stopListBean.getOrder());
                values.put("stationId", stopListBean.getStationId());
                values.put("stationName", stopListBean.getStationName());
                values.put("bushome_time", RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss"));
                // The saved row of this line and station is rewritten, label and time included.
                db.update("bushome_db", values, "lineId=? and stationId = ?", new String[]{lineiddir, stopListBean.getStationId()});
                VIFIToast.makeToast(
                        1,
                        ViFiApplication.getInstance().getResources().getString(R.string.bushome_save_success_string)
                ).show();
            } else {
                // Fourteen placeholders, bound in the same column order as the insert list. The
                // values come from the line data, the next stop's name, the saved stop and the
                // current time stamp.
                String sqlString = "insert into bushome_db ( lineId , lineNo , firstTime , lastTime , lineName , startStopName , stopsNum , endStopName , labelType , nextStaName , order_id , stationId , stationName , bushome_time) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                db.execSQL(
                        sqlString,
                        new Object[]{
                                cllBusStationInfo.getData().getLineId(), cllBusStationInfo.getData().getLineNo(), cllBusStationInfo.getData().getFirstTime(),
                                cllBusStationInfo.getData().getLastTime(), cllBusStationInfo.getData().getLineName(), cllBusStationInfo.getData().getStartStopName(),
                                cllBusStationInfo.getData().getStopsNum(), cllBusStationInfo.getData().getEndStopName(), cllBusStationInfo.getData().getLabelType(),
                                nextStaBean.getStationName(), stopListBean.getOrder(), stopListBean.getStationId(), stopListBean.getStationName(),
                                RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss")
                        });
                VIFIToast.makeToast(
                        1,
                        ViFiApplication.getInstance().getResources().getString(R.string.bushome_save_success_string)
                ).show();
            }
            db.close();
            dbOpenHelper.close();
        } else {
            VIFIToast.makeToast(
                    3,
                    ViFiApplication.getInstance().getResources().getString(R.string.bushome_full_warning_str)
            ).show();
        }
    }

    public static void deleteCLLBusHomeFromDb(String line_id, String stationId) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // delete returns the number of rows removed. It is 0 when no saved stop matches the line
        // and station pair, which selects the failure toast below.
        int deleteId =
                db.delete("bushome_db", "lineId=? and stationId = ?", new String[]{line_id, stationId});
        if (deleteId > 0) {
            VIFIToast.makeToast(
                    1,
                    ViFiApplication.getInstance().getResources().getString(R.string.bushome_delete_string)
            ).show();
        } else {
            VIFIToast.makeToast(
                    1,
                    "取消收藏失败"
            ).show();
        }
        db.close();
        dbOpenHelper.close();
    }

    public static ArrayList<CllBusHomeCacaheBean> getCllBusHome() {
        ArrayList<CllBusHomeCacaheBean> cllBusHomeCacaheBeans = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // nextStaName is not in the column list, so the beans built here leave it at its default.
        // getAllCllBusInfos selects and fills it.
        String sqlString = "select lineId,lineNo,firstTime,lastTime,lineName,startStopName,stopsNum,endStopName,labelType , order_id,stationId,stationName,bushome_time from bushome_db order by bushome_time DESC";
        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            CllBusHomeCacaheBean cllBusHomeCacaheBean = new CllBusHomeCacaheBean();
            cllBusHomeCacaheBean.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
            cllBusHomeCacaheBean.setLineNo(cursor.getString(cursor.getColumnIndex("lineNo")));
            cllBusHomeCacaheBean.setFirstTime(cursor.getString(cursor.getColumnIndex("firstTime")));
            cllBusHomeCacaheBean.setLastTime(cursor.getString(cursor.getColumnIndex("lastTime")));
            cllBusHomeCacaheBean.setLineName(cursor.getString(cursor.getColumnIndex("lineName")));
            cllBusHomeCacaheBean.setStartStopName(cursor.getString(cursor.getColumnIndex("startStopName")));
            // stopsNum and order_id are read as integers. The other columns are read as text.
            cllBusHomeCacaheBean.setStopsNum(cursor.getInt(cursor.getColumnIndex("stopsNum")));
            cllBusHomeCacaheBean.setEndStopName(cursor.getString(cursor.getColumnIndex("endStopName")));
            cllBusHomeCacaheBean.setLabelType(cursor.getString(cursor.getColumnIndex("labelType")));
            cllBusHomeCacaheBean.setOrder_id(cursor.getInt(cursor.getColumnIndex("order_id")));
            cllBusHomeCacaheBean.setStationId(cursor.getString(cursor.getColumnIndex("stationId")));
            cllBusHomeCacaheBean.setStationName(cursor.getString(cursor.getColumnIndex("stationName")));
            cllBusHomeCacaheBean.setBushome_time(cursor.getString(cursor.getColumnIndex("bushome_time")));
            cllBusHomeCacaheBeans.add(cllBusHomeCacaheBean);
        }
        db.close();
        dbOpenHelper.close();
        return cllBusHomeCacaheBeans;
    }

    /**
     * 旧版首页公交栏（ui/layout/BusByMainView、busModule/BusFragment）的常用站点，最新的在前。
     * Ported from tools/DbTools onto the columns the saved-stop table has now: the line id column
     * serves as both line id and line-id-direction key, the first/last bus times as start/end
     * times; the table keeps no fare, direction or VIFI flag, so those stay at the bean defaults.
     */
    public static ArrayList<BusHomeCacheBean> getBusHome() {
        return getBusHome("select lineId,lineName,startStopName,endStopName,firstTime,lastTime,stationId,stationName,bushome_time from bushome_db order by bushome_time DESC");
    }

    /**
     * The three newest saved stops ("limit 0,3": offset 0, count 3), or fewer if fewer are saved.
     */
    public static ArrayList<BusHomeCacheBean> getBusHomeTop3() {
        return getBusHome("select lineId,lineName,startStopName,endStopName,firstTime,lastTime,stationId,stationName,bushome_time from bushome_db order by bushome_time DESC limit 0,3");
    }

    /**
     * Both public getBusHome methods share this reader, so each query must select all nine columns
     * read below. getColumnIndex returns -1 for a column the query lacks.
     */
    private static ArrayList<BusHomeCacheBean> getBusHome(String sqlString) {
        ArrayList<BusHomeCacheBean> busHomeCacheBeans = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            BusHomeCacheBean busCacheBean = new BusHomeCacheBean();
            // The table's lineId column fills both the line-id-direction field and the line id
            // field.
            busCacheBean.setLineIdDir(cursor.getString(cursor.getColumnIndex("lineId")));
            busCacheBean.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
            busCacheBean.setLineName(cursor.getString(cursor.getColumnIndex("lineName")));
            busCacheBean.setStaId(cursor.getString(cursor.getColumnIndex("stationId")));
            busCacheBean.setStaName(cursor.getString(cursor.getColumnIndex("stationName")));
            busCacheBean.setStartStaName(cursor.getString(cursor.getColumnIndex("startStopName")));
            busCacheBean.setEndStaName(cursor.getString(cursor.getColumnIndex("endStopName")));
            busCacheBean.setStartTime(cursor.getString(cursor.getColumnIndex("firstTime")));
            busCacheBean.setEndTime(cursor.getString(cursor.getColumnIndex("lastTime")));
            busCacheBean.setTime(cursor.getString(cursor.getColumnIndex("bushome_time")));
            busHomeCacheBeans.add(busCacheBean);
        }
        cursor.close();
        db.close();
        dbOpenHelper.close();
        return busHomeCacheBeans;
    }

    /**
     * Deletes the saved stops with this save time (yyyyMMddHHmmss, one-second resolution: every
     * stop saved or updated in the same second goes together).
     */
    public static void deleteOne(String time) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // The time is passed as a bound argument. Every row with exactly that text in bushome_time
        // is removed.
        db.execSQL("DELETE FROM bushome_db WHERE bushome_time=?", new String[]{time});
        db.close();
        dbOpenHelper.close();
    }

    public static ArrayList<String> getAllCllBusStaID() {
        ArrayList<String> allCollectStaID = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String sqlString = "select stationId from bushome_db order by bushome_time DESC";
        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            // Keeps only the first time a station id is seen. The rows arrive newest first, so the
            // list is ordered by each station's most recent save. For example, rows A, B, A give
            // [A, B].
            if (!allCollectStaID.contains(cursor.getString(cursor.getColumnIndex("stationId")))) {
                allCollectStaID.add(cursor.getString(cursor.getColumnIndex("stationId")));
            }
        }
        db.close();
        dbOpenHelper.close();
        return allCollectStaID;
    }

    public static ArrayList<BusCollectByStaIDBean> getAllCllBusInfos() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        ArrayList<BusCollectByStaIDBean> allCollectBusInfos = new ArrayList<>();
        // The station ids are gathered through a separate helper and connection while this
        // method's own database is already open.
        ArrayList<String> staIDs = getAllCllBusStaID();
        for (String staID : staIDs) {
            BusCollectByStaIDBean collectBus = new BusCollectByStaIDBean();
            ArrayList<CllBusHomeCacaheBean> infos = new ArrayList<>();
            String sqlString = "select lineId,lineNo,firstTime,lastTime,lineName,startStopName,stopsNum,endStopName,labelType , nextStaName , order_id,stationId,stationName,bushome_time from bushome_db where stationId=? order by bushome_time DESC";
            // One query per station gives all saved lines at that stop, newest first. With n
            // distinct stations this runs n queries.
            Cursor cursor = db.rawQuery(sqlString, new String[]{staID});
            while (cursor.moveToNext()) {
                CllBusHomeCacaheBean cllBusHomeCacaheBean = new CllBusHomeCacaheBean();
                cllBusHomeCacaheBean.setLineId(cursor.getString(cursor.getColumnIndex("lineId")));
                cllBusHomeCacaheBean.setLineNo(cursor.getString(cursor.getColumnIndex("lineNo")));
                cllBusHomeCacaheBean.setFirstTime(cursor.getString(cursor.getColumnIndex("firstTime")));
                cllBusHomeCacaheBean.setLastTime(cursor.getString(cursor.getColumnIndex("lastTime")));
                cllBusHomeCacaheBean.setLineName(cursor.getString(cursor.getColumnIndex("lineName")));
                cllBusHomeCacaheBean.setStartStopName(cursor.getString(cursor.getColumnIndex("startStopName")));
                cllBusHomeCacaheBean.setStopsNum(cursor.getInt(cursor.getColumnIndex("stopsNum")));
                cllBusHomeCacaheBean.setEndStopName(cursor.getString(cursor.getColumnIndex("endStopName")));
                cllBusHomeCacaheBean.setLabelType(cursor.getString(cursor.getColumnIndex("labelType")));
                cllBusHomeCacaheBean.setNextStaName(cursor.getString(cursor.getColumnIndex("nextStaName")));
                cllBusHomeCacaheBean.setOrder_id(cursor.getInt(cursor.getColumnIndex("order_id")));
                cllBusHomeCacaheBean.setStationId(cursor.getString(cursor.getColumnIndex("stationId")));
                cllBusHomeCacaheBean.setStationName(cursor.getString(cursor.getColumnIndex("stationName")));
                cllBusHomeCacaheBean.setBushome_time(cursor.getString(cursor.getColumnIndex("bushome_time")));
                infos.add(cllBusHomeCacaheBean);
            }
            collectBus.setData(infos);
            collectBus.setStationId(staID);
            // The group's station name is taken from its newest row.
            collectBus.setStationName(infos.get(0).getStationName());
            allCollectBusInfos.add(collectBus);
        }
        db.close();
        dbOpenHelper.close();
        return allCollectBusInfos;
    }

    /**
     * 检索指定标签的收藏站点
     */
    public static Boolean selectedBusHome(String line_Id, CllBusStationInfo.StopListBean stopListBean, String labelType) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Matches on line id, stop order and label type, not on station id. The order is passed as
        // text, e.g. order 5 becomes "5".
        String selectSqlString = "select * from bushome_db where lineId= ? and order_id = ? and labelType = ?";
        Cursor cursor = db.rawQuery(
                selectSqlString,
                new String[]{line_Id, stopListBean.getOrder() + "", labelType}
        );
        // The answer is true as soon as one matching row exists. Both branches close the helper
        // and the database before returning.
        if (cursor.moveToNext()) {
            db.close();
            dbOpenHelper.close();
            return true;
        } else {
            db.close();
            dbOpenHelper.close();
            return false;
        }
    }

    /**
     * 检索stationId
     */
    public static String selected_Bus_Home_StationId(String line_Id) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // The query has no ordering. With several saved stops on one line, which station id comes
        // back is up to SQLite's row order.
        String selectSqlString = "select * from bushome_db where lineId= ?";
        Cursor cursor = db.rawQuery(
                selectSqlString,
                new String[]{line_Id}
        );
        String stopList_Id = "";
        // When the line has no saved stop, the empty string set above is returned.
        if (cursor.moveToNext()) {
            stopList_Id = cursor.getString(cursor.getColumnIndex("stationId"));
        }
        db.close();
        dbOpenHelper.close();
        return stopList_Id;
    }

    /**
     * 判定哪个站是否有被收藏
     */
    public static boolean hasStaCollect(String line_Id, String stationId) {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String selectSqlString = "select * from bushome_db where lineId= ? and stationId= ?";
        Cursor cursor = db.rawQuery(
                selectSqlString,
                new String[]{line_Id, stationId}
        );
        boolean hasCollect = false;
        if (cursor.moveToNext()) {
            hasCollect = true;
            cursor.getString(cursor.getColumnIndex("stationId"));
        }
        db.close();
        dbOpenHelper.close();
        return hasCollect;
    }

    /**
     * 查询多少条被收藏的公交站点
     */
    private static int getBusHomeCount() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Counts every saved stop, whatever its line or label. This is the number compared with 15
        // in addCLLBusHomeInDb.
        String selectSqlString = "select  * from bushome_db";
        Cursor cursor = db.rawQuery(selectSqlString, null);
        int count = cursor.getCount();
        db.close();
        dbOpenHelper.close();
        return count;
    }

    /**
     * 获取最先获得的数据ID
     */
    private static int getLastBusHomeID() {
        int dataId = -1;
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // The earliest bushome_time sorts first, so this returns the id of the stop saved or
        // updated longest ago. An empty table gives -1.
        String sqlString = "select * from bushome_db order by bushome_time ASC limit 1 ";
        Cursor cursor = db.rawQuery(sqlString, null);
        if (cursor.moveToNext()) {
            dataId = cursor.getInt(cursor.getColumnIndex("id"));
        }
        db.close();
        dbOpenHelper.close();
        return dataId;
    }

    /**
     * 清空表内收藏的公交站点信息
     */
    public static void deleteCaCheBusHome() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String sql = "DELETE FROM bushome_db;";
        db.execSQL(sql);
        //同时将自增长值归零
        String updatesql = "update sqlite_sequence set seq=0 where name='bushome_db'";
        db.execSQL(updatesql);
        db.close();
        dbOpenHelper.close();
    }
    //PRIVATE-CLL-BUS-HOME-OPT-END

    //ROUTE-PLANNING-BEGIN

    /**
     * 添加路径规划信息到数据库
     */
    public static void addRouPla(RouPlaCacheBean rouPlaCacheBean) {
        // The count is read first: with 11 routes one more is inserted, making 12. From then on
        // each call goes to updateRouPla.
        if (getRouPlaCount() < 12) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            // A route counts as already stored only when both start and end text match.
            // Coordinates are not compared.
            String selectSqlString = "select roupla_start,roupla_end from roupla_db where roupla_start= ? and roupla_end=?";
            Cursor cursor = db.rawQuery(
                    selectSqlString,
                    new String[]{rouPlaCacheBean.getStart(), rouPlaCacheBean.getEnd()}
            );
            // Below the cap, a route already stored is left as it is, time stamp included.
            if (!cursor.moveToNext()) {
                String sqlString = "insert into roupla_db ( roupla_start , roupla_end , roupla_stlat , roupla_stlon , roupla_enlat , roupla_enlon , roupla_time) values (?,?,?,?,?,?,?)";
                db.execSQL(sqlString, new Object[]{rouPlaCacheBean.getStart(), rouPlaCacheBean.getEnd(), rouPlaCacheBean.getStLat(), rouPlaCacheBean.getStLon(), rouPlaCacheBean.getEnLat(), rouPlaCacheBean.getEnLon(), RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss")});
            }
            db.close();
            dbOpenHelper.close();
        } else {
            // At the cap no duplicate check is made. The oldest row is overwritten with this route
            // even when the same start and end pair is already present, so the pair can then
            // appear twice.
            updateRouPla(rouPlaCacheBean);
        }
    }

    /**
     * 查询数据多少条路径规划信息
     */
    private static int getRouPlaCount() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Counts all rows. The route table has no type column to filter on.
        String selectSqlString = "select  * from roupla_db";
        Cursor cursor = db.rawQuery(selectSqlString, null);
        int count = cursor.getCount();
        db.close();
        dbOpenHelper.close();
        return count;
    }

    /**
     * 更新表内路径规划信息
     */
    private static void updateRouPla(RouPlaCacheBean rouPlaCacheBean) {
        // getLastRouPlaID returns -1 for an empty table, so nothing is written then. It runs again
        // in the update below.
        if (getLastRouPlaID() > 0) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("roupla_start", rouPlaCacheBean.getStart());
            cv.put("roupla_end", rouPlaCacheBean.getEnd());
            cv.put("roupla_stlat", rouPlaCacheBean.getStLat());
            cv.put("roupla_stlon", rouPlaCacheBean.getStLon());
            cv.put("roupla_enlat", rouPlaCacheBean.getEnLat());
            cv.put("roupla_enlon", rouPlaCacheBean.getEnLon());
            cv.put("roupla_time", RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss"));
            // The oldest row keeps its id but gets all six route fields and a fresh time, which
            // makes it the newest entry.
            db.update("roupla_db", cv, "id=?", new String[]{"" + getLastRouPlaID()});
            db.close();
            dbOpenHelper.close();
        }
    }

    /**
     * 获取最先获得的数据ID
     */
    private static int getLastRouPlaID() {
        int dataId = -1;
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // The ascending time sort with limit 1 picks the route written longest ago. This is the
        // row updateRouPla replaces.
        String sqlString = "select * from roupla_db order by roupla_time ASC limit 1 ";
        Cursor cursor = db.rawQuery(sqlString, null);
        if (cursor.moveToNext()) {
            dataId = cursor.getInt(cursor.getColumnIndex("id"));
        }
        db.close();
        dbOpenHelper.close();
        return dataId;
    }

    /**
     * 查询数据库中的路径规划结果
     */
    public static ArrayList<RouPlaCacheBean> getRouPla() {
        ArrayList<RouPlaCacheBean> rouPlaCacheBeans = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Newest first. roupla_time is left out because the bean built below has no field for it.
        String sqlString = "select roupla_start,roupla_end,roupla_stlat,roupla_stlon,roupla_enlat,roupla_enlon from roupla_db order by roupla_time DESC";
        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            RouPlaCacheBean rouPlaCacheBean = new RouPlaCacheBean();
            rouPlaCacheBean.setStart(cursor.getString(cursor.getColumnIndex("roupla_start")));
            rouPlaCacheBean.setEnd(cursor.getString(cursor.getColumnIndex("roupla_end")));
            // Coordinates are read and handed to the bean as text, with no number conversion.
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

    /**
     * 清空表内路径规划信息
     */
    public static void deleteCaCheRouPla() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String sql = "DELETE FROM roupla_db;";
        db.execSQL(sql);
        //同时将自增长值归零
        String updatesql = "update sqlite_sequence set seq=0 where name='roupla_db'";
        db.execSQL(updatesql);
        db.close();
        dbOpenHelper.close();
    }
    //ROUTE-PLANNING-END

    //ROUTE-PLANNING-SEARCH-BEGIN

    /**
     * Search添加路径规划信息到数据库
     */
    public static void addRouPlaSearch(RouPlaPoiAddrInfo mapPoiAddrInfo) {
        // Same capped pattern as addRouPla with a limit of 12. Below it, a place is inserted
        // unless one with the same name and address exists.
        if (getRouPlaSearchCount() < 12) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            // Duplicates are judged by name and address only. A place with the same name at a
            // different address is stored as a new row.
            String selectSqlString = "select roupla_search_name,roupla_search_address from roupla_search_db where roupla_search_name= ? and roupla_search_address=?";
            Cursor cursor = db.rawQuery(
                    selectSqlString,
                    new String[]{mapPoiAddrInfo.getName(), mapPoiAddrInfo.getAddress()}
            );
            if (!cursor.moveToNext()) {
                String sqlString = "insert into roupla_search_db ( roupla_search_name , roupla_search_address , roupla_search_lat , roupla_search_lon , roupla_search_time) values (?,?,?,?,?)";
                db.execSQL(sqlString, new Object[]{mapPoiAddrInfo.getName(), mapPoiAddrInfo.getAddress(), mapPoiAddrInfo.getLatitude(), mapPoiAddrInfo.getLongitude(), RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss")});
            }
            db.close();
            dbOpenHelper.close();
        } else {
            // At 12 or more rows the oldest entry is overwritten, with no check for a matching
            // place already stored.
            updateRouPlaSearch(mapPoiAddrInfo);
        }
    }

    /**
     * 查询数据多少条路径规划信息
     */
    private static int getRouPlaSearchCount() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String selectSqlString = "select  * from roupla_search_db";
        Cursor cursor = db.rawQuery(selectSqlString, null);
        int count = cursor.getCount();
        db.close();
        dbOpenHelper.close();
        return count;
    }

    /**
     * 更新表内路径规划信息
     */
    private static void updateRouPlaSearch(RouPlaPoiAddrInfo mapPoiAddrInfo) {
        // Skips the write when the table is empty, where the oldest-id lookup gives -1.
        if (getLastRouPlaSearchID() > 0) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("roupla_search_name", mapPoiAddrInfo.getName());
            cv.put("roupla_search_address", mapPoiAddrInfo.getAddress());
            cv.put("roupla_search_lat", mapPoiAddrInfo.getLatitude());
            cv.put("roupla_search_lon", mapPoiAddrInfo.getLongitude());
            cv.put("roupla_search_time", RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss"));
            // The oldest-id query runs a second time here to build the where argument.
            db.update("roupla_search_db", cv, "id=?", new String[]{"" + getLastRouPlaSearchID()});
            db.close();
            dbOpenHelper.close();
        }
    }

    /**
     * 获取最先获得的数据ID
     */
    private static int getLastRouPlaSearchID() {
        int dataId = -1;
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Orders by the search time stamp ascending and returns the id of the earliest row, or -1
        // if there is none.
        String sqlString = "select * from roupla_search_db order by roupla_search_time ASC limit 1 ";
        Cursor cursor = db.rawQuery(sqlString, null);
        if (cursor.moveToNext()) {
            dataId = cursor.getInt(cursor.getColumnIndex("id"));
        }
        db.close();
        dbOpenHelper.close();
        return dataId;
    }

    /**
     * 查询数据库中的路径规划结果
     */
    public static ArrayList<RouPlaPoiAddrInfo> getRouPlaSearch() {
        ArrayList<RouPlaPoiAddrInfo> rouPlaCacheBeans = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Newest searches first, by the time written on insert or overwrite.
        String sqlString = "select roupla_search_name,roupla_search_address,roupla_search_lat,roupla_search_lon from roupla_search_db order by roupla_search_time DESC";
        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            RouPlaPoiAddrInfo rouPlaPoiAddrInfo = new RouPlaPoiAddrInfo();
            rouPlaPoiAddrInfo.setName(cursor.getString(cursor.getColumnIndex("roupla_search_name")));
            rouPlaPoiAddrInfo.setAddress(cursor.getString(cursor.getColumnIndex("roupla_search_address")));
            // Latitude and longitude come back as text and are turned into doubles with
            // Double.parseDouble. A stored value that is not numeric text makes this throw.
            rouPlaPoiAddrInfo.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("roupla_search_lat"))));
            rouPlaPoiAddrInfo.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("roupla_search_lon"))));
            rouPlaCacheBeans.add(rouPlaPoiAddrInfo);
        }
        db.close();
        dbOpenHelper.close();
        return rouPlaCacheBeans;
    }

    /**
     * 清空表内路径规划信息
     */
    public static void deleteCaCheRouPlaSearch() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String sql = "DELETE FROM roupla_search_db;";
        db.execSQL(sql);
        //同时将自增长值归零
        String updatesql = "update sqlite_sequence set seq=0 where name='roupla_search_db'";
        db.execSQL(updatesql);
        db.close();
        dbOpenHelper.close();
    }
    //ROUTE-PLANNING-SEARCH-END

    //ROUTE-PLANNING-LABEL-BEGIN

    /**
     * 添加自定义标注地点到数据库
     */
    public static void addRouPlaLabel(RouPlaPoiAddrInfo newInfo, RouPlaPoiAddrInfo oldInfo) {
        // A null newInfo writes nothing. oldInfo is only used on the home and work update path.
        if (newInfo != null) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            // Only checks whether any row of this type exists, not whether this particular place
            // is already stored.
            String selectSqlString = "select roupla_label_type from roupla_label_db where roupla_label_type= ?";
            Cursor cursor = db.rawQuery(
                    selectSqlString,
                    new String[]{newInfo.getType()}
            );
            if (cursor.moveToNext()) {
                // With a home or work row already present, the place is replaced rather than
                // added. The row changed is the one whose address matches oldInfo, not the one
                // found by type. If oldInfo is null or its address is not stored, nothing changes.
                if (newInfo.getType().equals("home") || newInfo.getType().equals("work")) {
                    updateRouPlaLabel(newInfo, oldInfo);
                } else {
                    // When an existing row's type is not home, work or other, none of the branches
                    // writes anything.
                    if (newInfo.getType().equals("other")) {
                        // Each further "other" place is inserted while fewer than 15 exist. With
                        // 14 it becomes 15, and the next attempt shows the limit toast. Identical
                        // places are not checked for.
                        if (getRouPlaLabelOtherCount() < 15) {
                            String sqlString = "insert into roupla_label_db ( roupla_label_name , roupla_label_address , roupla_label_lat , roupla_label_lon , roupla_label_type , roupla_label_time) values (?,?,?,?,?,?)";
                            db.execSQL(sqlString, new Object[]{newInfo.getName(), newInfo.getAddress(), newInfo.getLatitude(), newInfo.getLongitude(), newInfo.getType(), RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss")});
                        } else {
                            VIFIToast.makeToast(3, "亲~已达到上限值，请尝试替换某一条记录").show();
                        }
                    }
                }
            } else {
                // The first row of any type is inserted with no cap and no type check. This is
                // also how the first home, work or other place is stored.
                String sqlString = "insert into roupla_label_db ( roupla_label_name , roupla_label_address , roupla_label_lat , roupla_label_lon , roupla_label_type , roupla_label_time) values (?,?,?,?,?,?)";
                db.execSQL(sqlString, new Object[]{newInfo.getName(), newInfo.getAddress(), newInfo.getLatitude(), newInfo.getLongitude(), newInfo.getType(), RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss")});
            }
            db.close();
            dbOpenHelper.close();
        }
    }

    /**
     * 查询数据库中otherLabel多少条标注
     */
    private static int getRouPlaLabelOtherCount() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Counts only rows of type 'other'. home and work are limited by the replace path in
        // addRouPlaLabel, not by a count.
        String selectSqlString = "select  * from roupla_label_db where roupla_label_type = 'other'";
        Cursor cursor = db.rawQuery(selectSqlString, null);
        int count = cursor.getCount();
        db.close();
        dbOpenHelper.close();
        return count;
    }

    /**
     * 更新自定义标注数据
     */
    public static void updateRouPlaLabel(RouPlaPoiAddrInfo newInfo, RouPlaPoiAddrInfo oldInfo) {
        // The row to change is found by oldInfo's address. The lookup gives -1 for a null oldInfo
        // or an unknown address, and then nothing is written.
        if (getOldRouPlaLabelID(oldInfo) > 0) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("roupla_label_name", newInfo.getName());
            cv.put("roupla_label_address", newInfo.getAddress());
            cv.put("roupla_label_lat", newInfo.getLatitude());
            cv.put("roupla_label_lon", newInfo.getLongitude());
            // The type is overwritten with newInfo's, so this call can also move a row from one
            // label type to another.
            cv.put("roupla_label_type", newInfo.getType());
            cv.put("roupla_label_time", RouPlaMapStrUtil.GetNowTime("yyyyMMddHHmmss"));
            // The lookup runs again to get the id for the where clause. It finds the same row
            // unless the table changed in between.
            db.update("roupla_label_db", cv, "id=?", new String[]{"" + getOldRouPlaLabelID(oldInfo)});
            db.close();
            dbOpenHelper.close();
        }
    }

    /**
     * 获取原始数据ID
     */
    private static int getOldRouPlaLabelID(RouPlaPoiAddrInfo oldInfo) {
        int dataId = -1;
        if (oldInfo != null) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            // Matches on address alone, across all label types. The first matching row's id is
            // used.
            String sqlString = "select * from roupla_label_db where roupla_label_address = ?";
            Cursor cursor = db.rawQuery(sqlString, new String[]{oldInfo.getAddress()});
            // When no row has that address, dataId stays -1, which callers treat as nothing to
            // update.
            if (cursor.moveToNext()) {
                dataId = cursor.getInt(cursor.getColumnIndex("id"));
            }
            db.close();
            dbOpenHelper.close();
        }
        return dataId;
    }

    /**
     * 查询数据库中的自定义标注结果
     */
    public static HashMap<String, RouPlaPoiAddrInfo> getRouPlaLabelByHW() {
        HashMap<String, RouPlaPoiAddrInfo> hashMap = new HashMap<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Reads only home and work rows, with no ordering. The map ends with at most two keys, and
        // a type with no row is simply absent.
        String sqlString = "select roupla_label_name,roupla_label_address,roupla_label_lat,roupla_label_lon,roupla_label_type from roupla_label_db where roupla_label_type = 'home' or roupla_label_type = 'work'";
        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            RouPlaPoiAddrInfo rouPlaAdrLabelBean = new RouPlaPoiAddrInfo();
            rouPlaAdrLabelBean.setName(cursor.getString(cursor.getColumnIndex("roupla_label_name")));
            rouPlaAdrLabelBean.setAddress(cursor.getString(cursor.getColumnIndex("roupla_label_address")));
            rouPlaAdrLabelBean.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("roupla_label_lat"))));
            rouPlaAdrLabelBean.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("roupla_label_lon"))));
            rouPlaAdrLabelBean.setType(cursor.getString(cursor.getColumnIndex("roupla_label_type")));

            // put replaces an earlier entry under the same key. If several home rows exist, the
            // last one the cursor returns is kept.
            if (rouPlaAdrLabelBean.getType().equals("home")) {
                hashMap.put("home", rouPlaAdrLabelBean);
            } else if (rouPlaAdrLabelBean.getType().equals("work")) {
                hashMap.put("work", rouPlaAdrLabelBean);
            }
        }
        db.close();
        dbOpenHelper.close();
        return hashMap;
    }

    public static ArrayList<RouPlaPoiAddrInfo> getRouPlaLabelByOther() {
        ArrayList<RouPlaPoiAddrInfo> rouPlaLabelBeans = new ArrayList<>();
        DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Only 'other' places, newest first by their label time stamp.
        String sqlString = "select roupla_label_name,roupla_label_address,roupla_label_lat,roupla_label_lon,roupla_label_type from roupla_label_db where roupla_label_type = 'other' order by roupla_label_time DESC";
        Cursor cursor = db.rawQuery(sqlString, null);
        while (cursor.moveToNext()) {
            RouPlaPoiAddrInfo rouPlaAdrLabelBean = new RouPlaPoiAddrInfo();
            rouPlaAdrLabelBean.setName(cursor.getString(cursor.getColumnIndex("roupla_label_name")));
            rouPlaAdrLabelBean.setAddress(cursor.getString(cursor.getColumnIndex("roupla_label_address")));
            rouPlaAdrLabelBean.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("roupla_label_lat"))));
            rouPlaAdrLabelBean.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex("roupla_label_lon"))));
            rouPlaAdrLabelBean.setType(cursor.getString(cursor.getColumnIndex("roupla_label_type")));
            rouPlaLabelBeans.add(rouPlaAdrLabelBean);
        }
        db.close();
        dbOpenHelper.close();
        return rouPlaLabelBeans;
    }

    /**
     * 从自定义标注数据中删除数据
     */
    public static void delRouPlaLabel(RouPlaPoiAddrInfo infoBean) {
        if (infoBean != null) {
            DBOpenHelper dbOpenHelper = new DBOpenHelper(ViFiApplication.getContext());
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            // Deletes by name alone, so every labelled place with that name goes, whatever its
            // type or address.
            String sql = "DELETE FROM roupla_label_db where roupla_label_name = ?";
            db.execSQL(sql, new Object[]{infoBean.getName()});
            db.close();

            dbOpenHelper.close();
        }
    }
    //ROUTE-PLANNING-LABEL-END
}
