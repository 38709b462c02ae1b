/*
 * Serializable speaker profile with id, names, specialty, hospital, avatar and follow status;
 * Lombok generates accessors and equality.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SpecialistBean implements Serializable{
    /**
     * Package-private fields, so code in the same package can read them without the getters.
     */
    String speakerId;//讲师ID

    String realName;//讲师名称

    String expert;//讲师擅长

    String jsTitle;//讲师所属医院


    String avatar;//头像

    String fullName;//讲师姓名
    String isFocus;

    public boolean canEqual(Object other) {
        return other instanceof SpecialistBean;
    }
}
