/*
 * Opens a new browser view through the BrowserWindowsController singleton, the same call made by
 * the "New Browser Window" entry of the new-project drop-down.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ActionWebNavigationNewBrowserWindowDeleagate extends AbstractActionDelegate implements IWorkbenchWindowActionDelegate {

	public ActionWebNavigationNewBrowserWindowDeleagate() {
		super(new Class[] { ExtractionController.class }, new Class[] {});
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		// Enablement follows ExtractionController.isEnabled(), not the BrowserWindowsController
		// whose method run calls.
		this.getAction().setEnabled(ExtractionController.getInstance().isEnabled());
	}

	public void run(IAction action) {
		BrowserWindowsController.getInstance().createNewBrowserView();
	}

}
