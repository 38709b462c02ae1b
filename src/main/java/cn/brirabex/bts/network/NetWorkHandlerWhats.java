/*
 * Integer outcome codes, 0 through 7, each distinct, covering failure, success, login required,
 * data error, submit and fetch results and no match.
 */
package cn.brirabex.bts.network;

public class NetWorkHandlerWhats {
    /*失败*/
    public static final int FAIL = 0;
    /*成功*/
    public static final int SUCCESS = 1;
    public static final int LOGINREQUIRED = 2;
    public static final int DATAERROR = 3;
    public  static final int SUBMIT_SUCCESS = 4;
    public  static final int SUBMIT_FAIL = 5;
    public static final int GET_SUCCESS = 6;
    public static final int NO_MATCH = 7;
}
