/*
 * Serializable Lombok data holder for a single comment, which the xUtils @Id annotation keys by
 * comment_id for database storage.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

/**
 * 记录评论的存储:Comment_id、uid、内容、图片、缩略图、时间、头像、姓名、回复，回复示例：{"more":"0","son":[]}
 */
@Data
public class CaseOfIllnessCommentBean implements Serializable {

    @Id
    private String comment_id;
    private String uid;
    private String content;
    private String[] pics;
    private String thumb_pic;
    private String ctime;
    private String head;
    private String real_name;
    private int more;
    /**
     * Replies are held as plain strings rather than as nested comment beans.
     */
    private String[] son;

}
