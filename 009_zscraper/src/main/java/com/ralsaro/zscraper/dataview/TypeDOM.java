/*
 * Field type that wraps the matched node itself as a DOM cell. A null node gives null, and clones
 * carry no state.
 */
package com.ralsaro.zscraper.dataview;

import org.w3c.dom.Node;

public class TypeDOM implements FieldType {

	public int getId() {
		return DOM;
	}

	public Data getData(String url, Node node) {
		if (node == null)
			return null;
		return new DataDOM(this, node);
	}

	public Object clone() throws CloneNotSupportedException {
		TypeDOM f = new TypeDOM();
		return f;
	}
}
