/*
 * Lombok @Data record, and total is a string. CommentOjb is a non-static inner class, so building
 * one needs an enclosing SymposiumCommentBean.
 */
package cn.brirabex.bts.bean;

import java.util.List;

import lombok.Data;

/**
 * 研讨会的评论：总数和一页评论
 */
@Data
public class SymposiumCommentBean {

    private String total;

    private List<CommentOjb> comments;

    /**
     * 一条评论
     */
    @Data
    public class CommentOjb {

        private String content;

        private String date;

        private String id;

        private String special_id;

        private String uid;

        private String uname;
    }
}
