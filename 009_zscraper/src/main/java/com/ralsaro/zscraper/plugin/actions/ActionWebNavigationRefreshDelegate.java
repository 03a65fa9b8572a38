/*
 * Reloads the page in the attached browser window through its BrowserController.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ActionWebNavigationRefreshDelegate extends AbstractActionDelegate implements IWorkbenchWindowActionDelegate {

	public ActionWebNavigationRefreshDelegate() {
		super(null, new Class[] {BrowserController.class});
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		BrowserWindow wnd = getAttachedWindow();
		// Enabled only when a window is attached and its BrowserController reports itself enabled.
		// Short-circuiting on wnd keeps getBrowserController from being called on null.
		this.getAction().setEnabled(
				wnd != null 
			    && wnd.getBrowserController().isEnabled());
	}

	public void run(IAction action) {
		getAttachedWindow().getBrowserController().refresh();
	}

}
