/*
 * Stand-in for Internet Explorer's COM runtime, used by the replacement of SWT's win32 OLE classes
 * (org.eclipse.swt.ole.win32, org.eclipse.swt.internal.ole.win32) that 001_ralsaro, 004_ie6 and
 * 009_zscraper call. Addresses are int handles into one table, never reused: stand-in objects
 * (ComObj), the project's own COMObjects, and memory cells (GUID, int out-pointers, VARIANT results).
 * Member names map to DISPIDs through one case-insensitive table.
 */
package com.ralsaro.stubs.ie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.COMObject;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.Variant;

public final class Com {
	public static final String IID_IUNKNOWN = "{00000000-0000-0000-c000-000000000046}";
	public static final String IID_IDISPATCH = "{00020400-0000-0000-c000-000000000046}";
	public static final String IID_ICONNECTIONPOINTCONTAINER = "{b196b284-bab4-101a-b69c-00aa00341d07}";
	static final String IID_IWEBBROWSER2 = "{d30c1661-cdaf-11d0-8a3e-00c04fc9e26e}";
	static final String IID_IHTMLDOCUMENT2 = "{332c4425-26cb-11d0-b483-00c04fd90119}";
	static final String DIID_HTMLDOCUMENTEVENTS2 = "{3050f613-98b5-11cf-bb82-00aa00bdce0b}";
	static final String IID_IHTMLELEMENT = mshtml("1ff");
	static final String IID_IHTMLDOMNODE = mshtml("5da");
	static final String IID_IHTMLDOMTEXTNODE = mshtml("4b1");
	static final String IID_IHTMLDOMATTRIBUTE = mshtml("4b0");
	/** The one type-specific interface each of these tags answers. */
	static final Map<String, String> TAG_IIDS = Map.of("body", mshtml("1d8"), "form", mshtml("1f7"),
			"input", mshtml("5d2"), "button", mshtml("2bb"), "select", mshtml("244"), "option", mshtml("211"),
			"frame", mshtml("313"), "iframe", mshtml("315"), "param", mshtml("83d"));

	private static final int CONNECT_E_NOCONNECTION = 0x80040200;
	private static final int DISPATCH_METHOD = 1;

	private static final Map<Integer, Object> table = new HashMap<Integer, Object>();
	private static int lastHandle = 0x10000;
	private static final Map<String, Integer> ids = new HashMap<String, Integer>();
	private static final List<String> names = new ArrayList<String>();

	private Com() {
	}

	private static String mshtml(String id) {
		return "{3050f" + id + "-98b5-11cf-bb82-00aa00bdce0b}";
	}

	public static synchronized int register(Object object) {
		lastHandle += 16;
		table.put(lastHandle, object);
		return lastHandle;
	}

	public static synchronized void unregister(int handle) {
		table.remove(handle);
	}

	/** The object or memory cell at an address, null for a dead one. */
	public static synchronized Object cell(int handle) {
		return table.get(handle);
	}

	static ComObj obj(int handle) {
		Object o = cell(handle);
		return o instanceof ComObj ? (ComObj) o : null;
	}

	static ComObj obj(Variant v) {
		return v != null && v.getType() == OLE.VT_DISPATCH ? obj(v.getDispatch().getAddress()) : null;
	}

	static Variant disp(ComObj o) {
		return o == null ? NULL() : disp(o.handle);
	}

	static Variant disp(int handle) {
		return new Variant(new org.eclipse.swt.internal.ole.win32.IDispatch(handle));
	}

	static Variant NULL() {
		return new Variant(0, OLE.VT_NULL);
	}

	public static int queryInterface(int handle, String iid, int[] ppv) {
		Object o = cell(handle);
		if (o instanceof ComObj && ((ComObj) o).answers(iid)) {
			((ComObj) o).refs++;
			ppv[0] = handle;
			return COM.S_OK;
		}
		if (o instanceof COMObject) {
			GUID guid = new GUID();
			COM.IIDFromString(iid.toCharArray(), guid);
			int[] out = new int[1];
			int guidCell = register(guid);
			int outCell = register(out);
			try {
				int hr = ((COMObject) o).method0(new int[] {guidCell, outCell});
				ppv[0] = out[0];
				return hr;
			} finally {
				unregister(guidCell);
				unregister(outCell);
			}
		}
		ppv[0] = 0;
		return COM.E_NOINTERFACE;
	}

