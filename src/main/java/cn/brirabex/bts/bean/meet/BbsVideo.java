/*
 * Holds one video entry as a mutable bean with six fields: a string id, title, image URL, speaker
 * name and hospital name, plus a boxed Long release value. equals, hashCode and toString all walk
 * the same six fields in declaration order. MeetingLiveDetailBean relies on this equals when it
 * compares its bbsVideoList element by element.
 */
package cn.brirabex.bts.bean.meet;

import java.io.Serializable;

public class BbsVideo implements Serializable{

    private String id;

    private String title;

    private String imgurl;

    private String speakername;

    private String affiliatedhospitalname;

    private Long releasedate;

    /**
     * Returns true for any BbsVideo, including subclasses, and false for null because instanceof
     * is false on null.
     */
    public boolean canEqual(Object other) {
        return other instanceof BbsVideo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BbsVideo)) return false;
        BbsVideo other = (BbsVideo) o;
        // Asking the other object whether it accepts this one keeps equality symmetric: a subclass
        // that overrides canEqual to accept only its own type will refuse a plain BbsVideo in both
        // directions.
        if (!other.canEqual((Object) this)) return false;
        String this$id = this.getId();
        String other$id = other.getId();
        // Each field check treats two nulls as equal and null against non-null as unequal; the
        // first mismatch returns false without looking at later fields.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        String this$title = this.getTitle();
        String other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        String this$imgurl = this.getImgurl();
        String other$imgurl = other.getImgurl();
        if (this$imgurl == null ? other$imgurl != null : !this$imgurl.equals(other$imgurl)) return false;
        String this$speakername = this.getSpeakername();
        String other$speakername = other.getSpeakername();
        if (this$speakername == null ? other$speakername != null : !this$speakername.equals(other$speakername))
            return false;
        String this$affiliatedhospitalname = this.getAffiliatedhospitalname();
        String other$affiliatedhospitalname = other.getAffiliatedhospitalname();
        if (this$affiliatedhospitalname == null ? other$affiliatedhospitalname != null : !this$affiliatedhospitalname.equals(other$affiliatedhospitalname))
            return false;
        Long this$releasedate = this.getReleasedate();
        Long other$releasedate = other.getReleasedate();
        // Long is compared with equals rather than ==, so two separate boxed objects holding the
        // same number still match.
        if (this$releasedate == null ? other$releasedate != null : !this$releasedate.equals(other$releasedate))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields and null rule as equals, so equal objects always get equal hashes.
        // Each step is result * 59 + fieldHash, with null counting as 0, and int overflow simply
        // wraps.
        final int PRIME = 59;
        int result = 1;
        String $id = this.getId();
        result = result * PRIME + ($id == null ? 0 : $id.hashCode());
        String $title = this.getTitle();
        result = result * PRIME + ($title == null ? 0 : $title.hashCode());
        String $imgurl = this.getImgurl();
        result = result * PRIME + ($imgurl == null ? 0 : $imgurl.hashCode());
        String $speakername = this.getSpeakername();
        result = result * PRIME + ($speakername == null ? 0 : $speakername.hashCode());
        String $affiliatedhospitalname = this.getAffiliatedhospitalname();
        result = result * PRIME + ($affiliatedhospitalname == null ? 0 : $affiliatedhospitalname.hashCode());
        Long $releasedate = this.getReleasedate();
        result = result * PRIME + ($releasedate == null ? 0 : $releasedate.hashCode());
        return result;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public String getSpeakername() {
        return this.speakername;
    }

    public String getAffiliatedhospitalname() {
        return this.affiliatedhospitalname;
    }

    public Long getReleasedate() {
        return this.releasedate;
    }

    /**
     * Each setter changes a field that feeds equals and hashCode, so an instance must not be
     * changed while it is a key in a hash map or set, or lookups will miss it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setSpeakername(String speakername) {
        this.speakername = speakername;
    }

    public void setAffiliatedhospitalname(String affiliatedhospitalname) {
        this.affiliatedhospitalname = affiliatedhospitalname;
    }

    public void setReleasedate(Long releasedate) {
        this.releasedate = releasedate;
    }

    /**
     * Null fields appear as the text null through string concatenation.
     */
    public String toString() {
        return "BbsVideo(id=" + this.getId() + ", title=" + this.getTitle() + ", imgurl=" + this.getImgurl() + ", speakername=" + this.getSpeakername() + ", affiliatedhospitalname=" + this.getAffiliatedhospitalname() + ", releasedate=" + this.getReleasedate() + ")";
    }
}
