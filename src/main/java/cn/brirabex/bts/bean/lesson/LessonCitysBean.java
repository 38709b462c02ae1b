/*
 * Names a region for video courseware by city ID and display name; it is serializable and uses
 * Lombok accessors.
 */
package cn.brirabex.bts.bean.lesson;

import java.io.Serializable;

import lombok.Data;

/**
 * 视频课件所在地区
 */
@Data
public class LessonCitysBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityId;    // 城市ID
    private String name;

}
