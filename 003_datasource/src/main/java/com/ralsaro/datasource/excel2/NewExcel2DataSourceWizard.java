/*
 * Builds the "create" flow for an Excel data source. The constructor seeds one shared model with a
 * unique name and the saved Excel2 preferences, then adds three pages that all work on that same
 * model. performFinish copies the model into a new data source and registers it with the project.
 */
package com.ralsaro.datasource.excel2;

import com.ralsaro.datasource.commons.SelectDataViewPage;
import com.ralsaro.datasource.plugin.preferences.Excel2PreferencePage;
import com.ralsaro.zscraper.controllers.ProjectController;

/**
 * The implementation of the "Create Excel Datasource" wizard.
 */
public class NewExcel2DataSourceWizard extends Excel2DataSourceWizard {
    
    public NewExcel2DataSourceWizard() {       
    	// The model is seeded before the pages are added, so the configure page starts from a
    	// unique name and the user's saved Excel2 settings.
    	wizardData.name = ProjectController.getInstance().getUniqDatasourceName();
    	wizardData.data = Excel2PreferencePage.loadData();
        addPage(new SelectDataViewPage(CONFIGURE_EXCEL_DATA_SOURCE, wizardData));
        addPage(new WizardPageExcel2DataSourceConfigure(wizardData));
        addPage(new WizardPageNamed(wizardData));
    }
    
    public boolean performFinish() {
        Excel2DataSource dataSource = (Excel2DataSource) Excel2DataSourceDefinition.getInstance().getFactory().create();
        dataSource.setName(wizardData.name);
        dataSource.setDescription(wizardData.description);
        dataSource.setOutputFile(wizardData.data.fileName);
        dataSource.setDataView(wizardData.dataView);
        dataSource.setAppendToSheet(wizardData.data.appendToSheet);
        dataSource.setSheetName(wizardData.data.sheetName);
        dataSource.setEmbedImages(wizardData.data.embedImages);
        // Needs a driver in wizardData.data, because getId() is called on it before the data
        // source is added to the project.
        dataSource.setDriverId(wizardData.data.driver.getId());
        ProjectController.getInstance().addDataSouce(dataSource);
        return true;
    }
}
