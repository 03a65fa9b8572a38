/*
 * Implements four COM interfaces in Java through SWT COMObject wrappers: IUnknown, an
 * element-behavior factory, an element behavior and an HTML painter. All four share one reference
 * count. QueryInterface returns whichever wrapper matches the requested GUID, and FindBehavior
 * returns the behavior wrapper; each adds a reference. When Release brings the count back to zero,
 * all four wrappers are disposed and nulled, and the object can no longer serve COM calls.
 */
package com.ralsaro.swtbrowser;

import com.ralsaro.ie6.MSHTML;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.COMObject;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.IUnknown;

public class ControlSite {

	private COMObject iUnknown;

	private COMObject iHTMLIElementBehaviorFactory;

	private COMObject iHTMLElementBehavior;

	private COMObject iIHTMLPainter;

	/**
	 * Shared by all four wrappers and starting at zero, so a reference must be handed out through
	 * QueryInterface or FindBehavior before any Release.
	 */
	private int refCount = 0;

	public ControlSite() {
		createComObjectes();
	}

	void createComObjectes() {

		// Each array entry is the argument count of one vtable slot in order: QueryInterface takes
		// 2, and AddRef and Release take none.
		iUnknown = new COMObject(new int[] { 2, 0, 0 }) {
			public int method0(int[] args) {
				return QueryInterface(args[0], args[1]);
			}

			public int method1(int[] args) {
				return AddRef();
			}

			public int method2(int[] args) {
				return Release();
			}
		};

		// Slot 3 is FindBehavior with four arguments.
		iHTMLIElementBehaviorFactory = new COMObject(new int[] { 2, 0, 0, 4 }) {
			public int method0(int[] args) {
				return QueryInterface(args[0], args[1]);
			}

			public int method1(int[] args) {
				return AddRef();
			}

			public int method2(int[] args) {
				return Release();
			}

			public int method3(int[] args) {
				return FindBehavior(args[0], args[1], args[2], args[3]);
			}
		};

		// Slots 3 to 5 are Init with 1 argument, Notify with 2 and Detach with none.
		iHTMLElementBehavior = new COMObject(new int[] { 2, 0, 0, 1, 2, 0 }) {
			public int method0(int[] args) {
				return QueryInterface(args[0], args[1]);
			}

			public int method1(int[] args) {
				return AddRef();
			}

			public int method2(int[] args) {
				return Release();
			}

			public int method3(int[] args) {
				return Init(args[0]);
			}

			public int method4(int[] args) {
				return Notify(args[0], args[1]);
			}

			public int method5(int[] args) {
				return Detach();
			}
		};

		// Slots 3 to 6 are Draw with 5 arguments, OnResize with 1, GetPainterInfo with 1 and
		// HitTestPoint with 3.
		iIHTMLPainter = new COMObject(new int[] { 2, 0, 0, 5, 1, 1, 3 }) {
			public int method0(int[] args) {
				return QueryInterface(args[0], args[1]);
			}

			public int method1(int[] args) {
				return AddRef();
			}

			public int method2(int[] args) {
				return Release();
			}

			public int method3(int[] args) {
				return Draw(args[0], args[1], args[2], args[3], args[4]);
			}

			public int method4(int[] args) {
				return OnResize(args[0]);
			}

			public int method5(int[] args) {
				return GetPainterInfo(args[0]);
			}

			public int method6(int[] args) {
				return HitTestPoint(args[0], args[1], args[2]);
			}
		};
	}

	private void disposeCOMInterfaces() {

		iUnknown.dispose();
		iUnknown = null;

		iHTMLIElementBehaviorFactory.dispose();
		iHTMLIElementBehaviorFactory = null;

		iHTMLElementBehavior.dispose();
		iHTMLElementBehavior = null;

		iIHTMLPainter.dispose();
		iIHTMLPainter = null;
	}

