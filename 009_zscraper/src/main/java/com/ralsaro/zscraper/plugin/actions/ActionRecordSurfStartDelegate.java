/*
 * Starts recording a web macro through the WebMacroRecordController singleton.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.WebMacroRecordController;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ActionRecordSurfStartDelegate extends AbstractActionDelegate implements IWorkbenchWindowActionDelegate {

	public ActionRecordSurfStartDelegate() {
		super(new Class[] { WebMacroRecordController.class, ExtractionController.class }, null);
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		WebMacroRecordController ctl = WebMacroRecordController.getInstance();
		// Uses the same gate as playback: an attached window, an enabled recorder, and no running
		// extraction. A busy recorder greys out start, so a new recording cannot be begun from
		// here while one is in progress.
		this.getAction().setEnabled(getAttachedWindow() != null && ctl.isEnabled() && !ctl.isBusy() && !ExtractionController.getInstance().isExtracting());
	}

	public void run(IAction action) {
		WebMacroRecordController.getInstance().startRecord();
	}

}
