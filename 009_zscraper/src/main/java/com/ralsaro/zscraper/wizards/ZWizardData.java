package com.ralsaro.zscraper.wizards;

/**
 * An useful base class containing generic data 
 * for the wizards creating various zscraper objects.
 *
 */
public class ZWizardData {

	/**
	 * These default to empty strings rather than null, so pages can put them straight into SWT
	 * text fields.
	 */
	public String name = "";
	public String description = "";
}
