/*
 * Singleton factory that returns a new, unconfigured ExcelDataSource on each create call;
 * NewExcelDataSourceWizard obtains it through ExcelDataSourceDefinition.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceFactory;

public class ExcelDataSourceFactory implements IDataSourceFactory
{

	private static ExcelDataSourceFactory instance = new ExcelDataSourceFactory();

	public static ExcelDataSourceFactory getInstance()
	{
		return instance;
	}

	private ExcelDataSourceFactory()
	{
	}

	public IDataSource create()
	{
		return new ExcelDataSource();
	}

}
