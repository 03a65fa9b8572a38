package com.ralsaro.zscraper.wizards;

import com.ralsaro.zscraper.ui.ZWizardDialog;

/**
 * Various interface for the different types of wizard
 * This is more like a wizard factory
 *
 */
public interface IWizardDefinition
{
    /**
     * Each wizard should provide its own name
     * @return
     */
    public String getName();
    
    /**
     * Create a wizard dialog for creation of the wizard object
     * @param params  - some parameters specific for each kind of wizard 
     * @return
     */
    public ZWizardDialog createNewWizardDialog(Object[] params);
    
    /**
     * Create a wizard dialog for editing the wizard object
     * @param objectToEdit - the object to be edited
     * @return
     */
    public ZWizardDialog createEditWizardDialog(Object objectToEdit);
}
