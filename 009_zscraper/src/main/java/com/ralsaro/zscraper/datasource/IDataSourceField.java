/*
 * A field that knows which data source it belongs to.
 */
package com.ralsaro.zscraper.datasource;

public interface IDataSourceField {

	public IDataSource getDataSource();
}
