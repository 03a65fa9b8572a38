/*
 * Reports the output files of an Excel data source by returning its last open files, which open
 * sets to the single generated file name.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceResultHelper;

public class ExcelDataSourceResultHelper implements IDataSourceResultHelper
{

    private static ExcelDataSourceResultHelper instance = new ExcelDataSourceResultHelper();

    public static IDataSourceResultHelper getInsance()
    {
        return instance;
    }

    public String[] getFiles(IDataSource dataSource)
    {
        ExcelDataSource ds = (ExcelDataSource) dataSource;
        return ds.getLastOpenFiles();
    }

}
