/*
 * Holds one serializable comment on a video, with its author's display fields.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CommentMessage implements Serializable {
    private static final long serialVersionUID = -8060210544600464481L;
    private String identifier;
    private String content;
    private String date;
    private String videoId;
    private String videoName;
    /**
     * Lombok names the accessors getHeadurl and setHeadurl from this field.
     */
    private String Headurl;
    private String realName;
}
