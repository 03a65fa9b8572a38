/*
 * Shared, eagerly created entry point that turns a node into a cell by delegating to the field
 * type.
 */
package com.ralsaro.zscraper.dataview;

import org.w3c.dom.Node;

public class FieldProcessor {
	private static FieldProcessor instance = new FieldProcessor();

	public static FieldProcessor getInstance() {
		return instance;
	}

	/**
	 * A null node yields null before the type is consulted.
	 */
	public Data process(String url, FieldType fieldType, Node node) {
		if (node == null)
			return null;
		return fieldType.getData(url, node);
	}

}
