/*
 * Holds one TS coin record as three strings, getway, getcount and gettime, stored as given with no
 * parsing or checks.
 */
package cn.brirabex.bts.bean;

/**
 * 
 * <br>
 * 类描述:TS币实体类 <br>
 * 功能详细描述:
 * 
 */
public class TSMoney {
	private String getway;
	private String getcount;
	private String gettime;

	public String getGetway() {
		return getway;
	}

	public void setGetway(String getway) {
		this.getway = getway;
	}

	public String getGetcount() {
		return getcount;
	}

	public void setGetcount(String getcount) {
		this.getcount = getcount;
	}

	public String getGettime() {
		return gettime;
	}

	public void setGettime(String gettime) {
		this.gettime = gettime;
	}

}
