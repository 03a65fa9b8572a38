/*
 * Gives a DOM Node for a browser object that fits no node type, so callers always get a node to
 * walk instead of null. Reads answer the empty case: null, false, 0 or an empty child list. The
 * tree mutators, compareDocumentPosition and setUserData throw a NOT_SUPPORTED_ERR DOMException
 * built by unsupported(). The value, prefix and text setters do nothing. The only state is
 * nodeNum, which is written by setNodeNum and read by getNodeNum; accept hands the visitor only
 * this node.
 */
package com.ralsaro.ie6.dom;

import com.ralsaro.ie6.EmptyNodeList;
import com.ralsaro.ie6.IEnumeratedNode;
import com.ralsaro.ie6.INodeVisitable;
import com.ralsaro.ie6.INodeVisitor;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Null-object node for a browser object that answers none of the node interfaces: it has a fixed
 * name, no value, no parent, no children and no attributes. It holds no COM reference and is never
 * cached.
 */
public class NodeProxy implements Node, IEnumeratedNode, INodeVisitable {
	/**
	 * Stays 0 until setNodeNum is called.
	 */
	private int nodeNum;

	public NodeProxy() {
		super();
	}

	public String getNodeName() {
		return "#unknown";
	}

	public String getNodeValue() throws DOMException {
		return null;
	}

	public void setNodeValue(String nodeValue) throws DOMException {
	}

	public short getNodeType() {
		// 0 matches none of the DOM node type constants, which start at 1, so code that switches
		// on the type takes none of its cases.
		return 0;
	}

	public Node getParentNode() {
		return null;
	}

	public NodeList getChildNodes() {
		// A new empty list on every call instead of null, so callers can loop over the children
		// without a null check.
		return new EmptyNodeList();
	}

	public Node getFirstChild() {
		return null;
	}

	public Node getLastChild() {
		return null;
	}

	public Node getPreviousSibling() {
		return null;
	}

	public Node getNextSibling() {
		return null;
	}

	public NamedNodeMap getAttributes() {
		return null;
	}

	public Document getOwnerDocument() {
		return null;
	}

	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		throw unsupported();
	}

	public Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		throw unsupported();
	}

	public Node removeChild(Node oldChild) throws DOMException {
		throw unsupported();
	}

	public Node appendChild(Node newChild) throws DOMException {
		throw unsupported();
	}

	public boolean hasChildNodes() {
		return false;
	}

	public Node cloneNode(boolean deep) {
		// The copy starts with nodeNum 0 and does not keep this node's number, and deep has no
		// effect.
		return new NodeProxy();
	}

	public void normalize() {
	}

	public boolean isSupported(String feature, String version) {
		return false;
	}

	public String getNamespaceURI() {
		return null;
	}

	public String getPrefix() {
		return null;
	}

	public void setPrefix(String prefix) throws DOMException {
	}

	public String getLocalName() {
		return null;
	}

	public boolean hasAttributes() {
		return false;
	}

	public String getBaseURI() {
		return null;
	}

	public short compareDocumentPosition(Node other) throws DOMException {
		throw unsupported();
	}

	public String getTextContent() throws DOMException {
		return null;
	}

	public void setTextContent(String textContent) throws DOMException {
	}

	public boolean isSameNode(Node other) {
		// Identity only, so a proxy and its clone are never the same node.
		return this == other;
	}

	public String lookupPrefix(String namespaceURI) {
		return null;
	}

	public boolean isDefaultNamespace(String namespaceURI) {
		return false;
	}

	public String lookupNamespaceURI(String prefix) {
		return null;
	}

	public boolean isEqualNode(Node arg) {
		// Also identity, so two proxies are never equal, even though both are empty.
		return this == arg;
	}

	public Object getFeature(String feature, String version) {
		return null;
	}

	public Object setUserData(String key, Object data, UserDataHandler handler) {
		throw unsupported();
	}

	public Object getUserData(String key) {
		return null;
	}

	public int getNodeNum() {
		return nodeNum;
	}

	public void setNodeNum(int num) {
		this.nodeNum = num;
	}

	/**
	 * No children, so only this node is visited.
	 */
	public void accept(INodeVisitor visitor) {
		visitor.visit(this);
	}

	private DOMException unsupported() {
		// Returned rather than thrown, so callers write "throw unsupported()" and the compiler
		// sees that their method ends there.
		return new DOMException(DOMException.NOT_SUPPORTED_ERR, "Unknown node");
	}
}
