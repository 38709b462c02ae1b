/*
 * Lombok @Data generates accessors, equals, hashCode and toString for these three text fields.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 客服消息：编号、标题、正文
 */
@Data
public class ServerMessage {

    private String id;

    private String title;

    private String body;
}
