package com.ralsaro.ie6.dom;

import com.ralsaro.ie6.Dispatcher;
import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Attribute map over a dispatched attribute collection, read live. Items come from the document
 * context. The map cannot be changed.
 */
public class NamedNodeMapImp extends Dispatcher implements NamedNodeMap {

	public NamedNodeMapImp(IDispatch dispatch, IE6DocumentContext documentContext) {
		super(dispatch, documentContext);
	}

	public int getLength() {
		return getIntProperty("length");
	}

	public Node item(int index) {
		return documentContext.getNode(getIndexedDispProperty("item", index));
	}

	/**
	 * Attribute names match case-insensitively, as HTML names do. Returns null when no item has
	 * the name.
	 */
	public Node getNamedItem(String name) {
		for (int i = 0, n = getLength(); i < n; i++) {
			Node node = item(i);
			if (node != null && name.equalsIgnoreCase(node.getNodeName())) {
				return node;
			}
		}
		return null;
	}

	public Node getNamedItemNS(String namespaceURI, String localName) throws DOMException {
		return getNamedItem(localName);
	}

	public Node setNamedItem(Node arg) throws DOMException {
		throw readOnly();
	}

	public Node removeNamedItem(String name) throws DOMException {
		throw readOnly();
	}

	public Node setNamedItemNS(Node arg) throws DOMException {
		throw readOnly();
	}

	public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException {
		throw readOnly();
	}

	private DOMException readOnly() {
		return new DOMException(DOMException.NO_MODIFICATION_ALLOWED_ERR, "Read-only attribute map");
	}
}
