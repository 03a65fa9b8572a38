/*
 * Types a body element's dispatch as an HTMLBodyElement; construction and all dispatch-backed
 * behavior come from HTMLElementImp, which keeps the dispatch and the shared document context.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.html.HTMLBodyElement;

public class HTMLBodyImp extends HTMLElementImp implements HTMLBodyElement {

    public HTMLBodyImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }

    public String getALink() {
        return null;
    }

    public void setALink(String aLink) {
    }

    public String getBackground() {
        return null;
    }

    public void setBackground(String background) {

    }

    public String getBgColor() {
        return null;
    }

    public void setBgColor(String bgColor) {
    }

    public String getLink() {
        return null;
    }

    public void setLink(String link) {
    }

    public String getText() {
        return null;
    }

    public void setText(String text) {
    }

    public String getVLink() {
        return null;
    }

    public void setVLink(String vLink) {
    }

}
