/*
 * Wraps a text node's dispatch as a DOM Text node on top of CharacterDataImp.
 */
package com.ralsaro.ie6.dom;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.DOMException;
import org.w3c.dom.Text;

public class TextImp extends CharacterDataImp implements Text {

    public TextImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }

    public Text splitText(int offset) throws DOMException {
        return null;
    }

    public boolean isElementContentWhitespace() {
        return false;
    }

    public String getWholeText() {
        return null;
    }

    public Text replaceWholeText(String content) throws DOMException {
        return null;
    }

    /**
     * The inner and outer HTML and text accessors all return getNodeValue(), so a text node yields
     * the same string from each of the four.
     */
    public String getInnerHTML() {
        return getNodeValue();
    }

    public String getInnerText() {
        return getNodeValue();
    }

    public String getOuterHTML() {
        return getNodeValue();
    }

    public String getOuterText() {
        return getNodeValue();
    }

}
