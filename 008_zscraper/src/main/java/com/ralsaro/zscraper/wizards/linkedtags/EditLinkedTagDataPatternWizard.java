/*
 * Edit wizard for an existing linked-tag pattern. Name and description are copied into the wizard
 * data and written back to the pattern only in performFinish, while the field page changes the
 * pattern's fields directly.
 */
package com.ralsaro.zscraper.wizards.linkedtags;

import com.ralsaro.zscraper.pattern.data.pairs.LinkedTagDataPattern;

public class EditLinkedTagDataPatternWizard extends LinkedDataDataPatternWizard {

	public EditLinkedTagDataPatternWizard(LinkedTagDataPattern pattern) {
		super();
		wizardData.dataPattern = pattern;
		wizardData.name = pattern.getName();
		wizardData.description = pattern.getDescription();
		addPage(new EditFieldsWizardPage(wizardData));
		addPage(new CreatePatternNameDescPage(wizardData));
		
	}

	@Override
	public boolean performFinish() {
		wizardData.dataPattern.setName(wizardData.name);
		wizardData.dataPattern.setDescription(wizardData.description);
		return true;
	}

}
