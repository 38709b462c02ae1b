/*
 * Serializable record of a video listing: id, title, image url, speaker name, hospital name and a
 * release timestamp held as a Long. Equality and hashing cover all six fields through the getters,
 * so equal objects always hash alike. The setters change an instance in place, so one used as a
 * HashMap key or HashSet member must not be changed, or lookups stop finding it. No
 * serialVersionUID is declared, so Java serialization derives one from the class shape, and a
 * field change breaks reading older streams.
 */
package com.model;

import java.io.Serializable;

public class BbsVideo implements Serializable {
    private String id;
    private String title;
    private String imgurl;
    private String speakername;
    private String affiliatedhospitalname;
    /**
     * Boxed so it can be null. The equals method compares it by value with Long.equals, not by
     * reference.
     */
    private Long releasedate;

    /**
     * Called on the other object from equals, so a subclass that overrides it can refuse to equal
     * a plain BbsVideo, and the relation stays symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof BbsVideo;
    }
    /**
     * Compares the fields in declaration order and returns false at the first mismatch. Two nulls
     * count as equal, while a null against a value does not.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BbsVideo)) return false;
        BbsVideo other = (BbsVideo) o;
        if (!other.canEqual((Object)this)) return false;
        Object this$id = getId(), other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$title = getTitle(), other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        Object this$imgurl = getImgurl(), other$imgurl = other.getImgurl();
        if (this$imgurl == null ? other$imgurl != null : !this$imgurl.equals(other$imgurl)) return false;
        Object this$speakername = getSpeakername(), other$speakername = other.getSpeakername();
        if (this$speakername == null ? other$speakername != null : !this$speakername.equals(other$speakername))
            return false;
        Object this$affiliatedhospitalname = getAffiliatedhospitalname(), other$affiliatedhospitalname =
            other.getAffiliatedhospitalname();
        if (this$affiliatedhospitalname == null ? other$affiliatedhospitalname != null :
            !this$affiliatedhospitalname.equals(other$affiliatedhospitalname)) return false;
        Object this$releasedate = getReleasedate(), other$releasedate = other.getReleasedate();
        if (this$releasedate == null ? other$releasedate != null : !this$releasedate.equals(other$releasedate))
            return false;
        return true;
    }

    public String getAffiliatedhospitalname() {
        return affiliatedhospitalname;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public Long getReleasedate() {
        return releasedate;
    }

    public String getSpeakername() {
        return speakername;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each step multiplies by 59 and adds the field hash (0 for null), and int overflow wraps
     * silently. With all six fields null, the sixth step turns 714924299*59 into -769139319.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = getId();
        result = result * PRIME + ($id == null ? 0 : $id.hashCode());
        Object $title = getTitle();
        result = result * PRIME + ($title == null ? 0 : $title.hashCode());
        Object $imgurl = getImgurl();
        result = result * PRIME + ($imgurl == null ? 0 : $imgurl.hashCode());
        Object $speakername = getSpeakername();
        result = result * PRIME + ($speakername == null ? 0 : $speakername.hashCode());
        Object $affiliatedhospitalname = getAffiliatedhospitalname();
        result = result * PRIME + ($affiliatedhospitalname == null ? 0 : $affiliatedhospitalname.hashCode());
        Object $releasedate = getReleasedate();
        result = result * PRIME + ($releasedate == null ? 0 : $releasedate.hashCode());
        return result;
    }

    public void setAffiliatedhospitalname(String affiliatedhospitalname) {
        this.affiliatedhospitalname = affiliatedhospitalname;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setReleasedate(Long releasedate) {
        this.releasedate = releasedate;
    }

    public void setSpeakername(String speakername) {
        this.speakername = speakername;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null fields print as the text null, because string concatenation renders them that way.
     */
    @Override
    public String toString() {
        return "BbsVideo(id=" + getId() + ", title=" + getTitle() + ", imgurl=" + getImgurl() + ", speakername=" +
            getSpeakername() + ", affiliatedhospitalname=" + getAffiliatedhospitalname() + ", releasedate=" +
            getReleasedate() + ")";
    }
}
