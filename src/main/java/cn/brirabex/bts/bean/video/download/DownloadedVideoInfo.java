/*
 * Holds the details of a video that has finished downloading, as string fields plus its total
 * size. Lombok's @Data generates the getters, setters, equals, hashCode and toString.
 */
package cn.brirabex.bts.bean.video.download;

import java.io.Serializable;

import lombok.Data;

@Data
public class DownloadedVideoInfo implements Serializable {

    private String id;

    private String suid;
    // 视频标题
    private String title;
    // 视频 logo
    private String pic;
    // 播放费用
    private String fee_coin;
    // 是否购买
    private String is_buy;
    // 播放地址
    private String v_player_url;
    // 下载地址
    private String v_download_url;
    // 片头播放
    private String video_front_ad;
    // 角标
    private String video_logo;
    // 广告
    private String video_pic_ad;
    // 评论数
    private String comment_num;
    // 讲演人名信息
    private String speaker_name;
    // 讲演人简介信息
    private String speaker_work;
    // 所属机构信息
    private String hospital;
    // 总大小
    private long totalsize;

    public boolean canEqual(Object other) {
        return other instanceof DownloadedVideoInfo;
    }
}
