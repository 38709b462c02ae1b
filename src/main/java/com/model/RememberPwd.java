/*
 * Keeps a user's saved login name and password as a database record keyed by id.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class RememberPwd implements Serializable {

    @Id
    private String id; //数据库表的主键
    private String userName;
    private String userPassword;
    private String rememberPwd;  //是否有必要记住密码
}
