/*
 * Records one navigation-history event: an int type from the four constants, a title, a url and
 * the moment the object was created.
 */
package com.ralsaro.zscraper.model;

import com.ralsaro.utils.SimpleToStringStyler;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class NavigationHistoryEvent {

	public final static int CHANGING = 0;

	public final static int CHANGED = 1;

	public final static int ERROR = 2;

	public final static int CLEARED = 3;
	
	/**
	 * Indexed by type, so the constants must stay 0 to 3 in this order; toString throws
	 * ArrayIndexOutOfBoundsException for any other type.
	 */
	private final static String[] hint={"Changing","Changed","Error","Cleared"};
	
	private int type;
	
	private String title;
	
	private String url;
	
	private Date date;
	
	public NavigationHistoryEvent(int type, String title) {
		super();
		this.type = type;
		this.title = title;
		// url always gets the same value as title; the one-argument constructor leaves both null.
		this.url = title;
		date = new Date();
	}
	
	public NavigationHistoryEvent(int type){
		this(type,null);
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Date getDate() {
		return date;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString(){
		// Uses the project's SimpleToStringStyler; for example, a CHANGED event prints the hint
		// "Changed" instead of 1.
		return new ToStringBuilder(this,SimpleToStringStyler.instance()).append("date",date).append("type",hint[type]).append("title",title).append("url",url).toString();
	}
	
}
