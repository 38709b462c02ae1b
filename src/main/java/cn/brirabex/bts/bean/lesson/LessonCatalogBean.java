/*
 * Describes one video in a lesson catalog; it is serializable and uses accessors generated by
 * Lombok @Data.
 */
package cn.brirabex.bts.bean.lesson;

import java.io.Serializable;

import lombok.Data;

@Data
public class LessonCatalogBean implements Serializable {

    private String id;  // 视频ID
    private String title;   // 视频标题
    private String video_type;   // 课程的类型
    private String time_len;

}
