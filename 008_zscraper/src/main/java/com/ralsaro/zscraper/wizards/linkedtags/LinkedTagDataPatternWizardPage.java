/*
 * Common base for linked-tag wizard pages that holds the shared title and wizard data; restart is
 * an empty hook subclasses may override.
 */
package com.ralsaro.zscraper.wizards.linkedtags;

import com.ralsaro.zscraper.wizards.ZWizardPage;

public abstract class LinkedTagDataPatternWizardPage extends ZWizardPage {

	static final String TITLE = "Linked Tag Data Pattern";
	WizardData wizardData;

	public void restart() {
			
	}

	public LinkedTagDataPatternWizardPage(WizardData wizardData) {
		super(TITLE);
		this.wizardData = wizardData;
		this.setTitle(TITLE);
	}

}
