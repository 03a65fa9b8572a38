package com.ralsaro.zscraper.model;

/**
 * Interface to registered plug-in ids
 * 
 *
 */
public interface IPluginActivatorTarget {
	
	
	/**
	 * register plug-in id into the target
	 * 
	 * @param id plug-in id 
	 */
	public void registerPluginId(String id);

}
