/*
 * One prize entry of the exchange page list; @Id makes prizeId its key for xUtils database
 * storage.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class PersonalTabExchangePageItemBean implements Serializable{
	@Id
	private String prizeId;
	private String companyId;
	private String picUrl;
	private String exchangeCredit;
	private String exchangeButton;
}
