/*
 * Event carrying a status text string; only this package can create it.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

public class StatusTextEvent extends TypedEvent {

	public String text;
	
	StatusTextEvent(Widget w) { super(w); }
}
