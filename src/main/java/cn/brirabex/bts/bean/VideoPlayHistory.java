/*
 * Holds one video play-history record; Lombok @Data generates its getters, setters, equals,
 * hashCode and toString.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

@Data
public class VideoPlayHistory {

    private String identifier;  // 播放历史的唯一ID
    private String title;
    private String pic;     // 视频封面
    private String ctime;   // 播放历史创建时间
    private String real_name;
    private String hospital_name;

}
