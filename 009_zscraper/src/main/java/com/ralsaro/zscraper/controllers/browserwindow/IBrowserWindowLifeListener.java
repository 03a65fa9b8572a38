package com.ralsaro.zscraper.controllers.browserwindow;

import com.ralsaro.zscraper.model.BrowserWindow;

/**
 * Identifies listener who interested in knowing whether
 * atleast one of browser windows added or removed
 */
public interface IBrowserWindowLifeListener {
	
	/**
	 * added is true when the window was added and false when it was removed.
	 */
	void browseWindowChanged(BrowserWindow browserWindow, boolean added);
	
}
