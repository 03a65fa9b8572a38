package com.ralsaro.zscraper.model;

/**
 * The SubViewEvent type is ADDED or REMOVED.
 */
public interface ISubViewListener {
	
	/** 
	 * a subview added or removed occurs
	 *  
	 * @param event  Event to notify the source changes
	 */
	public void subviewChanged(SubViewEvent event);

}
