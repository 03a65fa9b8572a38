/*
 * Keeps general browser settings (the startup URL and whether to save the browser URL) in the
 * plugin's instance-scope store, with getters, setters and readers for the registered defaults.
 * initDefaults sets defaults for those two keys only; ALLOW_POPUPS and EXIT_PROMPT get none here.
 */
package com.ralsaro.zscraper.plugin.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Utility class that retrieves preference values and handles default
 * initialization.
 */
public class MiscPreferneces {

	public static final String ALLOW_POPUPS ="allow_popups";
	public static String STARTUP_URL = "startup_url";
	public static String SAVE_BROWSER_URL = "save_browser_url";
	public static String EXIT_PROMPT = "exit_prompt";
	private static ScopedPreferenceStore store = new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.zscraper");
	public static IPreferenceStore getStore(){
		return store;
	}
	public static void initDefaults() {
		getStore().setDefault(STARTUP_URL, "http://www.startpage.example/");
		getStore().setDefault(SAVE_BROWSER_URL, true);
	}
	
	public static String getStartupURL(){
		return getStore().getString(STARTUP_URL);
	}
	
	/**
	 * Sets the current startup URL value. Null, empty or blank input such as "  " is stored as
	 * "about:blank"; any other text is kept as given, surrounding spaces included.
	 */
	public static void setDefaultURL(String url){
		getStore().setValue(STARTUP_URL,url==null || url.trim().length()==0 ? "about:blank" : url );
	}	
	public static String getStartupURLDefault(){		
		return getStore().getDefaultString(STARTUP_URL);
	}
	
	public static boolean getSaveBrowserUrl(){
		return getStore().getBoolean(SAVE_BROWSER_URL);
	}
	
	public static void setSaveBrowserUrl(boolean saveUrl){
		getStore().setValue(SAVE_BROWSER_URL,saveUrl);
	}	
	
	/**
	 * Returns the registered default (true after initDefaults), not whether the current value
	 * equals it.
	 */
	public static boolean isSaveBrowserUrlDefault(){		
		return getStore().getDefaultBoolean(SAVE_BROWSER_URL);
	}
	
}
