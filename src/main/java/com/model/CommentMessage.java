/*
 * Serializable record of one comment: its identifier, text and date string, the video it refers
 * to, and the author's head image url and real name. All seven fields take part in equals and
 * hashCode through the getters, so two comments are equal only when every field matches. That
 * includes the date text, which is compared character for character. Instances change through the
 * setters, so one must not be modified while it serves as a hash key.
 */
package com.model;

import java.io.Serializable;

public class CommentMessage implements Serializable {
    /**
     * Fixes the stream version. Deserialization checks this number instead of one computed from
     * the class shape, so compatible field additions keep older serialized data readable as long
     * as the value stays unchanged.
     */
    private static final long serialVersionUID = -8060210544600464481L;
    private String identifier;

    private String content;

    /**
     * Kept as plain text, so no date parsing or normalising happens here, and equality depends on
     * the exact format.
     */
    private String date;

    private String videoId;
    private String videoName;

    /**
     * The capitalised name is mirrored by getHeadurl, setHeadurl and the Headurl label in
     * toString.
     */
    private String Headurl;

    private String realName;

    /**
     * Checked from the other object's equals, so a subclass can decline equality on both sides at
     * once.
     */
    public boolean canEqual(Object other) {
        return other instanceof CommentMessage;
    }
    /**
     * Runs the same null-aware field-by-field test as the hash, in the same field order. The first
     * mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CommentMessage)) return false;
        CommentMessage other = (CommentMessage) o;
        if (!other.canEqual((Object)this)) return false;
        Object this$identifier = getIdentifier(), other$identifier = other.getIdentifier();
        if (this$identifier == null ? other$identifier != null : !this$identifier.equals(other$identifier)) return false;
        Object this$content = getContent(), other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        Object this$date = getDate(), other$date = other.getDate();
        if (this$date == null ? other$date != null : !this$date.equals(other$date)) return false;
        Object this$videoId = getVideoId(), other$videoId = other.getVideoId();
        if (this$videoId == null ? other$videoId != null : !this$videoId.equals(other$videoId)) return false;
        Object this$videoName = getVideoName(), other$videoName = other.getVideoName();
        if (this$videoName == null ? other$videoName != null : !this$videoName.equals(other$videoName)) return false;
        Object this$Headurl = getHeadurl(), other$Headurl = other.getHeadurl();
        if (this$Headurl == null ? other$Headurl != null : !this$Headurl.equals(other$Headurl)) return false;
        Object this$realName = getRealName(), other$realName = other.getRealName();
        if (this$realName == null ? other$realName != null : !this$realName.equals(other$realName)) return false;
        return true;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getHeadurl() {
        return Headurl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRealName() {
        return realName;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }
    /**
     * With all seven fields null, the repeated multiplication by 59 wraps past the int range to
     * 1865420435. The overflow does no harm, since the hash only has to agree with equals.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $identifier = getIdentifier();
        result = result * PRIME + ($identifier == null ? 0 : $identifier.hashCode());
        Object $content = getContent();
        result = result * PRIME + ($content == null ? 0 : $content.hashCode());
        Object $date = getDate();
        result = result * PRIME + ($date == null ? 0 : $date.hashCode());
        Object $videoId = getVideoId();
        result = result * PRIME + ($videoId == null ? 0 : $videoId.hashCode());
        Object $videoName = getVideoName();
        result = result * PRIME + ($videoName == null ? 0 : $videoName.hashCode());
        Object $Headurl = getHeadurl();
        result = result * PRIME + ($Headurl == null ? 0 : $Headurl.hashCode());
        Object $realName = getRealName();
        result = result * PRIME + ($realName == null ? 0 : $realName.hashCode());
        return result;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeadurl(String Headurl) {
        this.Headurl = Headurl;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * The output follows the order of the field declarations, and null fields appear as null.
     */
    @Override
    public String toString() {
        return "CommentMessage(identifier=" + getIdentifier() + ", content=" + getContent() + ", date=" + getDate() +
            ", videoId=" + getVideoId() + ", videoName=" + getVideoName() + ", Headurl=" + getHeadurl() +
            ", realName=" + getRealName() + ")";
    }
}
