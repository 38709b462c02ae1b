/*
 * Collects what is known about one video: title, image, price, ids, two video URLs, a nested
 * VideoDes, two lists and several status and check values. The eighteen-argument constructor sets
 * every field, and the no-argument one leaves references null and the two ints 0. Lists and the
 * VideoDes object are stored and returned by reference, so edits through a getter's result change
 * this object's data.
 */
package cn.brirabex.bean;

import java.util.List;

/**
 * 
 * @Description: 视频信息的实体类
 */
public class VideoInfo {
	private String id;// id
	private String title;// 标题
	private String imageurl;// 图片
	/**
	 * Price is a String, so it must be parsed before any arithmetic.
	 */
	private String amount;// 价格
	private String vid;
	private String authid;
	/**
	 * videourl and videourl_h are two separate URL fields, each with its own accessors; nothing
	 * here chooses between them.
	 */
	private String videourl;
	private String videourl_h;
	private VideoDes vdes;
	/**
	 * Stored as given; a null list stays null, so callers iterating it must handle that.
	 */
	private List<VideoBean> relelist;
	private List<Comment> comlist;
	private String ippre;
	private String showvip;
	/**
	 * pstatus and hasdown are ints whose values the class neither limits nor explains.
	 */
	private int pstatus;
	private int hasdown;
	/**
	 * md5_adh and md5_ads are kept as plain strings; this class computes and compares nothing with
	 * them.
	 */
	private String md5_adh;// 下载前验证字符
	private String md5_ads;// 本地校验字符串
	/**
	 * Passed to the constructor as its last argument.
	 */
	private String meetTitle;//会议名称

	public VideoInfo() {
		super();
	}

	/**
	 * Parameters follow field order; several neighbouring Strings share a type, so a swapped pair
	 * compiles without error.
	 */
	public VideoInfo(String id, String title, String imageurl, String amount,
			String vid, String authid, String videourl, String videourl_h,
			VideoDes vdes, List<VideoBean> relelist, List<Comment> comlist,
			String ippre, String showvip, int pstatus, int hasdown,
			String md5_adh, String md5_ads, String meetTitle) {
		super();
		this.id = id;
		this.title = title;
		this.imageurl = imageurl;
		this.amount = amount;
		this.vid = vid;
		this.authid = authid;
		this.videourl = videourl;
		this.videourl_h = videourl_h;
		this.vdes = vdes;
		this.relelist = relelist;
		this.comlist = comlist;
		this.ippre = ippre;
		this.showvip = showvip;
		this.pstatus = pstatus;
		this.hasdown = hasdown;
		this.md5_adh = md5_adh;
		this.md5_ads = md5_ads;
		this.meetTitle = meetTitle;
	}
	
	
	public String getMeetTitle() {
		return meetTitle;
	}


	public void setMeetTitle(String meetTitle) {
		this.meetTitle = meetTitle;
	}


	public String getMd5_adh() {
		return md5_adh;
	}

	public void setMd5_adh(String md5_adh) {
		this.md5_adh = md5_adh;
	}

	public String getMd5_ads() {
		return md5_ads;
	}

	public void setMd5_ads(String md5_ads) {
		this.md5_ads = md5_ads;
	}

	public int getHasdown() {
		return hasdown;
	}

	public void setHasdown(int hasdown) {
		this.hasdown = hasdown;
	}

	public int getPstatus() {
		return pstatus;
	}

	public void setPstatus(int pstatus) {
		this.pstatus = pstatus;
	}

	public String getShowvip() {
		return showvip;
	}

	public void setShowvip(String showvip) {
		this.showvip = showvip;
	}

	public String getIppre() {
		return ippre;
	}

	public void setIppre(String ippre) {
		this.ippre = ippre;
	}

	public String getVideourl_h() {
		return videourl_h;
	}

	public void setVideourl_h(String videourl_h) {
		this.videourl_h = videourl_h;
	}

	public List<Comment> getComlist() {
		return comlist;
	}

	public void setComlist(List<Comment> comlist) {
		this.comlist = comlist;
	}

	public List<VideoBean> getRelelist() {
		return relelist;
	}

	public void setRelelist(List<VideoBean> relelist) {
		this.relelist = relelist;
	}

	public VideoDes getVdes() {
		return vdes;
	}

	public void setVdes(VideoDes vdes) {
		this.vdes = vdes;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getAuthid() {
		return authid;
	}

	public void setAuthid(String authid) {
		this.authid = authid;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

}
