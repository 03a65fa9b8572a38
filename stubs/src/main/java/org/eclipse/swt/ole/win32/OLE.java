/*
 * Replacement of SWT's win32 OLE constants (SWT for Linux has no OLE), used by 004_ie6 and the
 * Internet Explorer stand-in in com.ralsaro.stubs.ie.
 */
package org.eclipse.swt.ole.win32;

public class OLE {
	public static final int S_OK = 0;

	public static final short VT_EMPTY = 0;
	public static final short VT_NULL = 1;
	public static final short VT_I2 = 2;
	public static final short VT_I4 = 3;
	public static final short VT_BSTR = 8;
	public static final short VT_DISPATCH = 9;
	public static final short VT_BOOL = 11;
	public static final short VT_BYREF = 0x4000;
}
