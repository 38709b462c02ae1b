/*
 * Keeps the download queue in the SQLite table bts behind one process-wide instance. Each write
 * opens a database, runs one statement and closes it again, and it is synchronized on that
 * instance. All reads go through query, which maps rows to DLInfo in _id order, so the oldest
 * entry comes first. getInfo and getCurrentDownloadingDLInfo take the first match, or null when
 * nothing matches.
 */
package cn.brirabex.bts.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brirabex.bts.bean.DLInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载队列（DBNewHelper 的表 bts，一个实例）：flag 1 为下载完成，flag_d 1 为正在下载的那一项。
 */
public class DBNewDao {
	private static DBNewDao dao;
	private DBNewHelper helper;

	private DBNewDao(Context context) {
		helper = new DBNewHelper(context);
	}

	public static synchronized DBNewDao getDao(Context context) {
		if (dao == null) {
			// The application context is kept, so the singleton does not hold on to the activity
			// that first asked for it.
			dao = new DBNewDao(context.getApplicationContext());
		}
		return dao;
	}

	/**
	 * 加入下载队列；同一地址已在队列里时不加，返回 false
	 */
	public synchronized boolean add(String url, String title, String image, String doctorname, String hospital,
			String keshi, int flag, int flag_d) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// The placeholders bind url, title, flag, flag_d, image, doctorname, keshi and
			// hospital in that order. done and length always start at 0.
			db.execSQL("insert into bts (path, done, length, name, flag, flag_d, imagename, doctorname, keshi, hospital)"
					+ " values (?,0,0,?,?,?,?,?,?,?)",
					new Object[] { url, title, flag, flag_d, image, doctorname, keshi, hospital });
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			db.close();
		}
	}

	public synchronized void delete(String url) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from bts where path = ?", new Object[] { url });
		db.close();
	}

	public DLInfo getInfo(String url) {
		List<DLInfo> list = query("path = ?", url);
		// When several rows share the path, the one with the lowest _id is returned.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 1：下载完成的；0：没下载完的
	 */
	public List<DLInfo> getList(int finished) {
		// Any value other than 1 selects rows whose flag is not 1. For example, getList(5) returns
		// the same rows as getList(0).
		return finished == 1 ? query("flag = 1") : query("flag <> 1");
	}

	public List<DLInfo> getIncompleteDownload() {
		return getList(0);
	}

	/**
	 * 有没有这种（1 下载完成，0 没下载完）的下载
	 */
	public boolean getHaveDL(int finished) {
		return !getList(finished).isEmpty();
	}

	public DLInfo getCurrentDownloadingDLInfo() {
		// An entry counts as current only when it is unfinished and its flag_d is 1. If several
		// match, the lowest _id wins.
		List<DLInfo> list = query("flag <> 1 and flag_d = 1");
		return list.isEmpty() ? null : list.get(0);
	}

	public void markDLInfoAsDownloading(String url) {
		setFlagD(url, 1);
	}

	public void markDLInfoAsDownloadPaused(String url) {
		setFlagD(url, 0);
	}

	private synchronized void setFlagD(String url, int flag_d) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("update bts set flag_d = ? where path = ?", new Object[] { flag_d, url });
		db.close();
	}

	private synchronized List<DLInfo> query(String where, String... args) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// where is spliced into the SQL text and args fill its ? marks. The callers in this class
		// pass fixed clauses and bind url only through args.
		Cursor cursor = db.rawQuery("select * from bts where " + where + " order by _id", args);
		List<DLInfo> list = new ArrayList<DLInfo>();
		while (cursor.moveToNext()) {
			DLInfo info = new DLInfo();
			info.setUrl(cursor.getString(cursor.getColumnIndex("path")));
			info.setDone(cursor.getInt(cursor.getColumnIndex("done")));
			info.setTotal(cursor.getInt(cursor.getColumnIndex("length")));
			info.setTitle(cursor.getString(cursor.getColumnIndex("name")));
			info.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			info.setFlag_d(cursor.getInt(cursor.getColumnIndex("flag_d")));
			info.setImage(cursor.getString(cursor.getColumnIndex("imagename")));
			info.setDoctorname(cursor.getString(cursor.getColumnIndex("doctorname")));
			info.setKeshi(cursor.getString(cursor.getColumnIndex("keshi")));
			info.setHospital(cursor.getString(cursor.getColumnIndex("hospital")));
			list.add(info);
		}
		// Every DLInfo is fully copied out before the cursor and database close, so the returned
		// list does not depend on them.
		cursor.close();
		db.close();
		return list;
	}
}
