/*
 * Lombok @Data record. The date is kept as text, and vedioBeans holds SymposiumRecommendBean
 * entries.
 */
package cn.brirabex.bts.bean;

import java.util.List;

import lombok.Data;

/**
 * 研讨会：编号、图片、日期、标题和推荐视频
 */
@Data
public class SymposiumBean {

    private String id;

    private String pic1;

    private String datetime;

    private String title;

    private List<SymposiumRecommendBean> vedioBeans;
}
