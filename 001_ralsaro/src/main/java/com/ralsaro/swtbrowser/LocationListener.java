/*
 * Listener interface with separate callbacks for before a location change, after it, and on error.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.internal.SWTEventListener;

public interface LocationListener extends SWTEventListener {

	public void changing(LocationEvent event);
	public void changed(LocationEvent event);
	public void error(LocationEvent event);
}
