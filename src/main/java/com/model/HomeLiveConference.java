/*
 * Stores the home screen's live conference as an identifier, title and image path, with
 * Lombok-generated accessors.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class HomeLiveConference implements Serializable {
    /**
     * 唯一标识符
     */
    @Id
    @Getter
    @Setter
    private String identifier;

    /**
     * 名称
     */
    @Getter
    @Setter
    private String title;

    /**
     * 图片路径
     */
    @Getter
    @Setter
    private String imageURL;
}
