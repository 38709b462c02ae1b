/*
 * Tracks a video while it downloads, with the same descriptive strings as the finished record plus
 * total size, bytes downloaded so far and an integer state code.
 */
package cn.brirabex.bts.bean.video.download;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class DownloadingVideoInfo implements Serializable {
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
    @Id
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
    // 所属机构信息
    private String hospital;
    // 总大小
    private long totalSize;
    // 目前已下载的大小
    private long currentSize;
    // 下载状态
    private int state;

    /**
     * The generated equals calls this, so only DownloadingVideoInfo instances or subclasses can
     * compare equal.
     */
    public boolean canEqual(Object other) {
        return other instanceof DownloadingVideoInfo;
    }
}
