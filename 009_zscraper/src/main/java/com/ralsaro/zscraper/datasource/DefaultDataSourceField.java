/*
 * Minimal field implementation that only remembers the data source it was built for and returns
 * it.
 */
package com.ralsaro.zscraper.datasource;

public class DefaultDataSourceField implements IDataSourceField {
	private IDataSource dataSource;

	public DefaultDataSourceField(IDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public IDataSource getDataSource() {
		return dataSource;
	}
}
