/*
 * Creates a new data source instance for one definition.
 */
package com.ralsaro.zscraper.datasource;

public interface IDataSourceFactory {

	public IDataSource create();

}
