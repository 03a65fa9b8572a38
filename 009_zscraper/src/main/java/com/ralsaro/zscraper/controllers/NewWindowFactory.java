/*
 * Supplies the browser control for popups: it asks the browser windows controller for a new window
 * and returns that window's internal browser, or null when the popup is refused.
 */
package com.ralsaro.zscraper.controllers;

import com.ralsaro.swtbrowser.INewWindowFactory;
import com.ralsaro.swtbrowser.ZSwtBrowser;
import com.ralsaro.zscraper.model.BrowserWindow;

import java.util.Date;

public class NewWindowFactory implements INewWindowFactory {
	private static NewWindowFactory instance;
	
	public ZSwtBrowser createBrowser(ZSwtBrowser browser){
		// The title is "Popup" followed by the current time in milliseconds.
		BrowserWindow browserWindow = BrowserWindowsController.getInstance().createNewBrowserWindow(browser, "Popup"+(new Date()).getTime());
		return browserWindow==null?null:browserWindow.getBrowserView().getBrowser().getInteranlBrowser();
	}

	public NewWindowFactory() {
	}

	public static NewWindowFactory getInstance() {
		if(instance == null)
			instance = new NewWindowFactory();
		return instance;
	}
}
