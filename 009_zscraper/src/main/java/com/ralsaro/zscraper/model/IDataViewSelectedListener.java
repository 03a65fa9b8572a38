package com.ralsaro.zscraper.model;

import com.ralsaro.zscraper.dataview.DataView;

/**
 * Only the selected DataView is passed, with no other selection details.
 */
public interface IDataViewSelectedListener {
	
	/**
	 * event listener when dataView selected
	 * 
	 * @param dataView
	 */
	void dataViewSelected(DataView dataView);

}
