/*
 * Hosts an embedded ZBrowser as a workbench editor whose input is a BrowserViewInput. The
 * workbench calls init and then createPartControl, which builds the browser, registers the part
 * with the shared BrowserWindowsController and loads the input's URL if it has one. dispose
 * unregisters the part. updateTitle copies the browser's current URL into url and into the tab
 * name.
 */
package com.ralsaro.zscraper.plugin.views.browser;

import com.ralsaro.browser.imp.ZBrowser;
import com.ralsaro.zscraper.controllers.BrowserWindowsController;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class BrowserView extends EditorPart {

	public static final String ID_VIEW = "com.ralsaro.zscraper.plugin.views.browser.BrowserView";
	private ZBrowser browser;
	private String url;

	public BrowserView() {
	}

	@Override
	public void doSave(IProgressMonitor monitor) {

	}

	@Override
	public void doSaveAs() {

	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void createPartControl(Composite parent) {
		// The browser is built before the part registers, so getBrowser is non-null for anything
		// that reaches this part through the registration.
		browser = new ZBrowser(parent, SWT.NONE);
		BrowserWindowsController.getInstance().registerView(this);
		// The cast fails for any other IEditorInput type. An input without a path leaves the
		// browser unnavigated.
		BrowserViewInput input = (BrowserViewInput) getEditorInput();
		if (input.getUrlPath() != null) {
			browser.navigate(input.getUrlPath().toString());
		}
	}

	@Override
	public void setFocus() {

	}

	@Override
	public void dispose() {
		BrowserWindowsController.getInstance().unRegisterView(this);
		super.dispose();
	}

	@Override
	public String toString() {
		return getTitle();
	}

	public ZBrowser getBrowser() {
		return browser;
	}

	public void updateTitle() {
		url = getBrowser().getUrl();
		setPartName(url);
	}

	public String getUrl() {
		return url;
	}

}
