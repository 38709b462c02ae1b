/*
 * Describes one questionnaire belonging to a company, with its title, reward points and completion
 * flag.
 */
package com.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class Questionnaire implements Serializable {
    private String identifier;      //试卷编号
    private String title;           //试卷名称
    private String company_id;          //所属企业
    /**
     * Points are text, not a number.
     */
    private String point;           //奖励积分
    private String is_complete;         //是否完成
}
