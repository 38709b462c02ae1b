/*
 * Lombok @Data record of five text fields describing one symposium.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 研讨会详情
 */
@Data
public class SymposiumInfoBean {

    private String datetime;

    private String id;

    private String pic2;

    private String telhtml;

    private String title;
}
