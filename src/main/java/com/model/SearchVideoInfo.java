/*
 * Carries one video search result: identifier, title, cover image, name, release date, price,
 * hospital and type.
 */
package com.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class SearchVideoInfo implements Serializable {
	private String identifier; //视频识别码
	private String title; //视频标题
	private String imageurl; //封面图片链接
	private String real_name;
	/**
	 * Boxed, so it may be null.
	 */
	private Long releasedate;
	private int price;
	private String affiliatedHospitalName;
	
	private String videoType;
}
