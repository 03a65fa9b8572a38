/*
 * Holds the DOM navigation controller whose history changed and an int action code, both set only
 * by the constructor; no action constants are defined here.
 */
package com.ralsaro.zscraper.model;

import com.ralsaro.zscraper.controllers.browserwindow.DOMNavigationController;

public class DOMHistoryEvent {

	private int action;
	private DOMNavigationController controller;
	public DOMHistoryEvent(DOMNavigationController theController, int theAction) {
		controller = theController;
		action = theAction;
	}
	public int getAction() {
		return action;
	}

	public DOMNavigationController getController(){
		return controller;
	}

}
