package com.ralsaro.datasource.text;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceFactory;

/**
 * Factory, create and return new instance of CSV data source 
 * This factory class is used by data source plug-in type TextDataSourceDefinition.
 * 
 * 
 */
public class TextDataSourceFactory implements IDataSourceFactory {

	private static TextDataSourceFactory instance;
	
	/**
	 * Return this instance of TextDataSourceFactory class.
	 * @return
	 */
	public static TextDataSourceFactory getInstance() {
		// Created on first call and reused afterwards.
		if( instance==null) {
			instance=new TextDataSourceFactory();
		}
		return instance;
	}
	
	/**
	 * Create and return new instance of TextDataSource
	 * @return
	 */
    public IDataSource create() {
		// Each call returns a new source with default settings: semicolon separator, no header, no
		// append, and no output file.
		return new TextDataSource();
	}

}
