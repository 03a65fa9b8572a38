/*
 * Wraps a raw COM pointer as an IDispatch and reads, writes and invokes members by name through
 * SWT OleAutomation. Each call resolves a member name to a dispatch ID through getDsOfName, which
 * can memoize IDs per instance. It then performs the get, put or invoke and disposes the temporary
 * automation object in a finally block. The iid overloads first QueryInterface for another
 * interface and Release it afterwards. The typed getters and setters sit on top, converting
 * Variants to Java strings, ints, shorts, booleans and dispatch pointers.
 */
package com.ralsaro.ie6.mshtml;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;
import org.w3c.dom.Node;

public class DispatchImp extends IDispatch {
	
	private final static Logger log = Logger.getLogger(DispatchImp.class);

	/**
	 * A static and non-final switch. When true, every instance memoizes name-to-ID lookups in its
	 * own idsCache.
	 */
	private static boolean USE_CACHED_IDS = true;
	/**
	 * Keyed by member name alone, so the iid overloads and the plain overloads share entries for
	 * the same name.
	 */
	private Map<String, int[]> idsCache = new HashMap<String, int[]>();

	public DispatchImp(final int _m_objCom) {
		super(_m_objCom);
	}

	/**
	 * On a cache miss the ID is fetched and stored. A null result is stored too, but it reads back
	 * as null, so that name is looked up again on the next call. An empty array stays cached and
	 * throws on every call.
	 */
	private int[] getDsOfName(final String name, final OleAutomation auto) throws RuntimeException {
		int[] dss = USE_CACHED_IDS ? idsCache.get(name) : null;

		if (dss == null) {
			dss = auto.getIDsOfNames(new String[] { name });
			if (USE_CACHED_IDS) {
				idsCache.put(name, dss);
			}
		}

		if (dss == null || dss.length == 0) {
			throw new RuntimeException("Property '" + name + "' not found in class");
		} else {
			return dss;
		}
	}

	/**
	 * Shares the cache with getDsOfName. It builds and disposes its own automation object over
	 * this pointer and returns true only for a non-empty ID array.
	 */
	public boolean containsProperty(final String name) {
		int[] dss = USE_CACHED_IDS ? idsCache.get(name) : null;
		if (dss == null) {
			final Variant dispInfo = new Variant(this);
			final OleAutomation auto = dispInfo.getAutomation();
			dss = auto.getIDsOfNames(new String[] { name });
			auto.dispose();
			if (USE_CACHED_IDS) {
				idsCache.put(name, dss);
			}
		}
		return dss != null && dss.length > 0;
	}

	/**
	 * QueryInterface adds a reference to the returned pointer; the Release below balances it. Both
	 * dispose and Release run even when the name lookup throws.
	 */
	protected Variant getAbstractProperty(final GUID iid, final String name) throws RuntimeException {
		final int[] ppvObject = new int[1];
		final int ret = QueryInterface(iid, ppvObject);
		if (ret != OLE.S_OK) {
			throw new RuntimeException("Invalid interface");
		}
		// The automation is built over the queried interface pointer, not over this, so the name
		// resolves against that interface.
		final IDispatch disp = new IDispatch(ppvObject[0]);
		final Variant dispInfo = new Variant(disp);
		final OleAutomation auto = dispInfo.getAutomation();
		try {
			final int[] dispid = getDsOfName(name, auto);
			// Only the first ID is used; getIDsOfNames was asked for a single name.
			return auto.getProperty(dispid[0]);
		} finally {
			auto.dispose();
			disp.Release();
		}
	}

