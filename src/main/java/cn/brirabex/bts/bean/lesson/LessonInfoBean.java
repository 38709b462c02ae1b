/*
 * Holds one lesson's details as a serializable data bean. Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString, so the class only declares fields, and flags and counts
 * are kept as strings.
 */
package cn.brirabex.bts.bean.lesson;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class LessonInfoBean implements Serializable
{

    /**
     * Java serialization checks this value when reading a stream, so changing it rejects instances
     * written with the old value.
     */
    private static final long serialVersionUID = 2L;
    private String lesson_id;
    private String title;
    private String image;
    private String enroll_total;
    private String is_live;
    private String houseId;
    private String is_enroll;
    private String category;
    private String intro;
    private String field;
    private String tel;
    private String sponsor;

    /**
     * The list is serialized with the bean, so the list it holds must itself be serializable.
     */
    private List<String> tagList;

    private String schedule;
    private String city;
    private String start_time;
    private String interested_num;
    private String is_interest;
    private String is_collect;
}
