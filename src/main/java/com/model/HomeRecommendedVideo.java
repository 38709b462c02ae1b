/*
 * Describes one recommended video entry: identifier, title, image path, speaker, hospital and a
 * latest flag, stored by xUtils under the identifier key.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class HomeRecommendedVideo implements Serializable {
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

    /**
     * 演讲者
     */
    @Getter
    @Setter
    private String speakerName;

    /**
     * 所属医院
     */
    @Getter
    @Setter
    private String affiliatedHospitalName;

    /**
     * Boxed Boolean, so the value may be null, and Lombok names the accessors getIsLatest and
     * setIsLatest rather than isLatest.
     */
    @Getter
    @Setter
    private Boolean isLatest;
}
