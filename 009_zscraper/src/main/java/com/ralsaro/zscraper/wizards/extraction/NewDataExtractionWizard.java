/*
 * Creates a new extraction sequence. The constructor makes a root sequence with a unique project
 * name and hands it to the tree page. Finish attaches the chosen web macro and applies the listed
 * additions and removals to the project controller.
 */
package com.ralsaro.zscraper.wizards.extraction;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.extraction.ExtractionSequence;

public class NewDataExtractionWizard extends ExtractionWizard {

	public NewDataExtractionWizard() {
		wizardData.rootExtraction = new ExtractionSequence();
		wizardData.rootExtraction.setName(ProjectController.getInstance().getUniqExtractionName());

		addPage(new WizardPageSelectWebMacro(wizardData));
		WizardPageExtractionTree wizardPageExtractionTree = new WizardPageExtractionTree(wizardData);
		wizardPageExtractionTree.addExtractionSequence(wizardData.rootExtraction);
		addPage(wizardPageExtractionTree);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish() As result must
	 * create ExtractionSequence
	 */
	public boolean performFinish() {
		// webMacro is null here if the empty entry was chosen or no macro was ever picked.
		wizardData.rootExtraction.setWebMacro(wizardData.webMacro);
		for (ExtractionSequence extractionSequence : wizardData.addedExtractions) {
			ProjectController.getInstance().addExtraction(extractionSequence);
		}
		for (ExtractionSequence extractionSequence : wizardData.removedExtractions) {
			ProjectController.getInstance().removeExtraction(extractionSequence);
		}
		return true;
	}
}
