/*
 * Serializable data holder, with Lombok-generated accessors, for one video's detail page:
 * department, speaker, introduction and PPT image list, plus a long cache timestamp stored with
 * the record.
 */
package cn.brirabex.bts.bean.video.videoplay;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 视频内容详细数据
 */
@Data
public class VideoPlayDetailBean implements Serializable {
    /**
     * The xUtils Id annotation makes vid the key of the stored record, one record per video.
     */
    @Id
    private String vid;
    /**
     * 视频的科室描述
     */
    private String detailFkeshi;
    /**
     * 视频的科室
     */
    private String detailKeshi;
    /**
     * 视频的科室ID
     */
    private String detailkeshiId;
    /**
     * 视频的讲者
     */
    private String detailMeeting;
    /**
     * 讲者ID
     */
    private String detailMeetingId;
    /**
     * 详细内容介绍
     */
    private String detailIntroduce;
    /**
     * 视频详情的中数据图片集合
     */
    private List<String> detailpptPicList;
    /**
     * 缓存时间
     */
    private long dateTime;
}
