/*
 * Serializable holder for a video's related-video data: six label strings and a list of related
 * item beans, stored with a long cache timestamp.
 */
package cn.brirabex.bts.bean.video.videoplay;

import cn.brirabex.bts.bean.video.videoplayitem.VideoPlayItemBean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 相关视频数据
 */
@Data
public class VideoPlayRelativeBean implements Serializable {
    /**
     * The xUtils Id annotation keys this record by the id of the video it belongs to.
     */
    @Id
    private String vid;//视频id
    private String relativeLabel1;
    private String relativeLabel2;
    private String relativeLabel3;
    private String relativeLabel4;
    private String relativeLabel5;
    private String relativeLabel6;
    private List<VideoPlayItemBean> relativeVideoList;//具体的相关视频的数据
    private long cacheTime;//缓存时间
}
