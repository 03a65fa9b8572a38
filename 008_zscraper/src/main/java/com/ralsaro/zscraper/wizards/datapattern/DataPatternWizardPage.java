/*
 * Base page for the data pattern wizards that sets the shared title and keeps the WizardData the
 * wizard passes in, so that pages share state through it.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.zscraper.wizards.ZWizardPage;

public abstract class DataPatternWizardPage extends ZWizardPage {

    static final String TITLE = "Data Pattern";

    WizardData wizardData;

    public DataPatternWizardPage(WizardData wizardData) {
        super(TITLE);

        this.wizardData = wizardData;
        setTitle(TITLE);
    }

}
