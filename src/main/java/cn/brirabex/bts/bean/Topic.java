/*
 * Carries a topic's text, images, counts and its TopicComment1 list as a serializable value with
 * Lombok-generated accessors.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Topic implements Serializable {

    /**
     * The xUtils Id annotation makes topic_id the primary key when this class is stored through
     * xUtils' database layer.
     */
    @Id
    private String topic_id;

    private String title;

    private String description;

    private String prize;

    private List<TopicComment1> topicComment1List;

    private List<String> infopic;

    private String banner;

    private int count;

    private String pic_num;

    private String pic;

}
