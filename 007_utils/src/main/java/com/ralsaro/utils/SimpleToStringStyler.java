/*
 * Supplies a Commons Lang ToStringStyle that prints short class names without identity hash codes,
 * shared through one lazily created instance.
 */
package com.ralsaro.utils;

import org.apache.commons.lang.builder.ToStringStyle;

public class SimpleToStringStyler extends ToStringStyle {
	private static SimpleToStringStyler instance;
	
	public SimpleToStringStyler() {
		super();
		setUseShortClassName(true);
		setUseIdentityHashCode(false);
	}
	
	public static ToStringStyle instance() {
		// The first call creates the styler, and later calls return that same object.
		if(instance == null) {
			instance = new SimpleToStringStyler();
		}
		
		return instance;
	}
}
