/*
 * Lombok @Data record with two text fields, the message content and ctime.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 推送消息：内容和时间
 */
@Data
public class PushMessage {

    private String content;

    private String ctime;
}
