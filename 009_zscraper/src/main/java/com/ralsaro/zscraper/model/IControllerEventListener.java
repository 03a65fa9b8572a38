package com.ralsaro.zscraper.model;

/**
 * Controller event listener.
 * 
 *
 */
public interface IControllerEventListener {

	/**
	 * Event trigger when controller fires events
	 * @param event
	 */
	void controllerEvent(ControllerEvent event);
}
