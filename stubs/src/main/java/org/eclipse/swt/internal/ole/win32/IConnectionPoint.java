/*
 * Replacement of SWT's win32 IConnectionPoint (SWT for Linux has no OLE), used by 001_ralsaro's
 * IEEventSink to advise its sink on documents of the Internet Explorer stand-in.
 */
package org.eclipse.swt.internal.ole.win32;

import com.ralsaro.stubs.ie.Com;

public class IConnectionPoint extends IUnknown {
	public IConnectionPoint(int address) {
		super(address);
	}

	public int Advise(int pUnkSink, int[] pdwCookie) {
		return Com.advise(address, pUnkSink, pdwCookie);
	}

	public int Unadvise(int dwCookie) {
		return Com.unadvise(address, dwCookie);
	}
}
