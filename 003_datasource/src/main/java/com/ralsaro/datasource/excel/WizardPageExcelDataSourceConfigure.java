/*
 * Wizard page that shows an Excel data source pane for the shared wizard data and loads that data
 * into the pane each time the page is shown.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardPage;

import org.eclipse.swt.widgets.Composite;

public class WizardPageExcelDataSourceConfigure extends ZWizardPage {

	private static final String TITLE = "Data Source";
	
	private ExcelDataSourceWizardData wizardData;
	private ExcelDataSourcePane dataSourcePane;

	public WizardPageExcelDataSourceConfigure(ExcelDataSourceWizardData wizardData) {
		super(TITLE);
		this.wizardData = wizardData;
		setTitle(TITLE);
		setDescription("Configure Excel data source. Setup the output file name and the sheet name. " +
				"You can use file masks to generate file names depending on date and time. " +
				"See the help for more details.");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

	@Override
	public void createControl(Composite parent) {
		dataSourcePane = new ExcelDataSourcePane(parent, false);
		setControl(dataSourcePane);
	}

	@Override
	protected void onShow() {
		super.onShow();
		// The pane is built in createControl, so this needs createControl to have run first.
		// Reloading on every show makes the pane reflect wizardData.data as it is at that moment.
		dataSourcePane.setModelData(wizardData.data);
	}
}
