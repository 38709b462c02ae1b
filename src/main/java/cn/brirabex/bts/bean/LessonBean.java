/*
 * Holds one lesson record as sixteen string fields and a list of tag strings, serializable under a
 * fixed version number. equals compares every field in declaration order and returns false at the
 * first mismatch. hashCode folds the same fields in the same order with multiplier 59, and
 * toString prints them in that order too. The three stay consistent only if a new field is added
 * to all of them at once. Every field is nullable and mutable through its setter.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LessonBean implements Serializable {
	/**
	 * Fixing the serial version keeps previously serialized instances readable after compatible
	 * edits; changing this number makes Java serialization reject streams written under the old
	 * value with InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Every value, even ones like amount or enroll_total, is held as text. Any ordering or
	 * arithmetic on them is left to the reader, and equals uses plain string equality.
	 */
	private String lesson_id ;
	private String speaker_id ;
	private String title ;
	private String amount ;
	private String is_free ;
	private String start_time ;
	private String real_name ;
	private String image ;
	private String hospital_name ;
	private String department_name ;
	private String enroll_total;
	private String category ;
	private String luboStatus ;
	private String interestedNum ;
	private String isInterest ;
	/**
	 * This is the only non-string field. It enters equals and hashCode through the list's own
	 * equals and hashCode, so the same tags in a different order make two beans unequal.
	 */
	private List<String> tagList ;
	private String isNew ;

public boolean canEqual(Object other) {
	return other instanceof LessonBean;
}


@Override
public boolean equals(Object o) {
	if (o == this)
		return true;
	if (!(o instanceof LessonBean))
		return false;
	LessonBean other = (LessonBean) o;
	// Checking canEqual on the other object keeps a.equals(b) and b.equals(a) in agreement when a
	// subclass restricts canEqual.
	if (!other.canEqual((Object) this))
		return false;
	Object this$lesson_id = this.getLesson_id();
	Object other$lesson_id = other.getLesson_id();
	// Each field pair follows the same rule: both null counts as a match and one null fails.
	// Otherwise String.equals decides, so a null field never matches any non-null value.
	if (this$lesson_id == null ? other$lesson_id != null : !this$lesson_id.equals(other$lesson_id))
		return false;
	Object this$speaker_id = this.getSpeaker_id();
	Object other$speaker_id = other.getSpeaker_id();
	if (this$speaker_id == null ? other$speaker_id != null
			: !this$speaker_id.equals(other$speaker_id))
		return false;
	Object this$title = this.getTitle();
	Object other$title = other.getTitle();
	if (this$title == null ? other$title != null : !this$title.equals(other$title))
		return false;
	Object this$amount = this.getAmount();
	Object other$amount = other.getAmount();
	if (this$amount == null ? other$amount != null : !this$amount.equals(other$amount))
		return false;
	Object this$is_free = this.getIs_free();
	Object other$is_free = other.getIs_free();
	if (this$is_free == null ? other$is_free != null : !this$is_free.equals(other$is_free))
		return false;
	Object this$start_time = this.getStart_time();
	Object other$start_time = other.getStart_time();
	if (this$start_time == null ? other$start_time != null
			: !this$start_time.equals(other$start_time))
		return false;
	Object this$real_name = this.getReal_name();
	Object other$real_name = other.getReal_name();
	if (this$real_name == null ? other$real_name != null : !this$real_name.equals(other$real_name))
		return false;
	Object this$image = this.getImage();
	Object other$image = other.getImage();
	if (this$image == null ? other$image != null : !this$image.equals(other$image))
		return false;
	Object this$hospital_name = this.getHospital_name();
	Object other$hospital_name = other.getHospital_name();
	if (this$hospital_name == null ? other$hospital_name != null
			: !this$hospital_name.equals(other$hospital_name))
		return false;
	Object this$department_name = this.getDepartment_name();
	Object other$department_name = other.getDepartment_name();
	if (this$department_name == null ? other$department_name != null
			: !this$department_name.equals(other$department_name))
		return false;
	// enroll_total is compared as text, so the values 5 and 05 count as different.
	Object this$enroll_total = this.getEnroll_total();
	Object other$enroll_total = other.getEnroll_total();
	if (this$enroll_total == null ? other$enroll_total != null
			: !this$enroll_total.equals(other$enroll_total))
		return false;
	Object this$category = this.getCategory();
	Object other$category = other.getCategory();
	if (this$category == null ? other$category != null : !this$category.equals(other$category))
		return false;
	Object this$luboStatus = this.getLuboStatus();
	Object other$luboStatus = other.getLuboStatus();
	if (this$luboStatus == null ? other$luboStatus != null
			: !this$luboStatus.equals(other$luboStatus))
		return false;
	Object this$interestedNum = this.getInterestedNum();
	Object other$interestedNum = other.getInterestedNum();
	if (this$interestedNum == null ? other$interestedNum != null
			: !this$interestedNum.equals(other$interestedNum))
		return false;
	Object this$isInterest = this.getIsInterest();
	Object other$isInterest = other.getIsInterest();
	if (this$isInterest == null ? other$isInterest != null
			: !this$isInterest.equals(other$isInterest))
		return false;
	Object this$tagList = this.getTagList();
	Object other$tagList = other.getTagList();
	if (this$tagList == null ? other$tagList != null : !this$tagList.equals(other$tagList))
		return false;
	Object this$isNew = this.getIsNew();
	Object other$isNew = other.getIsNew();
	// Reaching this point means all seventeen fields matched.
	if (this$isNew == null ? other$isNew != null : !this$isNew.equals(other$isNew))
		return false;
	return true;
}