	/**
	 * Follows the same QueryInterface, dispose and Release pairing as the iid getter, then puts
	 * val into the first resolved ID.
	 */
	protected void setAbstractProperty(final GUID iid, final String name, final Variant val) throws RuntimeException {
		final int[] ppvObject = new int[1];
		final int ret = QueryInterface(iid, ppvObject);
		if (ret != OLE.S_OK) {
			throw new RuntimeException("Invalid interface");
		}
		final IDispatch disp = new IDispatch(ppvObject[0]);
		final Variant dispInfo = new Variant(disp);
		final OleAutomation auto = dispInfo.getAutomation();
		try {
			final int[] dispid = getDsOfName(name, auto);
			auto.setProperty(dispid[0], val);
		} finally {
			auto.dispose();
			disp.Release();
		}
	}

	/**
	 * Works on this pointer directly with no QueryInterface, so only the automation object needs
	 * disposing.
	 */
	private Variant getAbstractProperty(final String name) throws RuntimeException {
		final Variant dispInfo = new Variant(this);

		final OleAutomation auto = dispInfo.getAutomation();
		try {
			final int[] dispid = getDsOfName(name, auto);
			return auto.getProperty(dispid[0]);
		} finally {
			auto.dispose();
		}
	}
	
	private void setAbstractProperty(final String name, final Variant val) throws RuntimeException {
		final Variant dispInfo = new Variant(this);

		final OleAutomation auto = dispInfo.getAutomation();
		try {
			final int[] dispid = getDsOfName(name, auto);
			auto.setProperty(dispid[0], val);
		} finally {
			auto.dispose();
		}
	}

	/**
	 * Invokes the member with the index as its only argument; for example, index 2 is passed as
	 * Variant(2).
	 */
	private Variant getAbstractIndexedDispProperty(final GUID iid, final String name, final int index) {
		final int[] ppvObject = new int[1];
		final int ret = QueryInterface(iid, ppvObject);
		if (ret != OLE.S_OK) {
			throw new RuntimeException("Invalid interface");
		}
		final IDispatch disp = new IDispatch(ppvObject[0]);
		final Variant dispInfo = new Variant(disp);
		final OleAutomation auto = dispInfo.getAutomation();
		try {
			final int[] dispid = getDsOfName(name, auto);
			return auto.invoke(dispid[0], new Variant[] { new Variant(index) });
		} finally {
			auto.dispose();
			disp.Release();
		}
	}

	private Variant getAbstractIndexedDispProperty(final String name, final int index) {
		final Variant dispInfo = new Variant(this);
		final OleAutomation auto = dispInfo.getAutomation();
		try {
			final int[] dispid = getDsOfName(name, auto);
			return auto.invoke(dispid[0], new Variant[] { new Variant(index) });
		} finally {
			auto.dispose();
		}
	}

	public String getStringProperty(final GUID iid, final String name) {
		final Variant pvResult = getAbstractProperty(iid, name);
		// A failed read and null and empty variants all come back as Java null rather than a string.
		return pvResult == null || pvResult.getType() == OLE.VT_NULL || pvResult.getType() == OLE.VT_EMPTY ? null : pvResult.getString();
	}

	/**
	 * Maps null, VT_NULL and VT_EMPTY to Java null in the same way as the iid overload.
	 */
	public String getStringProperty(final String name) {
		final Variant pvResult = getAbstractProperty(name);
		return pvResult == null || pvResult.getType() == OLE.VT_NULL || pvResult.getType() == OLE.VT_EMPTY ? null : pvResult.getString();
	}

	public void setStringProperty(final String name, final String value) {
		setAbstractProperty(name, new Variant(value));
	}

	/**
	 * The variant goes straight to getInt with no null or empty mapping, unlike the string
	 * getters.
	 */
	public int getIntProperty(final GUID iid, final String name) {
		final Variant pvResult = getAbstractProperty(iid, name);
		return pvResult.getInt();
	}

	public int getIntProperty(final String name) {
		final Variant pvResult = getAbstractProperty(name);
		return pvResult.getInt();
	}

	public void setIntProperty(final String name, final int value) {
		setAbstractProperty(name, new Variant(value));
	}
	
