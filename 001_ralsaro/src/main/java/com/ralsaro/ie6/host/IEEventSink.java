/*
 * Receives COM events from an object's connection point and passes them to Java listeners. The
 * constructor wraps the raw IUnknown pointer, stores the event interface GUID and builds an
 * IDispatch stub whose QueryInterface, AddRef, Release and Invoke slots call back into this
 * object. connect finds the connection point for that GUID and advises the stub, keeping the
 * cookie, and disconnect unadvises with it. The stub's AddRef and Release keep refCount, and the
 * stub is disposed when the count reaches zero.
 */
package com.ralsaro.ie6.host;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.COMObject;
import org.eclipse.swt.internal.ole.win32.GUID;
import org.eclipse.swt.internal.ole.win32.IConnectionPoint;
import org.eclipse.swt.internal.ole.win32.IConnectionPointContainer;
import org.eclipse.swt.internal.ole.win32.IUnknown;

/*
 * Class that simplifies implementation of things which accepts events from
 * IHTML family interfaces. 
 */
public class IEEventSink {
    private COMObject iDispatch;
    private int refCount;
    private IUnknown objIUnknown;
    /**
     * Cookie returned by Advise; zero means not advised, and then disconnect does nothing.
     */
    private int eventCookie;
    private GUID eventGuid;
    private List<IIEEventSinkListener> listeners = new ArrayList<IIEEventSinkListener>();
	
    public IEEventSink(int iUnknown, GUID riid) {
    	this.eventGuid = riid;
    	this.objIUnknown = new IUnknown(iUnknown);
    	createCOMInterfaces();
    }

    public void connect() {
        // A Release down to zero disposes the stub, so it is rebuilt to give Advise a valid
        // address.
        if (iDispatch == null) createCOMInterfaces();
        int[] ppvObject = new int[1];
        // A failure at any step is silent and leaves eventCookie unchanged; each interface
        // obtained here is released before returning.
        int hr = objIUnknown.QueryInterface(COM.IIDIConnectionPointContainer, ppvObject);
        if (hr == COM.S_OK) {
	        IConnectionPointContainer cpc = new IConnectionPointContainer(ppvObject[0]);
	        int[] ppCP = new int[1];
	        hr = cpc.FindConnectionPoint(this.eventGuid, ppCP);
	        if (hr == COM.S_OK) {
	            IConnectionPoint cp = new IConnectionPoint(ppCP[0]);     
	            int[] pCookie = new int[1];
	            hr = cp.Advise(iDispatch.getAddress(), pCookie);
	            if (hr == COM.S_OK)
	            	eventCookie = pCookie[0];
	            cp.Release();
	        }
	        cpc.Release();
        }
    }

	int AddRef() {
		refCount++;
		return refCount;
	}

    private void createCOMInterfaces() {
        // The array gives argument counts for the seven IUnknown and IDispatch slots; only slots
        // 0, 1, 2 and 6 are overridden, and slot 6 passes Invoke's eight arguments.
        iDispatch= new COMObject(new int[] {2, 0, 0, 1, 3, 4, 8}) {
        public int method0(int[] args) {return IEEventSink.this.QueryInterface(args[0], args[1]);}
        public int method1(int[] args) {return IEEventSink.this.AddRef();}
        public int method2(int[] args) {return IEEventSink.this.Release();}
        public int method6(int[] args) {return IEEventSink.this.Invoke(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7]);}            
        };
    }

    public void disconnect() {
    	if (eventCookie != 0 && objIUnknown != null) {
            int[] ppvObject = new int[1];
            int hr = objIUnknown.QueryInterface(COM.IIDIConnectionPointContainer, ppvObject);
            if (hr == COM.S_OK) {
    	        IConnectionPointContainer cpc = new IConnectionPointContainer(ppvObject[0]);
    	        // Reuses ppvObject to receive the connection point pointer, since the container
    	        // pointer has already been wrapped.
    	        hr = cpc.FindConnectionPoint(this.eventGuid, ppvObject);
    	        if (hr == COM.S_OK) {
    	            IConnectionPoint cp = new IConnectionPoint(ppvObject[0]);
    	            hr = cp.Unadvise(eventCookie);
    	            // The cookie is cleared only when Unadvise succeeds, so a failed disconnect
    	            // can be tried again.
    	            if (hr == COM.S_OK) {
    	            	eventCookie = 0;
    	            }
    	            cp.Release();
    	        }
    	        cpc.Release();
            }       
        }
    }
    /**
     * Dispose COM interfaces if possible.
     */
    private void disposeCOMInterfaces() {
    	if (iDispatch != null)
    		iDispatch.dispose();
        iDispatch = null;
    }

    /**
     * Passes incoming event to registered listeners.
     */
    protected int Invoke(int dispIdMember, int riid, int lcid, int dwFlags, int pDispParams, int pVarResult, int pExcepInfo, int pArgErr) {
       try {
    	 notifyListeners(new IIEEventSinkEvent(dispIdMember, pVarResult));
       } catch (Throwable th) {
   	     // Any Throwable from a listener, errors included, is rethrown as a RuntimeException, so
   	     // S_OK is returned only when all listeners finish.
   	     throw new RuntimeException(th);
       }
       return COM.S_OK;
    }

    private void notifyListeners(IIEEventSinkEvent event) {
    	// Snapshot, so listeners added during notification are not called until the next event.
    	IIEEventSinkListener[] array = listeners.toArray(new IIEEventSinkListener[listeners.size()]);
    	for (IIEEventSinkListener listener : array) {
    		listener.occured(event);
    	}
    }
    
    /**
     * QueryInterface of IDispatch. 
     * @param riid
     * @param ppvObject
     */
    final int QueryInterface(int riid, int ppvObject) {
        if (riid == 0 || ppvObject == 0) return COM.E_INVALIDARG;

        GUID guid = new GUID();
        COM.MoveMemory(guid, riid, GUID.sizeof);
        // Also answers for the event GUID, so the connection point accepts the stub as its sink;
        // all three interfaces return the same stub address.
        if (COM.IsEqualGUID(guid, COM.IIDIUnknown) || COM.IsEqualGUID(guid, COM.IIDIDispatch) ||
        		COM.IsEqualGUID(guid, this.eventGuid)) {
            COM.MoveMemory(ppvObject, new int[] {iDispatch.getAddress()}, 4);
            AddRef();
            return COM.S_OK;
        }
        // Writes a null pointer on failure, as COM requires.
        COM.MoveMemory(ppvObject, new int[1], 4);
        return COM.E_NOINTERFACE;
    }
    
    /**
     * Standart Release method of IDispatch interface
     */
    int Release() {
        refCount--;
        if (refCount == 0) disposeCOMInterfaces();
        return refCount;
    }

	public void addListener(IIEEventSinkListener listener) {
		listeners.add(listener);
	}
}
