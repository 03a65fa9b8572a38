package com.ralsaro.zscraper.dataview;

import org.w3c.dom.Node;

public class TypeHTML implements FieldType {

	public int getId() {
		return HTML;
	}

	/**
	 * Returns null for a null node. Otherwise the node is wrapped unchanged.
	 */
	public Data getData(String url, Node node) {
		if (node == null)
			return null;
		return new DataHtml(this, node);
	}

	public Object clone() throws CloneNotSupportedException {
		TypeHTML f = new TypeHTML();
		return f;
	}

}
