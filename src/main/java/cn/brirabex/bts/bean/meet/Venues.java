/*
 * Serializable Lombok @Data record of a venue title and its page url.
 */
package cn.brirabex.bts.bean.meet;

import java.io.Serializable;

import lombok.Data;

/**
 * 会场：名称和直播网页地址
 */
@Data
public class Venues implements Serializable {

    private String title;

    private String url;

}
