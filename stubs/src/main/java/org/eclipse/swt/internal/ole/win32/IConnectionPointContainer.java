/*
 * Replacement of SWT's win32 IConnectionPointContainer (SWT for Linux has no OLE), used by
 * 001_ralsaro's IEEventSink on documents of the Internet Explorer stand-in.
 */
package org.eclipse.swt.internal.ole.win32;

import com.ralsaro.stubs.ie.Com;

public class IConnectionPointContainer extends IUnknown {
	public IConnectionPointContainer(int address) {
		super(address);
	}

	public int FindConnectionPoint(GUID riid, int[] ppCP) {
		return Com.findConnectionPoint(address, riid.id, ppCP);
	}
}
