package cn.brirabex.bts.bean.video.videoplay;

import java.io.Serializable;

import lombok.Data;

/**
 * 评论接收bean
 */
@Data
public class VideoPlayCommentReturnBean implements Serializable {
    /**
     * 评论用户图标
     */
    private String commentImgPath;
    /**
     * 评论内容
     */
    private String commentContent;
    /**
     * 评论日期
     */
    private String dateTime;
    /**
     * 评论用户名
     */
    private String commentUserName;
    /**
     * 评论用户id
     */
    private String uid;

}
