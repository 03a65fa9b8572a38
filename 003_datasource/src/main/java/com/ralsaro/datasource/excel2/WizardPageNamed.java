package com.ralsaro.datasource.excel2;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.ZWizardData;
import com.ralsaro.zscraper.wizards.ZWizardPageNameDescription;

/**
 * The wizard page of the Create New Excel Data Source wizard.
 * The wizard page allows user to specify name and description of the Excel data source.
 */
public class WizardPageNamed extends ZWizardPageNameDescription {
    
    private static final String TITLE = "Data Source";
    
    /**
     * Constructor.
     * @param wizardData the model
     */
    public WizardPageNamed(ZWizardData wizardData) {
        // TITLE serves as both the page name given to the base class and the displayed title. Any
        // ZWizardData is accepted, not only the Excel model.
        super(wizardData, TITLE);

        setTitle(TITLE);
        setDescription("Setup the name and the description of the data source.");
        setImageDescriptor(ImageDescriptorsList.getTitleBanner());
    }
}
