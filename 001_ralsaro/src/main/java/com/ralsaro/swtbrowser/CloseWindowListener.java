/*
 * Callback interface for a browser window-close notification, which receives the window event.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.internal.SWTEventListener;

public interface CloseWindowListener extends SWTEventListener {

	public void close(WindowEvent windowEvent);
	
}
