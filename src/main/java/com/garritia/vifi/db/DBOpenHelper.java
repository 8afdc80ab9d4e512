/*
 * Defines one SQLite file holding six tables and the step that upgrades it, using the platform's
 * open helper. Besides a download record table, it holds tables for map labels, bus search
 * history, map route searches, map searches and real-time bus line info. Their table and column
 * names are the public constants here, so other code can build queries from them. An upgrade drops
 * only the download table and reruns the creation step. The helper keeps the database handle it is
 * given, so getDbPath can report where the file lives.
 */
package com.garritia.vifi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * 标注信息的表名及字段
	 */
	public static final String ROUPLA_LABEL_TABLE = "roupla_label_db";
	public static final String ROUPLA_LABEL_NAME = "roupla_label_name";
	public static final String ROUPLA_LABEL_ADDRESS = "roupla_label_address";
	/**
	 * Coordinates in this table and in the other map tables are declared varchar(100), so they are
	 * stored with text affinity and callers have to parse them back into numbers; SQLite does not
	 * enforce the length of 100.
	 */
	public static final String ROUPLA_LABEL_LAT = "roupla_label_lat";
	public static final String ROUPLA_LABEL_LON = "roupla_label_lon";
	public static final String ROUPLA_LABEL_TYPE = "roupla_label_type";
	public static final String ROUPLA_LABEL_TIME = "roupla_label_time";
	
	/**
	 * 公交搜索历史记录表信息
	 */
	public static final String BUS_HOME_TABLE = "bushome_db";
	public static final String BUS_HOME_TIME = "bushome_time";
	/**
	 * From here on, each constant's Java name matches the column name it holds; in this table
	 * stopsNum and order_id are the only integer columns besides id, and the rest are
	 * varchar(100).
	 */
	public static final String lineId = "lineId";
	public static final String lineNo = "lineNo";
	public static final String firstTime = "firstTime";
	public static final String lastTime = "lastTime";
	public static final String lineName = "lineName";
	public static final String startStopName = "startStopName";
	public static final String stopsNum = "stopsNum";
	public static final String endStopName = "endStopName";
	public static final String labelType = "labelType";
	public static final String nextStaName = "nextStaName";
	public static final String order_id = "order_id";
	public static final String stationId = "stationId";
	public static final String stationName = "stationName";

	/**
	 * 地图路径搜索的记录表信息
	 */
	public static final String ROUPLA_TABLE = "roupla_db";
	public static final String ROUPLA_TIME = "roupla_time";
	public static final String ROUPLA_START = "roupla_start";
	public static final String ROUPLA_END = "roupla_end";
	public static final String ROUPLA_STLAT = "roupla_stlat";
	public static final String ROUPLA_STLON = "roupla_stlon";
	public static final String ROUPLA_ENLAT = "roupla_enlat";
	public static final String ROUPLA_ENLON = "roupla_enlon";
	
	/**
	 * 地图搜索的表名和字段
	 */
	public static final String ROUPLA_SEARCH_TABLE = "roupla_search_db";
	public static final String ROUPLA_SEARCH_NAME = "roupla_search_name";
	public static final String ROUPLA_SEARCH_ADDRESS = "roupla_search_address";
	public static final String ROUPLA_SEARCH_LAT = "roupla_search_lat";
	public static final String ROUPLA_SEARCH_LON = "roupla_search_lon";
	public static final String ROUPLA_SEARCH_TIME = "roupla_search_time";
	
	/**
	 * 实时查车公交信息列表 表名和字段
	 */
	public static final String SEARCH_REALTIME_BUS_TABLE_NAME = "search_realtime_buslines";
	public static final String BUSLINE_LINEID_DIR = "busline_lineIdDir";
	/**
	 * This is the only column in the real-time table declared as text; the line id with direction,
	 * the insert time and the type are varchar(100).
	 */
	public static final String BUSLINEINFO_STR = "buslineinfo";
	public static final String BUSLINEINFO_IN_TIME_STR = "bulineinfo_insert_time";
	public static final String DATATYPE_STR = "buslinetype";
	/**
	 * 下载记录表名
	 */
	public static final String TABLE_NAME = "download_db";
	
    /**
     * Raising this makes the platform call onUpgrade the next time an existing file is opened; for
     * example, a file stored at version 1 or 2 and opened with 3 goes through onUpgrade with
     * oldVersion below 3.
     */
    private static final int VERSION = 3;
    private static final String DBNAME = "download.db";

	private SQLiteDatabase mDatabase;

    public DBOpenHelper(Context context) {
        // Passing a null cursor factory makes queries return the platform's default cursors; all
        // six tables live in the one file named by DBNAME.
        super(context, DBNAME, null, VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS on every statement lets upGradeToV2 rerun this method on an existing file
		// without failing on tables already there, and those tables keep their rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "  (id integer primary key autoincrement, appid text ,downpath varchar(100), threadid INTEGER, downlength INTEGER,filesize INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SEARCH_REALTIME_BUS_TABLE_NAME + "  (id integer primary key autoincrement, "+ BUSLINE_LINEID_DIR +" varchar(100) ,"+ BUSLINEINFO_STR +" text ,"+ BUSLINEINFO_IN_TIME_STR +" varchar(100), " + DATATYPE_STR + " varchar(100))");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ROUPLA_TABLE + "  (id integer primary key autoincrement, "+ ROUPLA_START +" varchar(100) ,"+ ROUPLA_END +" varchar(100) ,"+ ROUPLA_STLAT +" varchar(100) ,"+ ROUPLA_STLON +" varchar(100) ,"+ ROUPLA_ENLAT +" varchar(100) ,"+ ROUPLA_ENLON +" varchar(100) ,"+ ROUPLA_TIME +" varchar(100))");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ROUPLA_SEARCH_TABLE + "  (id integer primary key autoincrement, "+ ROUPLA_SEARCH_NAME +" varchar(100) ,"+ ROUPLA_SEARCH_ADDRESS +" varchar(100) ,"+ ROUPLA_SEARCH_LAT +" varchar(100) ,"+ ROUPLA_SEARCH_LON +" varchar(100) ,"+ ROUPLA_SEARCH_TIME +" varchar(100))");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BUS_HOME_TABLE + "  (id integer primary key autoincrement, " + lineId + " varchar(100) ,"+ lineNo +" varchar(100) ,"+ firstTime +" varchar(100) ,"+ lastTime +" varchar(100) ,"+ lineName +" varchar(100) ,"+ startStopName +" varchar(100) ,"+ stopsNum +" integer ,"+ endStopName +" varchar(100) ,"+ labelType +" varchar(100) ,"+ nextStaName +" varchar(100) ,"+ order_id +" integer ,"+ stationId +" varchar(100) ,"+ stationName +" varchar(100) ,"+ BUS_HOME_TIME +" varchar(100))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ROUPLA_LABEL_TABLE + "  (id integer primary key autoincrement, "+ ROUPLA_LABEL_NAME +" varchar(100) ,"+ ROUPLA_LABEL_ADDRESS +" varchar(100) ,"+ ROUPLA_LABEL_LAT +" varchar(100) ,"+ ROUPLA_LABEL_LON +" varchar(100) ,"+ ROUPLA_LABEL_TYPE +" varchar(100) ,"+ ROUPLA_LABEL_TIME +" varchar(100))");
        // The database is kept here when onCreate runs, which happens on first creation or on
        // upgrade. A helper whose file already exists at the current version sets it in getDbPath.
        mDatabase = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// The platform calls this only when the stored version is below VERSION, so every older
    	// file, whether at 1 or 2, takes the same single step.
    	if ( oldVersion < newVersion ) 
    		upGradeToV2(db);
    }

    private void upGradeToV2(SQLiteDatabase db) {
        // Only the download records are lost and the other tables keep their rows; because
        // onCreate skips tables that exist, a column added to one of those other CREATE statements
        // would not reach a file that already has the table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    
    /**
     * Opens the database when onCreate has not run on this instance, so mDatabase is set before
     * its path is read.
     */
    public String getDbPath() {
    	if (mDatabase == null)
    		mDatabase = getWritableDatabase();
    	// getPath gives the full path of download.db in the app's database directory.
    	return mDatabase.getPath();
    }
}
