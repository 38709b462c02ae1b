/*
 * Holds a recorded meeting's image, introduction and speech list; Speech is non-static, so each
 * instance needs an enclosing bean.
 */
package com.model;

import java.util.List;

import lombok.Data;

@Data
public class MeetingRecordingDetailBean {
	private String imageUrl;
	private String introduction;
	private List<Speech> speecherList;
	@Data
	public class Speech{
		private String title;
		private int identifier;
	}
}
