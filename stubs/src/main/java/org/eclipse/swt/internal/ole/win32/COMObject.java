/*
 * Replacement of SWT's win32 COMObject (SWT for Linux has no OLE), used by 001_ralsaro for its event
 * handlers and sinks. The Internet Explorer stand-in calls the slots by handle: 0 QueryInterface,
 * 1 AddRef, 2 Release, 6 Invoke.
 */
package org.eclipse.swt.internal.ole.win32;

import com.ralsaro.stubs.ie.Com;

public class COMObject {
	private final int address;

	public COMObject(int[] argCounts) {
		address = Com.register(this);
	}

	public int getAddress() {
		return address;
	}

	public void dispose() {
		Com.unregister(address);
	}

	public int method0(int[] args) { return COM.E_NOTIMPL; }
	public int method1(int[] args) { return COM.E_NOTIMPL; }
	public int method2(int[] args) { return COM.E_NOTIMPL; }
	public int method6(int[] args) { return COM.E_NOTIMPL; }
}
