/*
 * Loads a file into the attached browser window by calling callOpenFromFileDialog on that window's
 * NavigationHistoryController.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.browserwindow.NavigationHistoryController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ActionWebNavigationOpenFileDelegate extends AbstractActionDelegate implements IWorkbenchWindowActionDelegate {

	public ActionWebNavigationOpenFileDelegate() {
		super(null, new Class[] {NavigationHistoryController.class});
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		BrowserWindow wnd = getAttachedWindow();
		// Enabled only with an attached window whose history controller is enabled. The null test
		// comes first, so with no window the action is disabled instead of failing on the
		// controller lookup.
		this.getAction().setEnabled(wnd != null && wnd.getNavigationHistoryController().isEnabled());
	}

	public void run(IAction action) {
		getAttachedWindow().getNavigationHistoryController().callOpenFromFileDialog();
	}

}
