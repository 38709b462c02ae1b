/*
 * Lombok @Data record. cate_total and video_total are ints kept beside the cates and videoList
 * lists, and this class does not compare them with the list sizes.
 */
package cn.brirabex.bts.bean;

import java.util.List;

import lombok.Data;

/**
 * 专题页：简介、价格、分类和视频
 */
@Data
public class SpecialTopicTitleBean {

    private String desp;

    private String money;

    private String money2;

    private int cate_total;

    private int video_total;

    /**
     * cate is a non-static inner class, so creating one in code needs an enclosing
     * SpecialTopicTitleBean instance.
     */
    private List<cate> cates;

    private List<VideoBean> videoList;

    /**
     * 专题下的一个分类
     */
    @Data
    public class cate {

        private String id;

        private String catename;

        private String meeting_id;

        private String sortby;
    }
}
