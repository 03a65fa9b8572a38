/*
 * Contract for frame elements that hold a child document node and expose their content window.
 */
package com.ralsaro.ie6;

import com.ralsaro.ie6.mshtml.IE6HTMLWindow;

import org.w3c.dom.Node;

public interface IFrameDocumentContainer {
	public Node getInternalChildDocument();
	public void setInternalChildDocument(Node document);
	public IE6HTMLWindow getContentWindow();
}
