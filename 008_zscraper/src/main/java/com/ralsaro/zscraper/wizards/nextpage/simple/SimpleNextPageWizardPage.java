/*
 * Base page that gives each next-page wizard page the same title and a reference to the wizard's
 * shared WizardData.
 */
package com.ralsaro.zscraper.wizards.nextpage.simple;

import com.ralsaro.zscraper.wizards.ZWizardPage;

public abstract class SimpleNextPageWizardPage extends ZWizardPage {
	static final String TITLE = "Next Page Pattern";
	WizardData wizardData;

	public SimpleNextPageWizardPage(WizardData wizardData) {
		super(TITLE);
		this.wizardData = wizardData;
		setTitle(TITLE);
	}

}
