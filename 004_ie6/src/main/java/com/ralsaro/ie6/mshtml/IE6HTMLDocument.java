/*
 * Declares document-level access to the root element, a containment test, the ready state and the
 * owning window.
 */
package com.ralsaro.ie6.mshtml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface IE6HTMLDocument {
	Element getDocumentElement();
	boolean contains(final Node elt);
	String getReadyState();
	IE6HTMLWindow getParentWindow();
}
