package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeBanner implements Serializable {


    /**
     * xUtils treats type as the row key, so two banners sharing a type collide on one row.
     */
    @Id private int type;

    /**
     * imageURL : 描述图片地址
     * conferenceID : 例会编号
     * videoID :医吧视频编号
     * featureURL : 活动连接地址
     * externalURL : 外链URL
     */

    private int meettype;
    private String imageURL;
    private String conferenceID;
    private String videoID;
    private String featureURL;
    private String externalURL;
}
