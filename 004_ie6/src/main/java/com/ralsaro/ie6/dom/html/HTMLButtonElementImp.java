/*
 * Maps HTMLButtonElement accessors onto same-named properties of the button's dispatch object.
 * Values are read and written on each call through the inherited typed property helpers, and the
 * owning form is wrapped through the document context.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.html.HTMLButtonElement;
import org.w3c.dom.html.HTMLFormElement;

public class HTMLButtonElementImp extends HTMLElementImp implements HTMLButtonElement {
    static Class cachedClass;

    public HTMLButtonElementImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }

    public HTMLFormElement getForm() {
        // The document context turns the form dispatch into a wrapper of class HTMLFormElementImp.
        return (HTMLFormElement) documentContext.getObject(HTMLFormElementImp.class,
                getDispProperty("form"));
    }

    public String getAccessKey() {
        return getStringProperty("accessKey");
    }

    public void setAccessKey(String accessKey) {
        setStringProperty("accessKey", accessKey);
    }

    public boolean getDisabled() {
        return getBooleanProperty("disabled");
    }

    public void setDisabled(boolean disabled) {
        setBooleanProperty("disabled", disabled);
    }

    public String getName() {
        return getStringProperty("name");
    }

    public void setName(String name) {
        setStringProperty("name", name);
    }

    public int getTabIndex() {
        // Read as a short and widened to int.
        return getShortProperty("tabIndex");
    }

    public void setTabIndex(int tabIndex) {
        // Narrowed to short, so values outside -32768 to 32767 wrap; 40000 is sent as -25536.
        setShortProperty("tabIndex", (short) tabIndex);
    }

    public String getType() {
        return getStringProperty("type");
    }

    public String getValue() {
        return getStringProperty("value");
    }

    public void setValue(String value) {
        setStringProperty("value", value);
    }
}
