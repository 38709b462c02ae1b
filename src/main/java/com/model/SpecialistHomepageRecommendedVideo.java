/*
 * Groups a list of videos under a class id, name, description and "more" value.
 */
package com.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SpecialistHomepageRecommendedVideo {
    private String classId;
    private String className;
    private String desp;
    private String more;
    /**
     * Starts empty rather than null.
     */
    private List<video> vlist = new ArrayList<>();

    @Data
    public class video{
        private String video_id;
        private String title;
        private String pic;
        private String desc;
        private String realName;
        private String jsTitle;
    }
}
