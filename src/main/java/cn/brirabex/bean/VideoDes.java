/*
 * Holds a video's description together with the doctor's name, title, hospital, department,
 * introduction and image, all as Strings. Values come from the eight-argument constructor or from
 * setters and are returned as given, with no checks on any of them.
 */
package cn.brirabex.bean;

/**
 * 
 * @Description: 视频简介的实体类
 */
public class VideoDes {
	private String id;// id
	private String videodes;// 视频简介
	private String docname;// 医生姓名
	/**
	 * Spelled doctile, and its accessors getDoctile and setDoctile follow that spelling, so
	 * mapping by property name must use it.
	 */
	private String doctile;// 医生职称
	private String hospital;// 医院
	private String department;// 科室
	private String docdes;// 医生介绍
	private String docimage;// 医生头像

	/**
	 * Leaves every field null until the setters run.
	 */
	public VideoDes() {
		super();
	}

	/**
	 * Takes the fields in declaration order; all are Strings, so arguments in the wrong position
	 * still compile.
	 */
	public VideoDes(String id, String videodes, String docname,
			String doctile, String hospital, String department, String docdes,
			String docimage) {
		super();
		this.id = id;
		this.videodes = videodes;
		this.docname = docname;
		this.doctile = doctile;
		this.hospital = hospital;
		this.department = department;
		this.docdes = docdes;
		this.docimage = docimage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVideodes() {
		return videodes;
	}

	public void setVideodes(String videodes) {
		this.videodes = videodes;
	}

	public String getDocname() {
		return docname;
	}

	public void setDocname(String docname) {
		this.docname = docname;
	}

	public String getDoctile() {
		return doctile;
	}

	public void setDoctile(String doctile) {
		this.doctile = doctile;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDocdes() {
		return docdes;
	}

	public void setDocdes(String docdes) {
		this.docdes = docdes;
	}

	public String getDocimage() {
		return docimage;
	}

	public void setDocimage(String docimage) {
		this.docimage = docimage;
	}

}
