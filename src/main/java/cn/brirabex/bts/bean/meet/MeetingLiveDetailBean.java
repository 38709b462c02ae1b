/*
 * Gathers the details of a live meeting: image URL, title, introduction, speaker names, address, a
 * Long time value, and lists of Columns, BbsVideo and Venues entries plus picture strings. There
 * is no constructor, so every field starts null, and each setter keeps the reference it is handed.
 * equals, hashCode and toString visit the fields in the same order and pass each list to List's
 * own methods, which in turn call the element classes' methods. Comparing two details therefore
 * compares every nested entry.
 */
package cn.brirabex.bts.bean.meet;

import java.io.Serializable;
import java.util.List;

public class MeetingLiveDetailBean implements Serializable{

    private String imageUrl;

    private String title;

    private String introduction;

    /**
     * Speaker names here are plain strings, unlike the Video objects used in MeetingHomePageBean.
     */
    private List<String> speakers;

    private String address;

    /**
     * Boxed, so it may be null; a null time only matches another null time in equals.
     */
    private Long time;

    private List<Columns> columnsList;

    private List<BbsVideo> bbsVideoList;

    private List<Venues> venuesList;

    private List<String> pics;

    public boolean canEqual(Object other) {
        return other instanceof MeetingLiveDetailBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MeetingLiveDetailBean)) return false;
        MeetingLiveDetailBean other = (MeetingLiveDetailBean) o;
        // This is the same symmetric check as in the other beans: the other object's canEqual must
        // accept this one.
        if (!other.canEqual((Object) this)) return false;
        String this$imageUrl = this.getImageUrl();
        String other$imageUrl = other.getImageUrl();
        if (this$imageUrl == null ? other$imageUrl != null : !this$imageUrl.equals(other$imageUrl)) return false;
        String this$title = this.getTitle();
        String other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        String this$introduction = this.getIntroduction();
        String other$introduction = other.getIntroduction();
        if (this$introduction == null ? other$introduction != null : !this$introduction.equals(other$introduction))
            return false;
        List<String> this$speakers = this.getSpeakers();
        List<String> other$speakers = other.getSpeakers();
        // A null list and an empty list are not equal, because the null side only matches another
        // null.
        if (this$speakers == null ? other$speakers != null : !this$speakers.equals(other$speakers)) return false;
        String this$address = this.getAddress();
        String other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        Long this$time = this.getTime();
        Long other$time = other.getTime();
        if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
        List<Columns> this$columnsList = this.getColumnsList();
        List<Columns> other$columnsList = other.getColumnsList();
        // The lists are compared element by element, so each pair of Columns must agree on both
        // identifier and title, in the same positions.
        if (this$columnsList == null ? other$columnsList != null : !this$columnsList.equals(other$columnsList))
            return false;
        List<BbsVideo> this$bbsVideoList = this.getBbsVideoList();
        List<BbsVideo> other$bbsVideoList = other.getBbsVideoList();
        // Each BbsVideo pair is compared on all six of its fields, so a single differing speaker
        // name makes the whole detail unequal.
        if (this$bbsVideoList == null ? other$bbsVideoList != null : !this$bbsVideoList.equals(other$bbsVideoList))
            return false;
        List<Venues> this$venuesList = this.getVenuesList();
        List<Venues> other$venuesList = other.getVenuesList();
        if (this$venuesList == null ? other$venuesList != null : !this$venuesList.equals(other$venuesList))
            return false;
        List<String> this$pics = this.getPics();
        List<String> other$pics = other.getPics();
        if (this$pics == null ? other$pics != null : !this$pics.equals(other$pics)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        String $imageUrl = this.getImageUrl();
        result = result * PRIME + ($imageUrl == null ? 0 : $imageUrl.hashCode());
        String $title = this.getTitle();
        result = result * PRIME + ($title == null ? 0 : $title.hashCode());
        String $introduction = this.getIntroduction();
        result = result * PRIME + ($introduction == null ? 0 : $introduction.hashCode());
        List<String> $speakers = this.getSpeakers();
        result = result * PRIME + ($speakers == null ? 0 : $speakers.hashCode());
        String $address = this.getAddress();
        result = result * PRIME + ($address == null ? 0 : $address.hashCode());
        Long $time = this.getTime();
        // Long.hashCode folds the high and low 32 bits together with XOR. A null time adds 0, the
        // same as a time of 0L, so the two collide here even though equals tells them apart.
        result = result * PRIME + ($time == null ? 0 : $time.hashCode());
        List<Columns> $columnsList = this.getColumnsList();
        result = result * PRIME + ($columnsList == null ? 0 : $columnsList.hashCode());
        List<BbsVideo> $bbsVideoList = this.getBbsVideoList();
        result = result * PRIME + ($bbsVideoList == null ? 0 : $bbsVideoList.hashCode());
        List<Venues> $venuesList = this.getVenuesList();
        result = result * PRIME + ($venuesList == null ? 0 : $venuesList.hashCode());
        List<String> $pics = this.getPics();
        // List hashes depend on their elements, so changing a nested item, such as a BbsVideo
        // title, changes this bean's hash too.
        result = result * PRIME + ($pics == null ? 0 : $pics.hashCode());
        return result;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public List<String> getSpeakers() {
        return this.speakers;
    }

    public String getAddress() {
        return this.address;
    }

    public Long getTime() {
        return this.time;
    }

    public List<Columns> getColumnsList() {
        return this.columnsList;
    }

    public List<BbsVideo> getBbsVideoList() {
        return this.bbsVideoList;
    }

    public List<Venues> getVenuesList() {
        return this.venuesList;
    }

    public List<String> getPics() {
        return this.pics;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * No copy is made: the caller's list is held, so later changes the caller makes to it show up
     * here and in equals and hashCode.
     */
    public void setSpeakers(List<String> speakers) {
        this.speakers = speakers;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setColumnsList(List<Columns> columnsList) {
        this.columnsList = columnsList;
    }

    public void setBbsVideoList(List<BbsVideo> bbsVideoList) {
        this.bbsVideoList = bbsVideoList;
    }

    public void setVenuesList(List<Venues> venuesList) {
        this.venuesList = venuesList;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    /**
     * Nested lists print through each element's toString, so the output grows with every nested
     * entry; null lists print as null.
     */
    public String toString() {
        return "MeetingLiveDetailBean(imageUrl=" + this.getImageUrl() + ", title=" + this.getTitle() + ", introduction=" + this.getIntroduction() + ", speakers=" + this.getSpeakers() + ", address=" + this.getAddress() + ", time=" + this.getTime() + ", columnsList=" + this.getColumnsList() + ", bbsVideoList=" + this.getBbsVideoList() + ", venuesList=" + this.getVenuesList() + ", pics=" + this.getPics() + ")";
    }
}
