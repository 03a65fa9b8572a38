/*
 * Last page of both data pattern wizards, reusing the generic name and description page with the
 * data pattern title, banner and instructions.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardPageNameDescription;

public class WizardPageCreatePattern extends ZWizardPageNameDescription {

    protected WizardPageCreatePattern(WizardData wizardData) {
        super(wizardData, DataPatternWizardPage.TITLE);
        setTitle(DataPatternWizardPage.TITLE);
        setImageDescriptor(ImageDescriptorsList.getTitleBanner()); 
        setDescription("Setup the name and the description of the data pattern"); 
	}
	
}
