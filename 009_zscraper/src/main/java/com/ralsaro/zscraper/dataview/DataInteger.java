/*
 * Cell that parses an integer each time it is read, from a text node or from an IE element's inner
 * text.
 */
package com.ralsaro.zscraper.dataview;

import com.ralsaro.ie6.IEHTMLElement;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class DataInteger extends Data {

	private Node node;
	private TypeInteger fieldType;

	public DataInteger(TypeInteger fieldType, Node node) {
		this.node = node;
		this.fieldType = fieldType;
	}

	public FieldType getType() {
		return fieldType;
	}

	public Object getData() {
		if (node == null)
			return null;
		String s = "";
		if (node instanceof Text) {
			s = node.getNodeValue();
		} else if (node instanceof IEHTMLElement) {
			s = ((IEHTMLElement) node).getInnerText();
		} else
			throw new RuntimeException("Invalid node class: " + node.getClass());
		// Parsing is strict: " 12 " or "1,000" fail and return null, as does non-numeric text, so
		// null means both missing and unparsable.
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Returns null rather than a string when the value cannot be parsed; the text is parsed twice.
	 */
	public String toString() {
		if (getData() == null)
			return null;
		return ((Integer) getData()).toString();
	}

}
