/*
 * Serializable Lombok @Data record of three text fields. Its getters and setters are generated,
 * not written here.
 */
package cn.brirabex.bts.bean.subject;

import java.io.Serializable;

import lombok.Data;

/**
 * 专题
 */
@Data
public class Subject implements Serializable {

    private String url;// 专题网页地址
    private String image;// 专题图片地址
    private String describe;// 专题描述（标题）

}
