/*
 * Lombok @Data record of ten text fields. Ids such as hospital_id and uid are strings, not
 * numbers.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 研讨会推荐视频
 */
@Data
public class SymposiumRecommendBean {

    private String ctime;

    private String hospital_id;

    private String id;

    private String js_title;

    private String jx_title;

    private String keshi_name;

    private String pic;

    private String title;

    private String uid;

    private String username;
}
