/*
 * Listener interface with callbacks for hiding and showing a window.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.internal.SWTEventListener;

public interface VisibilityWindowListener extends SWTEventListener {

	public void hide(WindowEvent event);
	public void show(WindowEvent event);
}
