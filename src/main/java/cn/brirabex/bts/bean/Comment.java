/*
 * Serializable record of one comment. Every field is text, and Lombok @Data generates the getters,
 * setters, equals and hashCode.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 视频评论：内容、评论人头像、uid、时间、科室、姓名、医院
 */
@Data
public class Comment implements Serializable {

    private String content;

    private String imageurl;

    private String pinglunUid;

    private String time;

    private String department;

    private String docname;

    private String hospital;
}
