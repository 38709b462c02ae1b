/*
 * Serializable money-tab record with three string values, keyed by id through the xUtils @Id
 * annotation.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class PersonalTabMoneyBean implements Serializable{
	@Id
	private String id;
	private String first;
	private String second;
	private String three;
}
