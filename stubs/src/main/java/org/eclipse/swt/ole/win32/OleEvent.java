/*
 * Replacement of SWT's win32 OleEvent (SWT for Linux has no OLE), used by 001_ralsaro's ZSwtBrowser:
 * the DISPID of a browser event of the Internet Explorer stand-in and its arguments in declaration
 * order.
 */
package org.eclipse.swt.ole.win32;

public class OleEvent {
	public int type;
	public Variant[] arguments;
}
