/*
 * Serializable wallet record with an id and three string values; Lombok generates accessors,
 * equals, hashCode and toString.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

/**
 * 钱包
 */
@Data
public class PersonalTabMoneyBean implements Serializable{
    /**
     * Primary key column when xUtils persists this bean.
     */
    @Id
    private String id;

    private String first;
    private String second;
    private String three;

    /**
     * Lombok's generated equals calls this on the other object, so only instances of this class or
     * its subclasses can compare equal.
     */
    public boolean canEqual(Object other) {
        return other instanceof PersonalTabMoneyBean;
    }
}
