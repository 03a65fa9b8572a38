/*
 * Creates Excel2DataSource objects for the framework through one eagerly created shared factory;
 * each create call returns a new object.
 */
package com.ralsaro.datasource.excel2;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceFactory;

public class Excel2DataSourceFactory implements IDataSourceFactory {

	private static Excel2DataSourceFactory instance = new Excel2DataSourceFactory();
	
	public static Excel2DataSourceFactory getInstance() {
		return instance;
	}

	private Excel2DataSourceFactory() {
	}

	public IDataSource create() {
		return new Excel2DataSource();
	}
}
