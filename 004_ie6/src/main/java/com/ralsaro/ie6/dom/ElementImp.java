/*
 * Wraps a browser element for the DOM Element interface. The tag name is read live, and every
 * attribute query goes through the attribute map from NodeImp.getAttributes and its getNamedItem.
 * The namespace variants drop the namespace and use the local name alone. All mutators and
 * tag-name searches throw NOT_SUPPORTED_ERR.
 */
package com.ralsaro.ie6.dom;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * Element wrapper. Attribute reads go through the element's attribute collection; the element
 * cannot be changed.
 */
public class ElementImp extends NodeImp implements Element {

	public ElementImp(IDispatch dispatch, IE6DocumentContext documentContext) {
		super(dispatch, documentContext);
	}

	public String getTagName() {
		// Read from the browser on each call, with nothing cached.
		return getStringProperty("tagName");
	}

	/**
	 * An attribute that is not set reads as the empty string, as the DOM asks.
	 */
	public String getAttribute(String name) {
		// An attribute node whose value is null also reads as "". The value is fetched twice, each
		// time from the live node.
		Attr attr = getAttributeNode(name);
		if (attr == null || attr.getValue() == null) {
			return "";
		}
		return attr.getValue();
	}

	public Attr getAttributeNode(String name) {
		// The attribute map may be null, in which case no attribute is found. The item found is
		// cast to Attr.
		NamedNodeMap attributes = getAttributes();
		return attributes == null ? null : (Attr) attributes.getNamedItem(name);
	}

	public boolean hasAttribute(String name) {
		// True for any attribute node that is present, even one whose value is empty.
		return getAttributeNode(name) != null;
	}

	public void setAttribute(String name, String value) throws DOMException {
		throw unsupported();
	}

	public void removeAttribute(String name) throws DOMException {
		throw unsupported();
	}

	public Attr setAttributeNode(Attr newAttr) throws DOMException {
		throw unsupported();
	}

	public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
		throw unsupported();
	}

	/**
	 * Searching descendants by tag name is not supported and throws, as it does in DocumentImp.
	 */
	public NodeList getElementsByTagName(String name) {
		throw unsupported();
	}

	/**
	 * The namespace is ignored and only the local name is looked up, here and in the other NS
	 * reads.
	 */
	public String getAttributeNS(String namespaceURI, String localName) throws DOMException {
		return getAttribute(localName);
	}

	public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException {
		throw unsupported();
	}

	public void removeAttributeNS(String namespaceURI, String localName) throws DOMException {
		throw unsupported();
	}

	public Attr getAttributeNodeNS(String namespaceURI, String localName) throws DOMException {
		return getAttributeNode(localName);
	}

	public Attr setAttributeNodeNS(Attr newAttr) throws DOMException {
		throw unsupported();
	}

	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) throws DOMException {
		throw unsupported();
	}

	public boolean hasAttributeNS(String namespaceURI, String localName) throws DOMException {
		return hasAttribute(localName);
	}

	/**
	 * No schema type information is available, so this is null.
	 */
	public TypeInfo getSchemaTypeInfo() {
		return null;
	}

	public void setIdAttribute(String name, boolean isId) throws DOMException {
		throw unsupported();
	}

	public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException {
		throw unsupported();
	}

	public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException {
		throw unsupported();
	}
}
