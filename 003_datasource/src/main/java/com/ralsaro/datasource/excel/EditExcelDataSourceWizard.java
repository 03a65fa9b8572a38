/*
 * Edits an existing ExcelDataSource in place. The constructor copies its settings into wizardData,
 * three pages edit that shared object, and performFinish copies the values back onto the same data
 * source instead of creating a new one.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.datasource.commons.SelectDataViewPage;

public class EditExcelDataSourceWizard extends ExcelDataSourceWizard
{

    private ExcelDataSource dataSource;

    public EditExcelDataSourceWizard(ExcelDataSource dataSource)
    {
        this.dataSource = dataSource;
        wizardData.name = dataSource.getName();
        wizardData.description = dataSource.getDescription();
        wizardData.dataView = dataSource.getDataView();

        // A fresh Data holder is filled from this data source, so the pages start from its stored
        // file, sheet and append settings.
        wizardData.data = new ExcelDataSourcePane.Data();
        wizardData.data.appendToSheet = dataSource.isAppendToSheet();
        wizardData.data.fileName = dataSource.getOutputFile();
        wizardData.data.sheetName = dataSource.getSheetName();

        addPage(new SelectDataViewPage(CONFIGURE_EXCEL_DATA_SOURCE, wizardData));
        addPage(new WizardPageExcelDataSourceConfigure(wizardData));
        addPage(new WizardPageNamed(wizardData));
    }

    public boolean performFinish()
    {
        dataSource.setName(wizardData.name);
        dataSource.setDescription(wizardData.description);
        dataSource.setOutputFile(wizardData.data.fileName);
        dataSource.setDataView(wizardData.dataView);
        dataSource.setAppendToSheet(wizardData.data.appendToSheet);
        dataSource.setSheetName(wizardData.data.sheetName);
        return true;
    }

}
