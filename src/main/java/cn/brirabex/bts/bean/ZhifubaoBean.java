/*
 * Process-wide static strings for one payment item; every caller reads and overwrites the same
 * shared values.
 */
package cn.brirabex.bts.bean;

/**
 * 
 * <br>
 * 类描述:用于保存点击支付时候的一个商品的相关数据 <br>
 * 
 */
public class ZhifubaoBean {
	public static String out_trade_no = "";
	public static String token = "";
	public static String total_fee = "";
}
