/*
 * Wraps an event dispatch object and reads or writes srcElement, keyCode and shiftKey by name. The
 * source element's dispatch pointer is turned into a DOM element through the document context.
 */
package com.ralsaro.ie6.mshtml;

import com.ralsaro.ie6.Dispatcher;
import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.html.HTMLElement;

public class IE6HTMLEvent extends Dispatcher {

	public IE6HTMLEvent(final IDispatch disp,
			final IE6DocumentContext documentContext) {
		super(disp, documentContext);
	}

	/**
	 * The srcElement dispatch pointer is mapped to its DOM wrapper by the document context.
	 */
	public HTMLElement getSrcElement() {
		return documentContext
				.getElement(getDispProperty("srcElement"));
	}

	public void setSrcElement(final HTMLElement srcElement) {
		// srcElement must itself be an IDispatch, or the cast throws ClassCastException.
		setDispProperty("srcElement", (IDispatch) srcElement);
	}

	public int getKeyCode() {
		return getIntProperty("keyCode");
	}

	public void setKeyCode(final int keyCode) {
		setIntProperty("keyCode", keyCode);
	}
	
	@Override
	public String toString() {
		// Both values are read live from the event, so each call performs automation lookups.
		return new ToStringBuilder(this, SimpleToStringStyler.instance())
				.append("srcElement", getSrcElement()).append("keyCode",
						getKeyCode()).toString();
	}
	
	public void setShiftKey(final boolean shiftKey) {
		setBooleanProperty("shiftKey", shiftKey);
	}
}
