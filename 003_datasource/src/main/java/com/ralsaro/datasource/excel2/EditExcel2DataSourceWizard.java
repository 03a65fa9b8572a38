/*
 * Edits an existing Excel2DataSource through a three-page wizard. The constructor copies the
 * source's name, description, data view and Excel settings into the inherited wizardData, and
 * every page edits that shared object. performFinish writes the edited values back onto the same
 * data source and returns true.
 */
package com.ralsaro.datasource.excel2;

import com.ralsaro.datasource.commons.SelectDataViewPage;
import com.ralsaro.excel.drivers.ExcelDriversProvider;

/**
 * Wizard for edit an existing Excel data source.
 */
public class EditExcel2DataSourceWizard extends Excel2DataSourceWizard {

	private Excel2DataSource dataSource;
	
	public EditExcel2DataSourceWizard(Excel2DataSource dataSource) {
		this.dataSource = dataSource;
		wizardData.name = dataSource.getName();
		wizardData.description = dataSource.getDescription();
		wizardData.dataView = dataSource.getDataView();
		// A fresh Data object holds the edited values, so the data source itself is left unchanged
		// until performFinish runs.
		wizardData.data = new Excel2DataSourcePane.Data();
		wizardData.data.appendToSheet = dataSource.isAppendToSheet();
		wizardData.data.fileName = dataSource.getOutputFile();
		wizardData.data.sheetName = dataSource.getSheetName();
		wizardData.data.embedImages = dataSource.isEmbedImages();
		// The stored driver id is turned back into a driver object for the pane's combo;
		// performFinish reverses this with getId.
		wizardData.data.driver = ExcelDriversProvider.getInstance()
				.getDriverFromId(dataSource.getDriverId()); 
		addPage(new SelectDataViewPage(
				"Configure Excel data source. ", wizardData));
		addPage(new WizardPageExcel2DataSourceConfigure(wizardData));
		addPage(new WizardPageNamed(wizardData));
	}

	@Override
	public boolean performFinish() {
		dataSource.setName(wizardData.name);
		dataSource.setDescription(wizardData.description);
		dataSource.setOutputFile(wizardData.data.fileName);
		dataSource.setDataView(wizardData.dataView);
		dataSource.setAppendToSheet(wizardData.data.appendToSheet);
		dataSource.setSheetName(wizardData.data.sheetName);
		dataSource.setEmbedImages(wizardData.data.embedImages);
		// A driver must be selected by this point, since its id is read here.
		dataSource.setDriverId(wizardData.data.driver.getId());
		return true;
	}
}
