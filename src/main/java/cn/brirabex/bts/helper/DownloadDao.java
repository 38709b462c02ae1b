/*
 * Stores the download list and per-thread resume offsets in the downloadlist and downloadfilelog
 * tables of brirabex.db. The pair of uid and downloadpath identifies a download item, and thread
 * rows add a threadid to that pair. Every method gets a database from the one DBOpenHelper, runs a
 * single statement or query and closes it before returning, so no connection stays open between
 * calls. Thread rows must be inserted with addThread before uploadThread can change them, because
 * the update never inserts.
 */
package cn.brirabex.bts.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brirabex.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <br>
 * 类描述:下载 <br>
 * 功能详细描述:
 * 
 */
public class DownloadDao {

	private static final String DOWNLOADTABLENAME = "downloadlist";
	private static final String MULTHREADDOWNLOGNAME = "downloadfilelog";
	/**
	 * One helper per DAO instance; each method asks it for a fresh database handle.
	 */
	private DBOpenHelper helper;
	/**
	 * Ten placeholders in column order; addVideoToDownloadList always binds downloadrote to 0.
	 */
	private String adddownloaditemsql = "insert into downloadlist(uid, videoname, imagename, doctorname,hospital, keshi,downloadpath, downloadrote, iscomplete, totallength) values(?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Both path and uid must match, so one user's removal leaves another user's entry for the same
	 * path in place.
	 */
	private String deletedownloaditemsql = "delete from downloadlist where downloadpath=? and uid = ?";
	private String uploaddownloaditemstatesql = "update downloadlist set iscomplete = ? where downloadpath = ? and uid = ?";
	private String selectdownloaditemsql = "select * from downloadlist  where iscomplete = ? and uid = ?";
	// 查询某个用户某个下载项的信息
	private String selectOneInfosql = "select * from downloadlist where uid = ? and  downloadpath = ?";
	// 更新某个下载项的已下载大小
	private String updateOneInfosql = "update downloadlist set downloadrote = ? where uid = ? and  downloadpath = ?";

	private String addthreadsql = "insert into downloadfilelog(uid, downloadpath, threadid, downloadlength)   values(?,?,?,?)";
	private String deletethreadsql = "delete from downloadfilelog where downloadpath = ? and uid = ?";
	/**
	 * Changes an existing thread row only; if no row matches, nothing is written.
	 */
	private String updatethreadsql = "update downloadfilelog set downloadlength = ? where uid = ?  and downloadpath = ? and threadid = ?";
	/**
	 * Returns threadid in column 0 and downloadlength in column 1, which selectThread reads by
	 * position.
	 */
	private String selectthreadsql = "select threadid, downloadlength from downloadfilelog where uid = ?  and downloadpath = ?";

	public DownloadDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * 把要下载的 任务放入下载列表，存入到数据库
	 * 
	 * @param uid
	 * @param videoname
	 * @param imagename
	 * @param doctorname
	 * @param hospital
	 * @param keshi
	 * @param downloadpath
	 * @param iscomplete
	 * @param totallength
	 */
	public void addVideoToDownloadList(String uid, String videoname, String imagename, String doctorname,
			String hospital, String keshi, String downloadpath, int iscomplete, int totallength) {
		// No unique constraint covers uid and downloadpath, so calling this twice for the same
		// pair stores two rows; callers can check isHaveInList first.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(adddownloaditemsql, new Object[] { uid, videoname, imagename, doctorname, hospital, keshi,downloadpath, 0,
				iscomplete, totallength });
		db.close();
	}

	/**
	 * 从下载列表中删除该项
	 * 
	 * @param downlaodpath
	 * @param uid
	 */
	public void deleteVideoFromList(String downlaodpath, String uid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Arguments go path first, then uid, to match the placeholders; thread rows for the item
		// stay until deleteThread removes them.
		db.execSQL(deletedownloaditemsql, new Object[] { downlaodpath, uid });
		db.close();
	}

	/**
	 * 更新下载项的下载状态
	 * 
	 * @param iscomplete
	 * @param downlaodpath
	 * @param uid
	 */
	public void uploadVideoStateInDownloadList(int iscomplete, String downlaodpath, String uid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(uploaddownloaditemstatesql, new Object[] { iscomplete, downlaodpath, uid });
		db.close();
	}

	/**
	 * 查询当前下载状态的视屏列表
	 * 
	 * @param iscomplete
	 * @param uid
	 * @return
	 */
	public ArrayList<DownloadInfo> selectVideos(int iscomplete, String uid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// rawQuery binds only strings, so iscomplete becomes text such as "1"; the column's
		// INTEGER affinity turns it back into a number, so it still matches a stored 1.
		Cursor cursor = db.rawQuery(selectdownloaditemsql, new String[] { iscomplete + "", uid });
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			info.setVideoname(cursor.getString(cursor.getColumnIndex("videoname")));
			info.setDoctorname(cursor.getString(cursor.getColumnIndex("doctorname")));
			info.setDownloadrote(cursor.getInt(cursor.getColumnIndex("downloadrote")));
			info.setTotallength(cursor.getInt(cursor.getColumnIndex("totallength")));
			info.setHospital(cursor.getString(cursor.getColumnIndex("hospital")));
			info.setKeshi(cursor.getString(cursor.getColumnIndex("keshi")));
			info.setImagename(cursor.getString(cursor.getColumnIndex("imagename")));
			// The state comes from the argument, not the cursor; the WHERE clause makes the two
			// equal.
			info.setIscomplete(iscomplete);
			info.setDownloadpath(cursor.getString(cursor.getColumnIndex("downloadpath")));
			info.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}

	public DownloadInfo getDownloadInfo(String uid, String downlaodpath) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectOneInfosql, new String[] { uid, downlaodpath });
		DownloadInfo info = null;
		// Only the first matching row is read; if no row matches, the method returns null, so
		// callers must check before use.
		if (cursor.moveToFirst()) {
			info = new DownloadInfo();
			info.setDoctorname(cursor.getString(cursor.getColumnIndex("doctorname")));
			info.setHospital(cursor.getString(cursor.getColumnIndex("hospital")));
			info.setDownloadrote(cursor.getInt(cursor.getColumnIndex("downloadrote")));
			info.setImagename(cursor.getString(cursor.getColumnIndex("imagename")));
			info.setIscomplete(cursor.getInt(cursor.getColumnIndex("iscomplete")));
			info.setKeshi(cursor.getString(cursor.getColumnIndex("keshi")));
			info.setVideoname(cursor.getString(cursor.getColumnIndex("videoname")));
			info.setDownloadpath(cursor.getString(cursor.getColumnIndex("downloadpath")));
			info.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			info.setTotallength(cursor.getInt(cursor.getColumnIndex("totallength")));
		}
		cursor.close();
		db.close();
		return info;

	}

	public void updateDownloadInfo(int downloadrote, String uodid, String downlaodpath) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Overwrites the downloaded amount of one item; rows of other users with the same path are
		// left alone.
		db.execSQL(updateOneInfosql, new Object[] { downloadrote, uodid, downlaodpath });
		db.close();
	}

	public void updateDownloadInfoTotalLength(long totallength, String uodid, String downlaodpath) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Sets totallength for one uid and path pair; if the item was never added, no row matches
		// and nothing changes.
		db.execSQL("update downloadlist set totallength = ? where uid = ? and downloadpath = ?", new Object[] {
				totallength, uodid, downlaodpath });
		db.close();
	}
