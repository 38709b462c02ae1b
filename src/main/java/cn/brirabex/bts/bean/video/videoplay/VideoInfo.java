/*
 * Carries what a playback screen needs about one video: price and purchase flags, player and
 * download addresses, advertising settings, and an older field set with related videos and
 * comments. Lombok's @Data generates accessors, equals, hashCode and toString over every field,
 * and chain = false keeps setters returning void.
 */
package cn.brirabex.bts.bean.video.videoplay;

import cn.brirabex.bts.bean.Comment;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.bean.VideoDes;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 具体视频的信息
 */
@Data
@Accessors(chain = false)
public class VideoInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String suid;

    private String title;

    private String pic;

    private String fee_coin;

    private String down_coin;

    private String is_buy;

    private String is_down;

    private String v_player_url;

    private String v_download_url;

    private String video_front_ad;

    private String video_logo;

    private String video_pic_ad;

    private String comment_num;

    private String is_company_video;

    private String is_answer;

    //视频是否认证
    private String if_verify;

    //是否收藏
    private String is_collect;

    //视频前的广告图片
    private String pre_ad_path;

    //视频前广告的点击链接
    private String pre_ad_link;

    //视频前广告的显示时间
    private long pre_ad_time;

    /* The older screens' video details (cn.brirabex.bts.*): price, picture, stream and download
       addresses with their check strings, meeting name, speaker, related videos and comments. */

    private String amount;

    private String imageurl;

    private String vid;

    private String authid;

    private String videourl;

    private String videourl_h;

    private String ippre;

    private String showvip;

    /**
     * These primitives read 0 when never set, unlike the string flags, which read null.
     */
    private int pstatus;

    private int hasdown;

    private String md5_adh;

    private String md5_ads;

    private String meetTitle;

    private VideoDes vdes;

    /**
     * relelist and comlist have no initializer, so they stay null until set and need a null check
     * before iterating.
     */
    private List<VideoBean> relelist;

    private List<Comment> comlist;
}
