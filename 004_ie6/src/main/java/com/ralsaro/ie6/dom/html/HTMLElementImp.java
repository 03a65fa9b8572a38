/*
 * Base wrapper for HTML element dispatch objects. It adds click and contains, which invoke methods
 * on the dispatch, to the element behavior inherited from ElementImp.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.IClickable;
import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.ie6.dom.ElementImp;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.ole.win32.Variant;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLElement;

public class HTMLElementImp extends ElementImp implements HTMLElement, IClickable {
    public HTMLElementImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }

    public String getId() {
        return null;
    }

    public void setId(String id) {
    }

    public String getTitle() {
        return null;
    }

    public void setTitle(String title) {
    }

    public String getLang() {
        return null;
    }

    public void setLang(String lang) {
    }

    public String getDir() {
        return null;
    }

    public void setDir(String dir) {
    }

    public String getClassName() {
        return null;
    }

    public void setClassName(String className) {
    }

    public void click() {
        // Invokes the dispatch's click method with no arguments.
        callVoidMethod("click");
    }

    public boolean contains(Node node) {
        Variant r = callBooleanMethod("contains", node);
        // No result from the call is treated as not contained.
        if (r == null) {
            return false;
        }
        return r.getBoolean();
    }
}
