/*
 * Lombok @Data record. SpecialNewBean holds a list of these under expertList.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 专题里的特邀专家：专家姓名和他的视频
 */
@Data
public class ExpertBean {

    private String name;

    private String videoID;

    private String videoTitle;
}
