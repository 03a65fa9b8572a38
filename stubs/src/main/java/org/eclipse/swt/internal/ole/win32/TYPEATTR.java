/*
 * Replacement of SWT's win32 TYPEATTR (SWT for Linux has no OLE); only compiled against by
 * 004_ie6's MSHTML.showAutomation. The Internet Explorer stand-in has no type information.
 */
package org.eclipse.swt.internal.ole.win32;

public class TYPEATTR {
	public short cFuncs;
	public short cVars;
}