	public short getShortProperty(final String name) {
		final Variant pvResult = getAbstractProperty(name);
		return pvResult.getShort();
	}

	public void setShortProperty(final String name, final short value) {
		setAbstractProperty(name, new Variant(value));
	}

	public boolean getBooleanProperty(final String name) {
		final Variant pvResult = getAbstractProperty(name);
		return pvResult.getBoolean();
	}

	public void setBooleanProperty(final String name, final boolean value) {
		setAbstractProperty(name, new Variant(value));
	}

	/**
	 * A null or empty variant gives null. A RuntimeException from getDispatch is logged at fatal
	 * level, and null is returned instead of the exception propagating.
	 */
	public IDispatch getDispProperty(final String name) {
		final Variant pvResult = getAbstractProperty(name);
		if (pvResult == null || pvResult.getType() == OLE.VT_NULL || pvResult.getType() == OLE.VT_EMPTY) {
			return null;
		}
		else {
			IDispatch result = null;
			try {
				result = pvResult.getDispatch();
			}
			catch(final RuntimeException e) {
				log.fatal(e.getLocalizedMessage(), e);
			}
			return result;
		}
	}

	/**
	 * Passing null writes an empty Variant, which clears the property rather than storing a null
	 * pointer.
	 */
	public void setDispProperty(final String name, final IDispatch value) {
		if (value == null) {
			setAbstractProperty(name, new Variant());
		}
		else {
			setAbstractProperty(name, new Variant(value));
		}
	}

	/**
	 * Has no catch around getDispatch, so a conversion failure propagates to the caller.
	 */
	public IDispatch getDispProperty(final GUID iid, final String name) {
		final Variant disp = getAbstractProperty(iid, name);
		return (disp == null || disp.getType() == OLE.VT_NULL || disp.getType() == OLE.VT_EMPTY) ? null : disp.getDispatch();
	}
	
	/**
	 * Converts the indexed invoke result to a dispatch pointer, returning null for null or empty
	 * variants.
	 */
	protected IDispatch getIndexedDispProperty(final GUID iid, final String name, final int index) {
		final Variant disp = getAbstractIndexedDispProperty(iid, name, index);
		return (disp == null || disp.getType() == OLE.VT_NULL || disp.getType() == OLE.VT_EMPTY) ? null : disp.getDispatch();
	}

	protected IDispatch getIndexedDispProperty(final String name, final int index) {
		final Variant disp = getAbstractIndexedDispProperty(name, index);
		return (disp == null || disp.getType() == OLE.VT_NULL || disp.getType() == OLE.VT_EMPTY) ? null : disp.getDispatch();
	}

	/**
	 * Bypasses the ID cache, so the name is resolved on every call. The automation object is
	 * disposed before the not-found exception is thrown.
	 */
	protected void callVoidMethod(final String name) {
		final Variant dispInfo = new Variant(this);
		final OleAutomation auto = dispInfo.getAutomation();
		final int[] dispid = auto.getIDsOfNames(new String[]{name});
		if (dispid == null || dispid.length == 0) {
			auto.dispose();
			throw new RuntimeException("Method '" + name + "' not found in class");
		}
		auto.invoke(dispid[0]);
		auto.dispose();
	}


	/**
	 * param is cast to IDispatch, so a Node that is not also an IDispatch raises
	 * ClassCastException. The raw result Variant is returned for the caller to convert.
	 */
	protected Variant callBooleanMethod(final String name, final Node param) {
		final Variant dispInfo = new Variant(this);
		final OleAutomation auto = dispInfo.getAutomation();
		final int[] dispid = auto.getIDsOfNames(new String[]{name});
		if (dispid == null || dispid.length == 0) {
			auto.dispose();
			throw new RuntimeException("Method '" + name + "' not found in class");
		}
		final Variant pvResult = auto.invoke(dispid[0], new Variant[] {new Variant((IDispatch)param)});
		auto.dispose();
		return pvResult;
	}
}
