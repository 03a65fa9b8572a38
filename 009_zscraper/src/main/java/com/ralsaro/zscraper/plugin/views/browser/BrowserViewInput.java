/*
 * Editor input that carries an optional URL path for BrowserView. A null path stands for a blank
 * page and shows as about:blank in both the name and the tooltip.
 */
package com.ralsaro.zscraper.plugin.views.browser;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PlatformUI;

public class BrowserViewInput implements IEditorInput {

	private IPath urlPath;

	public BrowserViewInput(IPath urlPath) {
		// Only the no-argument constructor can produce a null path.
		if (urlPath == null)
			throw new IllegalArgumentException();
		this.urlPath = urlPath;
	}

	public BrowserViewInput() {
		urlPath = null;
	}

	public boolean equals(Object obj) {
		// Never reports equality, so this input never matches the input of an editor that is
		// already open.
		return false;
	}

	public boolean exists() {
		return true;
	}

	public ImageDescriptor getImageDescriptor() {
		return PlatformUI.getWorkbench().getEditorRegistry()
				.getImageDescriptor(getName());
	}

	public String getName() {
		return urlPath == null ? "about:blank" : urlPath.toString();
	}

	public String getToolTipText() {
		return urlPath == null ? "about:blank" : urlPath.makeRelative()
				.toString();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public IPath getUrlPath() {
		return urlPath;
	}

}
