package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 扫码校验推荐码的返回结果 (CaptureActivity, filled by JsonHelper: only String and int fields are read).
 */
@Data
public class Barcode {
    private int status;// -1 失败, 1 成功
    private String message;// 提示信息
    private String uid;// 绑定/登录的用户id, 无则为null
    private String auth;
    private String username;
    private String password;
}
