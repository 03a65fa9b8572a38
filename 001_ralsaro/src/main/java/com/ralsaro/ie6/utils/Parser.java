/*
 * Builds a DOM tree from HTML given either as a string or as a file, delegating to IE6DOMBuilder.
 * Each parse call replaces the stored document context with a fresh one, so the field only holds
 * the context of the most recent parse.
 */
package com.ralsaro.ie6.utils;

import com.ralsaro.ie6.IE6DOMBuilder;
import com.ralsaro.ie6.IE6DocumentContext;

import org.w3c.dom.Node;

public class Parser {

	private IE6DocumentContext documentContext;

	public Node parse(String html) {

		documentContext = new IE6DocumentContext();
		return IE6DOMBuilder.buildDOM(html, documentContext);
	}

	public Node parse(java.io.File file) {

		documentContext = new IE6DocumentContext();
		return IE6DOMBuilder.buildDOM(file, documentContext);
	}
}
