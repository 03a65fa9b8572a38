package com.ralsaro.datasource.xml;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceFactory;

/**
 * Factory, create and return new instance of XML data source.
 */
public class XMLDataSourceFactory implements IDataSourceFactory {

	private static XMLDataSourceFactory instance;

	public static XMLDataSourceFactory getInstance() {
		if (instance == null) {
			instance = new XMLDataSourceFactory();
		}
		return instance;
	}

	public IDataSource create() {
		return new XMLDataSource();
	}
}
