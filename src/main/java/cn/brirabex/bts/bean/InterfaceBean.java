/*
 * Carries one record made of a user id, a list of CommunicateBean entries, a case id, a title, an
 * array of picture strings and a time string. equals and hashCode walk the six fields in the same
 * order and treat two nulls as a match. Both compare the pics array by its contents rather than by
 * identity, so equal beans always hash alike. The uid field is tagged as the key for the xUtils
 * database layer.
 */
package cn.brirabex.bts.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import lombok.Data;

@Data
public class InterfaceBean implements Serializable {
	/**
	 * The xUtils Id annotation makes the database layer use uid as the row key. Two beans with the
	 * same uid can still differ in equals, which checks every field.
	 */
	@Id
	private String uid  ;  //用户ID
	private List<CommunicateBean> communicate  ;
	private String case_id ;
	private String title ;
	private String[] pics ;
	private String ctime ;

public boolean canEqual(Object other) {
	return other instanceof InterfaceBean;
}


@Override
public boolean equals(Object o) {
	if (o == this)
		return true;
	if (!(o instanceof InterfaceBean))
		return false;
	InterfaceBean other = (InterfaceBean) o;
	if (!other.canEqual((Object) this))
		return false;
	Object this$uid = this.getUid();
	Object other$uid = other.getUid();
	if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid))
		return false;
	Object this$communicate = this.getCommunicate();
	Object other$communicate = other.getCommunicate();
	// List equality goes element by element in order, so the result depends on how CommunicateBean
	// defines its own equals.
	if (this$communicate == null ? other$communicate != null
			: !this$communicate.equals(other$communicate))
		return false;
	Object this$case_id = this.getCase_id();
	Object other$case_id = other.getCase_id();
	if (this$case_id == null ? other$case_id != null : !this$case_id.equals(other$case_id))
		return false;
	Object this$title = this.getTitle();
	Object other$title = other.getTitle();
	if (this$title == null ? other$title != null : !this$title.equals(other$title))
		return false;
	// deepEquals treats two null arrays as equal and compares elements by content; plain equals on
	// arrays would only match the very same array object.
	if (!Arrays.deepEquals(this.getPics(), other.getPics()))
		return false;
	Object this$ctime = this.getCtime();
	Object other$ctime = other.getCtime();
	if (this$ctime == null ? other$ctime != null : !this$ctime.equals(other$ctime))
		return false;
	return true;
}


@Override
public int hashCode() {
	final int PRIME = 59;
	int result = 1;
	Object $uid = this.getUid();
	result = result * PRIME + ($uid == null ? 0 : $uid.hashCode());
	Object $communicate = this.getCommunicate();
	result = result * PRIME + ($communicate == null ? 0 : $communicate.hashCode());
	Object $case_id = this.getCase_id();
	result = result * PRIME + ($case_id == null ? 0 : $case_id.hashCode());
	Object $title = this.getTitle();
	result = result * PRIME + ($title == null ? 0 : $title.hashCode());
	result = result * PRIME + Arrays.deepHashCode(this.getPics());
	Object $ctime = this.getCtime();
	result = result * PRIME + ($ctime == null ? 0 : $ctime.hashCode());
	return result;
}


public String getUid() {
	return uid;
}


public List<CommunicateBean> getCommunicate() {
	return communicate;
}


public String getCase_id() {
	return case_id;
}


public String getTitle() {
	return title;
}


/**
 * Returns the stored array itself, so a caller who writes into it changes this bean's equals and
 * hashCode.
 */
public String[] getPics() {
	return pics;
}


public String getCtime() {
	return ctime;
}


public void setUid(String uid) {
	this.uid = uid;
}


public void setCommunicate(List<CommunicateBean> communicate) {
	this.communicate = communicate;
}


public void setCase_id(String case_id) {
	this.case_id = case_id;
}


public void setTitle(String title) {
	this.title = title;
}


public void setPics(String[] pics) {
	this.pics = pics;
}


public void setCtime(String ctime) {
	this.ctime = ctime;
}


@Override
public String toString() {
	return "InterfaceBean(uid=" + this.getUid() + ", communicate=" + this.getCommunicate()
			+ ", case_id=" + this.getCase_id() + ", title=" + this.getTitle() + ", pics="
			+ Arrays.deepToString(this.getPics()) + ", ctime=" + this.getCtime() + ")";
}
}
