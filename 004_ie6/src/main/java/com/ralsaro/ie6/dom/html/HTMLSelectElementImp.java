/*
 * Adapts a COM dispatch pointer for a select element to the DOM HTMLSelectElement interface. The
 * type, selectedIndex, value, name and size accessors each forward to a property of the same name,
 * read or written through the inherited string and int property helpers. Each call reads or writes
 * that property on the underlying object, so results reflect its state at call time.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLSelectElement;

public class HTMLSelectElementImp extends HTMLElementImp implements HTMLSelectElement {

	/**
	 * The dispatch pointer and document context are handed unchanged to the superclass, which owns
	 * them.
	 */
	public HTMLSelectElementImp(final IDispatch disp, final IE6DocumentContext documentContext) {
		super(disp, documentContext);
	}

	@Override
	public String getType() {
	    return getStringProperty("type");
	}

	@Override
	public int getSelectedIndex() {
	    // The value comes straight from the object's selectedIndex property; no range check or
	    // mapping is applied here.
	    return getIntProperty("selectedIndex");
	}

	@Override
	public void setSelectedIndex(final int selectedIndex) {
	    // Writing selectedIndex changes the selection on the underlying object.
	    setIntProperty("selectedIndex", selectedIndex);
	}

	@Override
	public String getValue() {
	    return getStringProperty("value");
	}

	@Override
	public void setValue(final String value) {
	    setStringProperty("value", value);
	}

	@Override
	public int getLength() {
		return 0;
	}

	@Override
	public HTMLFormElement getForm() {
		return null;
	}

	@Override
	public HTMLCollection getOptions() {
		return null;
	}

	@Override
	public boolean getDisabled() {
		return false;
	}

	@Override
	public void setDisabled(final boolean disabled) {
		
	}

	@Override
	public boolean getMultiple() {
		return false;
	}

	@Override
	public void setMultiple(final boolean multiple) {
		
	}

	@Override
	public String getName() {
	    return getStringProperty("name");
	}

	@Override
	public void setName(final String name) {
	    setStringProperty("name", name);
	}

	@Override
	public int getSize() {
	    // Reads the size property as an int.
	    return getIntProperty("size");
	}

	@Override
	public void setSize(final int size) {
		
	}

	@Override
	public int getTabIndex() {
		return 0;
	}

	@Override
	public void setTabIndex(final int tabIndex) {
		
	}

	@Override
	public void add(final HTMLElement element, final HTMLElement before) throws DOMException {
		
	}

	@Override
	public void remove(final int index) {
		
	}

	@Override
	public void blur() {
		
	}

	@Override
	public void focus() {
		
	}

}
