/*
 * Keeps three colors for the stages of web navigation (started, completed and failed) as RGB
 * preferences in the plugin's instance-scope store. intiDefaults registers pale defaults, and each
 * getter turns the current value into a new SWT Color on the calling thread's display. Every call
 * allocates another Color, which the caller owns and must dispose. Display.getCurrent() returns a
 * display only on a UI thread, so call the getters from one.
 */
package com.ralsaro.zscraper.plugin.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Utility class to retrieve preference values and initialize default values
 */
public class WebNavigationPreferences {
	public static String WEB_NAVIGATION_START_COLOR="web_navigation_start_color";
	public static String WEB_NAVIGATION_COMPLETE_COLOR="web_navigation_complete_color";
	public static String WEB_NAVIGATION_ERROR_COLOR="web_navigation_error_color";
	private static IPreferenceStore store;
	private static IPreferenceStore getStore(){
		if ( store == null ){
			store = new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.zscraper");
		}
		return store;
	}

	/**
	 * Defaults are pale tints: start (224, 255, 224) green, complete (224, 224, 255) blue and
	 * error (255, 224, 224) red. Because only defaults are set, a value the user saved earlier
	 * still overrides them.
	 */
	public static void intiDefaults() {
		PreferenceConverter.setDefault(getStore(), WEB_NAVIGATION_START_COLOR, new RGB(224,255,224));
		PreferenceConverter.setDefault(getStore(), WEB_NAVIGATION_COMPLETE_COLOR, new RGB(224,224,255));
		PreferenceConverter.setDefault(getStore(), WEB_NAVIGATION_ERROR_COLOR, new RGB(255,224,224));
	}
	/**
	 * Reads the COMPLETE key; getWebChangingColor below reads the START key.
	 */
	public static Color getWebChangedColor(){
		return new org.eclipse.swt.graphics.Color(Display.getCurrent(), 
				PreferenceConverter.getColor(getStore(), WebNavigationPreferences.WEB_NAVIGATION_COMPLETE_COLOR));
	}
	public static Color getWebChangingColor(){
		return new org.eclipse.swt.graphics.Color(Display.getCurrent(), 
				PreferenceConverter.getColor(getStore(), WEB_NAVIGATION_START_COLOR));
	}	
	public static Color getWebErrorColor(){
		return new org.eclipse.swt.graphics.Color(Display.getCurrent(), 
				PreferenceConverter.getColor(getStore(), WEB_NAVIGATION_ERROR_COLOR));
	}	
}
