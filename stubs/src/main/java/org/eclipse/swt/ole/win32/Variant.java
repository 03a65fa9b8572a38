/*
 * Replacement of SWT's win32 Variant (SWT for Linux has no OLE), used by 001_ralsaro, 004_ie6 and
 * 009_zscraper with the Internet Explorer stand-in. Dispatch values are stand-in handles; neither
 * the constructors nor getDispatch add a reference, dispose releases one.
 */
package org.eclipse.swt.ole.win32;

import com.ralsaro.stubs.ie.Com;

import org.eclipse.swt.internal.ole.win32.IDispatch;

public class Variant {
	private short type;
	private String stringData;
	private int intData;
	private boolean booleanData;
	private int byRefPtr;

	public Variant() {
		type = OLE.VT_EMPTY;
	}

	public Variant(String val) {
		type = OLE.VT_BSTR;
		stringData = val;
	}

	public Variant(int val) {
		type = OLE.VT_I4;
		intData = val;
	}

	public Variant(short val) {
		type = OLE.VT_I2;
		intData = val;
	}

	public Variant(boolean val) {
		type = OLE.VT_BOOL;
		booleanData = val;
	}

	public Variant(IDispatch idispatch) {
		type = OLE.VT_DISPATCH;
		intData = idispatch.getAddress();
	}

	public Variant(OleAutomation automation) {
		type = OLE.VT_DISPATCH;
		intData = automation.address;
	}

	/**
	 * A by-reference variant on a stand-in memory cell (type with VT_BYREF), or, with ptr 0, an
	 * empty value of the given type such as VT_NULL.
	 */
	public Variant(int ptr, short byRefType) {
		type = byRefType;
		byRefPtr = ptr;
	}

	public short getType() {
		return type;
	}

	public int getByRef() {
		return byRefPtr;
	}

	/** Adds a reference, which OleAutomation.dispose releases. */
	public OleAutomation getAutomation() {
		if (type != OLE.VT_DISPATCH) {
			throw new IllegalStateException("Variant is not a dispatch: " + type);
		}
		Com.addRef(intData);
		return new OleAutomation(intData);
	}

	public IDispatch getDispatch() {
		if (type == OLE.VT_EMPTY || type == OLE.VT_NULL) {
			return null;
		}
		if (type != OLE.VT_DISPATCH) {
			throw new IllegalStateException("Variant is not a dispatch: " + type);
		}
		return new IDispatch(intData);
	}

	public String getString() {
		switch (type) {
		case OLE.VT_BSTR:
			return stringData;
		case OLE.VT_I2:
		case OLE.VT_I4:
			return String.valueOf(intData);
		case OLE.VT_BOOL:
			return String.valueOf(booleanData);
		default:
			return null;
		}
	}

	public int getInt() {
		switch (type) {
		case OLE.VT_I2:
		case OLE.VT_I4:
			return intData;
		case OLE.VT_BOOL:
			return booleanData ? 1 : 0;
		case OLE.VT_BSTR:
			try {
				return Integer.parseInt(stringData.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		default:
			return 0;
		}
	}

	public short getShort() {
		return (short) getInt();
	}

	public boolean getBoolean() {
		switch (type) {
		case OLE.VT_BOOL:
			return booleanData;
		case OLE.VT_BSTR:
			return "true".equalsIgnoreCase(stringData) || getInt() != 0;
		default:
			return getInt() != 0;
		}
	}

	public void dispose() {
		if (type == OLE.VT_DISPATCH) {
			Com.release(intData);
		}
		type = OLE.VT_EMPTY;
	}

	public String toString() {
		return "Variant(" + type + ": " + (type == OLE.VT_DISPATCH ? "0x" + Integer.toHexString(intData) : getString()) + ")";
	}
}
