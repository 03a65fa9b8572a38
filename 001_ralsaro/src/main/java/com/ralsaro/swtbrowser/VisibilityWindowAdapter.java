/*
 * No-op hide and show callbacks, so subclasses override only the one they need.
 */
package com.ralsaro.swtbrowser;

public abstract class VisibilityWindowAdapter implements
		VisibilityWindowListener {

	public void hide(WindowEvent event) {
	}
	public void show(WindowEvent event) {
	}
}
