/*
 * Holds a speaker's name, avatar, coin value and topic and video comment counts.
 */
package com.model;

import lombok.Data;

@Data
public class SpeakerChannel {
    private String uid;
    private String headUri;
    private String real_name;
    private String coin;
    private int topicComment;
    private int videoComment;

}
