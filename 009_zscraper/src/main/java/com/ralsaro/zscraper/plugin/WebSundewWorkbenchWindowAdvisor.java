/*
 * Configures each workbench window and ties its life cycle to the shared ProjectWorkbench. Before
 * opening it turns on the bars and hooks page opening to the browser-window part listener; after
 * creation it cycles the perspectives unless the window was restored; after opening it hands the
 * shell and window to ProjectWorkbench to start it. Closing first asks to save or to confirm exit,
 * then stops and disposes the workbench. The restored flag set by postWindowRestore is what
 * postWindowCreate reads.
 */
package com.ralsaro.zscraper.plugin;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.plugin.preferences.MiscPreferneces;

import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Workbench window advisor is notified at various places during creation of workbench window.
 * In fact majority of methods will be automatically executed by Eclipse RCP framework.
 * 
 */
public class WebSundewWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor
{	
	public WebSundewWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
	{
		super(configurer);
	}

	/**
	 * Workbench window is being created.
	 */
	public void preWindowOpen()
	{
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setShowPerspectiveBar(true);
		configurer.setShowProgressIndicator(true);
		// Every page opened in this window gets the browser-window part listener installed; page
		// activation and closing are ignored.
		configurer.getWindow().addPageListener(new IPageListener()
        {
        	/* (non-Javadoc)
        	 * @see org.eclipse.ui.IPageListener#pageActivated(org.eclipse.ui.IWorkbenchPage)
        	 */
        	public void pageActivated(IWorkbenchPage page)
			{
			}

			/* (non-Javadoc)
			 * @see org.eclipse.ui.IPageListener#pageClosed(org.eclipse.ui.IWorkbenchPage)
			 */
			public void pageClosed(IWorkbenchPage page)
			{
			}

			/*
			 * (non-Javadoc)
			 * @see org.eclipse.ui.IPageListener#pageOpened(org.eclipse.ui.IWorkbenchPage)
			 */
			public void pageOpened(IWorkbenchPage page)
			{
		        BrowserWindowsController.getInstance().initializePartListner(page);
			}
	    });
    }
	
    @Override    
	public void postWindowOpen()
	{
		super.postWindowOpen();
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		ProjectWorkbench instance = ProjectWorkbench.instance();
		// The shell is stored before startup, so it is there for dialogs that use
		// ProjectWorkbench.getShell, such as the exit confirmation.
		instance.setShell(configurer.getWindow().getShell());
		instance.startWorkbench(configurer.getWindow());
	}
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.application.WorkbenchWindowAdvisor#postWindowClose()
     */
    @Override
    public void postWindowClose()
    {
    	ProjectWorkbench.instance().stopWorkbench();
        super.postWindowClose();
    }	

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer)
	{
		return new WebSundewActionBarAdvisor(configurer);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.application.WorkbenchWindowAdvisor#preWindowShellClose()
	 */
	public boolean preWindowShellClose()
	{
		IPreferenceStore store = MiscPreferneces.getStore(); 
		// A modified project gets the save query instead of the exit prompt, and since its answer
		// is not checked, true is returned and the window closes.
		if (ProjectController.getInstance().getCurrentProject().isModified())
		{
			ProjectController.getInstance().querySave();
		}
		else
		if (!store.contains(MiscPreferneces.EXIT_PROMPT) ||
			!store.getString(MiscPreferneces.EXIT_PROMPT).equals("always"))
		{
			// Shown unless the EXIT_PROMPT key holds "always"; the toggle stores the choice under
			// that key in the misc preference store, so ticking it and pressing OK suppresses
			// later prompts.
			MessageDialogWithToggle box = MessageDialogWithToggle.openOkCancelConfirm(
				ProjectWorkbench.instance().getShell(),
				"Confirm Exit",
				"Exit WebSundew?",
				"&Always exit without prompt",
				false, MiscPreferneces.getStore(), MiscPreferneces.EXIT_PROMPT);
			int returnCode = box.getReturnCode();		
			// Cancel, or closing the dialog, keeps the window open.
			if (returnCode != Window.OK) return false;
		}
		return true;
	}
	
	@Override
	public void dispose()
	{
		// Disposes the shared ProjectWorkbench along with this window advisor.
		ProjectWorkbench.instance().dispose();
		super.dispose();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.application.WorkbenchWindowAdvisor#postWindowCreate()
	 */
	@Override
	public void postWindowCreate()
	{
	    // if we're not restoring workbench from previous state
	    // go thru list of perspectives and leave last active perspective
	    // as current perspective.
	    if (Boolean.TRUE.equals(getWindowConfigurer().getData("restored")))
	    {
	        // A restored window keeps the perspective saved with it, so the cycling below is
	        // skipped.
	        return;
	    }
	    IWorkbenchPage page = getWindowConfigurer().getWindow().getActivePage();
	    if (page!=null)
	    {
	        IPerspectiveDescriptor activePersp = page.getPerspective();
	        IPerspectiveRegistry reg = getWindowConfigurer().getWorkbenchConfigurer().getWorkbench().getPerspectiveRegistry();
	        IPerspectiveDescriptor[] persp = reg.getPerspectives();
	        // Each registered perspective is opened on the page in turn, then the one active at
	        // the start is set back so it stays current; without an active page nothing changes.
	        for( int i = 0; i < persp.length; i++ )
	        {
	            page.setPerspective(persp[i]);
	        }
	        page.setPerspective(activePersp);
	    }
	    super.postWindowCreate();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.application.WorkbenchWindowAdvisor#postWindowRestore()
	 */
	@Override
	public void postWindowRestore() throws WorkbenchException
	{
	    // Marks the window so the following postWindowCreate skips the perspective cycling.
	    getWindowConfigurer().setData("restored",Boolean.TRUE);
	    super.postWindowRestore();
	}	
}
