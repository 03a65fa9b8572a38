/*
 * Reports a list of file names for a given data source.
 */
package com.ralsaro.zscraper.datasource;

public interface IDataSourceResultHelper {

	public String[] getFiles(IDataSource dataSource);
}
