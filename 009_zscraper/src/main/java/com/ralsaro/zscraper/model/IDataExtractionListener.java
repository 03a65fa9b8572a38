/*
 * Callback given a data view with its data set; EventListener is a marker interface only.
 */
package com.ralsaro.zscraper.model;

import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataView;

import java.util.EventListener;

public interface IDataExtractionListener  extends EventListener {
	public void dataViewChanged(DataView dataView, DataSet dataSet);
	

}
