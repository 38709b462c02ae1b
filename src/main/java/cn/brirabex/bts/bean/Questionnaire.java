/*
 * Serializable questionnaire data: a link, image and status, plus a company survey's identifier,
 * title, owner, reward points and completion flag; Lombok generates accessors and equality.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class Questionnaire implements Serializable{
    /**
     * Pinned so compatible field changes keep older serialized forms loadable.
     */
    private static final long serialVersionUID = 1L;

    private String link;

    private String image_url;

    private String status;

    // 药企的调查问卷（com.ui.drugcompany）
    private String identifier;      //试卷编号
    private String title;           //试卷名称
    private String company_id;          //所属企业
    private String point;           //奖励积分
    private String is_complete;         //是否完成

    public boolean canEqual(Object other) {
        return other instanceof Questionnaire;
    }
}
