package com.ralsaro.zscraper.plugin;

import com.ralsaro.zscraper.plugin.perspectives.WebNavigationPerspective;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Workbench advisor: every window gets a WebSundewWorkbenchWindowAdvisor, the layout is saved
 * and restored, and the first window opens the Web Navigation perspective.
 */
public class ZScraperWorkbenchAdvisor extends WorkbenchAdvisor
{
	public void initialize(IWorkbenchConfigurer configurer)
	{
		super.initialize(configurer);
		// Restoring makes the workbench call postWindowRestore, which the window advisor relies on.
		configurer.setSaveAndRestore(true);
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
	{
		return new WebSundewWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId()
	{
		return WebNavigationPerspective.ID_PERSPECTIVE;
	}
}
