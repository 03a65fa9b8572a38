/*
 * Exposes a document's dispatch object as a DOM HTMLDocument, reading title, cookie, URL, body,
 * root element and child nodes from the dispatch through the document context. A parent node can
 * be attached from outside, as HTMLIFrameImp does, so a frame's document reports its hosting
 * element as parent and tree walks can climb from the content back to the iframe. The inner and
 * outer HTML and text views are delegated to the root element wrapper.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.ie6.IEHTMLElement;
import com.ralsaro.ie6.dom.DocumentImp;
import com.ralsaro.ie6.mshtml.IE6HTMLDocument;
import com.ralsaro.ie6.mshtml.IE6HTMLWindow;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.ole.win32.Variant;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

public class HTMLDocumentImp extends DocumentImp implements HTMLDocument, IE6HTMLDocument {
    /**
     * Parent set by the hosting iframe; when non-null it overrides the parent reported through the
     * dispatch.
     */
    private Node internalParentNode;

    static Class cachedClass;

    public HTMLDocumentImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }

    public String getTitle() {
        return getStringProperty("title");
    }

    public void setTitle(String title) {
        setStringProperty("title", title);
    }

    public String getReferrer() {
        return getStringProperty("referrer");
    }

    public String getDomain() {
        return getStringProperty("domain");
    }

    public String getURL() {
        return getStringProperty("URL");
    }

    public HTMLElement getBody() {
        // The document context's element lookup wraps the body dispatch.
        return documentContext.getElement(getDispProperty("body"));
    }

    public void setBody(HTMLElement body) {
    }

    public HTMLCollection getImages() {
        return null;
    }

    public HTMLCollection getApplets() {
        return null;
    }

    public HTMLCollection getLinks() {
        return null;
    }

    public HTMLCollection getForms() {
        return null;
    }

    public HTMLCollection getAnchors() {
        return null;
    }

    public String getCookie() {
        return getStringProperty("cookie");
    }

    public void setCookie(String cookie) {
        setStringProperty("cookie", cookie);
    }

    public void open() {
    }

    public void close() {
    }

    public void write(String text) {
    }

    public void writeln(String text) {
    }

    public NodeList getElementsByName(String elementName) {
        return null;
    }

    public Node getParentNode() {
        // An attached frame parent takes priority, so the document hangs below its iframe; without
        // one the inherited lookup is used.
        if (internalParentNode != null) {
            return internalParentNode;
        }
        return super.getParentNode();
    }

    public Node getInternalParentNode() {
        return internalParentNode;
    }

    public void setInternalParentNode(Node parentNode) {
        this.internalParentNode = parentNode;

    }

    public IE6HTMLWindow getParentWindow() {
        // The cast assumes the document context returns an IE6HTMLWindow when asked for that
        // class.
        return (IE6HTMLWindow) documentContext.getObject(IE6HTMLWindow.class,
                getDispProperty("parentWindow"));
    }

    public boolean contains(Node node) {
        // A null result from the call counts as false.
        Variant r = callBooleanMethod("contains", node);
        return r != null && r.getBoolean();
    }

    public Element getDocumentElement() {
        return (Element) documentContext.getNode(getDispProperty("documentElement"));
    }

    public String getNodeName() {
        // Fixed to the DOM name for document nodes instead of read from the dispatch.
        return "#document";
    }

    public NodeList getChildNodes() {
        return documentContext.getNodeList(getDispProperty("childNodes"));
    }

    public int Release() {
        int r = super.Release();
        // Logs to standard error once the reference count drops to zero or below.
        if (r <= 0) {
            System.err.println("HTMLDocument freed");
        }
        return r;
    }

    public String getInnerHTML() {
        // Assumes the root element wrapper implements IEHTMLElement, or the cast throws
        // ClassCastException; the three methods below take the same path.
        return ((IEHTMLElement) this.getDocumentElement()).getInnerHTML();
    }

    public String getOuterHTML() {
        return ((IEHTMLElement) this.getDocumentElement()).getOuterHTML();
    }

    public String getInnerText() {
        return ((IEHTMLElement) this.getDocumentElement()).getInnerText();
    }

    public String getOuterText() {
        return ((IEHTMLElement) this.getDocumentElement()).getOuterText();
    }

    public String getReadyState() {
        return this.getStringProperty("readyState");
    }

}
