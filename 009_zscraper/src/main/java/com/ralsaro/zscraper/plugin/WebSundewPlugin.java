/*
 * Keeps the running bundle activator in a static field from start to stop, so getDefault returns
 * it; before start and after stop it returns null.
 */
package com.ralsaro.zscraper.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the com.ralsaro.zscraper bundle, which holds the images/ folder.
 */
public class WebSundewPlugin extends AbstractUIPlugin {

	private static WebSundewPlugin plugin;

	public WebSundewPlugin() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns, so getDefault never hands out a plugin that is still
		// starting.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop runs, so getDefault no longer returns a plugin that is
		// shutting down.
		plugin = null;
		super.stop(context);
	}

	public static WebSundewPlugin getDefault() {
		return plugin;
	}
}
