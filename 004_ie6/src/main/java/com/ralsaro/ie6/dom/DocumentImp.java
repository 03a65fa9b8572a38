/*
 * Base for the browser document wrappers. It fills in the DOM Document interface so that reads of
 * the document's own properties work, while every factory, import, adopt or rename call fails with
 * the NOT_SUPPORTED_ERR DOMException built by NodeImp.unsupported. Tree navigation and text reads
 * are inherited from NodeImp, which reads them live from the browser.
 */
package com.ralsaro.ie6.dom;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * Document wrapper base. The browser owns the document: nothing can be created in it or moved
 * into it, and those calls throw NOT_SUPPORTED_ERR. The document element comes from
 * HTMLDocumentImp.
 */
public abstract class DocumentImp extends NodeImp implements Document {

	public DocumentImp(IDispatch dispatch, IE6DocumentContext documentContext) {
		super(dispatch, documentContext);
	}

	/**
	 * No document type node is exposed, and getImplementation below returns null too, so callers
	 * cannot rely on either.
	 */
	public DocumentType getDoctype() {
		return null;
	}

	public DOMImplementation getImplementation() {
		return null;
	}

	public Element createElement(String tagName) throws DOMException {
		throw unsupported();
	}

	public DocumentFragment createDocumentFragment() {
		throw unsupported();
	}

	public Text createTextNode(String data) {
		throw unsupported();
	}

	public Comment createComment(String data) {
		throw unsupported();
	}

	public CDATASection createCDATASection(String data) throws DOMException {
		throw unsupported();
	}

	public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException {
		throw unsupported();
	}

	public Attr createAttribute(String name) throws DOMException {
		throw unsupported();
	}

	public EntityReference createEntityReference(String name) throws DOMException {
		throw unsupported();
	}

	/**
	 * Lookups by tag name, by namespace and by id are not served here and also throw; the tree can
	 * still be walked with accept or getChildNodes.
	 */
	public NodeList getElementsByTagName(String tagname) {
		throw unsupported();
	}

	public Node importNode(Node importedNode, boolean deep) throws DOMException {
		throw unsupported();
	}

	public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
		throw unsupported();
	}

	public Attr createAttributeNS(String namespaceURI, String qualifiedName) throws DOMException {
		throw unsupported();
	}

	public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
		throw unsupported();
	}

	public Element getElementById(String elementId) {
		throw unsupported();
	}

	/**
	 * The XML declaration properties report nothing: null for the encodings and the version, and
	 * false for standalone. Setting standalone or the version throws.
	 */
	public String getInputEncoding() {
		return null;
	}

	public String getXmlEncoding() {
		return null;
	}

	public boolean getXmlStandalone() {
		return false;
	}

	public void setXmlStandalone(boolean xmlStandalone) throws DOMException {
		throw unsupported();
	}

	public String getXmlVersion() {
		return null;
	}

	public void setXmlVersion(String xmlVersion) throws DOMException {
		throw unsupported();
	}

	public boolean getStrictErrorChecking() {
		return false;
	}

	/**
	 * Setting strict error checking is accepted and ignored, and getStrictErrorChecking stays
	 * false.
	 */
	public void setStrictErrorChecking(boolean strictErrorChecking) {
	}

	public String getDocumentURI() {
		// Read from the browser document's URL property on each call; setDocumentURI cannot change
		// it.
		return getStringProperty("URL");
	}

	public void setDocumentURI(String documentURI) {
		throw unsupported();
	}

	public Node adoptNode(Node source) throws DOMException {
		throw unsupported();
	}

	public DOMConfiguration getDomConfig() {
		return null;
	}

	/**
	 * A tree that cannot change has nothing to normalize, so this does nothing instead of
	 * throwing.
	 */
	public void normalizeDocument() {
	}

	public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException {
		throw unsupported();
	}
}
