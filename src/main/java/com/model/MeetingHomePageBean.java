/*
 * Serializable summary of one meeting for the home page, with identifier, title, image URL, video
 * type, sponsor, date, address and a list of inner Video entries.
 */
package com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MeetingHomePageBean implements Serializable {
    private String identifier;
    private String title;
    private String imageURL;
    private int videoType;
    /**
     * Starts as an empty list, so getDoctors() is non-null until setDoctors(null) is called.
     */
    private List<Video> doctors = new ArrayList<>();
    private String sponsor;
    private long date;
    private String address;

    public boolean canEqual(Object other) {
        return other instanceof MeetingHomePageBean;
    }

    @Data
    public class Video implements Serializable {
        private int identifier;
        private String speakername;

        public boolean canEqual(Object other) {
            return other instanceof Video;
        }
    }
}
