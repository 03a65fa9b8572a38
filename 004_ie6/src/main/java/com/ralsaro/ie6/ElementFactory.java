/*
 * Maps an MSHTML COM object to a DOM Node wrapper by asking it, through QueryInterface, which
 * interfaces it supports. A static table from interface IDs to wrapper classes is tried first, and
 * each matching class is built reflectively through its (IDispatch, IE6DocumentContext)
 * constructor. If no table entry matches, fixed fallbacks are tried in order: generic element,
 * text node, plain DOM node, attribute. When none of these match either, an empty NodeProxy is
 * returned.
 */
package com.ralsaro.ie6;

import com.ralsaro.ie6.dom.NodeImp;
import com.ralsaro.ie6.dom.NodeProxy;
import com.ralsaro.ie6.dom.TextImp;
import com.ralsaro.ie6.dom.html.HTMLBodyImp;
import com.ralsaro.ie6.dom.html.HTMLButtonElementImp;
import com.ralsaro.ie6.dom.html.HTMLDocumentImp;
import com.ralsaro.ie6.dom.html.HTMLElementImp;
import com.ralsaro.ie6.dom.html.HTMLFormElementImp;
import com.ralsaro.ie6.dom.html.HTMLFrameElementImp;
import com.ralsaro.ie6.dom.html.HTMLIFrameImp;
import com.ralsaro.ie6.dom.html.HTMLInputElementImp;
import com.ralsaro.ie6.dom.html.HTMLOptionElementImp;
import com.ralsaro.ie6.dom.html.HTMLParamElementmp;
import com.ralsaro.ie6.dom.html.HTMLSelectElementImp;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.internal.ole.win32.IUnknown;
import org.w3c.dom.Node;

/**
 * Factory class which creates a node from an IDispatch interface. 
 *
 */
public class ElementFactory {
	/**
	 * Iterated as a HashMap, so when an object supports several listed interfaces, the class that
	 * wins does not follow insertion order.
	 */
	private static Map/*<GUID, Class>*/ factoryList = new HashMap();
	
	private static boolean supportIface(IUnknown disp, GUID iid) {
		int[] result = new int[1];
		
		// A successful QueryInterface adds a reference to the returned pointer, so it is released
		// at once; only the result code is kept.
		int rc = disp.QueryInterface(iid, result);
		if (rc == COM.S_OK) {
			// iid exists
			IDispatch temp = new IDispatch(result[0]);
			temp.Release();
			return true;
		}
		else {
			return false;
		}
	}
	
	static {
		factoryList.put(MSHTML.IIDIHTMLIFrameElement, HTMLIFrameImp.class);
		factoryList.put(MSHTML.IIDIHTMLParamElement, HTMLParamElementmp.class);
		factoryList.put(MSHTML.IIDIHTMLOptionElement, HTMLOptionElementImp.class);
		factoryList.put(MSHTML.IIDIHTMLButtonElement, HTMLButtonElementImp.class);
		factoryList.put(MSHTML.IIDIHTMLInputElement, HTMLInputElementImp.class);
		factoryList.put(MSHTML.IIDIHTMLSelectElement, HTMLSelectElementImp.class);
		factoryList.put(MSHTML.IIDIHTMLDocument2, HTMLDocumentImp.class);
		factoryList.put(MSHTML.IIDIHTMLFrameElement, HTMLFrameElementImp.class);
		factoryList.put(MSHTML.IIDIHTMLFormElement, HTMLFormElementImp.class);
		factoryList.put(MSHTML.IIDIHTMLBody, HTMLBodyImp.class);
	}
	
	private static Node internalCreateNode(IDispatch disp, IE6DocumentContext ctx) {
		Iterator it = factoryList.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			GUID iid = (GUID) entry.getKey();
			
			if (supportIface(disp, iid)) {
				Class clazz = (Class) entry.getValue();
				try {
					// Every mapped class must declare a public constructor taking exactly these
					// two types; a missing one, or a constructor that throws, surfaces as a
					// RuntimeException.
					Constructor c = clazz.getConstructor(new Class[] {IDispatch.class, IE6DocumentContext.class});
					Object obj = c.newInstance(new Object[] {disp, ctx});
					return (Node)obj;
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}

		return null;
	}
	
	public static Node createNode(IDispatch disp, IE6DocumentContext ctx) {
		Node result;
		if ((result = internalCreateNode(disp, ctx)) != null) {
			return result;
		}
		else if (supportIface(disp, MSHTML.IIDHTMLElement)) {
			return new HTMLElementImp(disp, ctx);
		}
		else if (supportIface(disp, MSHTML.IIDHTMLDOMTextNode)) {
			return new TextImp(disp, ctx);
		}
		else if (supportIface(disp, MSHTML.IIDIHTMLDOMNode)) {
			return new NodeImp(disp, ctx);
		}
		else if (supportIface(disp, MSHTML.IIDIHTMLDOMAttribute)) {
			return new AttrImp(disp, ctx);
		}
		else {
			return new NodeProxy();
		}		
	}
}
