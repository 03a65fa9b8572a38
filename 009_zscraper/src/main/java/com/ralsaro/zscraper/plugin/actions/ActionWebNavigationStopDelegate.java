/*
 * Stops page loading in the attached browser window through its BrowserController. The action is
 * available only while that controller is disabled, the reverse of refresh, and only while the
 * macro recorder is not busy and no extraction is running.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.WebMacroRecordController;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ActionWebNavigationStopDelegate extends AbstractActionDelegate implements IWorkbenchWindowActionDelegate {

	public ActionWebNavigationStopDelegate() {
		super(new Class[] { WebMacroRecordController.class, ExtractionController.class }, new Class[] {BrowserController.class});
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		BrowserWindow wnd = getAttachedWindow();
		// A busy recorder or a running extraction keeps stop disabled even when the browser
		// controller is disabled, so this button does not act during those operations.
		this.getAction().setEnabled(
				wnd != null 
			    && !wnd.getBrowserController().isEnabled()  // 'Stop' is enabled when the browser controller is not, hence the negation.
				&& !WebMacroRecordController.getInstance().isBusy() 
				&& !ExtractionController.getInstance().isExtracting());
	}

	public void run(IAction action) {
		getAttachedWindow().getBrowserController().stop();
	}

}
