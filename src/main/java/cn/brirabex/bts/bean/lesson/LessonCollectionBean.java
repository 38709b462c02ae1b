/*
 * A favorited lesson record that also carries a selection flag.
 */
package cn.brirabex.bts.bean.lesson;

import java.io.Serializable;

import lombok.Data;

/**
 * 收藏课件信息
 */
@Data
public class LessonCollectionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String lesson_id;
    private String title;
    private String category;
    /**
     * Starts false on each new instance; Lombok generates isChecked and setChecked for this
     * primitive boolean.
     */
    private boolean checked = false;
}
