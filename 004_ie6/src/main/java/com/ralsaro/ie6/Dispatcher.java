/*
 * Wraps the same COM pointer as the given dispatch, adds its own reference, and, when a context is
 * given, registers itself in that context's cache, keyed by the object's IUnknown address.
 */
package com.ralsaro.ie6;

import com.ralsaro.ie6.mshtml.DispatchImp;

import org.eclipse.swt.internal.ole.win32.IDispatch;

/**
 * Provides implementation for IDispatch interface.
 */
public class Dispatcher extends DispatchImp {
	protected IE6DocumentContext documentContext;
	
	public IE6DocumentContext getDocumentContext() {
		return documentContext;
	}
	
	public Dispatcher(IDispatch disp, IE6DocumentContext context) {
		super(disp.getAddress());
		AddRef();
		
		this.documentContext = context;
		if (documentContext != null) {
			documentContext.addObjectToCache(this);
		}
	}
}
