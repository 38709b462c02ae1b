/*
 * Carries a lesson enrollment: the lesson and its price, plus the enrollee's name, hospital,
 * department and contact details.
 */
package cn.brirabex.bts.bean.lesson;

import java.io.Serializable;

import lombok.Data;

@Data
public class LessonEnrollBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String lessonId;
    /**
     * The price is kept as a String, so it must be parsed before any arithmetic.
     */
    private String lessonPrice;
    private String realName;
    private String hospitalId;
    private String departmentId;
    private String mobile;
    private String email;


}
