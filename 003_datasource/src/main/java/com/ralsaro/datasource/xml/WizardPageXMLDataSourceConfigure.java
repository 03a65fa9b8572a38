package com.ralsaro.datasource.xml;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardPage;

import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page that edits the output file and XML settings held in the shared wizard data through
 * an XMLDataSourcePane.
 */
public class WizardPageXMLDataSourceConfigure extends ZWizardPage {

	private static final String TITLE = "Data Source";

	private XMLDataSourceWizardData wizardData;
	private XMLDataSourcePane dataSourcePane;

	public WizardPageXMLDataSourceConfigure(XMLDataSourceWizardData wizardData) {
		super(TITLE);
		this.wizardData = wizardData;
		setTitle(TITLE);
		setDescription(EditXMLDataSourceWizard.CONFIGURE_XML_DATA_SOURCE
				+ "Setup the output file, the XML header and the root node. "
				+ "You can use file masks to generate file names depending on date and time. "
				+ "See the help for more details.");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

	public void createControl(Composite parent) {
		// The preference page builds this pane without the file group; this page shows it.
		dataSourcePane = new XMLDataSourcePane(parent, true);
		setControl(dataSourcePane);
	}

	protected void onShow() {
		super.onShow();
		dataSourcePane.setModelData(wizardData.data);
	}
}
