package com.ralsaro.ie6;

import com.ralsaro.ie6.dom.NodeImp;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * Attribute wrapper over a dispatched IHTMLDOMAttribute: name and value are its node name and node
 * value. An attribute is not part of the tree, so it has no parent, children or attributes.
 */
public class AttrImp extends NodeImp implements Attr {

	public AttrImp(IDispatch dispatch, IE6DocumentContext documentContext) {
		super(dispatch, documentContext);
	}

	public String getName() {
		return getNodeName();
	}

	public String getValue() {
		return getNodeValue();
	}

	public void setValue(String value) throws DOMException {
		setNodeValue(value);
	}

	/**
	 * True when the attribute is set in the page rather than a default.
	 */
	public boolean getSpecified() {
		return getBooleanProperty("specified");
	}

	public Element getOwnerElement() {
		return null;
	}

	public TypeInfo getSchemaTypeInfo() {
		return null;
	}

	public boolean isId() {
		return false;
	}

	public short getNodeType() {
		return Node.ATTRIBUTE_NODE;
	}

	public Node getParentNode() {
		return null;
	}

	public NodeList getChildNodes() {
		return new EmptyNodeList();
	}

	public NamedNodeMap getAttributes() {
		return null;
	}

	public String getInnerText() {
		return getValue();
	}

	public String getOuterText() {
		return getValue();
	}

	public String getInnerHTML() {
		return getValue();
	}

	public String getOuterHTML() {
		return getValue();
	}
}
