/*
 * Creates a new Excel data source. The wizard starts from a unique name and the Excel settings
 * loaded from preferences, then runs the same three pages as the edit wizard. On finish it builds
 * the data source through the registered factory and adds it to the current project.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.datasource.commons.SelectDataViewPage;
import com.ralsaro.datasource.plugin.preferences.ExcelPreferencePage;
import com.ralsaro.zscraper.controllers.ProjectController;

public class NewExcelDataSourceWizard extends ExcelDataSourceWizard
{


    public NewExcelDataSourceWizard()
    {
        wizardData.name = ProjectController.getInstance().getUniqDatasourceName();
        wizardData.data = ExcelPreferencePage.loadData();

        addPage(new SelectDataViewPage(CONFIGURE_EXCEL_DATA_SOURCE, wizardData));
        addPage(new WizardPageExcelDataSourceConfigure(wizardData));
        addPage(new WizardPageNamed(wizardData));
    }

    public boolean performFinish()
    {
        // The data source is created only on finish, so cancelling the wizard adds nothing to the
        // project.
        ExcelDataSource dataSource = (ExcelDataSource) ExcelDataSourceDefinition.getInstance().getFactory().create();
        dataSource.setName(wizardData.name);
        dataSource.setDescription(wizardData.description);
        dataSource.setOutputFile(wizardData.data.fileName);
        dataSource.setDataView(wizardData.dataView);
        dataSource.setAppendToSheet(wizardData.data.appendToSheet);
        dataSource.setSheetName(wizardData.data.sheetName);
        ProjectController.getInstance().addDataSouce(dataSource);
        return true;
    }

}
