/*
 * Lombok @Data record. types is an int and the other fields are text.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 首页轮播图：编号、图片、标题、类型（点开什么）
 */
@Data
public class ViewPagerBean {

    private String id;

    private String imageurl;

    private String title;

    private int types;
}
