/*
 * Edits an existing XMLDataSource through three pages that share one XMLDataSourceWizardData. The
 * constructor fills that data from seven values of the source, and performFinish writes the same
 * seven back, so a field added to one side must also be added to the other.
 */
package com.ralsaro.datasource.xml;

import com.ralsaro.datasource.commons.SelectDataViewPage;
import com.ralsaro.datasource.excel2.WizardPageNamed;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard to edit XML data source. The pages edit a copy; the data source changes only in
 * performFinish.
 */
public class EditXMLDataSourceWizard extends Wizard {

	/**
	 * The text opens the page descriptions of this wizard, of NewXMLDataSourceWizard and of
	 * WizardPageXMLDataSourceConfigure.
	 */
	static final String CONFIGURE_XML_DATA_SOURCE = "Configure XML data source. ";

	private XMLDataSourceWizardData wizardData;

	private XMLDataSource dataSource;

	public EditXMLDataSourceWizard(XMLDataSource dataSource) {
		this.dataSource = dataSource;

		wizardData = new XMLDataSourceWizardData();
		wizardData.name = dataSource.getName();
		wizardData.description = dataSource.getDescription();
		wizardData.dataView = dataSource.getDataView();
		wizardData.data.fileName = dataSource.getOutputFile();
		wizardData.data.writeDTD = dataSource.isWriteDTD();
		wizardData.data.xmlHeader = dataSource.getXmlHeader();
		wizardData.data.xmlRootNode = dataSource.getXmlRootNode();

		// The pages come in this order: data view, then file and XML settings, then name and
		// description.
		addPage(new SelectDataViewPage(CONFIGURE_XML_DATA_SOURCE, wizardData));
		addPage(new WizardPageXMLDataSourceConfigure(wizardData));
		addPage(new WizardPageNamed(wizardData));
	}

	public boolean performFinish() {
		dataSource.setName(wizardData.name);
		dataSource.setDescription(wizardData.description);
		dataSource.setDataView(wizardData.dataView);
		dataSource.setOutputFile(wizardData.data.fileName);
		dataSource.setWriteDTD(wizardData.data.writeDTD);
		dataSource.setXmlHeader(wizardData.data.xmlHeader);
		dataSource.setXmlRootNode(wizardData.data.xmlRootNode);
		// Returning true lets the dialog close; the values are not checked here.
		return true;
	}
}
