/*
 * Represents one comment with author fields, ImageURL pictures and a nested TopicComment2 list;
 * Lombok generates its accessors.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TopicComment1 implements Serializable {

    /**
     * xUtils treats comment_id as the primary key when persisting comments.
     */
    @Id
    private String comment_id;

    private String uid;

    private String content;

    private List<ImageURL> pics;

    /**
     * A boxed Long, so ctime can be null.
     */
    private Long ctime;

    private String head;

    private String real_name;

    private List<TopicComment2> topicComment2List;

    private int more;

}
