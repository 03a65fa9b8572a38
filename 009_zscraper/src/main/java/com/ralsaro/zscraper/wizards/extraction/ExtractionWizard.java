/*
 * Base for the extraction wizards, giving each wizard one WizardData that all its pages share.
 */
package com.ralsaro.zscraper.wizards.extraction;

import org.eclipse.jface.wizard.Wizard;

public abstract class ExtractionWizard extends Wizard {

	public static final String TITLE = "Data Extraction";

	protected final WizardData wizardData = new WizardData();
}
