/*
 * Lombok @Data record of one search hot word. All three fields are text.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 搜索热词
 */
@Data
public class Hotword {

    private String id;

    private String title;

    private String type;
}
