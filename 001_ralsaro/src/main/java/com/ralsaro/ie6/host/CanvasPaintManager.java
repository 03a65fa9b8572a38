package com.ralsaro.ie6.host;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.GCData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.ole.win32.IUnknown;
import org.eclipse.swt.widgets.Display;

/**
 * Handles registration of canvas painters. Has native implementation. 
 */
public class CanvasPaintManager {

	private static final Rectangle EMPTY_RECT = new Rectangle(0,0,0,0);
	private static final Point EMPTY_POINT = new Point(0,0);
	
	private static Logger log = Logger.getLogger(CanvasPaintManager.class);

    /**
     * Maps each native internal ID to its painter. drawDispatcher finds the target painter here,
     * so a painter must be registered before it can be painted. Only the synchronized register and
     * unregister methods change this map.
     */
    private static Map<Long,IECanvasPainter> painters = new HashMap<Long,IECanvasPainter>();

    /**
     * Shared scratch buffer for the four-argument getAbsClientRect. That method locks on it so
     * that two callers cannot overwrite each other's result.
     */
    private static tagRect rect2 = new tagRect();
    
    static { 
    	// Runs before any native method below can be called. If the library cannot be loaded, the
    	// class fails to initialize.
    	System.loadLibrary("ie6host"); 
    }
    
    private static native long registerinternal();
    private static native void unregisterinternal(long painterId);
    private static native long attachinternal(long pterID, long elemPtr);
    private static native void detachinternal(long pterID);
    private static native void transformGlobalToLocal(long painterInternalID, int x, int y, tagPoint out);
    private static native void transformLocalToGlobal(long painterInternalID, int x, int y, tagPoint out);
    private static native void getBoundingClientRect(long elemPtr, tagRect out);
    private static native void getAbsClientRect(long painterInternalID, long elemPtr, tagRect out);
    private static native void invalidate(long pterID, int left,int top,int right,int bottom);
    private static native void invalidateAll(long pterID);

    /**
     * Register canvas painter, create internal id of painter 
     * equivalent to canvasPainter object
     * @param canvasPainter to register.
     */
    public synchronized static void registerPainter(IECanvasPainter canvasPainter) {
    	log.debug("Register canvas painter: "+canvasPainter);
    	// A painter may be registered only once. The check searches the map values, so its cost
    	// grows with the number of painters.
    	Assert.isTrue(!painters.containsValue(canvasPainter));
        long cpainterPtr = registerinternal(); 
        // The ID must be stored before the put, because it is the map key and every later native
        // call uses it.
        canvasPainter.internalID = cpainterPtr; //Save associated internal ID.
        painters.put(new Long(canvasPainter.internalID), canvasPainter);
    }
    
    /**
     * Unregister canvas painter. 
     * @param canvasPainter to unregister.
     */
    public synchronized static void unregisterPainter(IECanvasPainter canvasPainter) {
    	log.debug("Unregister canvas painter: "+canvasPainter);
    	Assert.isTrue(painters.containsValue(canvasPainter));
        // internalID is not reset after unregistering, so the painter still holds the old native
        // ID.
        unregisterinternal(canvasPainter.internalID);
        painters.remove(new Long(canvasPainter.internalID));
    }
    
    public static void attach(IECanvasPainter canvasPainter, long dispatchAddress) {
        attachinternal(canvasPainter.internalID,dispatchAddress);
    }
    
    /**
     * Detaches a canvas painter.
     * @param canvasPainter to detach.
     */
    public static void detach(IECanvasPainter canvasPainter) {
        detachinternal(canvasPainter.internalID);
    }   
    
    /**
     * Handles paintemssages
     * @param canvasPainterInternalID - internal id of associated canvasPainter
     * @param hDC - hDC to draw to.
     * @param rcBounds_left 
     * @param rcBounds_top
     * @param rcBounds_right
     * @param rcBounds_bottom - bounds of element which is painted.
     * @param rcUpdate_left 
     * @param rcUpdate_top
     * @param rcUpdate_right
     * @param rcUpdate_bottom - update bounds.
     * @param flags
     */
    protected static void drawDispatcher(long canvasPainterInternalID, long hDC, 
    		int rcBounds_left, int rcBounds_top, int rcBounds_right, int rcBounds_bottom,        
    		int rcUpdate_left, int rcUpdate_top, int rcUpdate_right, int rcUpdate_bottom,
    		long flags) {
    	// The ID is the key stored by registerPainter.
    	IECanvasPainter painter = painters.get(new Long(canvasPainterInternalID));
    	// Native code passes edges, while SWT uses a width and height. For example, left 10 and
    	// right 50 give width 40.
    	Rectangle bounds = new Rectangle(rcBounds_left, rcBounds_top,
    			rcBounds_right - rcBounds_left, rcBounds_bottom - rcBounds_top);
    	Rectangle update = new Rectangle(rcUpdate_left, rcUpdate_top,
    			rcUpdate_right - rcUpdate_left, rcUpdate_bottom - rcUpdate_top);
    	GCData data = new GCData();
    	data.device = Display.getCurrent();
    	// SWT on GTK cannot wrap the device context, so the GC is made on the painter's control.
    	// The GC is disposed right after painting.
    	GC gc = new GC(painter.getComposite());
    	painter.paint(gc, bounds, update);
    	gc.dispose();
    }
    
