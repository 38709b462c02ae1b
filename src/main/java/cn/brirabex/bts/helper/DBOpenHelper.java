/*
 * Opens brirabex.db at version 7 and creates four tables: the download list, per-thread download
 * logs, MD5 records per download path, and video names with a saved playback position. onCreate
 * runs only when the database is new. onUpgrade runs when the stored version is below 7.
 */
package cn.brirabex.bts.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * <br>
 * 类描述:用于处理多线程下载 <br>
 * 
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private String createdownloadtablesql = "create table if not exists downloadlist (id INTEGER primary key autoincrement, uid varchar(100), videoname varchar(100), imagename varchar(100), doctorname varchar(100),hospital varchar(100), keshi varchar(100), downloadpath varchar(100), downloadrote integer, iscomplete integer, totallength integer)";
	/**
	 * downloadlength is declared LONG, a type name that SQLite gives NUMERIC affinity.
	 */
	private String createmulthreadtablesql = "CREATE TABLE IF NOT EXISTS downloadfilelog (id INTEGER primary key autoincrement, uid varchar(100), downloadpath VARCHAR(100), threadid INTEGER, downloadlength LONG, flag INTEGER)";
	private String createMD5table="create table if not exists md5log(_id INTEGER primary key autoincrement, downloadpath varchar(100), md5 varchar(100))";

	//断点续传的表名及建表语句
	private String multSeeVideoTable = "video_xuchan_info";
	/**
	 * Built from multSeeVideoTable, so the table name is written in one place.
	 */
	private String video_info = "create table if not exists " + multSeeVideoTable + " (id INTEGER primary key autoincrement," +
			"  videoname varchar(100), current_position integer)";

	private static final String DBNAME = "brirabex.db";
	private static final int DBVERSION = 7;
	private static final String DOWNLOADTABLENAME = "downloadlist";
	private static final String MULTHREADDOWNLOGNAME = "downloadfilelog";

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createdownloadtablesql);
		db.execSQL(createmulthreadtablesql);
		db.execSQL(createMD5table);

		db.execSQL(video_info);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On upgrade only the MD5 table is ensured; the other tables and their rows stay as they
		// were, and 'if not exists' makes this do nothing when md5log is already there.
		db.execSQL(createMD5table);

	}

}
