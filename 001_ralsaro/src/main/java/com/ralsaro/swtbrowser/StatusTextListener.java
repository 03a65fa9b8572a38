/*
 * Listener interface called with a status text event when the status text changes.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.internal.SWTEventListener;

public interface StatusTextListener extends SWTEventListener {

	public void changed(StatusTextEvent event);
}
