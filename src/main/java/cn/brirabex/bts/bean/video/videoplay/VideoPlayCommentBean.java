/*
 * Holds one comment under a video (author, text, time) with its replies; Lombok generates the
 * accessors.
 */
package cn.brirabex.bts.bean.video.videoplay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = false)
public class VideoPlayCommentBean implements Serializable {

    private String commentImgPath;

    private String commentContent;

    private String dateTime;

    private String commentUserName;

    /**
     * Starts empty, so reads see null only if a setter passes null.
     */
    private List<VideoPlayCommentReturnBean> commentContentReturn = new ArrayList<>();

    private String commentNum;

    private String uid;

    private String commentId;

}
