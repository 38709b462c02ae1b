package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeTabBannersBean   implements Serializable {

    /**
     * type : video
     * title : 视频标题
     * imageurl : 首页banner图
     * conferenceID : 视频id
     */

    private String type;
    private String title;
    /**
     * Spelled lowercase imageurl, unlike HomeBanner's imageURL; the two names are not
     * interchangeable.
     */
    private String imageurl;
    private String conferenceID;

}
