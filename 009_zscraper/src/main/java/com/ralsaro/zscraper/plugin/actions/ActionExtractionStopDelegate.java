/*
 * Stops the current extraction when pressed; the action is enabled while extraction is enabled and
 * an extraction is running or paused, refreshed on events from the extraction and browser
 * controllers.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ActionExtractionStopDelegate
extends AbstractActionDelegate
implements IWorkbenchWindowActionDelegate
{
    public ActionExtractionStopDelegate()
    {
        super(new Class[]{ExtractionController.class}, new Class[]{BrowserController.class});
    }
    
	@Override
	protected void updateActions()
	{
		if (getAction() == null) return;
		ExtractionController controller = ExtractionController.getInstance();
		// Paused runs count too, so a paused extraction can be stopped without first resuming it.
		getAction().setEnabled( controller.isEnabled() && ( controller.isExtracting() || controller.isPaused()) );
	}

	public void run(IAction action)
	{
		ExtractionController.getInstance().stopExtraction();
	}
}
