/*
 * Event carrying a page title string; only this package can create it.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

public class TitleEvent extends TypedEvent {

	public String title;
	
	TitleEvent(Widget w) { super(w); }
}
