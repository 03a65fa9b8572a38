/*
 * Base for one extracted cell value: its field type plus the value itself as an Object.
 */
package com.ralsaro.zscraper.dataview;

public abstract class Data {

	public abstract FieldType getType();

	public abstract Object getData();

}
