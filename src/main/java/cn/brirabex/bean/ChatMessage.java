/*
 * Holds one chat message in mutable fields set by the five-argument constructor or by setters;
 * nothing is checked or reformatted, so each value reads back as given.
 */
package cn.brirabex.bean;

/**
 * 消息bean
 */
public class ChatMessage {
	private String time;
	private String content;
	/**
	 * A String, not a boolean, so callers test its text rather than a flag.
	 */
	private String isFrombts;
	private boolean isShowtime;
	private boolean isExc;

	/**
	 * Leaves the Strings null and both booleans false.
	 */
	public ChatMessage() {

	}

	public ChatMessage(String time, String content, String isFrombts,
			boolean isShowtime, boolean isExc) {
		this.time = time;
		this.content = content;
		this.isFrombts = isFrombts;
		this.isShowtime = isShowtime;
		this.isExc = isExc;
	}

	public boolean isExc() {
		return isExc;
	}

	public void setExc(boolean isExc) {
		this.isExc = isExc;
	}

	public boolean isShowtime() {
		return isShowtime;
	}

	public void setShowtime(boolean isShowtime) {
		this.isShowtime = isShowtime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsFrombts() {
		return isFrombts;
	}

	public void setIsFrombts(String isFrombts) {
		this.isFrombts = isFrombts;
	}

}
