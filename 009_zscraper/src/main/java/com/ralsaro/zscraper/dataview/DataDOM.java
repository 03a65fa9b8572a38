/*
 * Cell value that holds a raw DOM node unchanged; getData returns the node itself rather than
 * text.
 */
package com.ralsaro.zscraper.dataview;

import org.w3c.dom.Node;

public class DataDOM extends Data {

	private Node node;
	private TypeDOM fieldType;

	public DataDOM(TypeDOM fieldType, Node node) {
		this.fieldType = fieldType;
		this.node = node;
	}

	public FieldType getType() {
		return fieldType;
	}

	public Object getData() {
		return node;
	}

}
