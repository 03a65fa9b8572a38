/*
 * Listener interface called with a title event when the title changes.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.internal.SWTEventListener;

public interface TitleListener extends SWTEventListener {

	public void changed(TitleEvent event);
}
