/*
 * Serializable record describing a series belonging to a company: two ids, a name, a picture url,
 * a speaker name and hospital, and three totals. All nine fields are strings, including the
 * totals, so nothing here parses or range-checks them. The equals, hashCode and toString methods
 * each walk the fields in declaration order through the getters, so equal objects always hash
 * alike. No serialVersionUID is declared, so the serialized form is versioned by the class shape.
 */
package com.model;

import java.io.Serializable;

public class CompanySeries implements Serializable {
    /**
     * Both id and companyId take part in equality, so the same id under two different companyId
     * values gives unequal objects.
     */
    private String id;
    private String companyId;
    private String name;
    /**
     * Compared as a plain string, so two urls that differ only in case or by a trailing slash are
     * unequal.
     */
    private String pic_url;
    private String speaker_name;
    private String speaker_hospital;
    /**
     * The totals are text, so equality is textual: "5" and "05" are different values, and any
     * arithmetic needs the caller to parse them.
     */
    private String series_total;
    private String question_total;
    private String answer_total;
    /**
     * Lets a subclass refuse equality. The equals method runs this on the other object, so both
     * sides must agree.
     */
    public boolean canEqual(Object other) {
        return other instanceof CompanySeries;
    }
    /**
     * Makes nine null-aware comparisons in a row. Each pair passes when both values are null or
     * equals holds, and any failure returns false at once.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CompanySeries)) return false;
        CompanySeries other = (CompanySeries) o;
        if (!other.canEqual((Object)this)) return false;
        Object this$id = getId(), other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$companyId = getCompanyId(), other$companyId = other.getCompanyId();
        if (this$companyId == null ? other$companyId != null : !this$companyId.equals(other$companyId)) return false;
        Object this$name = getName(), other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        Object this$pic_url = getPic_url(), other$pic_url = other.getPic_url();
        if (this$pic_url == null ? other$pic_url != null : !this$pic_url.equals(other$pic_url)) return false;
        Object this$speaker_name = getSpeaker_name(), other$speaker_name = other.getSpeaker_name();
        if (this$speaker_name == null ? other$speaker_name != null : !this$speaker_name.equals(other$speaker_name))
            return false;
        Object this$speaker_hospital = getSpeaker_hospital(), other$speaker_hospital = other.getSpeaker_hospital();
        if (this$speaker_hospital == null ? other$speaker_hospital != null : !this$speaker_hospital.equals(other$speaker_hospital))
            return false;
        Object this$series_total = getSeries_total(), other$series_total = other.getSeries_total();
        if (this$series_total == null ? other$series_total != null : !this$series_total.equals(other$series_total))
            return false;
        Object this$question_total = getQuestion_total(), other$question_total = other.getQuestion_total();
        if (this$question_total == null ? other$question_total != null : !this$question_total.equals(other$question_total))
            return false;
        Object this$answer_total = getAnswer_total(), other$answer_total = other.getAnswer_total();
        if (this$answer_total == null ? other$answer_total != null : !this$answer_total.equals(other$answer_total))
            return false;
        return true;
    }

    /**
     * The getters feed equals, hashCode and toString, so a subclass that overrides one changes all
     * three together.
     */
    public String getAnswer_total() {
        return answer_total;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getQuestion_total() {
        return question_total;
    }

    public String getSeries_total() {
        return series_total;
    }

    public String getSpeaker_hospital() {
        return speaker_hospital;
    }

    public String getSpeaker_name() {
        return speaker_name;
    }

    /**
     * Runs result = result*59 + hash over nine fields, with null as 0, and lets int overflow wrap.
     * With all fields null the result is 59^9 mod 2^32, read as the signed value -462017317.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = getId();
        result = result * PRIME + ($id == null ? 0 : $id.hashCode());
        Object $companyId = getCompanyId();
        result = result * PRIME + ($companyId == null ? 0 : $companyId.hashCode());
        Object $name = getName();
        result = result * PRIME + ($name == null ? 0 : $name.hashCode());
        Object $pic_url = getPic_url();
        result = result * PRIME + ($pic_url == null ? 0 : $pic_url.hashCode());
        Object $speaker_name = getSpeaker_name();
        result = result * PRIME + ($speaker_name == null ? 0 : $speaker_name.hashCode());
        Object $speaker_hospital = getSpeaker_hospital();
        result = result * PRIME + ($speaker_hospital == null ? 0 : $speaker_hospital.hashCode());
        Object $series_total = getSeries_total();
        result = result * PRIME + ($series_total == null ? 0 : $series_total.hashCode());
        Object $question_total = getQuestion_total();
        result = result * PRIME + ($question_total == null ? 0 : $question_total.hashCode());
        Object $answer_total = getAnswer_total();
        result = result * PRIME + ($answer_total == null ? 0 : $answer_total.hashCode());
        return result;
    }

    /**
     * The setters store whatever reference they are given without checking it, so null and empty
     * strings are accepted and later compared as they are.
     */
    public void setAnswer_total(String answer_total) {
        this.answer_total = answer_total;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
    public void setQuestion_total(String question_total) {
        this.question_total = question_total;
    }
    public void setSeries_total(String series_total) {
        this.series_total = series_total;
    }
    public void setSpeaker_hospital(String speaker_hospital) {
        this.speaker_hospital = speaker_hospital;
    }
    public void setSpeaker_name(String speaker_name) {
        this.speaker_name = speaker_name;
    }
    /**
     * Joins every field with its label, printing null for fields that were never set.
     */
    @Override
    public String toString() {
        return "CompanySeries(id=" + getId() + ", companyId=" + getCompanyId() + ", name=" + getName() +
            ", pic_url=" + getPic_url() + ", speaker_name=" + getSpeaker_name() + ", speaker_hospital=" +
            getSpeaker_hospital() + ", series_total=" + getSeries_total() + ", question_total=" +
            getQuestion_total() + ", answer_total=" + getAnswer_total() + ")";
    }
}
