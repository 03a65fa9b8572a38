/*
 * Window event carrying the browser involved and the window's location and size as points; only
 * this package can create it.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Widget;

public class WindowEvent extends TypedEvent {

	public ZSwtBrowser browser;
	public Point location;
	public Point size;
	
	WindowEvent(Widget w) { super(w); }
}
