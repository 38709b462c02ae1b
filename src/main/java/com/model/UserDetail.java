/*
 * Holds one user's profile fields, all Strings except the beSpeaker flag. Lombok's @Data generates
 * the accessors, equals, hashCode and toString, and clone gives a field-for-field copy.
 */
package com.model;

import lombok.Data;

@Data
public class UserDetail implements Cloneable {
    private String uid;          // 用户的id
    private String userImgUrl;   // 用户头像
    private String userName;     // 用户名
    private String realName;
    private String tel;
    private String mail;
    private String zhiCheng;         // 用户职称
    private String zhiChengId;
    private String province_id;
    private String provinceName;
    private String city_id;
    private String city;
    private String hospitalId;
    private String hospital;
    private String keshiId;
    private String departmentName;
    private String f_keshiId;
    private String f_departmentName;
    private boolean beSpeaker;

    // Declared explicitly so it stays public; Lombok's equals still uses it
    public boolean canEqual(Object other) {
        return other instanceof UserDetail;
    }

    @Override
    public UserDetail clone() {
        UserDetail user = null;
        try {
            // Object.clone copies each field. All fields are immutable Strings or a boolean, so
            // the copy and the original share nothing that can change. Because the class
            // implements Cloneable, the catch branch does not run here.
            user = (UserDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return user;
    }

}
