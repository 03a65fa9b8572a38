/*
 * Common base for the selection pages: it fixes the shared title and keeps the WizardData object
 * that every page of one wizard reads and writes.
 */
package com.ralsaro.zscraper.wizards.nextpage.neighbour;

import com.ralsaro.zscraper.wizards.ZWizardPage;

public abstract class NeighbourNextPageWizardPage extends ZWizardPage {

	static final String TITLE = "Next Page Pattern";
	WizardData wizardData;

	public NeighbourNextPageWizardPage(WizardData wizardData) {
		super(TITLE);
		this.wizardData = wizardData;
		setTitle(TITLE);
	}

}
