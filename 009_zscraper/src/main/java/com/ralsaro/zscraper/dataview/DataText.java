/*
 * Cell that reads text from a text node or from an IE element's inner text. It can rewrite line
 * break characters according to its TypeText settings.
 */
package com.ralsaro.zscraper.dataview;

import com.ralsaro.ie6.IEHTMLElement;

import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class DataText extends Data {

	private Node node;
	private TypeText fieldType;

	public DataText(TypeText fieldType, Node node) {
		this.fieldType = fieldType;
		this.node = node;
	}

	public FieldType getType() {
		return fieldType;
	}

	public Object getData() {
		if (node == null)
			return null;
		String s = null;
		if (node instanceof Text) {
			s = node.getNodeValue();
		} else if (node instanceof IEHTMLElement)
			s = ((IEHTMLElement) node).getInnerText();
		else
			throw new RuntimeException("Invalid node class: " + node.getClass());
		if (s == null)
			return null;
		// Without either trim flag the text is returned untouched. Otherwise each enabled CR or LF
		// is swapped for its replacement, and a null replacement means the character is dropped.
		if (!fieldType.isTrimCR() && !fieldType.isTrimLF())
			return s;
		StringBuilder builder = new StringBuilder();
		String rCR = fieldType.getReplaceCR() == null ? "" : fieldType
				.getReplaceCR();
		String rLF = fieldType.getReplaceLF() == null ? "" : fieldType
				.getReplaceLF();
		// Example: with trimCR on, trimLF off and replaceCR null, "a\r\nb" becomes "a\nb".
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (fieldType.isTrimCR() && c == '\r')
				builder.append(rCR);
			else if (fieldType.isTrimLF() && c == '\n')
				builder.append(rLF);
			else
				builder.append(c);
		}
		return builder.toString();
	}

	public String toString() {
		if (getData() == null)
			return null;
		return getData().toString();
	}

}
