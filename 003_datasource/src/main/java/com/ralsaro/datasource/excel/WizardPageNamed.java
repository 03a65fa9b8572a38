/*
 * Wizard page for the data source's name and description. It passes the shared wizard data and the
 * title to the base page, and sets the same title, a description and the banner image.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardData;
import com.ralsaro.zscraper.wizards.ZWizardPageNameDescription;

public class WizardPageNamed extends ZWizardPageNameDescription {

	private static final String TITLE = "Data Source";
	
	public WizardPageNamed(ZWizardData wizardData) {
		super(wizardData, TITLE);
		setTitle(TITLE);
		setDescription("Setup the name and the description of the data source.");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}
}
