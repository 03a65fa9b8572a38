/*
 * Replacement of SWT's win32 GUID (SWT for Linux has no OLE), used by 001_ralsaro and 004_ie6
 * through the Internet Explorer stand-in in com.ralsaro.stubs.ie. Holds the interface ID as its
 * lower-case braced string.
 */
package org.eclipse.swt.internal.ole.win32;

public final class GUID {
	public static final int sizeof = 16;

	String id;

	public String toString() {
		return id;
	}
}
