/*
 * Holds one topic record from the topic interface, every field a String and pictures a String
 * array; Lombok's @Data generates accessors, equals, hashCode and toString.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 我的话题或者他的话题 接口封装类
 *
 */
@Data
public class TopicOrUserInterfaceBean implements Serializable {
    /**
     * Topic identifier, kept as a String like the other fields.
     */
    private String topic_id;
    /**
     * 谁发的话题
     */
    private String uid;
    /**
     * 话题题目
     */
    private String title;
    /**
     * 图片地址
     */
    private String[] pic;
    /**
     * 内容
     */
    private String desp;
    /**
     * 悬赏多少白添加币
     */
    private String prize;
    /**
     * 对话总数
     */
    private String count;
    /**
     * 图片的个数
     */
    private String pic_num;
    /**
     * 用户图像
     */
    private String head;
    /**
     * 用户姓名
     */
    private String real_name;
    /**
     * 提问的时间
     */
    private String ctime;
    /**
     * 所属医院名称
     */
    private String hospitalName;

    /**
     * Lombok's generated equals calls this on the other object, so only TopicOrUserInterfaceBean
     * instances can equal this one.
     */
    public boolean canEqual(Object other) {
        return other instanceof TopicOrUserInterfaceBean;
    }
}
