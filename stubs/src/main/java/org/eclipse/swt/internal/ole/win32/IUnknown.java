/*
 * Replacement of SWT's win32 IUnknown (SWT for Linux has no OLE), used by 001_ralsaro and 004_ie6.
 * Calls go by handle to the Internet Explorer stand-in (com.ralsaro.stubs.ie.Com).
 */
package org.eclipse.swt.internal.ole.win32;

import com.ralsaro.stubs.ie.Com;

public class IUnknown {
	int address;

	public IUnknown(int address) {
		this.address = address;
	}

	public int QueryInterface(GUID riid, int[] ppvObject) {
		return Com.queryInterface(address, riid.id, ppvObject);
	}

	public int AddRef() {
		return Com.addRef(address);
	}

	public int Release() {
		return Com.release(address);
	}

	public int getAddress() {
		return address;
	}
}
