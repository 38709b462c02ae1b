/*
 * Groups a parent entry's title, code and pinyin with a list of child entries and a video count
 * string. The list is kept by reference, so a change made through the list returned by
 * getSkeshibeans shows up in the bean, and so does a change to any list passed in.
 */
package cn.brirabex.bean;

import java.util.ArrayList;

/**
 * 父科室的类
 */
public class FkeshiBean {
	private String ftitle;// 父科室的名称
	private String code;// 父科室的编号
	private String pinyin;// 父科室的拼音
	private ArrayList<SkeshiBean> skeshibeans;// 子科室的集合
	/**
	 * A String, so any count must be parsed by the caller.
	 */
	private String videonum;

	public FkeshiBean() {
		super();
	}

	public FkeshiBean(String ftitle, String code, String pinyin,
			ArrayList<SkeshiBean> skeshibeans, String videonum) {
		super();
		this.ftitle = ftitle;
		this.code = code;
		this.pinyin = pinyin;
		this.skeshibeans = skeshibeans;
		this.videonum = videonum;
	}

	public String getVideonum() {
		return videonum;
	}

	public void setVideonum(String videonum) {
		this.videonum = videonum;
	}

	public String getFtitle() {
		return ftitle;
	}

	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public ArrayList<SkeshiBean> getSkeshibeans() {
		return skeshibeans;
	}

	public void setSkeshibeans(ArrayList<SkeshiBean> skeshibeans) {
		this.skeshibeans = skeshibeans;
	}

}
