/*
 * Stops the recorder's current work through WebMacroRecordController.stop().
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.WebMacroRecordController;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ActionRecordSurfStopDelegate extends AbstractActionDelegate implements IWorkbenchWindowActionDelegate {

	public ActionRecordSurfStopDelegate() {
		super(new Class[] { WebMacroRecordController.class, ExtractionController.class }, null);
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		WebMacroRecordController ctl = WebMacroRecordController.getInstance();
		// Mirrors the start condition: enabled only while the recorder is busy. Unlike start, it
		// does not require an attached window. A running extraction still disables it.
		this.getAction().setEnabled(ctl.isEnabled() && ctl.isBusy() && !ExtractionController.getInstance().isExtracting());
	}

	public void run(IAction action) {
		WebMacroRecordController.getInstance().stop();
	}

}
