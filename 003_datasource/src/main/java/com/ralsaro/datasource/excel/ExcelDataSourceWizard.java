/*
 * Base for the new and edit wizards; wizardData exists before the subclass constructors run, so
 * they can fill it.
 */
package com.ralsaro.datasource.excel;

import org.eclipse.jface.wizard.Wizard;

public abstract class ExcelDataSourceWizard extends Wizard
{
    protected static final String CONFIGURE_EXCEL_DATA_SOURCE = "Configure Excel data source. ";

    protected ExcelDataSourceWizardData wizardData = new ExcelDataSourceWizardData();

}
