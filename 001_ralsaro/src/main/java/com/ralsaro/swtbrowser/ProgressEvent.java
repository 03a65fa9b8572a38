/*
 * Progress event with public current and total counts; only this package can create it.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

public class ProgressEvent extends TypedEvent {

	public int current;
	public int total;
	
	ProgressEvent(Widget w) { super(w); }
}
