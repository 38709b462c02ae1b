/*
 * Serializable data holder for one related-video list entry; Lombok's @Data supplies accessors,
 * equals, hashCode and toString over the six string fields.
 */
package com.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class VideoPlayRelativeListBean implements Serializable {

    private String id;
    private String relativeVideoTitle;
    private String relativeVideoPic;
    private String relativeVideoDocName;
    private String relativeVideoHospital;
    private String relativeVideoIsFee;

    public boolean canEqual(Object other) {
        return other instanceof VideoPlayRelativeListBean;
    }
}
