/*
 * Serializable Lombok bean for one first-level topic comment, which carries its ImageURL pictures
 * and its nested TopicComment2 replies.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TopicComment1 implements Serializable {

    /**
     * comment_id is the xUtils database key.
     */
    @Id
    private String comment_id;

    private String uid; //评论uid

    private String content; // 评论1内容

    private List<ImageURL> pics; // 该评论的图片

    /**
     * Boxed Long, so an unset time stays null.
     */
    private Long ctime; // 评论时间

    private String head; // 评论的用户头像

    private String real_name; // 评论的用户昵称

    private List<TopicComment2> topicComment2List; // 该评论下拥有的评论2信息

    private int more; // 是否显示“更多”操作

}
