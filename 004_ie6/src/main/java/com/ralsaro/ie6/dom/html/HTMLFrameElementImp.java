/*
 * Wraps a frame element's dispatch as an HTMLFrameElement and lets a document node be attached as
 * the frame's child. Once a document is attached through setInternalChildDocument, it replaces the
 * element's own children in getChildNodes and hasChildNodes, so a tree walk descends from the
 * frame into its content. The content window is read from the dispatch and wrapped through the
 * document context.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.ie6.IFrameDocumentContainer;
import com.ralsaro.ie6.SingleNodeList;
import com.ralsaro.ie6.mshtml.IE6HTMLFrameBase2;
import com.ralsaro.ie6.mshtml.IE6HTMLWindow;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLFrameElement;

public class HTMLFrameElementImp extends HTMLElementImp implements HTMLFrameElement,
        IE6HTMLFrameBase2, IFrameDocumentContainer {
    /**
     * Attached content document; while null, child queries fall through to ElementImp.
     */
    private Node internalChildDocument;

    static Class cachedClass;

    public HTMLFrameElementImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }

    public NodeList getChildNodes() {
        if (internalChildDocument != null) {
            // A new one-item list is built on each call.
            return new SingleNodeList(internalChildDocument);
        }
        return super.getChildNodes();
    }

    public boolean hasChildNodes() {
        if (internalChildDocument != null) {
            // Reports true without consulting the dispatch whenever a document is attached.
            return true;
        }
        return super.hasChildNodes();
    }

    public Node getInternalChildDocument() {
        return internalChildDocument;
    }

    public void setInternalChildDocument(Node childDocument) {
        this.internalChildDocument = childDocument;
    }

    public IE6HTMLWindow getContentWindow() {
        // The document context resolves the contentWindow dispatch to an IE6HTMLWindow wrapper.
        return (IE6HTMLWindow) documentContext.getObject(IE6HTMLWindow.class,
                getDispProperty("contentWindow"));
    }

    public String getFrameBorder() {
        return null;
    }

    public void setFrameBorder(String frameBorder) {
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
        return null;
    }

    public void setName(String name) {
    }

    public boolean getNoResize() {
        return false;
    }

    public void setNoResize(boolean noResize) {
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

    public Document getContentDocument() {
        return null;
    }
}
