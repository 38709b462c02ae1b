/*
 * Serializable exchange-page data for a user, including its prize list; @Id marks id as the xUtils
 * database key.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PersonalTabExchangePageBean implements Serializable{
	@Id
	private String id;
	private String realName;
	private String companyCredit;
	private String url;
	private List<PersonalTabExchangePageItemBean> prizeList;
}
