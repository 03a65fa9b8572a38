/*
 * Toggle action that switches the attached browser's custom behaviour on and off; its checked
 * state follows BrowserController, and it is refused once the trial has expired.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ActionPatternPageWorkDelegate 
	extends AbstractActionDelegate
	implements IWorkbenchWindowActionDelegate
{
	public ActionPatternPageWorkDelegate()
	{
		super(null, new Class[] {HighlightController.class, BrowserController.class});
	}

	public void run(IAction action)
    {       
		// refuse and uncheck the action when the trial has expired
		if (com.ralsaro.security.SecurityManager.getInstance().isExpired())
        {
            ProjectWorkbench.showTimeOverTrialMessage();
            // Unchecked so the toggle does not show as on when the change was refused.
            action.setChecked(false);
            return;
        }
		// The action's checked state is passed as the new setting; getAttachedWindow is used
		// without a null check, while updateActions disables the action when no window is
		// attached.
		getAttachedWindow().getBrowserController().enableCustomBehaviour(action.isChecked());
    }
		
	/* (non-Javadoc)
	 * @see com.ralsaro.zscraper.ui.AbstractActionDelegate#updateActions()
	 */
	@Override
	protected void updateActions()
	{
    	if (getAction() == null)
    		return;
        
    	BrowserWindow wnd = getAttachedWindow();
    	boolean enabled;
		enabled = (wnd != null) && getAttachedWindow().getHighlightController().isEnabled();
		getAction().setEnabled(enabled);
		// The checked state is synced only while enabled, so a disabled toggle keeps its last
		// checked look.
		if (enabled)
		{
			getAction().setChecked( wnd .getBrowserController().isEnabledCustomBehavior() );
		}
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.zscraper.ui.AbstractActionDelegate#attachWindow(com.ralsaro.zscraper.model.BrowserWindow)
	 */
	@Override
	protected void attachWindow(BrowserWindow attachedWindow)
	{
		// Attach and detach are logged to standard error before delegating to the superclass.
		System.err.println("Attach");
		super.attachWindow(attachedWindow);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.zscraper.ui.AbstractActionDelegate#detachWindow()
	 */
	@Override
	protected void detachWindow()
	{
		System.err.println("Detach");
		super.detachWindow();
	}
}
