/*
 * Wizard page for entering the data pattern's name and description, shared by the new and the edit
 * linked-tag wizards; it only sets the common title, banner image and prompt.
 */
package com.ralsaro.zscraper.wizards.linkedtags;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardData;
import com.ralsaro.zscraper.wizards.ZWizardPageNameDescription;

public class CreatePatternNameDescPage extends ZWizardPageNameDescription {

	public CreatePatternNameDescPage(ZWizardData wizardData) {
		super(wizardData, LinkedTagDataPatternWizardPage.TITLE);
		this.setTitle(LinkedTagDataPatternWizardPage.TITLE);
		this.setImageDescriptor(ImageDescriptorsList.getTitleBanner());
		this.setDescription("Setup the name and the description of the data pattern");
	}

}
