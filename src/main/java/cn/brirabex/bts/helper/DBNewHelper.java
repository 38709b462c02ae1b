/*
 * Opens test.db at version 1 and creates two tables: bts, whose path column is unique, and
 * downloadPath, which DownloadPathDao writes to.
 */
package cn.brirabex.bts.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * <br>
 * 类描述:用于处理下载 <br>
 * 
 */
public class DBNewHelper extends SQLiteOpenHelper{
	private static final String create_downloadPath="create table if not exists downloadPath(id integer primary key autoincrement, filePath varchar(100) ,  fileLength integer, fileName varchar(100), flag integer, flag_d integer )";
	private static final int curVersion=1;
	
	public DBNewHelper(Context context) {
		super(context, "test.db", null, curVersion);		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// unique(path) makes a second insert of the same path fail with a constraint error instead
		// of adding a row.
		String sql = "create table if not exists bts ( _id integer primary key autoincrement, path varchar(100) , done integer, length integer, name varchar(100), flag integer, flag_d integer, imagename varchar(100), doctorname varchar(100), keshi varchar(100), hospital varchar(100),"
				+ "unique(path))";
		db.execSQL(sql);
		db.execSQL(create_downloadPath);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only bts is dropped and rebuilt, losing its rows; downloadPath keeps its rows because
		// onCreate creates it with 'if not exists'.
		String sql = "DROP TABLE IF EXISTS  bts ";
		db.execSQL(sql);
		onCreate(db);
	}

}
