/*
 * Keeps an ordered list of paintables drawn on one SWT composite and ties them to an HTML element
 * through CanvasPaintManager's native painter. attach passes the element's dispatch address to the
 * manager under internalID, which CanvasPaintManager.registerPainter assigns, so registration
 * comes before attach. Geometry queries and invalidations also go through the manager, which
 * returns empty rectangles or skips invalidating while the painter is not attached. When the
 * manager's draw dispatcher calls paint, the call fans out to the visible paintables.
 */
package com.ralsaro.ie6.host;

import com.ralsaro.browser.ICanvasPainter;
import com.ralsaro.browser.IPaintable;
import com.ralsaro.browser.IPainter;
import com.ralsaro.ie6.Dispatcher;
import com.ralsaro.utils.SimpleToStringStyler;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Node;

/**
 * CanvasPainter implementation for IE 6 platform.
 */
public class IECanvasPainter implements ICanvasPainter {

	private static Logger log = Logger.getLogger(IECanvasPainter.class);

	private List<IPaintable> paintables = new ArrayList<IPaintable>();

	/**
	 * Native painter ID written by CanvasPaintManager.registerPainter; the manager also uses it as
	 * the key to find this painter when a draw call arrives.
	 */
	long internalID;
	private Composite composite;
	private boolean attached = false;
	private IDispatch dispatch;

	public IECanvasPainter(Composite composite) {
		this.composite = composite;
	}

	public void attach(IDispatch dispatch) {
		log.debug("Attach to html element: " + dispatch);
		// A second attach without a detach in between fails this assertion.
		Assert.isTrue(!isAttached());
		Assert.isTrue(dispatch != null);
		this.attached = true;
		this.dispatch = dispatch;
		CanvasPaintManager.attach(this, dispatch.getAddress());
	}

	public void detach() {
		log.debug("Detach from html element: " + dispatch);
		Assert.isTrue(isAttached());
		// dispatch is kept after detach, so toString still shows the last element.
		attached = false;
		CanvasPaintManager.detach(this);
	}
	
	public boolean isAttached() {
		return attached;
	}

    public Rectangle getAbsClientRect(Node node, Rectangle clientRect) {
		// The node must be a Dispatcher, or the cast throws. Example: clientRect at (10,20) and
		// element rect (5,5,30,40) give (15,25,30,40); when detached the manager returns an empty
		// rect, giving (10,20,0,0).
		Dispatcher disp = (Dispatcher)node;
		Rectangle bc = CanvasPaintManager.getAbsClientRect(this, disp);
        return new Rectangle(clientRect.x + bc.x, clientRect.y + bc.y, bc.width, bc.height);
    }

	/**
	 * Fills out in place instead of allocating a new Rectangle.
	 */
	public void getAbsClientRect2(Node node, Rectangle canvasRect, Rectangle out) {
		CanvasPaintManager.getAbsClientRect(this, (Dispatcher)node, canvasRect, out);
	}

	public Region getElemenetRegion(Node node, Rectangle canvasRect) {
		// The Region is an SWT resource that the caller must dispose.
		Region region = new Region();
        Rectangle rect = new Rectangle(0, 0, 0, 0);
        getAbsClientRect2(node, canvasRect, rect);
        region.add(rect);
        return region;
	}
	
	public void invalidate(Node node, IPainter painter) {
		// The GC only lets the painter measure its extra margins and is disposed afterwards; the
		// zero canvasRect keeps the rectangle in canvas coordinates.
		GC gc = new GC(getComposite());
		Rectangle rectangle = getFullNodeRect(node, painter, gc,
				new Rectangle(0, 0, 0, 0));
		CanvasPaintManager.invalidate(this, rectangle);
		gc.dispose();
	}

	public void invalidate() {
		CanvasPaintManager.invalidate(this);
	}
	
	public Rectangle getFullNodeRect(Node node, IPainter painter, GC gc, Rectangle canvasRect) {
		Rectangle invRect = getAbsClientRect(node, canvasRect);
		tagRect extra = painter.getExtraRect(gc, node, invRect);
		// Grows the rect by the painter's margins on each side: invRect (10,10,20,20) with extra
		// left 2, top 3, right 4, bottom 5 gives (8,7,26,28).
		Rectangle rectangle = new Rectangle(invRect.x - extra.left,
				invRect.y - extra.top, invRect.width + extra.left + extra.right,
				invRect.height + extra.top + extra.bottom);
		return rectangle;
	}
	
	public void addPaintable(IPaintable paintable) {
		paintables.add(paintable);
		paintable.setCanvasPainter(this);
	}

	protected void paint(GC gc, Rectangle bounds, Rectangle update) {
		// Paintables are drawn in the order they were added, so later ones paint over earlier
		// ones.
		for (IPaintable paintable : paintables)
			if (paintable.isVisible())
				paintable.paint(gc, bounds, update);
	}

	public Composite getComposite() {
		return composite;
	}

	public void removePaintable(IPaintable paintable) {
		paintables.remove(paintable);
		paintable.setCanvasPainter(null);
	}

	public void removeAllPaintables() {
		// Loops over a copy so removing items from the list does not disturb the iteration.
		IPaintable[] paintablesArray = paintables.toArray(new IPaintable[paintables.size()]);
		for (IPaintable paintable : paintablesArray) {
			paintables.remove(paintable);
			paintable.setCanvasPainter(null);
		}
	}

	public String toString() {
		return new ToStringBuilder(this, SimpleToStringStyler.instance())
	    	.append("dispatch", dispatch)
	    	.append("internalID", internalID)
	    	.append("attached", attached)
	    	.toString();		
	}

}
