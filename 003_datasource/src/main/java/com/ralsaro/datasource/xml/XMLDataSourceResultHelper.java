package com.ralsaro.datasource.xml;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceResultHelper;

/**
 * XML data source result helper.
 */
public class XMLDataSourceResultHelper implements IDataSourceResultHelper {

	private static XMLDataSourceResultHelper instance = new XMLDataSourceResultHelper();

	private XMLDataSourceResultHelper() {
	}

	public static XMLDataSourceResultHelper getInstance() {
		return instance;
	}

	/**
	 * The name resolved by the most recent open.
	 */
	public String[] getFiles(IDataSource dataSource) {
		return ((XMLDataSource) dataSource).getLastOpenFiles();
	}
}
