/*
 * Holds a specialist's profile fields plus SpecialistHerald, SpecialistNterview and LessonBean
 * lists and one SpecialistLesson, as a serializable value object.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field.
 */
@Data
public class SpecialistSelfMediaBean implements Serializable {

    private String head;
    private String realName;
    private String hospital;
    private String department;
    private String desc;
    private String focusNumber;
    private List<SpecialistHerald> listHerald;
    private List<SpecialistNterview> listNterview;
    private SpecialistLesson specialistLesson;
    private List<LessonBean> lessonList;


}
