/*
 * Carries the details of one download in mutable fields: names, a path, a length and progress
 * values. The ten-argument constructor fills every field except pause, which starts false. Setters
 * change any value afterwards, and the download path can be written through either of two setters.
 */
package cn.brirabex.bean;

/**
 * 下载信息实体类
 */
public class DownloadInfo {
	private String videoname;
	private String imagename;
	private String doctorname;
	private String hospital;
	private String keshi;
	/**
	 * Stored as a plain int; the class sets no range on it.
	 */
	private int downloadrote;
	/**
	 * An int rather than a boolean; the class gives no meaning to its values.
	 */
	private int iscomplete;
	/**
	 * A long, so lengths beyond the int range fit.
	 */
	private long totallength;
	private String downloadpath;
	private String uid;
	private boolean pause; // 下载暂停中

	public DownloadInfo() {
		super();
	}

	public DownloadInfo(String videoname, String imagename, String doctorname,
			String hospital, String keshi, int downloadrote, int iscomplete,
			long totallength, String downloadpath, String uid) {
		super();
		this.videoname = videoname;
		this.imagename = imagename;
		this.doctorname = doctorname;
		this.hospital = hospital;
		this.keshi = keshi;
		this.downloadrote = downloadrote;
		this.iscomplete = iscomplete;
		this.totallength = totallength;
		this.downloadpath = downloadpath;
		this.uid = uid;
	}

	public String getVideoname() {
		return videoname;
	}

	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}

	public String getImagename() {
		return imagename;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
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

	public String getKeshi() {
		return keshi;
	}

	public void setKeshi(String keshi) {
		this.keshi = keshi;
	}

	public int getDownloadrote() {
		return downloadrote;
	}

	public void setDownloadrote(int downloadrote) {
		this.downloadrote = downloadrote;
	}

	public int getIscomplete() {
		return iscomplete;
	}

	public void setIscomplete(int iscomplete) {
		this.iscomplete = iscomplete;
	}

	public long getTotallength() {
		return totallength;
	}

	public void setTotallength(long totallength) {
		this.totallength = totallength;
	}

	public String getDownloadpath() {
		return downloadpath;
	}

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** The download path under its other name. */
	public void setPath(String path) {
		// Writes the same field as setDownloadpath, so whichever of the two runs last decides the
		// stored path.
		this.downloadpath = path;
	}

	/**
	 * No constructor touches pause, so a new object is not paused until this is called with true.
	 */
	public void setPause(boolean pause) {
		this.pause = pause;
	}
}
