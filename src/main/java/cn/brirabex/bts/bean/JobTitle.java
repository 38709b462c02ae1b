/*
 * Pairs a js_id with a js_title as a plain mutable value whose equality and hash use both fields
 * with null-safe comparison. Unlike the other beans here, it is not Serializable.
 */
package cn.brirabex.bts.bean;

import lombok.Data;

@Data
public class JobTitle {
	private String js_id ;
	private String js_title ;

public boolean canEqual(Object other) {
	return other instanceof JobTitle;
}


@Override
public boolean equals(Object o) {
	if (o == this)
		return true;
	if (!(o instanceof JobTitle))
		return false;
	JobTitle other = (JobTitle) o;
	if (!other.canEqual((Object) this))
		return false;
	Object this$js_id = this.getJs_id();
	Object other$js_id = other.getJs_id();
	if (this$js_id == null ? other$js_id != null : !this$js_id.equals(other$js_id))
		return false;
	Object this$js_title = this.getJs_title();
	Object other$js_title = other.getJs_title();
	if (this$js_title == null ? other$js_title != null
			: !this$js_title.equals(other$js_title))
		return false;
	return true;
}


/**
 * The hash is derived from mutable fields. Calling a setter on an instance held in a HashSet, or
 * used as a HashMap key, leaves it filed under its old hash, where lookups no longer find it.
 */
@Override
public int hashCode() {
	final int PRIME = 59;
	int result = 1;
	Object $js_id = this.getJs_id();
	result = result * PRIME + ($js_id == null ? 0 : $js_id.hashCode());
	Object $js_title = this.getJs_title();
	result = result * PRIME + ($js_title == null ? 0 : $js_title.hashCode());
	return result;
}


public String getJs_id() {
	return js_id;
}


public String getJs_title() {
	return js_title;
}


public void setJs_id(String js_id) {
	this.js_id = js_id;
}


public void setJs_title(String js_title) {
	this.js_title = js_title;
}


@Override
public String toString() {
	return "JobTitle(js_id=" + this.getJs_id() + ", js_title=" + this.getJs_title() + ")";
}
}
