/*
 * Lombok data class for a topic summary whose view and comment counts are held as strings.
 */
package com.model;

import lombok.Data;

@Data
public class SpecialistTopicComment {

    private String topicId;
    private String title;
    private String pic;
    private String viewNum;
    private String topicCommentNum;
    private String newCommentNum;

}
