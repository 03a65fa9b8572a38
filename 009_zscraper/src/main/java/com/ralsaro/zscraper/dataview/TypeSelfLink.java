/*
 * Field type that ignores the node and records the current page URL, so it never returns null.
 */
package com.ralsaro.zscraper.dataview;

import org.w3c.dom.Node;

public class TypeSelfLink implements FieldType {

	public int getId() {
		return SELFLINK;
	}

	public Data getData(String url, Node node) {
		return new DataSelfLink(this, url);
	}

	public Object clone() throws CloneNotSupportedException {
		TypeSelfLink f = new TypeSelfLink();
		return f;
	}

}
