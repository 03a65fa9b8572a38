package com.ralsaro.zscraper.wizards.dataview;

import com.ralsaro.zscraper.wizards.ZWizardPage;

/**
 * A wizard page with DataView title
 *
 */
public abstract class DataViewWizardPage extends ZWizardPage
{
    /**
     * The common title
     */
    final static String TITLE = "Data View"; 
    
    /**
     * The wizard data associated with the wizard
     */
    WizardData wizardData;
    
    protected DataViewWizardPage(WizardData wizardData)
    {
        // TITLE is both the page name and the title, so every data view page has the same name.
        super(TITLE);
        this.wizardData = wizardData;
        setTitle(DataViewWizardPage.TITLE);
    }
    
}
