/*
 * Holds the HTML element and key code of a key-down; both are set once in the constructor and only
 * read through getters afterwards.
 */
package com.ralsaro.browser;

import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.w3c.dom.html.HTMLElement;

public class KeyDownEvent {
    private HTMLElement element;
    private int keyCode;

    public KeyDownEvent(HTMLElement element, int keyCode) {
        this.element = element;

        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public HTMLElement getElement() {
        return element;
    }

	/**
	 * Renders element and keyCode as named fields in the SimpleToStringStyler style.
	 */
	public String toString() {
		return new ToStringBuilder(this, SimpleToStringStyler.instance()).append("element", element).append("keyCode", keyCode).toString();
	}
}
