/*
 * Cell holding the page URL passed in by its field type, rather than anything read from a node.
 */
package com.ralsaro.zscraper.dataview;

public class DataSelfLink extends Data {

	private FieldType fieldType;
	private String url;

	public DataSelfLink(FieldType fieldType, String url) {
		this.fieldType = fieldType;
		this.url = url;
	}

	public FieldType getType() {
		return fieldType;
	}

	public Object getData() {
		return url;
	}
}
