/*
 * Holds one topic record: identifying strings, a picture array, descriptive text, a primitive int
 * count and further strings. The record is serializable and keyed by topic_id for the xUtils
 * database layer. equals checks the twelve fields in declaration order, comparing strings
 * null-safely, the pic array by content and count by value. hashCode folds the same fields in the
 * same order, so equal beans always hash alike. toString renders the array's contents rather than
 * its identity.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.Arrays;

import lombok.Data;

@Data
public class MedicalTribuneBean implements Serializable {
	/**
	 * topic_id, not uid, carries the Id annotation, so the database layer keys rows by topic and
	 * nothing here requires uid to be unique.
	 */
	@Id
	private String topic_id;
	private String uid;
	private String title;
	/**
	 * Compared and hashed with the deep Arrays helpers, so two distinct arrays holding the same
	 * strings give equal beans.
	 */
	private String[] pic ;
	private String desp;
	private String prize;
	/**
	 * As a primitive, count defaults to 0 and can never be null, so an unset count and an explicit
	 * 0 are indistinguishable in equals.
	 */
	private int count;
	/**
	 * pic_num is stored separately from pic, and nothing here keeps it in step with pic.length.
	 */
	private String pic_num;
	private String head;
	private String real_name;
	private String ctime;
	private String hospital;

public boolean canEqual(Object other) {
	return other instanceof MedicalTribuneBean;
}


@Override
public boolean equals(Object o) {
	if (o == this)
		return true;
	if (!(o instanceof MedicalTribuneBean))
		return false;
	MedicalTribuneBean other = (MedicalTribuneBean) o;
	if (!other.canEqual((Object) this))
		return false;
	Object this$topic_id = this.getTopic_id();
	Object other$topic_id = other.getTopic_id();
	if (this$topic_id == null ? other$topic_id != null : !this$topic_id.equals(other$topic_id))
		return false;
	Object this$uid = this.getUid();
	Object other$uid = other.getUid();
	if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid))
		return false;
	Object this$title = this.getTitle();
	Object other$title = other.getTitle();
	if (this$title == null ? other$title != null : !this$title.equals(other$title))
		return false;
	// deepEquals returns true when both arrays are null, or when both hold equal strings at each
	// index, for example {"a","b"} against a separate {"a","b"}.
	if (!Arrays.deepEquals(this.getPic(), other.getPic()))
		return false;
	Object this$desp = this.getDesp();
	Object other$desp = other.getDesp();
	if (this$desp == null ? other$desp != null : !this$desp.equals(other$desp))
		return false;
	Object this$prize = this.getPrize();
	Object other$prize = other.getPrize();
	if (this$prize == null ? other$prize != null : !this$prize.equals(other$prize))
		return false;
	if (this.getCount() != other.getCount())
		return false;
	Object this$pic_num = this.getPic_num();
	Object other$pic_num = other.getPic_num();
	if (this$pic_num == null ? other$pic_num != null : !this$pic_num.equals(other$pic_num))
		return false;
	Object this$head = this.getHead();
	Object other$head = other.getHead();
	if (this$head == null ? other$head != null : !this$head.equals(other$head))
		return false;
	Object this$real_name = this.getReal_name();
	Object other$real_name = other.getReal_name();
	if (this$real_name == null ? other$real_name != null : !this$real_name.equals(other$real_name))
		return false;
	Object this$ctime = this.getCtime();
	Object other$ctime = other.getCtime();
	if (this$ctime == null ? other$ctime != null : !this$ctime.equals(other$ctime))
		return false;
	Object this$hospital = this.getHospital();
	Object other$hospital = other.getHospital();
	if (this$hospital == null ? other$hospital != null : !this$hospital.equals(other$hospital))
		return false;
	return true;
}


@Override
public int hashCode() {
	final int PRIME = 59;
	int result = 1;
	Object $topic_id = this.getTopic_id();
	result = result * PRIME + ($topic_id == null ? 0 : $topic_id.hashCode());
	Object $uid = this.getUid();
	result = result * PRIME + ($uid == null ? 0 : $uid.hashCode());
	Object $title = this.getTitle();
	result = result * PRIME + ($title == null ? 0 : $title.hashCode());
	// deepHashCode yields 0 for a null array, matching how null strings contribute 0, and equal
	// contents give equal hashes as deepEquals requires.
	result = result * PRIME + Arrays.deepHashCode(this.getPic());
	Object $desp = this.getDesp();
	result = result * PRIME + ($desp == null ? 0 : $desp.hashCode());
	Object $prize = this.getPrize();
	result = result * PRIME + ($prize == null ? 0 : $prize.hashCode());
	// The int count is added as it is: with count 3 and a running value r, this step gives r*59+3.
	result = result * PRIME + this.getCount();
	Object $pic_num = this.getPic_num();
	result = result * PRIME + ($pic_num == null ? 0 : $pic_num.hashCode());
	Object $head = this.getHead();
	result = result * PRIME + ($head == null ? 0 : $head.hashCode());
	Object $real_name = this.getReal_name();
	result = result * PRIME + ($real_name == null ? 0 : $real_name.hashCode());
	Object $ctime = this.getCtime();
	result = result * PRIME + ($ctime == null ? 0 : $ctime.hashCode());
	Object $hospital = this.getHospital();
	result = result * PRIME + ($hospital == null ? 0 : $hospital.hashCode());
	return result;
}


public String getTopic_id() {
	return topic_id;
}


public String getUid() {
	return uid;
}


public String getTitle() {
	return title;
}


/**
 * Returns the stored array, not a copy; writing into it changes this bean's hash and equality.
 */
public String[] getPic() {
	return pic;
}


public String getDesp() {
	return desp;
}


public String getPrize() {
	return prize;
}


public int getCount() {
	return count;
}


public String getPic_num() {
	return pic_num;
}


public String getHead() {
	return head;
}


public String getReal_name() {
	return real_name;
}


public String getCtime() {
	return ctime;
}


public String getHospital() {
	return hospital;
}


public void setTopic_id(String topic_id) {
	this.topic_id = topic_id;
}


public void setUid(String uid) {
	this.uid = uid;
}


public void setTitle(String title) {
	this.title = title;
}


/**
 * Keeps the caller's array reference, so the caller's later writes to that array show up here.
 */
public void setPic(String[] pic) {
	this.pic = pic;
}


public void setDesp(String desp) {
	this.desp = desp;
}


public void setPrize(String prize) {
	this.prize = prize;
}


public void setCount(int count) {
	this.count = count;
}


public void setPic_num(String pic_num) {
	this.pic_num = pic_num;
}


public void setHead(String head) {
	this.head = head;
}


public void setReal_name(String real_name) {
	this.real_name = real_name;
}


public void setCtime(String ctime) {
	this.ctime = ctime;
}


public void setHospital(String hospital) {
	this.hospital = hospital;
}


@Override
public String toString() {
	// deepToString prints the array as [x, y] or as null; plain concatenation would print only the
	// array's type and identity hash.
	return "MedicalTribuneBean(topic_id=" + this.getTopic_id() + ", uid=" + this.getUid()
			+ ", title=" + this.getTitle() + ", pic=" + Arrays.deepToString(this.getPic())
			+ ", desp=" + this.getDesp() + ", prize=" + this.getPrize() + ", count="
			+ this.getCount() + ", pic_num=" + this.getPic_num() + ", head=" + this.getHead()
			+ ", real_name=" + this.getReal_name() + ", ctime=" + this.getCtime() + ", hospital="
			+ this.getHospital() + ")";
}
}
