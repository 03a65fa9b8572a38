/*
 * Edits an existing extraction sequence: its pages work on WizardData seeded from the sequence and
 * its web macro. Finish pushes the collected additions and removals to the project controller, and
 * cancel undoes those tree changes on the sequences themselves.
 */
package com.ralsaro.zscraper.wizards.extraction;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.extraction.ExtractionSequence;

public class EditDataExtractionWizard extends ExtractionWizard {

	public EditDataExtractionWizard(ExtractionSequence extractionSequence) {
		this.wizardData.rootExtraction = extractionSequence;
		this.wizardData.webMacro = extractionSequence.getWebMacro();
		addPage(new WizardPageSelectWebMacro(wizardData));
		addPage(new WizardPageExtractionTree(wizardData));
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		wizardData.rootExtraction.setWebMacro(wizardData.webMacro);
		for (ExtractionSequence extractionSequence : wizardData.addedExtractions) {
			ProjectController.getInstance().addExtraction(extractionSequence);
		}
		for (ExtractionSequence extractionSequence : wizardData.removedExtractions) {
			ProjectController.getInstance().removeExtraction(extractionSequence);
		}
		return true;
	}

	/**
	 * Reverses the tree edits made on the pages: added sequences are detached from their parents
	 * and removed ones are reattached, and a sequence with no parent is left alone. The project
	 * controller is not touched here.
	 */
	@Override
	public boolean performCancel() {
		for (ExtractionSequence extractionSequence : wizardData.addedExtractions) {
			if (extractionSequence.getParent() != null) {
				extractionSequence.getParent().removeChildSequence(extractionSequence);
			}

		}
		for (ExtractionSequence extractionSequence : wizardData.removedExtractions) {
			if (extractionSequence.getParent() != null) {
				extractionSequence.getParent().addChildSequence(extractionSequence);
			}
		}
		return true;
	}
}
