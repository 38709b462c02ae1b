/*
 * Serializable Lombok @Data record of one reply, holding its author and content as text.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 话题评论的回复（二级评论）
 */
@Data
public class TopicComment2 implements Serializable {

    private String name;// 回复人

    private String content;// 回复内容

}
