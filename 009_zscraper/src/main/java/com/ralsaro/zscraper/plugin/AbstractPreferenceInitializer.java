/*
 * Sets default preference values when the Eclipse preference runtime asks for them, delegating in
 * turn to the web navigation, highlight and miscellaneous preference classes.
 */
package com.ralsaro.zscraper.plugin;

import com.ralsaro.zscraper.plugin.preferences.HighlightPreferences;
import com.ralsaro.zscraper.plugin.preferences.MiscPreferneces;
import com.ralsaro.zscraper.plugin.preferences.WebNavigationPreferences;

public class AbstractPreferenceInitializer extends
		org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer
{
	public AbstractPreferenceInitializer()
	{
	}

	public void initializeDefaultPreferences()
	{		
		WebNavigationPreferences.intiDefaults();
		HighlightPreferences.intiDefaults();
		MiscPreferneces.initDefaults();
	}
}
