/*
 * Copies the settings of an existing TextDataSource into a new TextDataSourceWizardData and hands
 * that one object to three pages, which edit it in place. Nothing is written back to the data
 * source until performFinish runs. At that point every copied value is set onto the same data
 * source object, so no new data source is created.
 */
package com.ralsaro.datasource.text;

import com.ralsaro.datasource.commons.SelectDataViewPage;
import com.ralsaro.datasource.excel2.WizardPageNamed;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard to edit CSV data source.
 * 
 * 
 */
public class EditTextDataSourceWizard extends Wizard {

	/**
	 * The new-data-source wizard also passes this text to its first page, so both wizards share
	 * it.
	 */
	static final String CONFIGURE_TEXT_DATA_SOURCE = "Configure Text data source. ";

	private TextDataSourceWizardData wizardData;

	private TextDataSource dataSource;					;
	
	/**
	 * Create the wizard.
	 * 
	 * @param dataSource
	 */
	public EditTextDataSourceWizard(TextDataSource dataSource) {
		this.dataSource=dataSource;
		
		// The copy must be complete before the pages are added, because each page receives this
		// same object.
		wizardData=new TextDataSourceWizardData();
		wizardData.name=dataSource.getName();
		wizardData.description=dataSource.getDescription();
		wizardData.dataView=dataSource.getDataView();
		
		// Update wizard 
		
		wizardData.data.fixedWidth=dataSource.isFixedSize();
		wizardData.data.separator=dataSource.getFieldSeparator();
		wizardData.data.fieldWidth=dataSource.getFieldWidth();
		
		// fileName and append are package-private fields of the pane's Data class, so they can
		// only be reached from this package.
		wizardData.data.fileName=dataSource.getOutputFile();
		wizardData.data.append=dataSource.isAppendData();
		wizardData.data.writeheader=dataSource.isWriteHeader();

		addPage(new SelectDataViewPage(CONFIGURE_TEXT_DATA_SOURCE, wizardData));
		addPage(new WizardPageDataSourceConfigure(wizardData));
		addPage(new WizardPageNamed(wizardData));
		
	}

	/**
	 * Perform Finish (edit data source)
	 */
	public boolean performFinish() {

		dataSource.setName(wizardData.name);
		dataSource.setDataView(wizardData.dataView);
		dataSource.setDescription(wizardData.description);

		dataSource.setOutputFile(wizardData.data.fileName);
		dataSource.setFixedSize(wizardData.data.fixedWidth);
		dataSource.setFieldSeparator(wizardData.data.separator);
		dataSource.setFieldWidth(wizardData.data.fieldWidth);
		dataSource.setAppendData(wizardData.data.append);
		dataSource.setWriteHeader(wizardData.data.writeheader);

		// Always returns true, so any validation must happen in the pages.
		return true;
	}

}
