/*
 * Lombok data class for one topic comment with its author, text, pictures, time and replies.
 */
package com.model;

import java.util.List;

import lombok.Data;

@Data
public class SpecialistTopicCommentList {
    private String commentId;
    private String uid;
    private String content;
    private List<String> pics;
    private String ctime;
    private String head;
    private String realName;
    private String more;
    private List<String> mine;
    private List<Son> sons;


    /**
     * Each reply holds only its text and the replier's name.
     */
    @Data
    public class Son {
        private String content;
        private String real_name;
    }

}
