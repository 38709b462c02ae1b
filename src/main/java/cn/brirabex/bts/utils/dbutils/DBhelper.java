/*
 * Wraps xUtils DbUtils for the app's local storage: watch positions per URL, the download queue
 * and its move to the downloaded table, beans cached by a column value, related videos, and
 * two-level department lists. Each method catches the database exception, prints it and returns a
 * default (0, null, false, an empty list or the value held so far). The DbUtils handle is static,
 * so every constructor call replaces it for all instances, while getdBhelper lazily keeps a single
 * instance. A download row is saved by addDownloadToDB, updated by updateDone and markState, and
 * moved by downloadDone. The synchronized methods serialize only callers that share the same
 * instance.
 */
package cn.brirabex.bts.utils.dbutils;

import android.content.Context;
import android.util.Log;

import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.video.download.DownloadedVideoInfo;
import cn.brirabex.bts.bean.video.download.DownloadingVideoInfo;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayRelativeBean;
import cn.brirabex.bts.bean.video.videoplay.WatchRecords;
import cn.brirabex.bts.bean.video.videoplayitem.VideoPlayItemBean;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DBhelper {
	private static DBhelper dBhelper;
	/**
	 * Shared by all DBhelper instances. The most recent constructor call decides which DbUtils
	 * they all use.
	 */
	private static DbUtils db;
	public DBhelper(Context context) {
		db = DbUtils.create(context);
	}

	/**
	 * Lazy and unsynchronized. The context passed on the first call is the one used to create the
	 * instance.
	 */
	public static DBhelper getdBhelper(Context context) {
		if (dBhelper == null) {
			dBhelper = new DBhelper(context);
		}
		return dBhelper;
	}
	
	/**
	 * @Description: 往数据库里写入当前播放内容
	 * @param watchRecords void
	 */
	public void insert(WatchRecords watchRecords){
		try {
			// saveOrUpdate updates the row with the record's id when one exists and inserts
			// otherwise.
			db.saveOrUpdate(watchRecords);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 获得该视频的最后播放的记录
	 * @param url
	 * @return int
	 */
	public int getLastPos(String url){
		// Stays 0 when the URL has no record or the query fails, so playback then starts from the
		// beginning.
		int lastPos = 0;
		try {
			WatchRecords watchRecord = (WatchRecords) db.findFirst(Selector.from(WatchRecords.class).where("url", "=", url));
			if (watchRecord != null) {
				lastPos = watchRecord.getLastPos();	
			} 
		} catch (DbException e) {
			e.printStackTrace();
		}
		return lastPos;
	}
	
	public Boolean addDownloadToDB(DownloadingVideoInfo downloadingVideoInfo){
		// Becomes true only when save returns without throwing.
		Boolean flag = false;
		try {
			db.save(downloadingVideoInfo);
			flag = true;
		} catch (DbException e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}
	


	/**
	 * @Description:获取正在下载队列中的第一个视频信息 状态为1
	 * @return
	 * DownloadingVideoInfo
	 */
	public DownloadingVideoInfo getDownloadingVideoInfo() {
		DownloadingVideoInfo downloadingVideoInfo = null;
		try {
			// Returns the first row, in table order, whose state is 1. Returns null when no row
			// matches or on error.
			downloadingVideoInfo = (DownloadingVideoInfo) db
					.findFirst(Selector.from(DownloadingVideoInfo.class)
							.where("state", "=",
									Integer.valueOf(1)));
		} catch (DbException e) {
			downloadingVideoInfo = null;
			e.printStackTrace();
		}
		return downloadingVideoInfo;
	}
	
	public List<DownloadingVideoInfo> getDownloadingVideoInfos(int state){
		List<DownloadingVideoInfo> downloadingVideoInfos = new ArrayList<DownloadingVideoInfo>();
		try {
			// The empty list survives only if findAll throws. Otherwise findAll's own result is
			// returned as is.
			downloadingVideoInfos = db.findAll(Selector.from(DownloadingVideoInfo.class).where("state", "=",
					state));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return downloadingVideoInfos;
	}
	
	public List<DownloadingVideoInfo> getDownloadingVideoInfos(){
		List<DownloadingVideoInfo> downloadingVideoInfos = new ArrayList<DownloadingVideoInfo>();
		try {
			downloadingVideoInfos = db.findAll(DownloadingVideoInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return downloadingVideoInfos;
	}
	
	/**
	 * @Description: 视频下载状态
	 *
	 * @param url
	 * @param state void
	 */
	public synchronized void markState(String url, int state) {
		try {
			//获得数据库中该条数据
			DownloadingVideoInfo downloadingVideoInfo = (DownloadingVideoInfo) db.findFirst(
					Selector.from(DownloadingVideoInfo.class).where("v_download_url", "=", url));
			//修改该条数据的状态，在进行更新
			downloadingVideoInfo.setState(state);
			db.update(downloadingVideoInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	



	/**
	 * Loads every matching row and returns the first. value is passed as a String, so the
	 * comparison is made against that text. Returns null when nothing matches or the query fails.
	 */
	public <T> Object getObject(Class<T> cla , String key, String connect, String value) {
		List<Object> ll = null;
		Object object = null;
		try {
			ll = db.findAll(Selector.from(cla).where(key, connect, value));
			if (ll != null && ll.size() > 0) {
				object = ll.get(0);
			}
		} catch (DbException e) {
			Log.i("getObject", e.toString());
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * @Description: 更新下载的移动文件大小和总文件大小和状态
	 * @param currentSize
	 * @param totalSize
	 * @param url void
	 */
	public synchronized void updateDone(int currentSize, int totalSize,
			String url) {
		try {
			DownloadingVideoInfo downloadingVideoInfo = (DownloadingVideoInfo) db
					.findFirst(Selector.from(DownloadingVideoInfo.class).where(
							"v_download_url", "=", url));
			// Every progress update also forces state back to 1 along with the sizes. An earlier
			// markState value is overwritten.
			downloadingVideoInfo.setTotalSize(totalSize);
			downloadingVideoInfo.setCurrentSize(currentSize);
			downloadingVideoInfo.setState(1);
			db.update(downloadingVideoInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteDownloading(String url){
		try {
			// In SQLite "==" and "=" are the same equality test, so this matches the "=" lookups
			// used elsewhere.
			db.delete(DownloadingVideoInfo.class, WhereBuilder.b("v_download_url", "==", url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//存入或更新对象实体
	public void insertObject(Object object){
		
		try {
			db.saveOrUpdate(object);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * @Description: 存入视频相关视频信息
	 * @param videoPlayRelative void
	 */
	public void insertVideoPlayRelativeData(VideoPlayRelativeBean videoPlayRelative){
		try {
			db.saveOrUpdate(videoPlayRelative);
			// Each related item is stamped with the parent's vid before saving, which is how
			// getVideoPlayRelativeData later finds them. The list must be non-null, and only
			// DbException is caught. If a save fails partway, the items saved before it stay
			// stored.
			for (int i = 0; i < videoPlayRelative.getRelativeVideoList().size(); i++) {
				videoPlayRelative.getRelativeVideoList().get(i).setVid(videoPlayRelative.getVid());
				db.saveOrUpdate(videoPlayRelative.getRelativeVideoList().get(i));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	
	public VideoPlayRelativeBean getVideoPlayRelativeData(String vid){
		VideoPlayRelativeBean videoPlayRelative = null;
		
		try {
			// The stored items are attached only when the parent row exists and at least one item
			// has that vid. Otherwise the parent is returned with its list as loaded.
			videoPlayRelative = (VideoPlayRelativeBean) db.findFirst(Selector.from(VideoPlayRelativeBean.class).where("vid", "=", vid));
			List<VideoPlayItemBean> list = db.findAll(Selector.from(VideoPlayItemBean.class).where("vid", "=", vid));
			if (videoPlayRelative != null && list != null && list.size() > 0) {
				videoPlayRelative.setRelativeVideoList(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return videoPlayRelative;
	}
	
	
	
	/**
	 * @Description: 获取数据库中的对象实体
	 * @param cla
	 * @return Object
	 */
	public <T> Object getObject(Class<T> cla) {
		List<Object> ll = null;
		Object object = null;
		try {
			// No filter, so this returns the first row of the whole table, or null if it is empty.
			ll = db.findAll(Selector.from(cla));
			if (ll != null && ll.size() > 0) {
				object = ll.get(0);
			}
		} catch (DbException e) {
			Log.i("getObject", e.toString());
			e.printStackTrace();
		}
		return object;
	}
	/**
	 * @Description: 删除数据库中的对象实体
	 * @param cla void
	 */
	public <T> void deleteObject(Class<T> cla) {
		try {
			// deleteAll removes every row of the table for that class.
			db.deleteAll(cla);
		} catch (DbException e) {
			Log.i("getObject", e.toString());
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @Description: 视频下载完成，从下载中列表移到已下载列表
	 * @param url void
	 */
	public synchronized void downloadDone(String url) {
		try {
			// The row is read first so its fields can be copied, and it is deleted only after the
			// downloaded record is saved.
			DownloadingVideoInfo downloadingVideoInfo = (DownloadingVideoInfo) db
					.findFirst(Selector.from(DownloadingVideoInfo.class).where(
							"v_download_url", "=", url));
			// Only the fields below are carried over; current size and state are not. If url had
			// no row, nothing is saved.
			DownloadedVideoInfo downloadedVideoInfo = new DownloadedVideoInfo();
			downloadedVideoInfo.setPic(downloadingVideoInfo.getPic());
			downloadedVideoInfo.setV_download_url(downloadingVideoInfo
					.getV_download_url());
			downloadedVideoInfo.setSuid(downloadingVideoInfo.getSuid());
			// The downloaded record reuses the downloading row's id.
			downloadedVideoInfo.setId(downloadingVideoInfo.getId());
			downloadedVideoInfo.setSuid(downloadingVideoInfo.getSuid());
			downloadedVideoInfo.setTitle(downloadingVideoInfo.getTitle());
			downloadedVideoInfo.setComment_num(downloadingVideoInfo
					.getComment_num());
			downloadedVideoInfo.setFee_coin(downloadingVideoInfo.getFee_coin());
			downloadedVideoInfo.setHospital(downloadingVideoInfo.getHospital());
			downloadedVideoInfo.setSpeaker_name(downloadingVideoInfo
					.getSpeaker_name());
			downloadedVideoInfo
					.setTotalsize(downloadingVideoInfo.getTotalSize());
			downloadedVideoInfo.setSpeaker_name(downloadingVideoInfo.getSpeaker_name());


			// If save throws, the delete is skipped and the downloading row stays in place.
			db.save(downloadedVideoInfo);
			db.delete(DownloadingVideoInfo.class,
					WhereBuilder.b("v_download_url", "==", url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @Description: 删除视频浏览过的记录
	 * @param url void
	 */
	public void deleteWatchRecord(String url){
		try {
			// Removes every watch record for the URL, not just the first.
			db.delete(WatchRecords.class, WhereBuilder.b("url", "=", url));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 将搜索内容相关的科室存入数据库
	 * @param category void
	 */
	public void insert(List<Department_1> category) {
		try {
			// Each parent is saved before its children. Both the outer list and each parent's
			// Department_2 list must be non-null.
			for (int i = 0; i < category.size(); i++) {
				db.saveOrUpdate(category.get(i));
				for (int j = 0; j < category.get(i).getDepartment_2List().size(); j++) {
					db.saveOrUpdate(category.get(i).getDepartment_2List().get(j));
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 获取搜索内容的科室类别
	 * @return List<Department_1>
	 */
	public List<Department_1> getDepartmentList() {
		List<Department_1> department_1List = null;
		try {
			department_1List = db.findAll(Selector.from(Department_1.class));
			if (department_1List != null) {
				for (int i = 0; i < department_1List.size(); i++) {
					// Children are linked by their identifierfrom column equal to the parent's
					// identifier. This runs one query per parent, so 10 parents take 11 queries in
					// total.
					List<Department_2> department_2s = db.findAll(Selector.from(Department_2.class).where("identifierfrom", "=", department_1List.get(i).getIdentifier()));
					department_1List.get(i).setDepartment_2List(department_2s);
				}
				// Reached only when the parent query returned a list. Otherwise null, or an error,
				// falls through to the final return.
				return department_1List;
			} 
		} catch (DbException e) {
			e.printStackTrace();
		}
		return department_1List;
	}

	
	public List<DownloadedVideoInfo> getDownloadedVideoInfos() {
		List<DownloadedVideoInfo> downloadingVideoInfos = new ArrayList<DownloadedVideoInfo>();
		try {
			// As with the downloading lists, the empty list is returned only when findAll throws.
			downloadingVideoInfos = db.findAll(DownloadedVideoInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return downloadingVideoInfos;
	}
	
	/**
	 * @Description: 删除下载完成的视频
	 * @param url void
	 */
	public void deleteDownloaded(String url){
		try {
			// Removes the downloaded record for the URL.
			db.delete(DownloadedVideoInfo.class, WhereBuilder.b("v_download_url", "==", url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
