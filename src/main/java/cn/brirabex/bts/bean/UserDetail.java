/*
 * Holds one user's profile, contact, title, location, hospital, department and account fields as a
 * Lombok @Data bean, so accessors, equals, hashCode and toString are generated. clone gives a
 * shallow copy, and sync refreshes a subset of fields from a UserBean while leaving the rest as
 * they were.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户详细信息
 */
@Data
public class UserDetail implements Cloneable, Serializable {
    /**
     * Keeping this value fixed lets previously serialized instances deserialize; changing it makes
     * old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    private String uid;
    private String userImgUrl;
    private String userName;
    private String realName;
    private String tel;// 联系电话

    private String mail;

    private String zhiCheng;
    private String zhiChengId;

    private String province_id;
    private String provinceName;
    private String city_id;
    private String city;
    private String hospitalId;
    private String hospital;
    private String keshiId;
    private String departmentName;

    private String f_keshiId;// 上级科室ID
    private String f_departmentName;// 上级科室名称
    private boolean beSpeaker;
    private String isVIP;

    private String tianshiMoney;
    private String remind;

    private String end_time;

    private String ifverify;

    private String new_msg;//消息数目

    /**
     * Lombok's generated equals consults canEqual, so equality holds for any UserDetail, including
     * subclasses, with matching fields.
     */
    public boolean canEqual(Object other) {
        return other instanceof UserDetail;
    }

    @Override
    public UserDetail clone() {
        UserDetail ud = null;
        try {
            // Since the class implements Cloneable, Object.clone copies every field reference; ud
            // stays null only if that call throws.
            ud = (UserDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ud;
    }

    public void sync(UserBean item) {
        // A null item leaves every field unchanged. Only seven fields are copied, and keshiId
        // takes the bean's departmentId, while uid, tel, location and the rest keep their current
        // values.
        if (item != null) {
            userImgUrl = item.getUserImgUrl();
            isVIP = item.getIsVIP();
            departmentName = item.getDepartmentName();
            keshiId = item.getDepartmentId();
            tianshiMoney = item.getTianshiMoney();
            userName = item.getUserName();
            realName = item.getRealName();
        }
    }
}
