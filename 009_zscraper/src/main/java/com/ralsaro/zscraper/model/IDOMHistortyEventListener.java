package com.ralsaro.zscraper.model;

/**
 * The event carries the DOMNavigationController and an unchecked int action code.
 */
public interface IDOMHistortyEventListener {
	
	/**
	 * DOM navigation history changed
	 * 
	 * @param event  Event 
	 */
	void domHistoryChanged(DOMHistoryEvent event);

}
