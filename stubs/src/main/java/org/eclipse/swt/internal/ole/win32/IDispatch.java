/*
 * Replacement of SWT's win32 IDispatch (SWT for Linux has no OLE), used by 001_ralsaro, 004_ie6 and
 * 009_zscraper; late-bound calls go through org.eclipse.swt.ole.win32.OleAutomation.
 */
package org.eclipse.swt.internal.ole.win32;

public class IDispatch extends IUnknown {
	public IDispatch(int address) {
		super(address);
	}
}
