/*
 * Serializable settings record keeping 3G, Wi-Fi and message flags as strings, keyed by id for
 * xUtils.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class PersonalTabSettingBean implements Serializable{
	@Id
	private String id;
	private String allow3G;
	private String allowWiFi;
	private String allowMessage;
}
