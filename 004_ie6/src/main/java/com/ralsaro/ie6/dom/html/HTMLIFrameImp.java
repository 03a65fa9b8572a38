/*
 * Wraps an iframe element's dispatch as an HTMLIFrameElement whose only child is its content
 * document. getChildNodes goes from the contentWindow property to that window's document, links
 * the document back to this element as its parent, and returns it as a single-node list. Walks
 * through HTMLDocumentImp.getParentNode and this class can therefore cross the frame boundary in
 * both directions. The frame border and name are read and written as dispatch properties.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.EmptyNodeList;
import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.ie6.SingleNodeList;
import com.ralsaro.ie6.mshtml.IE6HTMLFrameBase2;
import com.ralsaro.ie6.mshtml.IE6HTMLWindow;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLIFrameElement;

public class HTMLIFrameImp extends HTMLElementImp implements HTMLIFrameElement, IE6HTMLFrameBase2 {
    static Class cachedClass;

    public HTMLIFrameImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }

    public String getAlign() {
        return null;
    }

    public void setAlign(String align) {

    }

    public String getFrameBorder() {
        // Read and written under the same property name.
        return getStringProperty("frameBorder");
    }

    public void setFrameBorder(String frameBorder) {
        setStringProperty("frameBorder", frameBorder);
    }

    public String getHeight() {
        return null;
    }

    public void setHeight(String height) {
    }

    public String getLongDesc() {
        return null;
    }

    public void setLongDesc(String longDesc) {
    }

    public String getMarginHeight() {
        return null;
    }

    public void setMarginHeight(String marginHeight) {
    }

    public String getMarginWidth() {
        return null;
    }

    public void setMarginWidth(String marginWidth) {
    }

    public String getName() {
        return getStringProperty("name");
    }

    public void setName(String name) {
        setStringProperty("name", name);
    }

    public String getScrolling() {
        return null;
    }

    public void setScrolling(String scrolling) {
    }

    public String getSrc() {
        return null;
    }

    public void setSrc(String src) {
    }

    public String getWidth() {
        return null;
    }

    public void setWidth(String width) {
    }

    public Document getContentDocument() {
        // Goes through the content window; if getContentWindow returns null this returns null.
        IE6HTMLWindow window = getContentWindow();
        if (window == null) {
            return null;
        }
        return window.getDocument();
    }

    public IE6HTMLWindow getContentWindow() {
        // Resolved through the document context on every call; this class keeps no window
        // reference.
        return (IE6HTMLWindow) documentContext.getObject(IE6HTMLWindow.class,
                getDispProperty("contentWindow"));
    }

    public NodeList getChildNodes() {
        // The content document must be an HTMLDocumentImp, or this cast throws ClassCastException.
        HTMLDocumentImp document = (HTMLDocumentImp) getContentDocument();
        if (document == null) {
            // With no content window or document, the iframe has no children.
            return new EmptyNodeList();
        }
        // Set again on every call, so the most recent iframe to list this document becomes its
        // reported parent.
        document.setInternalParentNode(this);
        return new SingleNodeList(document);
    }
}