	protected int QueryInterface(int riid, int ppvObject) {

		// Null pointers are rejected before any native memory is read or written.
		if (riid == 0 || ppvObject == 0)
			return COM.E_NOINTERFACE;

		GUID guid = new GUID();
		// Copies the requested interface id out of native memory so it can be compared with the
		// known GUIDs.
		COM.MoveMemory(guid, riid, GUID.sizeof);

		if (COM.IsEqualGUID(guid, COM.IIDIUnknown)) {

			// Writes the 4-byte address of the matching wrapper into the caller's out pointer and
			// counts the reference, as COM requires for any returned interface.
			COM.MoveMemory(ppvObject, new int[] { iUnknown.getAddress() }, 4);
			AddRef();

			return COM.S_OK;
		}

		if (COM.IsEqualGUID(guid, MSHTML.IIDIElementBehaviorFactory)) {

			COM.MoveMemory(ppvObject, new int[] { iHTMLIElementBehaviorFactory.getAddress() }, 4);
			AddRef();

			return COM.S_OK;
		}

		if (COM.IsEqualGUID(guid, MSHTML.IIDIIElementBehavior)) {

			COM.MoveMemory(ppvObject, new int[] { iHTMLElementBehavior.getAddress() }, 4);
			AddRef();

			return COM.S_OK;
		}

		if (COM.IsEqualGUID(guid, MSHTML.IIDIHTMLPainter)) {

			COM.MoveMemory(ppvObject, new int[] { iIHTMLPainter.getAddress() }, 4);
			AddRef();

			return COM.S_OK;
		}

		// An unknown id gets a zero out pointer and leaves the reference count unchanged.
		COM.MoveMemory(ppvObject, new int[] { 0 }, 4);
		return COM.E_NOINTERFACE;
	}

	protected int Release() {

		// Example: two AddRef calls give a count of 2, and two Release calls bring it to 0 and
		// dispose every wrapper.
		refCount--;

		if (refCount == 0) {
			/* release all links between instance and COM wrappers */
			disposeCOMInterfaces();
		}

		return refCount;

	}

	protected int AddRef() {

		refCount++;

		return refCount;

	}

	public COMObject getIHTMLIElementBehaviorFactory() {
		return iHTMLIElementBehaviorFactory;
	}

	protected int Detach() {
		return COM.E_NOTIMPL;
	}

	protected int Notify(int notifyCode, int notifyArg) {

		return COM.E_NOTIMPL;
	}

	protected int Init(int pBehaviorSite) {

		// Asks the behavior site for its paint-site interface and releases that reference at once,
		// so none is kept; the query's HRESULT becomes Init's result.
		IUnknown pIBehaviorSite = new IUnknown(pBehaviorSite);

		int[] paintSite = new int[1];
		int result = pIBehaviorSite.QueryInterface(MSHTML.IIDIHTMLPaintSite, paintSite);
		if (result == COM.S_OK && paintSite[0] != 0)
			new IUnknown(paintSite[0]).Release();

		return result;
	}

	protected int HitTestPoint(int x, int y, int hitTestFlags) {

		return COM.E_NOTIMPL;
	}

	protected int GetPainterInfo(int pInfo) {
		
		// A null info pointer is reported as an invalid argument before any other result.
		if (pInfo == 0)
			return COM.E_INVALIDARG;
		
		return COM.E_NOTIMPL;
	}

	protected int OnResize(int size) {

		return COM.E_NOTIMPL;
	}

	protected int Draw(int hdc, int bounds, int clip, int options, int reserved) {

		return COM.E_NOTIMPL;
	}

	protected int FindBehavior(int bstrBehavior, int bstrBehaviorUrl, int pSite, int ppBehavior) {

		// The requested name, URL and site are ignored: every request gets the same behavior
		// wrapper, with one added reference.
		COM.MoveMemory(ppBehavior, new int[] { iHTMLElementBehavior.getAddress() }, 4);
		AddRef();
		return COM.S_OK;
	}

	public COMObject getIUnknown() {

		return iUnknown;
	}

}
