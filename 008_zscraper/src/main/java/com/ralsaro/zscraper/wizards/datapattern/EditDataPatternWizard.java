/*
 * Edit wizard that copies an existing pattern's name, description, field definitions and pattern
 * data into the shared WizardData in edit mode. It shows a fields page and then a name and
 * description page, and on finish it writes only the name and description back to the pattern.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.zscraper.pattern.data.AbstractDataPattern;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.wizard.IWizardPage;

public class EditDataPatternWizard extends DataPatternsWizard {

	private WizardPagePatternFields wizardPagePatternFields; 

	public EditDataPatternWizard(AbstractDataPattern pattern) {
        wizardData.selectedPattern = pattern;
        wizardData.name = pattern.getName();
        wizardData.description = pattern.getDescription();
        wizardData.fieldDefs = pattern.getFieldDefs();
        
        wizardData.patternData.addAll((Collection) Arrays.asList(pattern.getPatternData()));
        wizardData.editMode = true;

        wizardPagePatternFields = new WizardPagePatternFields(wizardData);
        addPage(wizardPagePatternFields);
        addPage(new WizardPageCreatePattern(wizardData));
	}
	
	@Override
	public boolean performFinish() {
		AbstractDataPattern abstractPattern = wizardData.selectedPattern;
		abstractPattern.setName(wizardData.name);
		abstractPattern.setDescription(wizardData.description);
		
		return true;
	}

	@Override
	protected void restartWizard() {
		IWizardPage currentPage = getContainer().getCurrentPage();
		super.restartWizard();
		// When the current page is the same before and after the restart, the fields page is
		// refreshed by calling onShow on it directly.
		if (currentPage == getContainer().getCurrentPage()) {
			wizardPagePatternFields.onShow();
		} 
	}
}