@Override
public int hashCode() {
	// Starting from 1 and multiplying by 59 before each field makes position matter, so swapping
	// two field values generally changes the hash. A null field adds 0: with the first two fields
	// null the running value goes 1, 59, 3481. Overflow simply wraps in int arithmetic.
	final int PRIME = 59;
	int result = 1;
	Object $lesson_id = this.getLesson_id();
	result = result * PRIME + ($lesson_id == null ? 0 : $lesson_id.hashCode());
	Object $speaker_id = this.getSpeaker_id();
	result = result * PRIME + ($speaker_id == null ? 0 : $speaker_id.hashCode());
	Object $title = this.getTitle();
	result = result * PRIME + ($title == null ? 0 : $title.hashCode());
	Object $amount = this.getAmount();
	result = result * PRIME + ($amount == null ? 0 : $amount.hashCode());
	Object $is_free = this.getIs_free();
	result = result * PRIME + ($is_free == null ? 0 : $is_free.hashCode());
	Object $start_time = this.getStart_time();
	result = result * PRIME + ($start_time == null ? 0 : $start_time.hashCode());
	Object $real_name = this.getReal_name();
	result = result * PRIME + ($real_name == null ? 0 : $real_name.hashCode());
	Object $image = this.getImage();
	result = result * PRIME + ($image == null ? 0 : $image.hashCode());
	Object $hospital_name = this.getHospital_name();
	result = result * PRIME + ($hospital_name == null ? 0 : $hospital_name.hashCode());
	Object $department_name = this.getDepartment_name();
	result = result * PRIME + ($department_name == null ? 0 : $department_name.hashCode());
	Object $enroll_total = this.getEnroll_total();
	result = result * PRIME + ($enroll_total == null ? 0 : $enroll_total.hashCode());
	Object $category = this.getCategory();
	result = result * PRIME + ($category == null ? 0 : $category.hashCode());
	Object $luboStatus = this.getLuboStatus();
	result = result * PRIME + ($luboStatus == null ? 0 : $luboStatus.hashCode());
	Object $interestedNum = this.getInterestedNum();
	result = result * PRIME + ($interestedNum == null ? 0 : $interestedNum.hashCode());
	Object $isInterest = this.getIsInterest();
	result = result * PRIME + ($isInterest == null ? 0 : $isInterest.hashCode());
	Object $tagList = this.getTagList();
	// The list hash depends on element order and on each element's String hash, matching the
	// order-sensitive equality above.
	result = result * PRIME + ($tagList == null ? 0 : $tagList.hashCode());
	Object $isNew = this.getIsNew();
	result = result * PRIME + ($isNew == null ? 0 : $isNew.hashCode());
	return result;
}


