/*
 * Wraps an xUtils DbUtils database for the app's stored data: watch positions by url, a two-level
 * department tree, the home page sections, video download rows and related-video lists. Callers
 * get one shared instance from getdBhelper. Database exceptions are printed and swallowed, and the
 * method falls back to a default such as 0, null, false or an empty list. Downloads move through
 * the tables in order: addDownloadToDB saves a downloading row, updateDone and markState change it
 * by download url, and downloadDone copies it to the downloaded table and deletes it.
 */
package com.quavetec;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.model.Department_1;
import com.model.Department_2;
import com.model.DownloadedVideoInfo;
import com.model.DownloadingVideoInfo;
import com.model.DrugCompany;
import com.model.HomeBanner;
import com.model.HomeConferences;
import com.model.HomeData;
import com.model.HomeDoctor;
import com.model.HomeKeyword;
import com.model.HomeLiveConference;
import com.model.HomeRecommendedVideo;
import com.model.VideoPlayItemBean;
import com.model.VideoPlayRelativeBean;
import com.model.WatchRecords;

import java.util.ArrayList;
import java.util.List;

public class DBhelper {
    private static DBhelper dBhelper;
    /**
     * db is static, so every construction of DBhelper replaces the connection that all instances
     * share.
     */
    private static DbUtils db;

    public DBhelper(Context context) {
        db = DbUtils.create(context);
    }

    /**
     * Creates the instance on the first call only; later calls ignore the context passed and
     * return the same object.
     */
    public static DBhelper getdBhelper(Context context) {
        if (dBhelper == null) {
            dBhelper = new DBhelper(context);
        }
        return dBhelper;
    }

