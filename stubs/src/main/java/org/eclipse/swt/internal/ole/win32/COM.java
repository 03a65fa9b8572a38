/*
 * Replacement of SWT's win32 COM class (SWT for Linux has no OLE), used by 001_ralsaro and 004_ie6.
 * Memory addresses are handles of the Internet Explorer stand-in (com.ralsaro.stubs.ie.Com), whose
 * cells hold GUIDs and int out-parameters.
 */
package org.eclipse.swt.internal.ole.win32;

import com.ralsaro.stubs.ie.Com;

public class COM {
	public static final int S_OK = 0;
	public static final int E_INVALIDARG = 0x80070057;
	public static final int E_NOINTERFACE = 0x80004002;
	public static final int E_NOTIMPL = 0x80004001;

	public static final GUID IIDIUnknown = guid(Com.IID_IUNKNOWN);
	public static final GUID IIDIDispatch = guid(Com.IID_IDISPATCH);
	public static final GUID IIDIConnectionPointContainer = guid(Com.IID_ICONNECTIONPOINTCONTAINER);

	private static GUID guid(String id) {
		GUID guid = new GUID();
		guid.id = id;
		return guid;
	}

	/** Reads the braced form up to the terminating NUL. */
	public static int IIDFromString(char[] lpsz, GUID lpiid) {
		String s = new String(lpsz);
		if (s.indexOf('\0') >= 0) {
			s = s.substring(0, s.indexOf('\0'));
		}
		if (!s.matches("\\{\\p{XDigit}{8}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{12}\\}")) {
			return E_INVALIDARG;
		}
		lpiid.id = s.toLowerCase();
		return S_OK;
	}

	public static boolean IsEqualGUID(GUID guid1, GUID guid2) {
		return guid1.id != null && guid1.id.equals(guid2.id);
	}

	public static void MoveMemory(GUID destination, int source, int length) {
		destination.id = ((GUID) Com.cell(source)).id;
	}

	public static void MoveMemory(int destination, int[] source, int length) {
		System.arraycopy(source, 0, (int[]) Com.cell(destination), 0, length / 4);
	}
}
