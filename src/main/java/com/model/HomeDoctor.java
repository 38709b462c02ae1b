/*
 * Serializable profile of a doctor. It carries plain text fields, a tag list, a Topic, recommended
 * videos and module entries, with Lombok-generated accessors.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import cn.brirabex.bts.bean.Topic;

@EqualsAndHashCode
@ToString
public class HomeDoctor implements Serializable {
    @Id
    @Getter
    @Setter
    private String identifier;
    @Getter
    @Setter
    private String name;
    @Getter
    @Setter
    private String avatarURL;

    @Getter
    @Setter
    private String departmentName;

    @Getter
    @Setter
    private List<String> tags;

    @Getter
    @Setter
    private Topic topic;

    /**
     * Reuses the home page video model, so a doctor's videos have the same fields as the
     * recommended list.
     */
    @Getter
    @Setter
    private List<HomeRecommendedVideo> videos;

    @Getter
    @Setter
    private List<Modul> moduls;

    /**
     * banner
     */
    @Getter
    @Setter
    private String banner;
    /**
     * 医院
     */
    @Getter
    @Setter
    private String hospital;

    @Getter
    @Setter
    private String desc;
}
