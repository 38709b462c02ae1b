/*
 * Holds a user's profile, contact details, verification flags, and coin and membership values in
 * mutable fields. The twenty-argument constructor fills every field except is_member and
 * vcr_isable, which stay 0 and null until their setters run. The no-argument constructor leaves
 * all fields at their defaults. Most yes/no values are Strings, so callers compare text, and
 * is_member is the only int field.
 */
package cn.brirabex.bean;

/**
 * 
 * @Description: 用户实体类
 */
public class User {
	private String uid;// id
	private String username;// 用户名
	private String realname;// 真实姓名
	/**
	 * amount and resNum are Strings the class never parses.
	 */
	private String amount;
	private String resNum;
	private String email;// 邮箱
	private String mobile;// 手机号
	private String city;
	private String hospital;// 医院
	/**
	 * Spelled deparment here and in its accessors, so any mapping by property name must use that
	 * spelling.
	 */
	private String deparment;// 科室
	private String doctitle;// 医生职称
	private String imageurl;// 用户头像
	private String isverify;// 是否是医生
	private String isemailCertification;// 是否验证了邮箱
	private String isphoneCertification;// 是否验证了手机
	/**
	 * Stored as text; adding or spending coins means parsing and rewriting the string.
	 */
	private String coin;// 虚拟币数
	private String ifavatar;
	private String isFirstLogin;// 看看登录人是否是第一次登录
	/**
	 * vip is a String flag, separate from the int is_member; the class keeps no link between them,
	 * so each must be set on its own.
	 */
	private String vip; // 判断是否VIP
	private String cangetcoin; // 今天是否可以领取虚拟币
	/**
	 * Not set by the twenty-argument constructor, so it reads 0 rather than 1 unless setIs_member
	 * is called.
	 */
	private int is_member; // 1 为会员
	/**
	 * Also left out of the long constructor, so it is null until setVcr_isable runs; calling
	 * equals on it before then throws a NullPointerException.
	 */
	private String vcr_isable; // "1" 时可以用视频激活码

	/**
	 * Argument order follows the field order from uid to cangetcoin. Every parameter is a String,
	 * so swapping two still compiles, and callers must match positions exactly.
	 */
	public User(String uid, String username, String realname, String amount,
			String resNum, String email, String mobile, String city,
			String hospital, String deparment, String doctitle,
			String imageurl, String isverify, String isemailCertification,
			String isphoneCertification, String coin, String ifavatar,
			String isFirstLogin, String vip, String cangetcoin) {
		super();
		this.uid = uid;
		this.username = username;
		this.realname = realname;
		this.amount = amount;
		this.resNum = resNum;
		this.email = email;
		this.mobile = mobile;
		this.city = city;
		this.hospital = hospital;
		this.deparment = deparment;
		this.doctitle = doctitle;
		this.imageurl = imageurl;
		this.isverify = isverify;
		this.isemailCertification = isemailCertification;
		this.isphoneCertification = isphoneCertification;
		this.coin = coin;
		this.ifavatar = ifavatar;
		this.isFirstLogin = isFirstLogin;
		this.vip = vip;
		this.cangetcoin = cangetcoin;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	/**
	 * Leaves all String fields null and is_member at 0.
	 */
	public User() {
		super();
	}

	public String getCangetcoin() {
		return cangetcoin;
	}

	public void setCangetcoin(String cangetcoin) {
		this.cangetcoin = cangetcoin;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getIfavatar() {
		return ifavatar;
	}

	public void setIfavatar(String ifavatar) {
		this.ifavatar = ifavatar;
	}

	public String getIsFirstLogin() {
		return isFirstLogin;
	}

	public void setIsFirstLogin(String isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}

	public String getIsemailCertification() {
		return isemailCertification;
	}

	public void setIsemailCertification(String isemailCertification) {
		this.isemailCertification = isemailCertification;
	}

	public String getIsphoneCertification() {
		return isphoneCertification;
	}

	public void setIsphoneCertification(String isphoneCertification) {
		this.isphoneCertification = isphoneCertification;
	}

	public String getIsverify() {
		return isverify;
	}

	public void setIsverify(String isverify) {
		this.isverify = isverify;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getDoctitle() {
		return doctitle;
	}

	public void setDoctitle(String doctitle) {
		this.doctitle = doctitle;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getResNum() {
		return resNum;
	}

	public void setResNum(String resNum) {
		this.resNum = resNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDeparment() {
		return deparment;
	}

	public void setDeparment(String deparment) {
		this.deparment = deparment;
	}

	/**
	 * Returns 0 for users built by either constructor unless the setter has run.
	 */
	public int getIs_member() {
		return is_member;
	}

	public void setIs_member(int is_member) {
		this.is_member = is_member;
	}

	public String getVcr_isable() {
		return vcr_isable;
	}

	public void setVcr_isable(String vcr_isable) {
		this.vcr_isable = vcr_isable;
	}
}
