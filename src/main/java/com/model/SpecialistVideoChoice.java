/*
 * Lombok data class for a video summary with its description and its view and comment counts as
 * strings.
 */
package com.model;

import lombok.Data;

@Data
public class SpecialistVideoChoice {
    private String videoId;
    private String title;
    private String pic;
    private String desp;
    private String viewNum;
    private String videoCommentNum;
    private String newCommentNum;
}
