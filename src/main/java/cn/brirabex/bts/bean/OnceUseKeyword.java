/*
 * Lombok @Data record of one past search. Id, keyword, time and uid are all strings.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

/**
 * 用户搜索过的关键词
 */
@Data
public class OnceUseKeyword {

    private String id;

    private String keyword;

    private String time;

    private String uid;
}
