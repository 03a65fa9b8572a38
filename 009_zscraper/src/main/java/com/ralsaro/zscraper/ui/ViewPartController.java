/*
 * Base for view-side controllers that follow the active browser window. The constructor subscribes
 * to the singleton BrowserWindowsController, and subclasses receive attachWindow and detachWindow
 * as windows are activated, deactivated or destroyed. The constructor does not attach: initialize
 * must be called to pick up a window that is already active, and dispose unsubscribes.
 */
package com.ralsaro.zscraper.ui;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.browserwindow.IBrowserWindowActivatedListener;
import com.ralsaro.zscraper.controllers.browserwindow.IBrowserWindowLifeListener;
import com.ralsaro.zscraper.model.BrowserWindow;

public abstract class ViewPartController implements
		IBrowserWindowActivatedListener, IBrowserWindowLifeListener {

	
	private BrowserWindow attachedWindow;


	public ViewPartController() {
		super();
		BrowserWindowsController.getInstance().addBrowserWindowActivateListener(this);
		BrowserWindowsController.getInstance().addBrowserWindowLifeListener(this);
	}

	public void initialize(){
		// Attach to the currently active browser window, if any
		BrowserWindow activeWindow = BrowserWindowsController.getInstance().getActiveBrowserWindow();
		if(activeWindow!=null){
			// attachedWindow is set before attachWindow runs, so subclasses can read
			// getAttachedWindow inside it. The detach paths clear it only after detachWindow
			// returns.
			attachedWindow = activeWindow;
			attachWindow(activeWindow);
		}
	}
	
	public void dispose() {
		BrowserWindowsController.getInstance().removeBrowserWindowActivateListener(this);
		BrowserWindowsController.getInstance().removeBrowserWindowLifeListener(this);
		if(getAttachedWindow()!=null){
			detachWindow();
			attachedWindow = null;
		}
	}

	@Override
	public void windowStateChanged(BrowserWindow browserWindow, boolean activate) {
		if (activate) {
			attachedWindow = browserWindow;
			attachWindow(browserWindow);
		} else {
			if(attachedWindow!=null){
				detachWindow();
			}
			attachedWindow = null;
		}
	}

	public BrowserWindow getAttachedWindow() {
		return attachedWindow;
	}

	@Override
	public void browseWindowChanged(BrowserWindow browserWindow, boolean create) {
		// Only the destruction (create false) of the attached window detaches; events for other
		// windows are ignored.
		if(getAttachedWindow()==browserWindow && !create){
			detachWindow();
			attachedWindow = null;
		}
	}
	
	
	protected abstract void  attachWindow(BrowserWindow browserWindow);
	
	protected abstract void detachWindow();

}
