/*
 * Lombok data class for a banner image and the IDs or URLs it may point to.
 */
package com.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeBanner implements Serializable {
    /**
     * The primary key is type, so xUtils keeps one stored row per type value.
     */
    @Id
    private int type;
    private int meettype;
    private String imageURL;
    private String conferenceID;
    private String videoID;
    private String featureURL;
    private String externalURL;

    public boolean canEqual(Object other) {
        return other instanceof HomeBanner;
    }
}
