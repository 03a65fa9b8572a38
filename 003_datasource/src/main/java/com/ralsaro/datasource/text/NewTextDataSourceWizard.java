package com.ralsaro.datasource.text;

import com.ralsaro.datasource.commons.SelectDataViewPage;
import com.ralsaro.datasource.excel2.WizardPageNamed;
import com.ralsaro.datasource.plugin.preferences.CSVPreferencePage;
import com.ralsaro.zscraper.controllers.ProjectController;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard to create new CSV data source.<br>
 * Main page display data view selection control. Second page contains output file and data format parameters.
 * 
 */
public class NewTextDataSourceWizard extends Wizard  {

	TextDataSourceWizardData wizardData;

	/**
	 * Wizard to create new CSV data source. 
	 */
	public NewTextDataSourceWizard() {
		super();

		// The name starts unique within the project, and the format settings come from the CSV
		// preference page, so a new source needs no manual setup.
		wizardData=new TextDataSourceWizardData();
		
		wizardData.name=ProjectController.getInstance().getUniqDatasourceName();
		// This replaces the empty Data that TextDataSourceWizardData creates.
		wizardData.data=CSVPreferencePage.loadData();
		
		addPage(new SelectDataViewPage(EditTextDataSourceWizard.CONFIGURE_TEXT_DATA_SOURCE, wizardData));

		addPage(new WizardPageDataSourceConfigure(wizardData));
		addPage(new WizardPageNamed(wizardData));
		
	}

	/**
	 * Perform new CSV data source generation (Finish button)
	 */
	public boolean performFinish() {
		// The source is built and added to the project only on Finish, so cancelling the wizard
		// creates nothing.
		TextDataSource dataSource=new TextDataSource();
		
		dataSource.setName(wizardData.name);
		dataSource.setDescription(wizardData.description);
		
		dataSource.setOutputFile(wizardData.data.fileName);
		dataSource.setFixedSize(wizardData.data.fixedWidth);
		dataSource.setFieldSeparator(wizardData.data.separator);
		dataSource.setFieldWidth(wizardData.data.fieldWidth);
		dataSource.setAppendData(wizardData.data.append);
		dataSource.setWriteHeader(wizardData.data.writeheader);
		dataSource.setDataView(wizardData.dataView);
		
		ProjectController.getInstance().addDataSouce(dataSource);
		
		return true;
	}

	
}
