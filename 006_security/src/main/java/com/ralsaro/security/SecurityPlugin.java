package com.ralsaro.security;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the security bundle. {@link SecurityManager} reads the public key "key.z"
 * from this bundle.
 */
public class SecurityPlugin extends Plugin {

	private static SecurityPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static SecurityPlugin getDefault() {
		return plugin;
	}
}
