package com.ralsaro.zscraper.plugin;

import org.eclipse.ui.IStartup;

/**
 * Early startup hook of the plugin; does nothing.
 *
 */
public class Startup implements IStartup
{
    public Startup() {	}

	/**
	 * The workbench calls this once after startup; nothing is done here.
	 */
	public void earlyStartup() 
	{		
	}
}
