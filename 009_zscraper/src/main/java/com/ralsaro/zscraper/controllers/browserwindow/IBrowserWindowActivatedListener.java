package com.ralsaro.zscraper.controllers.browserwindow;

import com.ralsaro.zscraper.model.BrowserWindow;

/**
 * Notifies subscribers about changing of active browser window
 */
public interface IBrowserWindowActivatedListener {
	/**
	 * Fires on window state change
	 * @param window  an affected browser window
	 * @param active whether window has become active (true) or not (false)
	 */
	void windowStateChanged(BrowserWindow window, boolean active);
}
