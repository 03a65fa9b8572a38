/*
 * Wraps a window dispatch object. Each getter reads a named dispatch property and asks the
 * document context for a wrapper of the requested class, casting the result to the return type.
 */
package com.ralsaro.ie6.mshtml;

import com.ralsaro.ie6.Dispatcher;
import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.ie6.dom.html.HTMLDocumentImp;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.html.HTMLDocument;

public class IE6HTMLWindow extends Dispatcher {

	public IE6HTMLWindow(final IDispatch disp, final IE6DocumentContext documentContext) {
		super(disp, documentContext);
	}

	public IE6HTMLEvent getEvent() {
		return (IE6HTMLEvent)documentContext.getObject(IE6HTMLEvent.class, getDispProperty("event"));
	}
	
	public IE6HTMLWindow getParent() {
		return (IE6HTMLWindow)documentContext.getObject(IE6HTMLWindow.class, getDispProperty("parent"));
	}
	
	public HTMLDocument getDocument() {
		// The document is wrapped as HTMLDocumentImp and returned through the HTMLDocument
		// interface.
		return (HTMLDocument)documentContext.getObject(HTMLDocumentImp.class, getDispProperty("document"));
	}
	
	public IE6HTMLWindow getWindow() {
		return (IE6HTMLWindow)documentContext.getObject(IE6HTMLWindow.class, getDispProperty("window"));
	}
}
