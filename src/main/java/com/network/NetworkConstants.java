/*
 * Lists the connection states as an enum: Wi-Fi, mobile, or none.
 */
package com.network;

/**
 * 网络相关常量
 */
public class NetworkConstants {

	/* 网络类型 */
	public enum NetWorkState {
		WIFI, MOBILE, NONE
	}
}
