/*
 * Merchant partner and seller ids and the RSA private and public key strings for the Alipay
 * package, held as compile-time constants that callers inline.
 */
package cn.brirabex.bts.alipay;

public final class Keys {
	//merchant parameters
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";
	public static final String PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	
	public static final String PUBLIC = "YOUR_RSA_PUBLIC_KEY";
}
