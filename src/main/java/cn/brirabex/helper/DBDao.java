/*
 * Single shared entry to the download-list tables. Most methods forward to the inherited
 * DownloadDao queries, with the argument order adapted, while addMD5 writes through its own
 * DBOpenHelper. getInstance builds it once from the application context, so holding it keeps no
 * activity alive.
 */
package cn.brirabex.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.brirabex.bean.DownloadInfo;
import cn.brirabex.bts.helper.DBOpenHelper;
import cn.brirabex.bts.helper.DownloadDao;

import java.util.ArrayList;

/**
 * 下载列表的数据库访问（一个实例）：下载项（domain）和它们的线程记录用 DownloadDao 的表，另记下载文件的 MD5。
 */
public class DBDao extends DownloadDao {
	private static DBDao instance;
	private DBOpenHelper helper;

	/**
	 * Private, so the one instance comes only from getInstance.
	 */
	private DBDao(Context context) {
		super(context);
		helper = new DBOpenHelper(context);
	}

	public static synchronized DBDao getInstance(Context context) {
		if (instance == null) {
			instance = new DBDao(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 把视频放入下载列表；iscomplete 为它的下载状态，总长度等下载器开始时再写
	 */
	public void addDomain(String uid, String videoname, String imagename, String doctorname, String hospital,
			String keshi, String downloadpath, int iscomplete) {
		// The trailing 0 is the stored total length until the real one is written.
		addVideoToDownloadList(uid, videoname, imagename, doctorname, hospital, keshi, downloadpath, iscomplete, 0);
	}

	public void deleteDomain(String uid, String downloadpath) {
		// The inherited call takes the path before the uid, the reverse of this method's
		// parameters.
		deleteVideoFromList(downloadpath, uid);
	}

	public void deleteAllThread(String uid, String downloadpath) {
		deleteThread(uid, downloadpath);
	}

	public void updateStateOfDomain(int iscomplete, String uid, String downloadpath) {
		uploadVideoStateInDownloadList(iscomplete, downloadpath, uid);
	}

	public ArrayList<DownloadInfo> selectAllDomain(String uid, int iscomplete) {
		return selectVideos(iscomplete, uid);
	}

	/**
	 * 记下下载地址对应文件的 MD5
	 */
	public synchronized void addMD5(String downloadpath, String md5) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Values are bound as parameters rather than pasted into the SQL; synchronized serializes
		// writers on the shared instance, and the database is closed after each insert.
		db.execSQL("insert into md5log(downloadpath, md5) values(?,?)", new Object[] { downloadpath, md5 });
		db.close();
	}
}
