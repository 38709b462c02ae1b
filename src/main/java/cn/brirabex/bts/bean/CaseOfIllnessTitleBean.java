/*
 * Holds one case record with its picture list and nested comments as a serializable bean; Lombok
 * generates accessors, equals, hashCode and toString.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CaseOfIllnessTitleBean implements Serializable {
    /**
     * xUtils uses id as the primary key when this bean is stored.
     */
    @Id
    private String id;
    private String uid;
    private String title;
    private String patient_id;
    private String sex;
    private String age;
    private String[] pics;
    private String desp;
    private String ctime;
    private String viewnum;
    private String zan;
    private String speaker_id;
    private List<CaseOfIllnessCommentBean> comment;
}
