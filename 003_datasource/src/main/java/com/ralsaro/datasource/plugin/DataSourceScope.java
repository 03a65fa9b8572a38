/*
 * Names a preference scope by the same string the preference pages use as their node, and reports
 * no location.
 */
package com.ralsaro.datasource.plugin;

import org.eclipse.core.internal.preferences.AbstractScope;
import org.eclipse.core.runtime.IPath;

public class DataSourceScope extends AbstractScope {
	
	public static final String SCOPE = "com.ralsaro.datasource";

    public String getName() {
        return SCOPE;
    }

    public IPath getLocation() {
    	return null;
    }
}
