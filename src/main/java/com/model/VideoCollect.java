package com.model;

import lombok.Data;

/**
 * Describe:视频专辑实体类
 */
@Data
public class VideoCollect {
    private String class_id; // 分类的id
    private String classname; // 分类名称
    private String desp; // 分类描述
    /**
     * Counts are held as strings; nothing here parses or checks them.
     */
    private String videoNum; // 视频数量
    private String videoCommentNum; // 评论数量

    // Declared explicitly so it stays public; Lombok's equals still uses it
    public boolean canEqual(Object other) {
        return other instanceof VideoCollect;
    }
}