public String getLesson_id() {
	return lesson_id;
}


public String getSpeaker_id() {
	return speaker_id;
}


public String getTitle() {
	return title;
}


public String getAmount() {
	return amount;
}


public String getIs_free() {
	return is_free;
}


public String getStart_time() {
	return start_time;
}


public String getReal_name() {
	return real_name;
}


public String getImage() {
	return image;
}


public String getHospital_name() {
	return hospital_name;
}


public String getDepartment_name() {
	return department_name;
}


public String getEnroll_total() {
	return enroll_total;
}


public String getCategory() {
	return category;
}


public String getLuboStatus() {
	return luboStatus;
}


public String getInterestedNum() {
	return interestedNum;
}


public String getIsInterest() {
	return isInterest;
}


/**
 * Returns the list object itself, so adding or removing tags through it changes this bean's equals
 * and hashCode.
 */
public List<String> getTagList() {
	return tagList;
}


public String getIsNew() {
	return isNew;
}


/**
 * Setters accept null and do no checking. Changing any field after the bean is used as a HashMap
 * key or HashSet element strands it under its old hash.
 */
public void setLesson_id(String lesson_id) {
	this.lesson_id = lesson_id;
}


public void setSpeaker_id(String speaker_id) {
	this.speaker_id = speaker_id;
}


public void setTitle(String title) {
	this.title = title;
}


public void setAmount(String amount) {
	this.amount = amount;
}


public void setIs_free(String is_free) {
	this.is_free = is_free;
}


public void setStart_time(String start_time) {
	this.start_time = start_time;
}


public void setReal_name(String real_name) {
	this.real_name = real_name;
}


public void setImage(String image) {
	this.image = image;
}


public void setHospital_name(String hospital_name) {
	this.hospital_name = hospital_name;
}


public void setDepartment_name(String department_name) {
	this.department_name = department_name;
}


public void setEnroll_total(String enroll_total) {
	this.enroll_total = enroll_total;
}


public void setCategory(String category) {
	this.category = category;
}


public void setLuboStatus(String luboStatus) {
	this.luboStatus = luboStatus;
}


public void setInterestedNum(String interestedNum) {
	this.interestedNum = interestedNum;
}


public void setIsInterest(String isInterest) {
	this.isInterest = isInterest;
}


/**
 * Stores the caller's list reference directly, so later changes the caller makes to that list show
 * up in this bean.
 */
public void setTagList(List<String> tagList) {
	this.tagList = tagList;
}


public void setIsNew(String isNew) {
	this.isNew = isNew;
}


@Override
public String toString() {
	// Prints every field, showing nulls as the word null and tagList through the list's own
	// toString; for an ArrayList holding a and b that reads tagList=[a, b].
	return "LessonBean(lesson_id=" + this.getLesson_id() + ", speaker_id=" + this.getSpeaker_id()
			+ ", title=" + this.getTitle() + ", amount=" + this.getAmount() + ", is_free="
			+ this.getIs_free() + ", start_time=" + this.getStart_time() + ", real_name="
			+ this.getReal_name() + ", image=" + this.getImage() + ", hospital_name="
			+ this.getHospital_name() + ", department_name=" + this.getDepartment_name()
			+ ", enroll_total=" + this.getEnroll_total() + ", category=" + this.getCategory()
			+ ", luboStatus=" + this.getLuboStatus() + ", interestedNum="
			+ this.getInterestedNum() + ", isInterest=" + this.getIsInterest() + ", tagList="
			+ this.getTagList() + ", isNew=" + this.getIsNew() + ")";
}
}
