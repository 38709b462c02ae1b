/*
 * Lombok @Data record of three text fields: id, image address and title.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 专题：编号、图片、标题
 */
@Data
public class SpecialBean {

    private String id;

    private String imageurl;

    private String title;
}
