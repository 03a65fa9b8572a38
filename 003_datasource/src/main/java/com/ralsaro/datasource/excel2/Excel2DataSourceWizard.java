package com.ralsaro.datasource.excel2;

import org.eclipse.jface.wizard.Wizard;

/**
 * The wizard to configure Excel data source. Abstract base class for wizards: create and edit. 
 * @see com.ralsaro.datasource.excel2.NewExcel2DataSourceWizard
 * @see com.ralsaro.datasource.excel2.EditExcel2DataSourceWizard
 * @see com.ralsaro.datasource.excel2.Excel2DataSourceWizardDefinition
 */
public abstract class Excel2DataSourceWizard extends Wizard {
    
    /**
     * Passed as the page name to SelectDataViewPage; the trailing space is part of the value.
     */
    protected static final String CONFIGURE_EXCEL_DATA_SOURCE = "Configure Excel data source. ";
    
    /**
     * One model instance shared by every page of the wizard, so each page reads and writes the
     * same values.
     */
    protected Excel2DataSourceWizardData wizardData = new Excel2DataSourceWizardData();
}
