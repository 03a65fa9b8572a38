package com.ralsaro.zscraper.plugin;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of
 * the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class WebSundewActionBarAdvisor extends ActionBarAdvisor
{
	/**
	 * Kept from makeActions because the fill methods receive no window of their own.
	 */
	private IWorkbenchWindow window;
	public WebSundewActionBarAdvisor(IActionBarConfigurer configurer)
	{
		super(configurer);
	}

	@Override
	protected void makeActions(IWorkbenchWindow window)
	{
		// Set before the fill methods run, since each of them passes this window on.
		this.window = window;
		super.makeActions(window);	
	}

	@Override
	protected void fillCoolBar(ICoolBarManager coolBar)
	{
		// Menu, cool bar and status line content all come from the ProjectWorkbench singleton.
		ProjectWorkbench.instance().createCoolBar(coolBar, window);	
	}	
	
	@Override
	protected void fillMenuBar(IMenuManager menuBar)
	{	
		ProjectWorkbench.instance().createMenu(menuBar, window);
	}

	@Override
	protected void fillStatusLine(IStatusLineManager statusLine)
	{
		ProjectWorkbench.instance().initStatusLine(statusLine);
	}	
}
