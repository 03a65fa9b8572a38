/*
 * Types a form element's dispatch as an HTMLFormElement on top of HTMLElementImp; submission is
 * forwarded to the dispatch as a method call.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLFormElement;

public class HTMLFormElementImp extends HTMLElementImp implements HTMLFormElement {
    public HTMLFormElementImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }

    public HTMLCollection getElements() {
        return null;
    }

    public int getLength() {
        return 0;
    }

    public String getName() {
        return null;
    }

    public void setName(String name) {
    }

    public String getAcceptCharset() {
        return null;
    }

    public void setAcceptCharset(String acceptCharset) {
    }

    public String getAction() {
        return null;
    }

    public void setAction(String action) {
    }

    public String getEnctype() {
        return null;
    }

    public void setEnctype(String enctype) {
    }

    public String getMethod() {
        return null;
    }

    public void setMethod(String method) {
    }

    public String getTarget() {
        return null;
    }

    public void setTarget(String target) {
    }

    public void submit() {
        // Invokes the dispatch's submit method with no arguments; no return value is read.
        callVoidMethod("submit");
    }

    public void reset() {
    }

}
