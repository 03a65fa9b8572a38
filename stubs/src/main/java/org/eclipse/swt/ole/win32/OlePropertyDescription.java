/*
 * Replacement of SWT's win32 OlePropertyDescription (SWT for Linux has no OLE); only compiled
 * against by 004_ie6's MSHTML.showAutomation.
 */
package org.eclipse.swt.ole.win32;

public class OlePropertyDescription {
	public String name;
}
