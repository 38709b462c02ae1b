/*
 * Lombok @Data bean holding one lecture video's id, title, picture, description, counts and fee as
 * strings.
 */
package com.model;

import lombok.Data;

/**
 * 专家视频讲座 最新与最热 关于视频的类
 */
@Data
public class SpecialistVideoSetting {

    private String videoId;
    private String title;
    private String pic;
    private String desp;
    private String viewNum;
    private String videoCommentNum;
    private String feeCoin;
}
