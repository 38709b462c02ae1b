/* Replacement for xUtils 2 (not served): marks a method (AdapterView<?>, View, int, long) that ViewUtils.inject binds as item click listener of the given AdapterView ids. */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	int[] value();
}
