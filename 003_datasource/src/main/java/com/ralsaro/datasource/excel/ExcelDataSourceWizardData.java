/*
 * Adds the Excel file, sheet and append settings to the shared wizard data.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.datasource.commons.DataSourceWizardData;

public class ExcelDataSourceWizardData extends DataSourceWizardData
{
    
    public ExcelDataSourcePane.Data data;
    
}
