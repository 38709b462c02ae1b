/*
 * Carries a lesson speaker's profile as a serializable bean with Lombok-generated accessors. With
 * no serialVersionUID declared, the JVM derives one from the class structure.
 */
package cn.brirabex.bts.bean.lesson;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class LessonIntroductionBean implements Serializable
{
    private String lesson_id;//课程id
    private String speaker_id;//讲座人id
    private String intro;//头衔
    private String real_name;//讲师名
    private String avatar;//用户头像
    private String desc;//讲师简介
    private String hospital_name;//讲师所在的医院
}
