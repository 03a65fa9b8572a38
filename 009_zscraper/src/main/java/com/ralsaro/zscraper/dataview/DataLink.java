/*
 * Cell holding a link target as the raw href attribute text, returned unchanged by getData.
 */
package com.ralsaro.zscraper.dataview;

public class DataLink extends Data {

	private TypeLink fieldType;
	private String href;

	public DataLink(TypeLink fieldType, String href) {
		this.fieldType = fieldType;
		this.href = href;
	}

	public FieldType getType() {
		return fieldType;
	}

	public Object getData() {
		return href;
	}
}
