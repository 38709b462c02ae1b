/*
 * Groups catalog videos under one section title.
 */
package cn.brirabex.bts.bean.lesson;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LessonCatalogClassBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String lessonTitle;
    /**
     * This stays null until it is set, and the Lombok setter stores the given list reference.
     */
    private List<LessonCatalogBean> listLessonCatalog;

}
