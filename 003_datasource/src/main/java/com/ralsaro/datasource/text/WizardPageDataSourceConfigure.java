package com.ralsaro.datasource.text;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardPage;

import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page that edits the output file and data format held in the shared wizard data through a
 * TextDataSourcePane.
 */
public class WizardPageDataSourceConfigure extends ZWizardPage {

	private static final String TITLE = "Data Source";

	private TextDataSourceWizardData wizardData;
	private TextDataSourcePane dataSourcePane;

	public WizardPageDataSourceConfigure(TextDataSourceWizardData wizardData) {
		super(TITLE);
		this.wizardData = wizardData;
		setTitle(TITLE);
		setDescription(EditTextDataSourceWizard.CONFIGURE_TEXT_DATA_SOURCE
				+ "Setup the output file and the data format. "
				+ "You can use file masks to generate file names depending on date and time. "
				+ "See the help for more details.");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

	public void createControl(Composite parent) {
		// The preference page builds this pane without the file group; this page shows it.
		dataSourcePane = new TextDataSourcePane(parent, true);
		setControl(dataSourcePane);
	}

	protected void onShow() {
		super.onShow();
		dataSourcePane.setModelData(wizardData.data);
	}
}
