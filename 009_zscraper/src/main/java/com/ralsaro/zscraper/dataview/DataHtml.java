/*
 * Cell holding an HTML node, converted to a string only when it is read.
 */
package com.ralsaro.zscraper.dataview;

import com.ralsaro.ie6.IEHTMLElement;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class DataHtml extends Data {

	private Node node;
	private TypeHTML fieldType;

	public DataHtml(TypeHTML fieldType, Node node) {
		this.node = node;
		this.fieldType = fieldType;
	}

	public FieldType getType() {
		return fieldType;
	}

	public Object getData() {
		if (node == null)
			return null;
		// Text nodes yield their plain value; IE elements yield markup that includes the element's
		// own tag.
		if (node instanceof Text) {
			return node.getNodeValue();
		} else if (node instanceof IEHTMLElement)
			return ((IEHTMLElement) node).getOuterHTML();
		// Any other node class is rejected, so callers must pass text nodes or IE element nodes.
		throw new RuntimeException("Invalid node class: " + node.getClass());
	}
}
