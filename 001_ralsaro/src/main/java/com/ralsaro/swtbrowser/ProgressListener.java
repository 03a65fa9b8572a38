/*
 * Listener interface with callbacks for progress changes and for completion.
 */
package com.ralsaro.swtbrowser;

import org.eclipse.swt.internal.SWTEventListener;

public interface ProgressListener extends SWTEventListener {

	public void changed(ProgressEvent event);
	public void completed(ProgressEvent event);
}
