/*
 * Names the three network connection states, WIFI, MOBILE and NONE, as an enum.
 */
package cn.brirabex.bts.network;

public class NetworkConstants {
    //网络状态的枚举
    public enum NetWorkState{
        WIFI, MOBILE, NONE
    }
}
