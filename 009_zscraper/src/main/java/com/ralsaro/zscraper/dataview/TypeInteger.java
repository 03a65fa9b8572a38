/*
 * Field type producing integer cells. Parsing is left to DataInteger, so a bad number still gives
 * a cell whose value is null.
 */
package com.ralsaro.zscraper.dataview;

import org.w3c.dom.Node;

public class TypeInteger implements FieldType {

	public int getId() {
		return INTEGER;
	}

	public Data getData(String url, Node node) {
		if (node == null)
			return null;
		return new DataInteger(this, node);
	}

	public Object clone() throws CloneNotSupportedException {
		TypeInteger f = new TypeInteger();
		return f;
	}

}
