/*
 * Callbacks that push a DataSet into a data source, with separate begin and end hooks per data
 * source; each may throw IOException.
 */
package com.ralsaro.zscraper.datasource;

import com.ralsaro.zscraper.dataview.DataSet;

import java.io.IOException;

public interface IDataSourceFiller {

	public void fill(IDataSource dataSource, DataSet dataSet)
			throws IOException;

	public void fillBegin(IDataSource dataSource) throws IOException;

	public void fillEnd(IDataSource dataSource) throws IOException;

}
