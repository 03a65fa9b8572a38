/*
 * Maps HTMLInputElement accessors onto the input's dispatch properties. Values such as the current
 * and default value, the checked and disabled state, type, name and size are fetched on each call,
 * not held here. The owning form is wrapped through the document context, as in the other
 * form-control wrappers.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;

public class HTMLInputElementImp extends HTMLElementImp implements HTMLInputElement {
    static Class cachedClass;

    public HTMLInputElementImp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }

    public String getDefaultValue() {
        // defaultValue is the value the control started with, kept apart from the current value
        // handled by getValue and setValue.
        return getStringProperty("defaultValue");
    }

    public void setDefaultValue(String defaultValue) {
        setStringProperty("defaultValue", defaultValue);
    }

    public boolean getDefaultChecked() {
        // defaultChecked is separate from the live checked state read by getChecked.
        return getBooleanProperty("defaultChecked");
    }

    public void setDefaultChecked(boolean defaultChecked) {
        setBooleanProperty("defaultChecked", defaultChecked);
    }

    public HTMLFormElement getForm() {
        // The document context turns the form dispatch into an HTMLFormElementImp wrapper.
        return (HTMLFormElement) documentContext.getObject(HTMLFormElementImp.class,
                getDispProperty("form"));
    }

    public String getAccept() {
        return null;
    }

    public void setAccept(String accept) {
    }

    public String getAccessKey() {
        return null;
    }

    public void setAccessKey(String accessKey) {
    }

    public String getAlign() {
        return null;
    }

    public void setAlign(String align) {
    }

    public String getAlt() {
        return null;
    }

    public void setAlt(String alt) {
    }

    public boolean getChecked() {
        return getBooleanProperty("checked");
    }

    public void setChecked(boolean checked) {
        setBooleanProperty("checked", checked);
    }

    public boolean getDisabled() {
        return getBooleanProperty("disabled");
    }

    public void setDisabled(boolean disabled) {
        setBooleanProperty("disabled", disabled);
    }

    public int getMaxLength() {
        // Returned exactly as the dispatch reports it.
        return getIntProperty("maxLength");
    }

    public void setMaxLength(int maxLength) {
    }

    public String getName() {
        return getStringProperty("name");
    }

    public void setName(String name) {
    }

    public boolean getReadOnly() {
        return false;
    }

    public void setReadOnly(boolean readOnly) {
    }

    public String getSize() {
        // The numeric size property is rendered in decimal, so a size of 20 returns "20".
        return Integer.toString(getIntProperty("size"));
    }

    public void setSize(String size) {
    }

    public String getSrc() {
        return null;
    }

    public void setSrc(String src) {
    }

    public int getTabIndex() {
        return 0;
    }

    public void setTabIndex(int tabIndex) {
    }

    public String getType() {
        // Read-only here; the interface has no type setter.
        return getStringProperty("type");
    }

    public String getUseMap() {
        return null;
    }

    public void setUseMap(String useMap) {
    }

    public String getValue() {
        return getStringProperty("value");
    }

    public void setValue(String value) {
        setStringProperty("value", value);
    }

    public void blur() {
    }

    public void focus() {
    }

    public void select() {
    }
}
