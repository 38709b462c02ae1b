/*
 * Serializable Lombok bean for one topic, which nests its first-level comments as TopicComment1
 * objects that in turn hold TopicComment2 replies.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Topic implements Serializable {

    /**
     * xUtils uses topic_id as the table key.
     */
    @Id
    private String topic_id; // 话题id

    private String title; // 话题标题

    private String description; // 话题描述

    private String prize; // 话题奖励

    private List<TopicComment1> topicComment1List; // 评论1列表

    private List<String> infopic; // 图片列表

    private String banner; // banner图片地址

    private int count; // 参与人数

    private String pic_num; // 该话题下一共图片数

    private String pic; // 封面图片
}