    /**
     * Returns bounding rectangle of this element
     * @param elem
     */
    public static Rectangle getBoundingClientRect(IUnknown elem) {
        // Returns the shared EMPTY_RECT instance, so callers must not modify the result.
        if (elem == null)
            return EMPTY_RECT;
        tagRect out = new tagRect();
        getBoundingClientRect(elem.getAddress(), out);
        return new Rectangle(out.left, out.top, out.right - out.left, out.bottom - out.top);
    }
    
    /**
     * Returns absolute client rect of element of this canvas painter.
     * @param canvasPainter
     * @param elem
     */
    public static Rectangle getAbsClientRect(IECanvasPainter canvasPainter, IUnknown elem) {
        // An unattached painter or a null element gives the shared empty rectangle.
        if (!canvasPainter.isAttached() || elem == null)
            return EMPTY_RECT;
        
        tagRect out = new tagRect();
        getAbsClientRect(canvasPainter.internalID, elem.getAddress(), out);
        return new Rectangle(out.left, out.top, out.right - out.left, out.bottom - out.top);
    }
    
    /**
     * Returns absolute client rect of element of this canvas painter.
     * @param canvasPainter
     * @param elem
     * @param out
     */
    public static void getAbsClientRect(IECanvasPainter canvasPainter, IUnknown elem, Rectangle canvasRect, Rectangle out) {
        // Only one caller at a time may use rect2.
        synchronized (rect2) {
	        if (!canvasPainter.isAttached() || elem == null) {
	            out.x = EMPTY_RECT.x;
	            out.y = EMPTY_RECT.y;
	            out.width = EMPTY_RECT.width;
	            out.height = EMPTY_RECT.height;
	        }	 else {
		        getAbsClientRect(canvasPainter.internalID, elem.getAddress(), rect2);
		        // The native rectangle is relative to the canvas, so the canvas origin is added.
		        // For example, left 5 with canvasRect.x 100 gives out.x 105.
		        out.x = rect2.left + canvasRect.x;
		        out.y = rect2.top + canvasRect.y;
		        out.width = rect2.right - rect2.left;
		        out.height = rect2.bottom - rect2.top;
	        }
        }
    }

    /**
     * Transforms global to local point for this canvasPainter
     * @param canvasPainter
     * @param pointGlobal
     * @return local point
     */
    public static Point transformGlobalToLocal(IECanvasPainter canvasPainter, Point pointGlobal) {
    	// An unattached painter gives the shared EMPTY_POINT (0,0), which must not be modified.
    	if (canvasPainter.isAttached()) {
	        tagPoint res = new tagPoint();
	        transformGlobalToLocal(canvasPainter.internalID, pointGlobal.x, pointGlobal.y, res);
	        return new Point(res.x, res.y);
    	} else {
    		return EMPTY_POINT;
    	}
    }

    /**
     * Transforms local to global point for this canvasPainter
     * @param canvasPainter
     * @param pointLocal
     * @return global point
     */
    public static Point transformLocalToGlobal(IECanvasPainter canvasPainter, Point pointLocal) {
    	if (canvasPainter.isAttached()) {
	        tagPoint res = new tagPoint();
	        transformLocalToGlobal(canvasPainter.internalID, pointLocal.x, pointLocal.y, res);
	        return new Point(res.x, res.y);
    	} else {
    		return EMPTY_POINT;
    	}
    }
    
    /**
     * Invalidates region of canvas.
     * @param rectangle
     */
    public static void invalidate(IECanvasPainter canvasPainter, Rectangle rectangle) {
    	// Width and height are turned back into edges. For example, x 10 with width 30 gives right
    	// 40. An unattached painter is a no-op.
    	if (canvasPainter.isAttached())
    		invalidate(canvasPainter.internalID,rectangle.x,rectangle.y,rectangle.x+rectangle.width,rectangle.y+rectangle.height);
    }
    
    /**
     * Invalidates whole canvas.
     */
    public static void invalidate(IECanvasPainter canvasPainter) {
    	if (canvasPainter.isAttached())
    		invalidateAll(canvasPainter.internalID);
    }    
}
