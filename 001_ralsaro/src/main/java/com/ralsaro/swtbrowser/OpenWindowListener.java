/*
 * Callback interface called with a window event when a browser window opens.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.internal.SWTEventListener;

public interface OpenWindowListener extends SWTEventListener {

	public void open(WindowEvent windowEvent);
}
