package com.ralsaro.datasource.xml;

import com.ralsaro.datasource.commons.SelectDataViewPage;
import com.ralsaro.datasource.excel2.WizardPageNamed;
import com.ralsaro.datasource.plugin.preferences.XMLPreferencePage;
import com.ralsaro.zscraper.controllers.ProjectController;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard to create new XML data source. It starts from a unique name and the XML preferences.
 */
public class NewXMLDataSourceWizard extends Wizard {

	XMLDataSourceWizardData wizardData;

	public NewXMLDataSourceWizard() {
		wizardData = new XMLDataSourceWizardData();
		wizardData.name = ProjectController.getInstance().getUniqDatasourceName();
		wizardData.data = XMLPreferencePage.loadData();

		addPage(new SelectDataViewPage(EditXMLDataSourceWizard.CONFIGURE_XML_DATA_SOURCE, wizardData));
		addPage(new WizardPageXMLDataSourceConfigure(wizardData));
		addPage(new WizardPageNamed(wizardData));
	}

	/**
	 * The source is built and added to the project only on Finish.
	 */
	public boolean performFinish() {
		XMLDataSource dataSource = new XMLDataSource();
		dataSource.setName(wizardData.name);
		dataSource.setDescription(wizardData.description);
		dataSource.setDataView(wizardData.dataView);
		dataSource.setOutputFile(wizardData.data.fileName);
		dataSource.setWriteDTD(wizardData.data.writeDTD);
		dataSource.setXmlHeader(wizardData.data.xmlHeader);
		dataSource.setXmlRootNode(wizardData.data.xmlRootNode);

		ProjectController.getInstance().addDataSouce(dataSource);
		return true;
	}
}
