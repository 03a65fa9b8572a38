/*
 * Maps HTMLOptionElement accessors onto the option's dispatch properties. Selection, default
 * selection, label, value, text and index are read on each call, and the owning form is wrapped
 * through the document context.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLOptionElement;

public class HTMLOptionElementImp extends HTMLElementImp implements HTMLOptionElement {
    static Class cachedClass;

    public HTMLOptionElementImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }

    public HTMLFormElement getForm() {
        return (HTMLFormElement) documentContext.getObject(HTMLFormElementImp.class,
                getDispProperty("form"));
    }

    public boolean getDefaultSelected() {
        return getBooleanProperty("defaultSelected");
    }

    public void setDefaultSelected(boolean defaultSelected) {
        setBooleanProperty("defaultSelected", defaultSelected);
    }

    public String getText() {
        // Read-only; the interface declares no setter for text.
        return getStringProperty("text");
    }

    public int getIndex() {
        // Position of the option within its list, read as an int property.
        return getIntProperty("index");
    }

    public boolean getDisabled() {
        return false;
    }

    public void setDisabled(boolean disabled) {
    }

    public String getLabel() {
        return getStringProperty("label");
    }

    public void setLabel(String label) {
        setStringProperty("label", label);
    }

    public boolean getSelected() {
        // selected is the current state, kept separately from defaultSelected above.
        return getBooleanProperty("selected");
    }

    public void setSelected(boolean selected) {
        setBooleanProperty("selected", selected);
    }

    public String getValue() {
        return getStringProperty("value");
    }

    public void setValue(String value) {
        setStringProperty("value", value);
    }
}
