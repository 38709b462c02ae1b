/*
 * Records one grant of virtual coins as three Strings for way, count and time, set by the
 * constructor or setters and returned unchanged.
 */
package cn.brirabex.bean;

/**
 * @Description: 发放虚拟币时用的实体类
 */
public class TSMoney {
	private String getway;
	/**
	 * Kept as text, so arithmetic needs parsing first.
	 */
	private String getcount;
	private String gettime;

	public TSMoney() {
		super();
	}

	public TSMoney(String getway, String getcount, String gettime) {
		super();
		this.getway = getway;
		this.getcount = getcount;
		this.gettime = gettime;
	}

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
