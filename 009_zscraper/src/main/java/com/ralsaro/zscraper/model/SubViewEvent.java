/*
 * Carries whether a subview was ADDED or REMOVED; the two constants are the distinct bit values 1
 * and 2.
 */
package com.ralsaro.zscraper.model;

public class SubViewEvent {

	/**
	 * View added.
	 */
	public static int ADDED = 0x1;
	
	/**
	 * View removed.
	 */
	public static int REMOVED = 0x2;
	
	private int type;
	
	public SubViewEvent(int type ){
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
}
