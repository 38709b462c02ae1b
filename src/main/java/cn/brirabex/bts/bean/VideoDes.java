/*
 * Serializable holder for a video's id and description plus the doctor's name, title, hospital,
 * department, profile text and avatar image. All fields are Strings with plain accessors, so the
 * whole object goes through Java serialization unchanged.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

/**
 * 
 * <br>
 * 类描述:视频的描述以及医生的简介，医院的简介 <br>
 * 
 */
public class VideoDes implements Serializable {
	private String id;// 视频id
	private String videodes;// 视频描述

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

	/**
	 * These doctor fields are serialized together with the video fields, since none of them is
	 * transient.
	 */
	private String docname;// 医生名
	private String doctile;// 医生职务
	private String hospital;// 医院
	private String department;// 科室
	private String docdes;// 医生简介
	private String docimage;// 医生头像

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