    public void insert(WatchRecords watchRecords) {
        try {
            db.saveOrUpdate(watchRecords);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the record whose url equals the argument; with no record, or on a database error,
     * the result stays 0, so an unseen url gives 0.
     */
    public int getLastPos(String url) {
        int lastPos = 0;
        try {
            WatchRecords watchRecord = db.findFirst(Selector.from(WatchRecords.class).where("url", "=", url));
            if (watchRecord != null) {
                lastPos = watchRecord.getLastPos();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return lastPos;
    }

    public void deleteWatchRecord(String url) {
        try {
            db.delete(WatchRecords.class, WhereBuilder.b("url", "=", url));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves each parent department, then each of its children; an exception stops the loop, and
     * the rows saved before it remain because no transaction is opened here.
     */
    public void insert(List<Department_1> department_1List) {
        try {
            for (int i = 0; i < department_1List.size(); i++) {
                db.saveOrUpdate(department_1List.get(i));
                for (int j = 0; j < department_1List.get(i).getDepartment_2List().size(); j++) {
                    db.saveOrUpdate(department_1List.get(i).getDepartment_2List().get(j));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void insertHomeData(HomeData homeData) {
        try {
            // Sections are written in this order, and a failure skips the ones after it; the live
            // conference is a single object, so it goes through saveOrUpdate rather than
            // saveOrUpdateAll.
            db.saveOrUpdateAll(homeData.getHomeBanners());
            db.saveOrUpdateAll(homeData.getHomeConferenceses());
            db.saveOrUpdateAll(homeData.getHomeDoctors());
            db.saveOrUpdateAll(homeData.getHomeIntegralProjects());
            db.saveOrUpdateAll(homeData.getHomeKeywords());
            db.saveOrUpdateAll(homeData.getHomeRecommendedVideos());
            db.saveOrUpdate(homeData.getHomeLiveConference());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public HomeData getHomeData() {
        // The HomeData is created before the reads, so an error midway still returns it with the
        // sections read so far and the later setters never called.
        HomeData homeData = new HomeData();
        try {
            homeData.setHomeBanners(db.findAll(HomeBanner.class));
            homeData.setHomeConferenceses(db.findAll(HomeConferences.class));
            homeData.setHomeDoctors(db.findAll(HomeDoctor.class));
            homeData.setHomeIntegralProjects(db.findAll(DrugCompany.class));
            homeData.setHomeKeywords(db.findAll(HomeKeyword.class));
            homeData.setHomeRecommendedVideos(db.findAll(HomeRecommendedVideo.class));
            homeData.setHomeLiveConference(db.findFirst(HomeLiveConference.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return homeData;
    }


    public List<Department_1> getDepartmentList() {
        // Stays null if the parent query throws, so callers must handle null as well as an empty
        // list.
        List<Department_1> department_1List = null;
        try {
            department_1List = db.findAll(Selector.from(Department_1.class));
            if (department_1List != null) {
                for (int i = 0; i < department_1List.size(); i++) {
                    // Children are matched to a parent by their identifierfrom column equalling
                    // the parent's identifier, and the found list replaces the parent's child
                    // list.
                    List<Department_2> department2List = db.findAll(Selector.from(Department_2.class).where("identifierfrom", "=", department_1List.get(i).getIdentifier()));
                    department_1List.get(i).setDepartment_2List(department2List);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return department_1List;
    }

    public Boolean addDownloadToDB(DownloadingVideoInfo downloadingVideoInfo) {
        // Becomes true only when save returns without throwing; save, unlike saveOrUpdate, is used
        // here to add a new row.
        Boolean res = false;
        try {
            db.save(downloadingVideoInfo);
            res = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 获取数据库中正在下载的文件
     *
     * @return
     */
    public DownloadingVideoInfo getDownloadingVideoInfo() {
        DownloadingVideoInfo downloadingVideoInfo = null;
        try {
            // Matches state "1", the value updateDone writes on each progress call, so this
            // returns the first row that has reported progress or was set to 1 by markState.
            downloadingVideoInfo = db.findFirst(Selector.from(DownloadingVideoInfo.class).where("state", "=", "1"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadingVideoInfo;
    }

    public List<DownloadingVideoInfo> getDownloadingVideoInfos() {
        // The empty list is the fallback only when findAll throws; otherwise findAll's own result
        // is returned.
        List<DownloadingVideoInfo> downloadingVideoInfos = new ArrayList<>();
        try {
            downloadingVideoInfos = db.findAll(Selector.from(DownloadingVideoInfo.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadingVideoInfos;
    }


    public List<DownloadedVideoInfo> getDownloadedVideoInfos() {
        List<DownloadedVideoInfo> downloadedVideoInfos = new ArrayList<>();
        try {
            downloadedVideoInfos = db.findAll(Selector.from(DownloadedVideoInfo.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return downloadedVideoInfos;
    }

    /**
     * markState, updateDone and downloadDone are synchronized on this instance, so their
     * read-then-update steps on a row do not interleave with each other.
     */
    public synchronized void markState(String url, int state) {
        try {
            // If no row has this url, findFirst gives null and the setter throws a
            // NullPointerException, which the catch of Exception absorbs, so nothing is written.
            DownloadingVideoInfo downloadingVideoInfo = db.findFirst(Selector.from(DownloadingVideoInfo.class).where("v_download_url","=",url));
            downloadingVideoInfo.setState(state);
            db.update(downloadingVideoInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized void updateDone(int currentSize, int totalSize, String url) {
        try {
            DownloadingVideoInfo downloadingVideoInfo = db.findFirst(Selector.from(DownloadingVideoInfo.class).where("v_download_url", "=", url));
            downloadingVideoInfo.setTotalSize(totalSize);
            downloadingVideoInfo.setCurrentSize(currentSize);
            // Every progress update also sets state to 1, so a row given another state by
            // markState goes back to 1 on the next update.
            downloadingVideoInfo.setState(1);
            db.update(downloadingVideoInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void downloadDone(String url) {
        try {
            // The row is read before it is deleted because the downloaded record is built from its
            // fields. The new record is saved before the delete runs.
            DownloadingVideoInfo downloadingVideoInfo = db.findFirst(Selector.from(DownloadingVideoInfo.class).where("v_download_url", "=", url));
            DownloadedVideoInfo downloadedVideoInfo = new DownloadedVideoInfo();
            downloadedVideoInfo.setPic(downloadingVideoInfo.getPic());
            downloadedVideoInfo.setV_download_url(downloadingVideoInfo.getV_download_url());
            downloadedVideoInfo.setSuid(downloadingVideoInfo.getSuid());
            downloadedVideoInfo.setId(downloadingVideoInfo.getId());
            downloadedVideoInfo.setSuid(downloadingVideoInfo.getSuid());
            downloadedVideoInfo.setTitle(downloadingVideoInfo.getTitle());
            downloadedVideoInfo.setComment_num(downloadingVideoInfo.getComment_num());
            downloadedVideoInfo.setFee_coin(downloadingVideoInfo.getFee_coin());
            downloadedVideoInfo.setHospital(downloadingVideoInfo.getHospital());
            downloadedVideoInfo.setSpeaker_name(downloadingVideoInfo.getSpeaker_name());
            downloadedVideoInfo.setTotalsize(downloadingVideoInfo.getTotalSize());
            downloadedVideoInfo.setSpeaker_name(downloadingVideoInfo.getSpeaker_name());
            // If this save throws, the delete below is skipped and the downloading row stays in
            // place.
            db.save(downloadedVideoInfo);
            db.delete(DownloadingVideoInfo.class, WhereBuilder.b("v_download_url", "==", url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the downloading row for this url; downloaded rows are removed through
     * deleteDownloaded.
     */
    public void deleteDownloading(String url) {
        try {
            db.delete(DownloadingVideoInfo.class, WhereBuilder.b("v_download_url", "==", url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDownloaded(String url) {
        try {
            db.delete(DownloadedVideoInfo.class, WhereBuilder.b("v_download_url", "==", url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 封装 插入单个对象
     *
     * @param entity
     */
    public void insertObject(Object entity) {
        try {
            // Accepts any entity type DbUtils can map; errors are printed and the call returns
            // without a result.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入视频播放相关视频
     *
     * @param videoPlayRelative
     */
    public void insertVideoPlayRelativeData(VideoPlayRelativeBean videoPlayRelative) {
        try {
            db.saveOrUpdate(videoPlayRelative);
            // Each related video is given the parent's vid before it is saved, which is what lets
            // getVideoPlayRelativeData find them by vid later.
            for (int j = 0; j < videoPlayRelative.getRelativeVideoList().size(); j++) {
                videoPlayRelative.getRelativeVideoList().get(j).setVid(videoPlayRelative.getVid());
                db.saveOrUpdate(videoPlayRelative.getRelativeVideoList().get(j));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频播放相关视频
     *
     * @return
     */
    public VideoPlayRelativeBean getVideoPlayRelativeData(String vid) {
        VideoPlayRelativeBean videoPlayRelative = null;
        try {
            videoPlayRelative = db.findFirst(Selector.from(VideoPlayRelativeBean.class).where("vid", "=", vid));
            List<VideoPlayItemBean> list = db.findAll(Selector.from(VideoPlayItemBean.class).where("vid", "=", vid));
            // The stored list is attached only when the parent exists and at least one child row
            // was found; otherwise the parent keeps its list as loaded, and a missing parent
            // returns null.
            if (videoPlayRelative != null && list != null && list.size() > 0) {
                videoPlayRelative.setRelativeVideoList(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return videoPlayRelative;
    }

    /**
     * 封装 查询单个对象（key、value 不参与查询，返回该类型的第一条记录）
     *
     * @param cla
     * @param key
     * @param value
     * @param <T>
     */
    public <T> Object getObject(Class<T> cla, String key, String value) {
        Object object = null;
        try {
            // Loads every row of the class and keeps the first, so an empty table or an error
            // gives null.
            List<Object> objects = db.findAll(Selector.from(cla));
            if (objects != null && objects.size() > 0) {
                object = objects.get(0);
            }
        } catch (DbException e) {
            Log.i("getObject", e.toString());
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 封装 查询单个对象
     *
     * @param cla
     * @param key
     * @param op
     * @param value
     * @param <T>
     */
    public <T> Object getObject(Class<T> cla, String key, String op, String value) {
        Object object = null;
        try {
            // key, op and value go straight into the where clause, so ("vid", "=", "12") returns
            // the first row whose vid is "12", or null when none matches.
            List<Object> objects = db.findAll(Selector.from(cla).where(key, op, value));
            if (objects != null && objects.size() > 0) {
                object = objects.get(0);
            }
        } catch (DbException e) {
            Log.i("getObject", e.toString());
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 封装 删除该类型的全部对象
     *
     * @param clazz
     * @param <T>
     */
    public <T> void deleteObject(Class<T> clazz) {
        try {
            // Removes all rows of the class, with no condition.
            db.deleteAll(clazz);
        } catch (DbException e) {
            Log.i("getObject", e.toString());
            e.printStackTrace();
        }
    }
}
