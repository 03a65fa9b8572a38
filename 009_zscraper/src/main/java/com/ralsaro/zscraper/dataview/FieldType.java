/*
 * Contract for an extraction type: a numeric id from the constants below, and a factory that turns
 * a page URL and a node into a cell.
 */
package com.ralsaro.zscraper.dataview;

import org.w3c.dom.Node;

public interface FieldType extends Cloneable {
	public final static int TEXT = 1;
	public final static int HTML = 2;
	public final static int INTEGER = 3;

	public final static int DOM = 4;
	public final static int FILEIMAGE = 5;
	public final static int FILEHTML = 6;
	public final static int FILE = 7;
	public final static int LINK = 8;
	public final static int SELFLINK = 9;

	int getId();

	Data getData(String url, Node node);

	/**
	 * Clone is made public so callers can copy configured types.
	 */
	Object clone() throws CloneNotSupportedException;
}
