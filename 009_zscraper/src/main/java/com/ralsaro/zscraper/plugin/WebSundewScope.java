package com.ralsaro.zscraper.plugin;

import org.eclipse.core.internal.preferences.AbstractScope;
import org.eclipse.core.runtime.IPath;

/**
 * Custom scope for preference storage.
 *
 */
public class WebSundewScope extends AbstractScope
{
	/*
	 * Plugin's ID as recognized by Workbench 
	 */
	public final static String SCOPE="com.ralsaro.zscraper";
	
    /**
     * Used as the qualifier of this preference scope.
     */
    public String getName() {
        return SCOPE;
    }

    /**
     * No file system location is reported for this scope.
     */
    public IPath getLocation() {
        return null;
    }
}
