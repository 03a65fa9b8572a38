/*
 * Wizard page for the data view's name and description, reusing the shared name and description
 * page with view-specific text.
 */
package com.ralsaro.zscraper.wizards.dataview;

import com.ralsaro.zscraper.wizards.ZWizardPageNameDescription;

public class WizardPageCreateDataView extends ZWizardPageNameDescription {

	public WizardPageCreateDataView(WizardData wizardData) {
		super(wizardData, "Data View");
		setTitle("Data View");
		setDescription("Setup the name and the description of the data view");
	}
}