	public static int addRef(int handle) {
		Object o = cell(handle);
		if (o instanceof ComObj) {
			return ++((ComObj) o).refs;
		}
		return o instanceof COMObject ? ((COMObject) o).method1(new int[0]) : 0;
	}

	/** Stand-in objects live as long as their page; their count is only kept for the project's logs. */
	public static int release(int handle) {
		Object o = cell(handle);
		if (o instanceof ComObj) {
			ComObj c = (ComObj) o;
			return c.refs > 0 ? --c.refs : 0;
		}
		return o instanceof COMObject ? ((COMObject) o).method2(new int[0]) : 0;
	}

	static synchronized int id(String name) {
		Integer id = ids.get(name);
		if (id == null) {
			names.add(name);
			id = names.size();
			ids.put(name, id);
		}
		return id;
	}

	private static synchronized String name(int id) {
		return id > 0 && id <= names.size() ? names.get(id - 1) : null;
	}

	public static int[] getIDsOfNames(int handle, String[] memberNames) {
		ComObj o = obj(handle);
		String name = memberNames[0].toLowerCase();
		return o != null && o.knows(name) ? new int[] {id(name)} : null;
	}

	private static ComObj target(int handle, int id) {
		ComObj o = obj(handle);
		return o != null && name(id) != null && o.knows(name(id)) ? o : null;
	}

	public static Variant getProperty(int handle, int id) {
		ComObj o = target(handle, id);
		return o == null ? null : out(o.get(name(id)));
	}

	public static boolean setProperty(int handle, int id, Variant value) {
		ComObj o = target(handle, id);
		if (o != null) {
			o.put(name(id), value);
		}
		return o != null;
	}

	public static Variant invoke(int handle, int id, Variant[] args) {
		ComObj o = target(handle, id);
		return o == null ? null : out(o.call(name(id), args));
	}

	/** An out-value carries one reference, as in COM. */
	private static Variant out(Variant v) {
		if (v != null && v.getType() == OLE.VT_DISPATCH) {
			addRef(v.getDispatch().getAddress());
		}
		return v;
	}

	/**
	 * Calls Invoke (slot 6) of a project handler or sink and gives the VARIANT it left as result.
	 * A page's own script function does nothing here: the stand-in runs no script. An exception of
	 * the callback is logged, as COM would only have seen an error code.
	 */
	static Variant invokeHandler(int handle, int dispId) {
		Variant[] result = {new Variant()};
		int resultCell = register(result);
		try {
			invokeRaw(handle, new int[] {dispId, 0, 0, DISPATCH_METHOD, 0, resultCell, 0, 0});
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			unregister(resultCell);
		}
		return result[0];
	}

	static int invokeRaw(int handle, int[] args) {
		Object o = cell(handle);
		return o instanceof COMObject ? ((COMObject) o).method6(args) : COM.S_OK;
	}

	public static int findConnectionPoint(int handle, String iid, int[] ppCP) {
		ComObj o = obj(handle);
		if (o instanceof DocObj && DIID_HTMLDOCUMENTEVENTS2.equals(iid)) {
			ComObj cp = ((DocObj) o).connectionPoint;
			cp.refs++;
			ppCP[0] = cp.handle;
			return COM.S_OK;
		}
		ppCP[0] = 0;
		return CONNECT_E_NOCONNECTION;
	}

	/** The sink gets a reference for as long as it is advised. */
	public static int advise(int handle, int sink, int[] cookie) {
		ComObj.CpObj cp = (ComObj.CpObj) obj(handle);
		addRef(sink);
		cookie[0] = ++cp.lastCookie;
		cp.sinks.put(cookie[0], sink);
		return COM.S_OK;
	}

	public static int unadvise(int handle, int cookie) {
		ComObj.CpObj cp = (ComObj.CpObj) obj(handle);
		Integer sink = cp == null ? null : cp.sinks.remove(cookie);
		if (sink == null) {
			return CONNECT_E_NOCONNECTION;
		}
		release(sink);
		return COM.S_OK;
	}
}
