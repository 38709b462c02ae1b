/*
 * Lombok @Data record. paystatus is an int that stays zero until set, and msg is text.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 观看视频的付费状态和提示
 */
@Data
public class WatchVideoBean {

    private int paystatus;

    private String msg;
}
