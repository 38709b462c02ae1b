/*
 * Plain serializable value; Lombok's @Data generates getters, setters, equals, hashCode and
 * toString for the four string fields.
 */
package com.model;

import java.io.Serializable;

import lombok.Data;

/**
 * 专访、文献条目（fetchInterviewDocumentList 填写：id、title、type，cdate 取自 ctime）
 */
@Data
public class InterviewDocumentBean implements Serializable {
	private String id;
	private String title;
	private String type;
	private String cdate;
}
