/*
 * Serializable record of one consultation message: an int flag, a time string, the content and a
 * head image url. The equals and hashCode methods include all four fields, comparing the int
 * directly and the strings with null-aware checks.
 */
package com.model;

import java.io.Serializable;

public class ConsultationRecordMessage implements Serializable {
    /**
     * Explicit stream version, so deserialization matches on this number rather than on one
     * derived from the class shape.
     */
    private static final long serialVersionUID = -8060210544600464481L;
    /**
     * A primitive, so it defaults to 0 and can never be null. The equals method compares it with
     * != and the hash adds it unchanged.
     */
    private int ifadmin;
    private String time;
    private String content;
    private String head;

    public boolean canEqual(Object other) {
        return other instanceof ConsultationRecordMessage;
    }
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ConsultationRecordMessage)) return false;
        ConsultationRecordMessage other = (ConsultationRecordMessage) o;
        if (!other.canEqual((Object)this)) return false;
        if (getIfadmin() != other.getIfadmin()) return false;
        Object this$time = getTime(), other$time = other.getTime();
        if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
        Object this$content = getContent(), other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        Object this$head = getHead(), other$head = other.getHead();
        if (this$head == null ? other$head != null : !this$head.equals(other$head)) return false;
        return true;
    }

    public String getContent() {
        return content;
    }

    public String getHead() {
        return head;
    }

    public int getIfadmin() {
        return ifadmin;
    }

    public String getTime() {
        return time;
    }
    /**
     * Folds in ifadmin first. With ifadmin 1 and the rest null, 1*59+1 gives 60, and three more
     * *59 steps give 60*205379 = 12322740.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + getIfadmin();
        Object $time = getTime();
        result = result * PRIME + ($time == null ? 0 : $time.hashCode());
        Object $content = getContent();
        result = result * PRIME + ($content == null ? 0 : $content.hashCode());
        Object $head = getHead();
        result = result * PRIME + ($head == null ? 0 : $head.hashCode());
        return result;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public void setHead(String head) {
        this.head = head;
    }
    public void setIfadmin(int ifadmin) {
        this.ifadmin = ifadmin;
    }
    public void setTime(String time) {
        this.time = time;
    }
    /**
     * Prints ifadmin as a number and the string fields as they are, including null.
     */
    @Override
    public String toString() {
        return "ConsultationRecordMessage(ifadmin=" + getIfadmin() + ", time=" + getTime() + ", content=" +
            getContent() + ", head=" + getHead() + ")";
    }
}
