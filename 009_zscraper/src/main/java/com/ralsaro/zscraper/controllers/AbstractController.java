/*
 * Base for controllers that have an enabled flag and a list of controller-event listeners. enable,
 * initiailize and dispose each report through fireControllerEvent, which hands one shared event to
 * every listener registered at the time of the call.
 */
package com.ralsaro.zscraper.controllers;

import com.ralsaro.zscraper.model.ControllerEvent;
import com.ralsaro.zscraper.model.IController;
import com.ralsaro.zscraper.model.IControllerEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Assert;

public abstract class AbstractController implements IController {
private boolean enabled = true;
private List<IControllerEventListener> listeners = Collections.synchronizedList(new ArrayList<IControllerEventListener>());

public boolean isEnabled() {
	return enabled;
}

public void enable(boolean enable) {
	// Only a real change fires STATE_CHNAGED. Calling it again with the current value does nothing.
	if(enabled!=enable){
		enabled = enable;
		fireControllerEvent(ControllerEvent.STATE_CHNAGED);
	}
}

public AbstractController() {
}

public void dispose(){
	fireControllerEvent(ControllerEvent.DISPOSING);
}

public void initiailize(){
	fireControllerEvent(ControllerEvent.INITIALIZING);
}

/**
 * Iterates over an array copy, so a listener may add or remove listeners during dispatch. The
 * event is built only when at least one listener exists, and all listeners get that same object.
 */
public void fireControllerEvent(int eventType){
	ControllerEvent eve = null;
	for(IControllerEventListener  listener : listeners.toArray(new IControllerEventListener[listeners.size()])){
		if(eve==null)
			eve = new ControllerEvent(this, eventType);
		listener.controllerEvent(eve);
	}
}

/**
 * Eclipse Assert throws when the listener is already registered; the remove method likewise throws
 * when the listener is absent.
 */
public void addControllerEventListener(IControllerEventListener listener){
	Assert.isTrue(!listeners.contains(listener));
	listeners.add(listener);
}

public void removeControllerEventListener(IControllerEventListener listener){
	Assert.isTrue(listeners.contains(listener));
	listeners.remove(listener);
}

}
