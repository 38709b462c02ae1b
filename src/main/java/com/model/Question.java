/*
 * Holds one question with its owning company, title, type and option texts; Lombok generates
 * accessors.
 */
package com.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Question implements Serializable {
    private String question_id;
    private String company_id;      //企业编号
    private String question_title;
    private String question_type;
    private List<String> options;       //选项数组
}
