/*
 * Field type that turns an element's href attribute into a link cell holding the raw attribute
 * text.
 */
package com.ralsaro.zscraper.dataview;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TypeLink implements FieldType {

	public int getId() {
		return LINK;
	}

	/**
	 * Returns null when the node has no attributes or no href.
	 */
	public Data getData(String url, Node node) {
		NamedNodeMap attrs = node.getAttributes();
		if (attrs != null) {
			Node href = attrs.getNamedItem("href");
			if (href != null) {
				return new DataLink(this, href.getNodeValue());
			}
		}
		return null;
	}

	public Object clone() throws CloneNotSupportedException {
		TypeLink f = new TypeLink();
		return f;
	}

}
