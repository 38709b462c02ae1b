/*
 * Lombok @Data record. status is a string rather than an int, beside message and auth.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 服务器应答：状态、消息、登录凭证
 */
@Data
public class WebStatus {

    private String status;

    private String message;

    private String auth;
}
