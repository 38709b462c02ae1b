/*
 * Carries one video entry as a mutable bean: price and purchase flags, VIP markers, advert links
 * with their checksums, department data, display fields, and nested related videos, a VideoDes and
 * a comment list. Nearly every accessor reads or writes its field directly; setImageurl is the
 * exception, trimming a leading '/upload' path segment before storing. toString writes nine fields
 * as 'key=value' pairs, each followed by '@#', and ends with '|'. A few fields start with non-null
 * defaults, so their getters return a value before any setter runs.
 */
package com.model;

import java.util.List;

public class VideoBean {
    /**
     * fee and fee_coin start as empty strings, so an unset fee_coin prints as 'fee_coin=' in
     * toString rather than 'fee_coin=null'.
     */
    private String fee = "";
    private String fee_coin = "";
    /**
     * Defaults to '0', so toString ends with 'is_new=0@#|' until a setter replaces it.
     */
    private String is_new ="0";
    private String meetTitle;
    private String meetingpinyin;
    private String meetingId;
    private String pptpic_list;
    private String f_department;
    private String authid;
    private String showvip;
    private String ifvip;
    /**
     * An int, so an unset value reads as 0 rather than null.
     */
    private int hasdown;
    private String amount;
    /**
     * These two lines declare four fields, each with its own getter and setter further down.
     */
    private String md5_adh, md5_ads;
    private String url_adh, url_ads;
    private String total;
    private String isbuy = "";
    private String department;
    private String keshi;
    private String keshiId;
    private String vip;
    private String vid;
    private String time;
    private String id;
    private String title;
    private String imageurl;
    private String doctorname;
    private String hospital;
    private String ippre;
    private String tag_list;

    /**
     * Holds other objects of this same type, so entries can nest. toString leaves this list out,
     * so nesting never makes the printed string recurse.
     */
    private List<VideoBean> relelist;
    //注解在表示在某版本中已经杯废弃的元素
    @Deprecated
    private int pstatus;

    /**
     * Null until setVdes is called; getVdes hands back that same object, not a copy.
     */
    private VideoDes vdes;  //个人信息
    private List<Comment> comlist;
    /**
     * An int flag starting at 0; the class gives no meaning to other values.
     */
    private int isHasAD = 0;
    private String url_down;
    /**
     * Starts as an empty string rather than null, unlike url_down and the other URL fields.
     */
    private String m3u8Url = "";


    public String getKeshiId() {
        return keshiId;
    }

    public void setKeshiId(String keshiId) {
        this.keshiId = keshiId;
    }

    public String getMeetingpinyin() {
        return meetingpinyin;
    }

    public void setMeetingpinyin(String meetingpinyin) {
        this.meetingpinyin = meetingpinyin;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getPptpic_list() {
        return pptpic_list;
    }

    public void setPptpic_list(String pptpic_list) {
        this.pptpic_list = pptpic_list;
    }

    public String getTag_list() {
        return tag_list;
    }

    public void setTag_list(String tag_list) {
        this.tag_list = tag_list;
    }

    public String getF_department() {
        return f_department;
    }

    public void setF_department(String f_department) {
        this.f_department = f_department;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getKeshi() {
        return keshi;
    }

    public void setKeshi(String keshi) {
        this.keshi = keshi;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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
        // The stored value can differ from the argument, so getImageurl returns the trimmed path
        // rather than what was passed in.
        if (imageurl != null && imageurl.startsWith("/upload")) {
            // The search starts at 1 to skip the leading slash. With no later slash, as in
            // "/upload", indexOf returns -1 and the value is kept as it is.
            int index = imageurl.indexOf("/", 1);
            // Example: for '/upload/img/a.jpg' the slash search finds index 7, and '/img/a.jpg' is
            // stored. The prefix test is purely textual, so '/uploads/x.png' also loses its first
            // segment and becomes '/x.png'.
            if (index >= 0) imageurl = imageurl.substring(index);
        }
        // Null and values without the prefix, including relative paths and full URLs, are stored
        // unchanged.
        this.imageurl = imageurl;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFee_coin() {
        return fee_coin;
    }

    public void setFee_coin(String fee_coin) {
        this.fee_coin = fee_coin;
    }

    /**
     * Only title, time, imageurl, id, doctorname, hospital, fee_coin, vip and is_new are written;
     * the lists, vdes and all other fields are left out. Example: with only title set to 'T', the
     * result is
     * 'title=T@#time=null@#imageurl=null@#id=null@#doctorname=null@#hospital=null@#fee_coin=@#vip=null@#is_new=0@#|'.
     */
    @Override
    public String toString() {
        String s1 = "title=" + title;
        String s2 = "time=" + time;
        String s3 = "imageurl=" + imageurl;
        String s4 = "id=" + id;
        String s5 = "doctorname=" + doctorname;
        String s6 = "hospital=" + hospital;
        String s7 = "fee_coin=" + fee_coin;
        String s8 = "vip=" + vip;
        String s9 = "is_new=" + is_new;
        // Appended after every pair, the ninth included, so the string always ends '@#|'. Values
        // are inserted as they are, without escaping.
        String division = "@#";
        String lastDivision = "|";

        return s1 + division + s2 + division + s3 + division + s4 +
                division + s5 + division + s6 + division + s7 + division + s8 + division + s9 + division + lastDivision;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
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

    /**
     * Returns the stored list reference, so changes made through it show up in this bean.
     */
    public List<Comment> getComlist() {
        return comlist;
    }

    public void setComlist(List<Comment> comlist) {
        this.comlist = comlist;
    }

    /**
     * The same sharing applies to the related-video list.
     */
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public String getIfvip() {
        return ifvip;
    }

    public void setIfvip(String ifvip) {
        this.ifvip = ifvip;
    }

    public String getUrl_adh() {
        return url_adh;
    }

    public void setUrl_adh(String url_adh) {
        this.url_adh = url_adh;
    }

    public String getUrl_ads() {
        return url_ads;
    }

    public void setUrl_ads(String url_ads) {
        this.url_ads = url_ads;
    }

    /**
     * Callers still compile but receive a deprecation warning. The value is an int that defaults
     * to 0.
     */
    @Deprecated
    public int getPstatus() {
        return pstatus;
    }

    @Deprecated
    public void setPstatus(int pstatus) {
        this.pstatus = pstatus;
    }

    public int getIsHasAD() {
        return isHasAD;
    }

    public void setIsHasAD(int isHasAD) {
        this.isHasAD = isHasAD;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getUrl_down() {
        return url_down;
    }

    public void setUrl_down(String url_down) {
        this.url_down = url_down;
    }

    /**
     * Kept separately from comlist; nothing here ties this count to the list's size.
     */
    private int commentNum;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
