package com.network;

/**
 * Codes carried in a message's what field; each value from 0 to 7 must stay unique.
 */
public class NetWorkHandlerWhats {

	/* 消息what 成功 以及失败*/
	public static final int FAIL = 0;
	public static final int SUCCESS = 1;
	public static final int LOGINREQUIRED = 2; // 请重新登录
	public static final int DATAERROR = 3; // 没有数据
	public static final int SUBMIT_SUCCESS = 4;// 提交成功
	public static final int SUBMIT_FAIL = 5; // 提交失败
	public static final int GET_SUCCESS = 6; // 数据获取成功
	
	public static final int NO_MATCH = 7;// 没有匹配的结果
	
}
