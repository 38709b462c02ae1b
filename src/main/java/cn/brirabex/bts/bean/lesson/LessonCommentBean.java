/*
 * One lesson comment with its author's nickname and avatar; with no explicit serialVersionUID,
 * Java derives one from the class.
 */
package cn.brirabex.bts.bean.lesson;

import java.io.Serializable;

import lombok.Data;

/**
 * 课件评论
 */
@Data
public class LessonCommentBean implements Serializable {

    private String content; // 评论内容
    private String created_at;  // 评论发表时间
    private String username;    // 用户昵称
    private String avatar;  // 用户头像

}
