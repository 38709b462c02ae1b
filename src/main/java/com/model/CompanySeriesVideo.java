/*
 * Serializable record of one video within a company series: video id, company id, title, picture
 * url, a question total and an answer state, all held as strings. The equals and hashCode methods
 * cover all six fields through the getters, so equal objects always hash alike. Changing a field
 * through a setter changes both results, so an instance used as a hash key must not be altered. No
 * serialVersionUID is declared, so serialization is versioned by the class shape.
 */
package com.model;

import java.io.Serializable;

public class CompanySeriesVideo implements Serializable {
    /**
     * The key field is video_id rather than id, and it comes first in equals, hashCode and
     * toString.
     */
    private String video_id;
    private String companyId;
    private String title;
    private String pic_url;
    /**
     * A count held as text, so nothing here increments it or checks its range.
     */
    private String question_total;
    /**
     * Stored as free text with no set of allowed values checked here. Equality is an exact,
     * case-sensitive string comparison.
     */
    private String answer_state;
    /**
     * Consulted on the other object during equals, so a subclass can decline to be equal to a base
     * instance.
     */
    public boolean canEqual(Object other) {
        return other instanceof CompanySeriesVideo;
    }
    /**
     * The first mismatch returns false, and a null equals only another null. The fields are
     * checked in the same order the hash uses.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CompanySeriesVideo)) return false;
        CompanySeriesVideo other = (CompanySeriesVideo) o;
        if (!other.canEqual((Object)this)) return false;
        Object this$video_id = getVideo_id(), other$video_id = other.getVideo_id();
        if (this$video_id == null ? other$video_id != null : !this$video_id.equals(other$video_id)) return false;
        Object this$companyId = getCompanyId(), other$companyId = other.getCompanyId();
        if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId)) return false;
        Object this$title = getTitle(), other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        Object this$pic_url = getPic_url(), other$pic_url = other.getPic_url();
        if (this$pic_url == null ? other$pic_url != null : !this$pic_url.equals(other$pic_url)) return false;
        Object this$question_total = getQuestion_total(), other$question_total = other.getQuestion_total();
        if (this$question_total == null ? other$question_total != null : !this$question_total.equals(other$question_total))
            return false;
        Object this$answer_state = getAnswer_state(), other$answer_state = other.getAnswer_state();
        if (this$answer_state == null ? other$answer_state != null : !this$answer_state.equals(other$answer_state))
            return false;
        return true;
    }

    public String getAnswer_state() {
        return answer_state;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getQuestion_total() {
        return question_total;
    }

    public String getTitle() {
        return title;
    }
    public String getVideo_id() {
        return video_id;
    }

    /**
     * Runs six rounds of result*59 + hash, with 0 for null. With all fields null the value
     * overflows to -769139319, the same as any other class with six null fields hashed this way.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $video_id = getVideo_id();
        result = result * PRIME + ($video_id == null ? 0 : $video_id.hashCode());
        Object $companyId = getCompanyId();
        result = result * PRIME + ($companyId == null ? 0 : $companyId.hashCode());
        Object $title = getTitle();
        result = result * PRIME + ($title == null ? 0 : $title.hashCode());
        Object $pic_url = getPic_url();
        result = result * PRIME + ($pic_url == null ? 0 : $pic_url.hashCode());
        Object $question_total = getQuestion_total();
        result = result * PRIME + ($question_total == null ? 0 : $question_total.hashCode());
        Object $answer_state = getAnswer_state();
        result = result * PRIME + ($answer_state == null ? 0 : $answer_state.hashCode());
        return result;
    }
    public void setAnswer_state(String answer_state) {
        this.answer_state = answer_state;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setQuestion_total(String question_total) {
        this.question_total = question_total;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /**
     * Produces a labelled dump of every field, with null values printed as null.
     */
    @Override
    public String toString() {
        return "CompanySeriesVideo(video_id=" + getVideo_id() + ", companyId=" + getCompanyId() + ", title=" +
            getTitle() + ", pic_url=" + getPic_url() + ", question_total=" + getQuestion_total() +
            ", answer_state=" + getAnswer_state() + ")";
    }
}
