/*
 * Holds two URL strings, the expert prediction page address and the address the live page needs,
 * with plain accessors.
 */
package cn.brirabex.bts.bean;

/**
 * --------------------------------------------------------------------
 * 描述:
 * 用来保存专家预测地址url
 * --------------------------------------------------------------------
 */

public class SpecialPredectAddressBean {
	/**
	 * Both fields start with non-null defaults, so the getters return a string even before any
	 * setter runs.
	 */
	private String address="mm";//专家预测界面地址
	private String zhiboUrl="zhiboUrl";//直播整个界面需要的地址
	



	public String getAddress() {
		return address;
	}




	public void setAddress(String address) {
		this.address = address;
	}




	public String getZhiboUrl() {
		return zhiboUrl;
	}




	public void setZhiboUrl(String zhiboUrl) {
		this.zhiboUrl = zhiboUrl;
	}


}
