/*
 * No-op versions of both progress callbacks, for listeners that need only one of them.
 */
package com.ralsaro.swtbrowser;

public abstract class ProgressAdapter implements ProgressListener {

	public void changed(ProgressEvent event) {
	}
	public void completed(ProgressEvent event) {
	}
}
