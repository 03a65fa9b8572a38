package com.ralsaro.zscraper.wizards.webmacro;

import com.ralsaro.zscraper.wizards.ZWizardPage;

/**
 * Base class for the pages of the web macro wizard.
 * 
 */
public abstract class WebMacroWizardPage extends ZWizardPage {
	/**
	 * Every page of the wizard uses this title, so the header stays the same from page to page.
	 */
	static final String TITLE = "Web Macros";
	WizardData wizardData;

	public WebMacroWizardPage(WizardData wizardData) {
		super(TITLE);
		this.wizardData = wizardData;
		setTitle(TITLE);
	}
}
