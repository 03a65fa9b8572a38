/*
 * Base for the extraction wizard's pages: each page gets the same title and keeps the WizardData
 * it shares with its wizard.
 */
package com.ralsaro.zscraper.wizards.extraction;

import com.ralsaro.zscraper.wizards.ZWizardPage;

public abstract class DataExtractionWizardPage extends ZWizardPage {

	static final String TITLE = "Data Extraction";

	WizardData wizardData;

	public DataExtractionWizardPage(WizardData wizardData) {
		super(TITLE);
		this.wizardData = wizardData;
		setTitle(TITLE);
	}
}
