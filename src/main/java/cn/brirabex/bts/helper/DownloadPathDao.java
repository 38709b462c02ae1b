/*
 * Gives singleton access to the downloadPath table of DBNewHelper's database, adding and deleting
 * rows by file path.
 */
package cn.brirabex.bts.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 用于下载视频时，存储下载路径，直接退出不会删除这些东西
 * 类似下载的专用版
 *
 */
public class DownloadPathDao {
	private static DownloadPathDao dao;
	private DBNewHelper helper;
	private DownloadPathDao(Context context) {
		helper = new DBNewHelper(context);
	}
	
	/**
	 * The first Context passed creates the instance; later calls return it and ignore their
	 * argument.
	 */
	public static DownloadPathDao getDao(Context context) {
		if(dao==null){
			dao = new DownloadPathDao(context);
		}
		return dao;
	}
	
	/**
	 * Synchronized on the single instance, so add and delete never overlap; flag is not set and
	 * stays NULL.
	 */
	public synchronized void add(String filePath,int fileLength,String fileName,int flag_d){
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "insert into downloadPath ( filePath,fileLength,fileName,flag_d) values(?,?,?,?)";
		db.execSQL(sql, new Object[]{filePath,fileLength,fileName,flag_d});
		db.close();
	}
	
	/**
	 * Deletes every row with this filePath, since that column is not unique.
	 */
	public synchronized void delete(String url){
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "delete from downloadPath where filePath = ?";
		db.execSQL(sql,new Object[]{url});
		db.close();
	}
}
