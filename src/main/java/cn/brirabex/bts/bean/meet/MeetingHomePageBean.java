/*
 * Describes one meeting entry: identifier, title, image URL, an int video type, a list of nested
 * Video speaker entries, sponsor, a long date value and address. The constructor starts doctors as
 * an empty list so callers can add to it at once. equals, hashCode and toString walk every field
 * in declaration order, and for doctors they hand off to List's methods, which call Video's own
 * equals, hashCode and toString element by element.
 */
package cn.brirabex.bts.bean.meet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingHomePageBean implements Serializable{

    /**
     * Without this, getDoctors would return null on a new bean; an empty list also equals any
     * other empty list and hashes to 1 under List's rules.
     */
    public MeetingHomePageBean(){
        doctors = new ArrayList<>();
    }

    private String identifier;

    private String title;

    private String imageURL;

    private int videoType;

    private List<Video> doctors;

    private String sponsor;

    /**
     * Primitive long, so it defaults to 0 and can never be null, unlike the boxed Long fields in
     * BbsVideo and MeetingLiveDetailBean.
     */
    private long date;

    private String address;

    public boolean canEqual(Object other) {
        return other instanceof MeetingHomePageBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MeetingHomePageBean)) return false;
        MeetingHomePageBean other = (MeetingHomePageBean) o;
        if (!other.canEqual((Object) this)) return false;
        String this$identifier = this.getIdentifier();
        String other$identifier = other.getIdentifier();
        if (this$identifier == null ? other$identifier != null : !this$identifier.equals(other$identifier))
            return false;
        String this$title = this.getTitle();
        String other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        String this$imageURL = this.getImageURL();
        String other$imageURL = other.getImageURL();
        if (this$imageURL == null ? other$imageURL != null : !this$imageURL.equals(other$imageURL)) return false;
        // Primitive fields are compared with != directly; there is no null case to handle.
        if (this.getVideoType() != other.getVideoType()) return false;
        List<Video> this$doctors = this.getDoctors();
        List<Video> other$doctors = other.getDoctors();
        // List.equals needs the same size and pairwise-equal Video elements in the same order, so
        // the same doctors in a different order make two beans unequal.
        if (this$doctors == null ? other$doctors != null : !this$doctors.equals(other$doctors)) return false;
        String this$sponsor = this.getSponsor();
        String other$sponsor = other.getSponsor();
        if (this$sponsor == null ? other$sponsor != null : !this$sponsor.equals(other$sponsor)) return false;
        if (this.getDate() != other.getDate()) return false;
        String this$address = this.getAddress();
        String other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        String $identifier = this.getIdentifier();
        result = result * PRIME + ($identifier == null ? 0 : $identifier.hashCode());
        String $title = this.getTitle();
        result = result * PRIME + ($title == null ? 0 : $title.hashCode());
        String $imageURL = this.getImageURL();
        result = result * PRIME + ($imageURL == null ? 0 : $imageURL.hashCode());
        // The raw int is added to the hash as is; a videoType of 0 and an unset one look the same.
        result = result * PRIME + this.getVideoType();
        List<Video> $doctors = this.getDoctors();
        result = result * PRIME + ($doctors == null ? 0 : $doctors.hashCode());
        String $sponsor = this.getSponsor();
        result = result * PRIME + ($sponsor == null ? 0 : $sponsor.hashCode());
        long $date = this.getDate();
        // The >>> operator binds tighter than ^, so this is (date >>> 32) ^ date cast to int, the
        // same value Long.hashCode gives. For example, date = 4294967297 (2^32+1) gives 1 ^
        // 4294967297 = 4294967296, whose low 32 bits are 0.
        result = result * PRIME + (int) ($date >>> 32 ^ $date);
        String $address = this.getAddress();
        result = result * PRIME + ($address == null ? 0 : $address.hashCode());
        return result;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImageURL() {
        return this.imageURL;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public List<Video> getDoctors() {
        return this.doctors;
    }

    public String getSponsor() {
        return this.sponsor;
    }

    public long getDate() {
        return this.date;
    }

    public String getAddress() {
        return this.address;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Stores the given list itself. Passing null brings back the null case that the constructor
     * avoided; equals, hashCode and toString all handle it.
     */
    public void setDoctors(List<Video> doctors) {
        this.doctors = doctors;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String toString() {
        return "MeetingHomePageBean(identifier=" + this.getIdentifier() + ", title=" + this.getTitle() + ", imageURL=" + this.getImageURL() + ", videoType=" + this.getVideoType() + ", doctors=" + this.getDoctors() + ", sponsor=" + this.getSponsor() + ", date=" + this.getDate() + ", address=" + this.getAddress() + ")";
    }

    /**
     * Pairs an int identifier with a speaker name. As a non-static inner class, each instance is
     * created through a MeetingHomePageBean (outer.new Video()) and keeps a reference to it,
     * though equals and hashCode ignore that reference.
     */
    public class Video implements Serializable{

        private int identifier;

        private String speakername;

        public boolean canEqual(Object other) {
            return other instanceof Video;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Video)) return false;
            Video other = (Video) o;
            if (!other.canEqual((Object) this)) return false;
            if (this.getIdentifier() != other.getIdentifier()) return false;
            String this$speakername = this.getSpeakername();
            String other$speakername = other.getSpeakername();
            if (this$speakername == null ? other$speakername != null : !this$speakername.equals(other$speakername))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            // The int identifier goes in unchanged: identifier 5 with a null name gives
            // (1*59+5)*59+0 = 64*59 = 3776.
            result = result * PRIME + this.getIdentifier();
            String $speakername = this.getSpeakername();
            result = result * PRIME + ($speakername == null ? 0 : $speakername.hashCode());
            return result;
        }

        public int getIdentifier() {
            return this.identifier;
        }

        public String getSpeakername() {
            return this.speakername;
        }

        public void setIdentifier(int identifier) {
            this.identifier = identifier;
        }

        public void setSpeakername(String speakername) {
            this.speakername = speakername;
        }

        /**
         * The prefix names the enclosing class, so lines printed inside the outer bean's toString
         * read as nested entries.
         */
        public String toString() {
            return "MeetingHomePageBean.Video(identifier=" + this.getIdentifier() + ", speakername=" + this.getSpeakername() + ")";
        }
    }
}
