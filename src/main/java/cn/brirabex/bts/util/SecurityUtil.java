package cn.brirabex.bts.util;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class SecurityUtil {

    /**
     * MD5 of the UTF-8 bytes of str, as 32 lower-case hex digits (callers keep substring(5, 15)).
     */
    public static String getMD5Str1(String str) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(str.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // 每个字节两位十六进制, 不足补0
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
