/*
 * Cool-bar action that pauses the running extraction; it re-evaluates its enablement on events
 * from the extraction and browser controllers named in the superclass constructor.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ActionExtractionPauseDelegate extends AbstractActionDelegate
implements IWorkbenchWindowActionDelegate
{
    public ActionExtractionPauseDelegate()
    {
        super(new Class[]{ExtractionController.class}, new Class[]{BrowserController.class});
    }
    
    /* (non-Javadoc)
     * @see com.ralsaro.zscraper.ui.AbstractActionDelegate#updateActions()
     */    
    @Override
    protected void updateActions()
    {
        if (getAction() == null) return;
        
        ExtractionController ctl = ExtractionController.getInstance();
        // Enabled only while extraction is enabled, running and not already paused, so pause
        // cannot be pressed twice in a row.
        getAction().setEnabled(ctl.isEnabled() && ctl.isExtracting() && !ctl.isPaused());
    }
    

	public void run(IAction action)
	{
		ExtractionController.getInstance().pauseExtraction();
	}
}
