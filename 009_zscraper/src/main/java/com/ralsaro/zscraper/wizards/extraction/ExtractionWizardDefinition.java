/*
 * Lazily created single instance that opens an extraction wizard in a dialog on the workbench
 * shell, either for a new sequence or to edit an existing one.
 */
package com.ralsaro.zscraper.wizards.extraction;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

public class ExtractionWizardDefinition implements IWizardDefinition {

	private static ExtractionWizardDefinition instance;

	public static ExtractionWizardDefinition getInstance() {
		if (instance == null) {
			instance = new ExtractionWizardDefinition();
		}
		return instance;
	}

	public String getName() {
		return "Extraction Wizard";
	}

	/**
	 * The params argument is ignored, because the new wizard builds its own root sequence.
	 */
	public ZWizardDialog createNewWizardDialog(Object[] params) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new NewDataExtractionWizard());
	}

	public ZWizardDialog createEditWizardDialog(Object objectToEdit) {
		// objectToEdit must be an ExtractionSequence, or the cast throws ClassCastException.
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new EditDataExtractionWizard((ExtractionSequence) objectToEdit));
	}
}
