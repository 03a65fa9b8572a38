/*
 * Base for controllers that live in a browser window. It keeps the window and, once initiailize
 * runs, listens to the macro recorder, the extraction controller and the window's browser
 * controller. The inner EventTarget turns these events into enable calls. It disables the
 * controller while a page location changes, and afterwards enables it only if no macro recording
 * is busy and no extraction is running. dispose undoes the registrations, so it must follow
 * initiailize, or the browser controller's remove assertions fail.
 */
package com.ralsaro.zscraper.controllers.browserwindow;

import com.ralsaro.browser.ZLocationEvent;
import com.ralsaro.zscraper.controllers.AbstractController;
import com.ralsaro.zscraper.controllers.WebMacroRecordController;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.ControllerEvent;
import com.ralsaro.zscraper.model.IControllerEventListener;
import com.ralsaro.zscraper.model.ILocationChangedListener;
import com.ralsaro.zscraper.model.ILocationChangingListener;

/**
 * Helper base class for controllers that can exist within a browser window
 *
 */

public class BrowserWindowAbstractController extends AbstractController {
	protected BrowserWindow browserWindow;

	private class EventTarget implements IControllerEventListener, ILocationChangingListener, ILocationChangedListener {		
		private boolean waitForTop = true;
		private boolean changing = false;
		
		EventTarget(){			
		}
		
		public void controllerEvent(ControllerEvent e) {
			enable(!WebMacroRecordController.getInstance().isBusy() && !ExtractionController.getInstance().isExtracting());
		}

		public void locationChanging(ZLocationEvent event) {			
			// Only the first changing event of a sequence decides whether to wait for a top-level
			// changed event.
			if (!changing) {
				waitForTop = event.isTop();
				changing = true;
			}
			enable(false);
		}

		public void locationChanged(ZLocationEvent event) {
			// If the sequence began at top level, frame-level changed events keep the controller
			// disabled; otherwise any changed event ends the sequence.
			if (!waitForTop || (waitForTop && event.isTop())) {
				enable(!WebMacroRecordController.getInstance().isBusy() && !ExtractionController.getInstance().isExtracting());
				changing = false;
			}
		}
	}
	
	private EventTarget eventTarget = new EventTarget();
	
	public BrowserWindowAbstractController(BrowserWindow browserWindow) {
		this.browserWindow = browserWindow;	
	}

	public void dispose() {
		WebMacroRecordController.getInstance().removeControllerEventListener(eventTarget);
		ExtractionController.getInstance().removeControllerEventListener(eventTarget);			
		browserWindow.getBrowserController().removeLocationChangingListener(eventTarget);
		browserWindow.getBrowserController().removeLocationChangedListener(eventTarget);
		super.dispose();
	}
	
	public void initiailize() {
		// Runs the base initialisation first, then registers the listeners.
		super.initiailize();
		WebMacroRecordController.getInstance().addControllerEventListener(eventTarget);
		ExtractionController.getInstance().addControllerEventListener(eventTarget);
		browserWindow.getBrowserController().addLocationChangingListener(eventTarget);
		browserWindow.getBrowserController().addLocationChangedListener(eventTarget);
	}
}