/************************下面是多线程断点下载用的方法**************************************************/
	public void addThread(String uid, String downloadpath, int threadid, int downloadlength) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The flag column is not set and stays NULL; nothing prevents a second row with the same
		// threadid.
		db.execSQL(addthreadsql, new Object[] { uid, downloadpath, threadid, downloadlength });
		db.close();
	}

	/**
	 * 删除某个用户某个下载的 所有 断点数据
	 * 
	 * @param uid
	 * @param downlaodpath
	 */
	public void deleteThread(String uid, String downlaodpath) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every thread row of the pair at once, whatever the threadid.
		db.execSQL(deletethreadsql, new Object[] { downlaodpath, uid });
		db.close();
	}

	public void uploadThread(int downloadlength, String uid, String downlaodpath, int threadid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Needs a row that addThread created earlier for the same uid, path and threadid.
		db.execSQL(updatethreadsql, new Object[] { downloadlength, uid, downlaodpath, threadid });
		db.close();
	}

	@SuppressLint("UseSparseArrays")
	public Map<Integer, Integer> selectThread(String uid, String downlaodpath) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectthreadsql, new String[] { uid, downlaodpath });
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			// Keyed by threadid; if two rows share a threadid, the one read later replaces the
			// earlier in the map. An empty map means no resume data exists.
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		db.close();
		return data;
	}

	public int getThreadlength(String uid, int threadid, String downlaodpath) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select downloadlength from downloadfilelog where uid= ? and threadid= ? and downloadpath = ?", new String[] { uid,threadid+"", downlaodpath});
		// Stays 0 when no row exists, so a missing thread and a thread with nothing downloaded
		// look the same.
		int length = 0;
		if (cursor.moveToFirst()) {
			length = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return length ;
	}
	
	public long getThreadTotallength(String uid,String downlaodpath){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select downloadlength from downloadfilelog where uid= ?  and downloadpath = ?", new String[] {uid , downlaodpath});
		long totallength = 0;
		// Adds up the lengths of all threads of the item, e.g. rows of 300 and 500 give 800; no
		// rows give 0.
		while (cursor.moveToNext()) {
			totallength +=  cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return totallength;
	}

	public boolean isHaveInList(String uid, String downloadpath) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from downloadlist where uid = ? and downloadpath = ?", new String[] {uid,downloadpath});
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		// True when at least one row exists for the pair, duplicates included.
		return count > 0;
	}

	public boolean isDownloading(String uid, int iscomplete) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from downloadlist where uid= ? and iscomplete= ?", new String[] {uid,iscomplete+""});
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		// True if the user has any item in the given state.
		return count > 0;
	}
	
	public DownloadInfo getDownloadingInfo(String uid,int iscomplete){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from downloadlist where uid=? and iscomplete = ?", new String[] {uid,iscomplete+""});
		DownloadInfo info = null;
		// There is no ORDER BY, so SQLite decides which of several matching rows comes first; the
		// result is null when none match.
		if (cursor.moveToFirst()) {
			 info = new DownloadInfo();
				info.setDoctorname(cursor.getString(cursor.getColumnIndex("doctorname")));
				info.setHospital(cursor.getString(cursor.getColumnIndex("hospital")));
				info.setDownloadrote(cursor.getInt(cursor.getColumnIndex("downloadrote")));
				info.setImagename(cursor.getString(cursor.getColumnIndex("imagename")));
				info.setIscomplete(cursor.getInt(cursor.getColumnIndex("iscomplete")));
				info.setKeshi(cursor.getString(cursor.getColumnIndex("keshi")));
				info.setVideoname(cursor.getString(cursor.getColumnIndex("videoname")));
				info.setDownloadpath(cursor.getString(cursor.getColumnIndex("downloadpath")));
				info.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				info.setTotallength(cursor.getInt(cursor.getColumnIndex("totallength")));
		}
		cursor.close();
		db.close();
		return info;
	}
}
