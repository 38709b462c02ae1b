/*
 * Serializable Lombok bean for one user's profile and login settings, with flags such as isVIP and
 * rememberPwd stored as strings.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户信息类
 */
@Data
public class UserBean implements Serializable {

    /**
     * uid serves as the xUtils database key for stored users.
     */
    @Id
    private String uid;
    private String userImgUrl;
    private String isVIP; // 是否是vip用户
    private String departmentName; // 所在科室
    private String departmentId; // 所在科室id
    private String tianshiMoney;
    private String userName;
    private String userPassword;
    private String realName;
    private String rememberPwd; // 是否记住密码
}
