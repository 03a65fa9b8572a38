/*
 * Reports the files an Excel data source produced: getFiles casts the source to Excel2DataSource
 * and returns its last opened files, through one shared instance.
 */
package com.ralsaro.datasource.excel2;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceResultHelper;

public class Excel2DataSourceResultHelper implements IDataSourceResultHelper {

	private static Excel2DataSourceResultHelper instance = new Excel2DataSourceResultHelper();
	
	public static IDataSourceResultHelper getInsance() {
		return instance;
	}

	public String[] getFiles(IDataSource dataSource) {
		Excel2DataSource ds = (Excel2DataSource)dataSource;
		return ds.getLastOpenFiles();
	}
}
