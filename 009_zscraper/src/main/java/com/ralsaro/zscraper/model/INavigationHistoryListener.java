package com.ralsaro.zscraper.model;

import java.util.EventListener;

/**
 * The event type is one of NavigationHistoryEvent CHANGING, CHANGED, ERROR or CLEARED.
 */
public interface INavigationHistoryListener extends EventListener {

	/**
	 * Navigation History changed
	 * 
	 * @param event  Event 
	 * @param foreFire whenever event shall be fired 
	 */
	public void webHistoryChanged(NavigationHistoryEvent event,boolean foreFire);
	
}
