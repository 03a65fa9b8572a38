/*
 * Base wrapper for browser DOM nodes, extended by the element, document, character-data and
 * attribute wrappers, which override what differs. Each read goes to the browser through
 * Dispatcher's property getters at call time, so nothing is cached and results follow the live
 * page. Related nodes, child lists and attribute maps are turned into wrappers by the shared
 * document context rather than built here. Besides the DOM, nodes take part in a pre-order visitor
 * walk and carry a sibling number assigned from outside.
 */
package com.ralsaro.ie6.dom;

import com.ralsaro.ie6.Dispatcher;
import com.ralsaro.ie6.EmptyNodeList;
import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.ie6.IEHTMLElement;
import com.ralsaro.ie6.IEnumeratedNode;
import com.ralsaro.ie6.INodeVisitable;
import com.ralsaro.ie6.INodeVisitor;
import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Node wrapper over a dispatched IHTMLDOMNode. Every getter reads the live property of the same
 * name; returned nodes come from the document context, so one browser node is always the same
 * Java object. The tree is read-only: mutators throw NOT_SUPPORTED_ERR.
 */
public class NodeImp extends Dispatcher implements Node, IEnumeratedNode, INodeVisitable, IEHTMLElement {
	/**
	 * Index among same-named siblings, set by IE6DOMBuilder.enumerateNodes.
	 */
	private int nodeNum;

	public NodeImp(IDispatch dispatch, IE6DocumentContext documentContext) {
		super(dispatch, documentContext);
	}

	public String getNodeName() {
		return getStringProperty("nodeName");
	}

	public String getNodeValue() throws DOMException {
		return getStringProperty("nodeValue");
	}

	public void setNodeValue(String nodeValue) throws DOMException {
		// Unlike the other mutators, this one is not blocked: it writes nodeValue in the browser,
		// and AttrImp.setValue and CharacterDataImp.setData rely on it.
		setStringProperty("nodeValue", nodeValue);
	}

	public short getNodeType() {
		// The browser's integer node type is narrowed to the short used by the DOM constants.
		return (short) getIntProperty("nodeType");
	}

	public Node getParentNode() {
		// The parent, the siblings and the owner document are all mapped to their wrappers by the
		// document context.
		return documentContext.getNode(getDispProperty("parentNode"));
	}

	/**
	 * Never null: a node without a collection gets an empty list.
	 */
	public NodeList getChildNodes() {
		// A missing childNodes property gives an empty list, so callers can use getLength without
		// a null check.
		IDispatch childNodes = getDispProperty("childNodes");
		if (childNodes == null) {
			return new EmptyNodeList();
		}
		return documentContext.getNodeList(childNodes);
	}

	/**
	 * First and last child come from getChildNodes, so they agree with hasChildNodes where a
	 * subclass presents other children (frames).
	 */
	public Node getFirstChild() {
		NodeList children = getChildNodes();
		// An empty list gives null. The list is fetched once, so the length and the item come from
		// the same list.
		return children.getLength() > 0 ? children.item(0) : null;
	}

	public Node getLastChild() {
		NodeList children = getChildNodes();
		// The last index is length - 1, so with three children this returns item(2).
		return children.getLength() > 0 ? children.item(children.getLength() - 1) : null;
	}

	public Node getPreviousSibling() {
		return documentContext.getNode(getDispProperty("previousSibling"));
	}

	public Node getNextSibling() {
		return documentContext.getNode(getDispProperty("nextSibling"));
	}

	public NamedNodeMap getAttributes() {
		return documentContext.getNamedNodeMap(getDispProperty("attributes"));
	}

	public Document getOwnerDocument() {
		// The cast assumes that the context wraps the owner document as a Document.
		return (Document) documentContext.getNode(getDispProperty("ownerDocument"));
	}

	public boolean hasChildNodes() {
		// Goes through getChildNodes, so a subclass that overrides it changes this answer too.
		return getChildNodes().getLength() > 0;
	}

	public boolean hasAttributes() {
		// A missing map and an empty one both count as having no attributes.
		NamedNodeMap attributes = getAttributes();
		return attributes != null && attributes.getLength() > 0;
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

	/**
	 * Cloning is refused, like the tree mutators above.
	 */
	public Node cloneNode(boolean deep) {
		throw unsupported();
	}

	/**
	 * A read-only tree has nothing to merge, so normalize does nothing.
	 */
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
		throw unsupported();
	}

	public String getLocalName() {
		return null;
	}

	public String getBaseURI() {
		return null;
	}

	public short compareDocumentPosition(Node other) throws DOMException {
		throw unsupported();
	}

	public String getTextContent() throws DOMException {
		// Text content is the browser's innerText, so a subclass that overrides getInnerText, as
		// AttrImp does, changes this too.
		return getInnerText();
	}

	public void setTextContent(String textContent) throws DOMException {
		throw unsupported();
	}

	/**
	 * Wrappers are unique per browser node, so sameness is identity.
	 */
	public boolean isSameNode(Node other) {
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
		// Compares identity, like isSameNode, so two different nodes with equal content are not
		// equal here.
		return this == arg;
	}

	public Object getFeature(String feature, String version) {
		return null;
	}

	public Object setUserData(String key, Object data, UserDataHandler handler) {
		throw unsupported();
	}

	public Object getUserData(String key) {
		// Always null, since setUserData refuses to store anything.
		return null;
	}

	public int getNodeNum() {
		return nodeNum;
	}

	public void setNodeNum(int num) {
		// A plain field write that is not stored in the browser; the number lives only on this
		// wrapper object.
		this.nodeNum = num;
	}

	/**
	 * Pre-order walk over getChildNodes, so the walk follows what subclasses present as children
	 * (the document inside a frame).
	 */
	public void accept(INodeVisitor visitor) {
		// The visitor sees a node before its children, so a parent is visited before anything
		// below it. Each child is cast to INodeVisitable before its accept is called.
		visitor.visit(this);
		NodeList children = getChildNodes();
		// getLength is read again on each pass, which is a live call to the browser.
		for (int i = 0; i < children.getLength(); i++) {
			((INodeVisitable) children.item(i)).accept(visitor);
		}
	}

	public String getInnerText() {
		return getStringProperty("innerText");
	}

	public String getOuterText() {
		return getStringProperty("outerText");
	}

	public String getInnerHTML() {
		return getStringProperty("innerHTML");
	}

	public String getOuterHTML() {
		return getStringProperty("outerHTML");
	}

	/**
	 * Returns the exception rather than throwing it, so callers write throw unsupported() and the
	 * compiler sees that the method ends there.
	 */
	protected DOMException unsupported() {
		return new DOMException(DOMException.NOT_SUPPORTED_ERR, "Read-only browser DOM");
	}

	public String toString() {
		// Reads nodeName from the browser, so printing a node makes a live call.
		return new ToStringBuilder(this, SimpleToStringStyler.instance()).append("nodeName", getNodeName())
				.append("nodeNum", nodeNum).toString();
	}
}
