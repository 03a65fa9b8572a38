package com.ralsaro.ie6.host;

import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.COMObject;
import org.eclipse.swt.internal.ole.win32.GUID;

/*
 * Class that simplifies handling of base interface (IDispacth) event handling. 
 */
public class DispEventHandler {
    /**
     * IDispatch vtable that COM callers see. Its address is valid only until the reference count
     * returns to zero.
     */
    private COMObject iDispatch;
    /**
     * Starts at zero. The COM object is disposed when Release brings it back to zero.
     */
    private int refCount;

    /**
     * Constructor
     */
    public DispEventHandler() {
        createCOMInterfaces();
    }

    /**
     * Increments reference count of this object. 
     */
    public int AddRef() {
        refCount++;
        return refCount;
    }
    
    /**
     * Creates COM interface stub
     */
    private void createCOMInterfaces() {
        // Each entry is the argument count of one vtable slot: 0-2 are the IUnknown methods, and
        // slot 6 is Invoke with 8 arguments. Only slots 0, 1, 2 and 6 are overridden.
        iDispatch= new COMObject(new int[] {2, 0, 0, 1, 3, 4, 8}) {
        public int method0(int[] args) {return DispEventHandler.this.QueryInterface(args[0], args[1]);}
        public int method1(int[] args) {return DispEventHandler.this.AddRef();}
        public int method2(int[] args) {return DispEventHandler.this.Release();}
        public int method6(int[] args) {return DispEventHandler.this.Invoke(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7]);}            
        };
    }

    /*
     * Should be overridden in subclasses.
     */
    public void dispose() {
    }

    /**
     * Dispose COM interfaces if possible.
     */
    private void disposeCOMInterfaces() {
        if (iDispatch != null) iDispatch.dispose();
        iDispatch = null;
    }

    /**
     * Standard IDispatch::Invoke method.
     * By default does nothing. Should be overridden.
     * 
     */
    protected int Invoke(int dispIdMember, int riid, int lcid, int dwFlags, int pDispParams, int pVarResult, int pExcepInfo, int pArgErr) {
        return COM.S_OK;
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
        if (COM.IsEqualGUID(guid, COM.IIDIUnknown) || COM.IsEqualGUID(guid, COM.IIDIDispatch)) {
            // The interface pointer is written as 4 bytes. COM requires the AddRef for every
            // interface handed out.
            COM.MoveMemory(ppvObject, new int[] {iDispatch.getAddress()}, 4);
            AddRef();
            return COM.S_OK;
        }
        // On failure the out-pointer is cleared to null, as COM expects.
        COM.MoveMemory(ppvObject, new int[1], 4);
        return COM.E_NOINTERFACE;
    }
    
    /**
     * Standart Release method of IDispatch interface
     */
    public int Release() {
        refCount--;
        if (refCount == 0) disposeCOMInterfaces();
        return refCount;
    }
    
    /**
     * Returns address of IDispatch interface
     */
    public int getAddress() {
        // After the final Release, iDispatch is null and this call throws.
        return iDispatch.getAddress();
    }
}
