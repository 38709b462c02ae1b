/*
 * Lombok @Data record of five int rewards, each zero until it is set.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 各项任务奖励的天使币数
 */
@Data
public class TianshibiBean {

    private int login;

    private int comment;

    private int share;

    private int upavatar;

    private int real_verify;
}
