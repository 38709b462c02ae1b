package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * Ids stay strings even when numeric, e.g. speaker_id 1.
 */
@Data
public class HomeTabSpecialistBean   implements Serializable {

    /**
     * speaker_id : 1
     * real_name : 专家姓名
     * js_title : 类风湿专家
     * avatar : 头像图片地址
     */

    private String speaker_id;
    private String real_name;
    private String js_title;
    private String avatar;
}
