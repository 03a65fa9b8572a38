/*
 * Parameterless callback, so listeners learn only that a data source changed.
 */
package com.ralsaro.zscraper.model;

/**
 * Datasource changed listener.
 * 
 *
 */
public interface IDataSourceChangeListener {
	
	public void dataSourceChanged();

}
