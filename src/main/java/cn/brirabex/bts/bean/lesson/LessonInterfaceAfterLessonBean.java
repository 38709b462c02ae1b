/*
 * Carries one lesson trend entry as a serializable bean, with Lombok-generated accessors, equals,
 * hashCode and toString.
 */
package cn.brirabex.bts.bean.lesson;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class LessonInterfaceAfterLessonBean implements Serializable
{
    private String id;//课程id
    private String uid;//用户id
    private String title;//主题名称
    /**
     * Unlike the other fields, the description is held as a list of strings.
     */
    private List<String> desp;//详细描述
    private String ctime;//评论时间
    private String real_name;//课程发布用户
    private String intro;//头衔
    private String trend_type;//评论类型
}
