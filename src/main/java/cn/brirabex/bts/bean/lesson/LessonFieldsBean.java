/*
 * A serializable pair of a field ID and its name, with Lombok-generated accessors, equals and
 * hashCode.
 */
package cn.brirabex.bts.bean.lesson;

import java.io.Serializable;

import lombok.Data;

@Data
public class LessonFieldsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fieldId;
    private String name;

}
