/*
 * Gives the shared wizard data and the web macro title to the generic name and description page,
 * then sets this page's title, description and banner.
 */
package com.ralsaro.zscraper.wizards.webmacro;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardPageNameDescription;

/**
 * Wizard page for setting the name and the description.
 * 
 */
public class WizardPageCreateWebMacro extends ZWizardPageNameDescription {
	public WizardPageCreateWebMacro(WizardData wizardData) {
		super(wizardData, WebMacroWizardPage.TITLE);
		setTitle(WebMacroWizardPage.TITLE);
		setDescription("Setup the name and the description of the web macros");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

}
