/*
 * Holds one department: its code, title, pinyin spelling, a video-count string and a list of
 * SkeshiBean sub-departments. Every field starts null and is stored as given, with no checks.
 */
package cn.brirabex.bts.bean;

import java.util.ArrayList;

/**
 * 
 * <br>
 * 类描述: 父科室bean 也就是科室 <br>
 * 功能详细描述:
 * 
 */
public class FkeshiBean {
	private String code;
	private String ftitle;
	/**
	 * 汉字转化成的拼音
	 */
	private String pinyin;

	private String videonum;
	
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

	// 子科室bean
	private ArrayList<SkeshiBean> skeshibeans;

	/**
	 * Returns the stored list itself, not a copy, so changes to it show in this bean; it is null
	 * until setSkeshibeans runs.
	 */
	public ArrayList<SkeshiBean> getSkeshibeans() {
		return skeshibeans;
	}

	public void setSkeshibeans(ArrayList<SkeshiBean> skeshibeans) {
		this.skeshibeans = skeshibeans;
	}

}
