/*
 * Event for a location change, with public fields for the location, a top flag, a doit flag and an
 * int dispatch address. The constructor is package-private, so only this package creates these
 * events. toString lists all four fields through a shared styler.
 */
package com.ralsaro.swtbrowser;

import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Widget;

public class LocationEvent extends TypedEvent {

	public String location;

	public boolean top;
	public boolean doit;
	public int dispAddress;

	LocationEvent(Widget w) { super(w); }
	
    public String toString() {
        return new ToStringBuilder(this, SimpleToStringStyler.instance())
                .append("dispAddress", dispAddress)
                .append("location", location)
                .append("top", top)
                .append("doit", doit)
                .toString();
	}	
	
}
