/*
 * Holds a user's account data as Strings, keyed by uid for the xUtils database; sync refreshes
 * profile fields from a UserDetail.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserBean implements Serializable {
    /**
     * 数据库主键
     */
    @Id
    private String uid;
    /**
     * 用户头像url
     */
    private String userImgUrl;

    /**
     * 是否显示vip
     */
    private String isVIP;

    /**
     * 部门
     */
    private String departmentName;

    /**
     * 部门Id
     */
    private String departmentId;
    /**
     * 白添加币
     */
    private String tianshiMoney;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 用户密码
     */
    private String userPassword;
    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 是否记住密码
     */
    private String rememberPwd;

    /**
     * Lombok's generated equals calls this, so only UserBean instances can compare equal.
     */
    public boolean canEqual(Object other) {
        return other instanceof UserBean;
    }

    /**
     * Leaves uid, userPassword and rememberPwd unchanged; departmentId is taken from the detail's
     * keshiId.
     */
    public void sync(UserDetail userDetail) {
        // A null detail leaves every field as it was.
        if (userDetail != null){
            this.userImgUrl = userDetail.getUserImgUrl();
            this.isVIP = userDetail.getIsVIP();
            this.departmentName = userDetail.getDepartmentName();
            this.departmentId = userDetail.getKeshiId();
            this.tianshiMoney = userDetail.getTianshiMoney();
            this.userName = userDetail.getUserName();
            this.realName = userDetail.getRealName();
        }
    }
}
