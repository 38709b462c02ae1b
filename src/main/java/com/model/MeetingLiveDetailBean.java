/*
 * Serializable detail view of a live meeting, holding its text fields plus lists of speakers,
 * columns, forum videos, venues and material pictures.
 */
package com.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MeetingLiveDetailBean implements Serializable {

    private String imageUrl;
    private String title;
    private String introduction;
    private List<String> speakers;
    private String address;
    /**
     * Boxed Long rather than long, so time may be null when it is not set.
     */
    private Long time;
    private List<Columns> columnsList;
    private List<BbsVideo> bbsVideoList;
    private List<Venues> venuesList;
    private List<String> pics; //资料列表

    public boolean canEqual(Object other) {
        return other instanceof MeetingLiveDetailBean;
    }

}
