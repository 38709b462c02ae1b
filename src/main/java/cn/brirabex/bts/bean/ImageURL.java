/*
 * Holds a pair of image address strings, big and thumb, as a serializable value whose equality,
 * hash and text form are all built from both fields. Any field added later has to go into equals,
 * hashCode and toString together, or equal beans could hash differently.
 */
package cn.brirabex.bts.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImageURL implements Serializable {
	private String big ;
	private String thumb ;


public boolean canEqual(Object other) {
	return other instanceof ImageURL;
}


@Override
public boolean equals(Object o) {
	if (o == this)
		return true;
	if (!(o instanceof ImageURL))
		return false;
	ImageURL other = (ImageURL) o;
	// Asking the other object's canEqual keeps a.equals(b) and b.equals(a) in agreement if a
	// subclass narrows canEqual to its own type.
	if (!other.canEqual((Object) this))
		return false;
	Object this$big = this.getBig();
	Object other$big = other.getBig();
	if (this$big == null ? other$big != null : !this$big.equals(other$big))
		return false;
	Object this$thumb = this.getThumb();
	Object other$thumb = other.getThumb();
	if (this$thumb == null ? other$thumb != null : !this$thumb.equals(other$thumb))
		return false;
	return true;
}


@Override
public int hashCode() {
	final int PRIME = 59;
	// With both fields null the running value goes 1, then 1*59+0=59, then 59*59+0=3481.
	int result = 1;
	Object $big = this.getBig();
	result = result * PRIME + ($big == null ? 0 : $big.hashCode());
	Object $thumb = this.getThumb();
	result = result * PRIME + ($thumb == null ? 0 : $thumb.hashCode());
	return result;
}


public String getBig() {
	return big;
}


public String getThumb() {
	return thumb;
}


public void setBig(String big) {
	this.big = big;
}


public void setThumb(String thumb) {
	this.thumb = thumb;
}


@Override
public String toString() {
	return "ImageURL(big=" + this.getBig() + ", thumb=" + this.getThumb() + ")";
}
}
