package com.ralsaro.datasource.excel2;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

/**
 * The definition of the Excel data source wizards.
 * @see EditExcel2DataSourceWizard
 * @see NewExcel2DataSourceWizard
 */
public class Excel2DataSourceWizardDefinition implements IWizardDefinition {
    
    /** The singleton instance of the Excel2DataSourceWizardDefinition. */
    private static Excel2DataSourceWizardDefinition instance;

    /**
     * Returns the singleton instance of the Excel2DataSourceWizardDefinition.
     * @return the singleton instance of the Excel2DataSourceWizardDefinition
     */
    public static Excel2DataSourceWizardDefinition getInstance() {
        // Created lazily on the first call; later calls return the same instance.
        if (null == instance) {
            instance = new Excel2DataSourceWizardDefinition();
        }
        return instance;
    }
    
    /**
     * Returns the string that represents the wizard.
     * @return the string that represents the wizard
     */
    public String getName() { 
        return "Excel Datasource";
    }
    
    /**
     * The params argument is not used. Each call builds a new wizard with its own fresh model
     * data.
     */
    public ZWizardDialog createNewWizardDialog(Object[] params) {
        return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new NewExcel2DataSourceWizard());
    }

    /**
     * objectToEdit must be an Excel2DataSource; any other type fails here with a
     * ClassCastException.
     */
    public ZWizardDialog createEditWizardDialog(Object objectToEdit) {
        return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new EditExcel2DataSourceWizard((Excel2DataSource) objectToEdit));
    }
}
