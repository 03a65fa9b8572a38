/*
 * Base for controllers whose enabled state follows other controllers. After initiailize it listens
 * to the macro recorder, extraction and browser windows controllers, and dispose stops listening.
 * initiailize must run before dispose, since each removal asserts that the listener is present.
 */
package com.ralsaro.zscraper.controllers;

import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.model.ControllerEvent;
import com.ralsaro.zscraper.model.IControllerEventListener;

public abstract class ManageStateAbstractController extends AbstractController{

private class EventTarget implements IControllerEventListener {
	public void controllerEvent(ControllerEvent event) {
		boolean newState = !WebMacroRecordController.getInstance().isBusy() && !ExtractionController.getInstance().isExtracting() && BrowserWindowsController.getInstance().isEnabled();
		newState = BrowserWindowsController.getInstance().isEnabled();
		// Whichever controller sent the event, this one ends up enabled exactly when the browser
		// windows controller is enabled.
		enable(newState);
	}	
}

private EventTarget eventTarget = new EventTarget();

public ManageStateAbstractController() {
}
	
public void initiailize() {
	super.initiailize();
	WebMacroRecordController.getInstance().addControllerEventListener(eventTarget);
	ExtractionController.getInstance().addControllerEventListener(eventTarget);
	BrowserWindowsController.getInstance().addControllerEventListener(eventTarget);
}

public void dispose() {
	WebMacroRecordController.getInstance().removeControllerEventListener(eventTarget);
	ExtractionController.getInstance().removeControllerEventListener(eventTarget);
	BrowserWindowsController.getInstance().removeControllerEventListener(eventTarget);
	// The listeners are removed before the superclass fires DISPOSING.
	super.dispose();
}
}
