/*
 * Keeps state that screens share through the one Application instance: public fields that any code
 * holding the application object reads and overwrites directly. No accessor, check or lock stands
 * between them, so a reader sees whatever was assigned last.
 */
package cn.brirabex.bts;

import android.app.Application;

import cn.brirabex.bean.User;
import cn.brirabex.bts.bean.SkeshiBean;
import cn.brirabex.bts.bean.SpecialpPredictBean;
import cn.brirabex.bts.bean.TianshibiBean;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.bean.VideoBean2;
import cn.brirabex.bts.bean.video.videoplay.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版界面共用的应用数据：登录用户、正在看的视频、看过的视频编号、所选科室和会议，
 * 以及资料修改时滚轮里的城市（和各城市的医院）、科室类别（和各类别的科室）。
 * 应用对象 BaseApplication 就是它的子类。
 */
public class MyApplication extends Application {

	/** 登录用户 */
	public User user;

	/** 正在看的视频（列表里点的那一个）和它的详细信息 */
	public VideoBean videobean;
	public VideoInfo videoinfo;

	/** 视频的广告信息，和按类名建这类 bean 时用的包名前缀 */
	public VideoBean2 videoBean2;
	/**
	 * The trailing dot lets a class name be appended directly, e.g. "VideoBean" gives
	 * "cn.brirabex.bts.bean.VideoBean".
	 */
	public String jsonPackage = "cn.brirabex.bts.bean.";

	/** 看过的视频编号，最近的在最前 */
	public List<String> videoIDs = new ArrayList<String>();

	/** 所选的科室 */
	public SkeshiBean skeshibean;

	/** 所选的专题（会议）编号、会议类型和会议预告 */
	public String meet_id;
	public int meet_type;
	public SpecialpPredictBean specialPredict;

	/** 各项任务奖励的天使币 */
	public TianshibiBean tianshibiBean;

	/** 城市，hospitals[i] 为 cities[i] 的医院 */
	public String[] cities = { "北京", "上海", "广州" };
	/**
	 * The row count must match cities (three here), since the index of the chosen city picks its
	 * row; a city added without a row would give an out-of-bounds index.
	 */
	public String[][] hospitals = { { "北京协和医院", "北京大学第一医院", "中国人民解放军总医院" },
			{ "复旦大学附属中山医院", "上海交通大学医学院附属瑞金医院" }, { "中山大学附属第一医院", "广东省人民医院" } };

	/** 科室类别，keshis[i] 为 departments[i] 的科室 */
	public String[] departments = { "内科", "外科", "传染病科", "医学影像科", "其他科室" };
	/**
	 * Five rows for the five categories, in the same order; the third row has a single entry with
	 * the same name as its category.
	 */
	public String[][] keshis = { { "心血管内科", "呼吸内科", "消化内科", "神经内科" }, { "普外科", "骨科", "神经外科" },
			{ "传染病科" }, { "放射科", "超声科" }, { "儿科", "妇产科", "眼科" } };
}
