/*
 * Lombok @Data generates accessors, equals, hashCode and toString for these four text fields.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 激活码：码、编号、激活时间、课程标题
 */
@Data
public class ActiveCode {

    private String code;

    private String id;

    private String time;

    private String title;
}
