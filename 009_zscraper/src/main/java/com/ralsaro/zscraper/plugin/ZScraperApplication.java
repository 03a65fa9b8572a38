package com.ralsaro.zscraper.plugin;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The application: runs the workbench with ZScraperWorkbenchAdvisor.
 */
public class ZScraperApplication implements IApplication
{
	/**
	 * Read by ProjectWorkbench.startWorkbench: the project file to open at startup.
	 */
	private static final String CMD_ARG = "websundew.cmd.arg";

	public Object start(IApplicationContext context) throws Exception
	{
		// The first program argument that is not an option names a project file to open.
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		if (args != null)
		{
			for (String arg : args)
			{
				if (!arg.startsWith("-"))
				{
					System.setProperty(CMD_ARG, arg);
					break;
				}
			}
		}
		Display display = PlatformUI.createDisplay();
		try
		{
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ZScraperWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART) return IApplication.EXIT_RESTART;
			return IApplication.EXIT_OK;
		}
		finally
		{
			display.dispose();
		}
	}

	public void stop()
	{
		if (!PlatformUI.isWorkbenchRunning()) return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		display.syncExec(new Runnable()
		{
			public void run()
			{
				if (!display.isDisposed()) workbench.close();
			}
		});
	}
}
