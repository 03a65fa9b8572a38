/*
 * Carries the controller that raised an event and an int type meant to be one of the three
 * constants below; BrowserWindow.controllerEvent reads neither value.
 */
package com.ralsaro.zscraper.model;

public class ControllerEvent {

	/** 
	 * when controller initializing.
	 */
	public static final int INITIALIZING = 1;

	/**
	 * when controller disposing.
	 */
	public static final int DISPOSING = 2;

	/**
	 * when state changed
	 */
	public static final int STATE_CHNAGED = 3;
	
	private IController controller;
	private int type;
	public ControllerEvent(IController theController,int theType){
		this.controller = theController;
		this.type = theType;
	}
	public IController getController(){
		return controller;
	}
	public int getType(){
		return type;
	}
}
