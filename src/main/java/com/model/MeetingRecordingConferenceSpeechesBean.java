/*
 * Serializable record of one conference speech; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class MeetingRecordingConferenceSpeechesBean implements Serializable{
	private String imageURL;
	private String speakerName;
	private String affiliatedHospitalName;
	private String releaseDate;
}
