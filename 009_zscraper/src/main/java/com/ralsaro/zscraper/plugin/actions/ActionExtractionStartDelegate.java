/*
 * Starts or resumes extraction: the button resumes a paused run, and its drop-down lists the
 * current project's top-level extractions, each item starting that extraction. Enablement follows
 * ExtractionController and BrowserController events through the superclass.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;
import com.ralsaro.zscraper.utils.ImageList;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;

public class ActionExtractionStartDelegate 
extends AbstractActionDelegate
implements IWorkbenchWindowPulldownDelegate
{
	private Menu menu;
	
    public ActionExtractionStartDelegate()
    {
        super(new Class[]{ExtractionController.class}, new Class[]{BrowserController.class});
    }

    @Override
    protected void updateActions()
    {
        if (getAction() == null) return;
        ExtractionController ctl = ExtractionController.getInstance();
        BrowserWindow wnd = getAttachedWindow();

        // Needs an attached window and enabled extraction, plus either an idle controller with an
        // enabled browser or a paused run; for example a running, unpaused extraction disables it.
        getAction().setEnabled( (wnd != null) && 
                ctl.isEnabled() && (( !ctl.isExtracting() && wnd.getBrowserController().isEnabled() )
        		|| ctl.isPaused()) );
    }
    
    public void run(IAction action) 
    {
		// When not paused the button does nothing; a new run starts only from the drop-down menu.
		if (ExtractionController.getInstance().isPaused())
		{
			ExtractionController.getInstance().resumeExtraction();
		}
    }
    
	public void dispose()
	{
		if (menu != null)
		{
			menu.dispose();
			menu = null;
		}
		super.dispose();
	}
	
	public Menu getMenu(Control parent)
	{		
		// dispose previous drop-down menu (drop down button on coolbar)
		if (menu != null)
		{
			menu.dispose();
			// Nulled here because the paused branch returns before a new menu is made, and dispose
			// would otherwise dispose this menu a second time.
			menu = null;
		}
		
		// no item, but not grayed either
		if (ExtractionController.getInstance().isPaused())
			return null;
		
		// Add a menu entry for each top-level extraction of the current project.
		
		ExtractionSequence[] extractions = 
				ProjectController.getInstance().getCurrentProject().getExtractions();
		// A new pop-up menu is built on each call, so its items reflect the project's current
		// extractions.
		menu = new Menu (parent.getShell(), SWT.POP_UP);
		
		for (final ExtractionSequence extraction:extractions)
		{
			// Only extractions without a parent get an entry; child sequences are not offered.
			if (extraction.getParent() == null)
			{
				MenuItem item = new MenuItem(menu, SWT.PUSH);
				// A null name shows as an empty label.
				item.setText(extraction.getName() == null ? "" : extraction.getName());
				item.setImage(ImageList.getExtraction());
				item.addListener(SWT.Selection, new Listener()
				{
					public void handleEvent(Event event)
					{
						ExtractionController.getInstance().startExtraction(extraction); 								
					}
				});
			}
		}
		
		return menu;
	}
}
