package com.ralsaro.zscraper.model;

/**
 * BrowserWindow calls initiailize before adding its listener and removes the listener before
 * dispose. The window state is the AND of every isEnabled.
 */
public interface IController {
	/**
	 * Initialize the Controller.
	 */
	public void initiailize();
	
	/** 
	 * Dispose controller hold instances and dispose itself.
	 */
	public void dispose();
		

	/**
	 * can be disabled.
	 * @param enable enabled when option is true, disabled otherwords
	 */
	public void enable(boolean enable);

	/**
	 * Enable 
	 * @return enabled when returns true, disabled otherwords
	 */
	public boolean isEnabled();

	/**
	 * Add the controller event listener into the Controller.
	 * @param listener listener which listen to the controller event;
	 */
	public void addControllerEventListener(IControllerEventListener listener);
	
	/** 
	 * Remove the controller event listener from the controller.
	 * 
	 * @param listner listener to be removed
	 */
	public void removeControllerEventListener(IControllerEventListener listner);
}
