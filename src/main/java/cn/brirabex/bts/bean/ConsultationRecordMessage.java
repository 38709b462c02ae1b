/*
 * Holds one serializable record entry; Lombok generates the accessors.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ConsultationRecordMessage implements Serializable {
    /**
     * This value repeats CommentMessage's, which is allowed because it only has to match within
     * one class.
     */
    private static final long serialVersionUID = -8060210544600464481L;
    private int ifadmin;
    private String time;
    private String content;
    private String head;

}
