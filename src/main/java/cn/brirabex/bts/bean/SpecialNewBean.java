/*
 * Lombok @Data record. meettype is an int, and expertList stays null until it is set.
 */
package cn.brirabex.bts.bean;

import java.util.List;

import lombok.Data;

/**
 * 专题列表的一项：编号、标题、图片、会议类型和特邀专家
 */
@Data
public class SpecialNewBean {

    private String id;

    private String title;

    private String imageurl;

    private int meettype;

    private List<ExpertBean> expertList;
}
