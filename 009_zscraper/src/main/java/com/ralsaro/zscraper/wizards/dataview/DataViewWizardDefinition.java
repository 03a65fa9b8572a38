/*
 * A single shared factory that opens data view wizards in dialogs parented to the workbench shell.
 * It builds a fresh wizard and dialog on every call.
 */
package com.ralsaro.zscraper.wizards.dataview;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

public class DataViewWizardDefinition implements IWizardDefinition
{
    private static DataViewWizardDefinition instance = new DataViewWizardDefinition();
    
    public static DataViewWizardDefinition getInstance()
    {
        return instance;
    }
    
    private DataViewWizardDefinition()
    {
        
    }
    
    @Override
    public String getName()
    {
        return "DataView Wizard";
    }

    @Override
    public ZWizardDialog createNewWizardDialog(Object[] params)
    {
        // The params array is not read; each new dialog starts from an empty NewDataViewWizard.
        return new ZWizardDialog(ProjectWorkbench.instance().getShell(),
                new NewDataViewWizard());
    }

    @Override
    public ZWizardDialog createEditWizardDialog(Object objectToEdit)
    {
        // objectToEdit must be a DataView, otherwise the cast throws ClassCastException.
        return new ZWizardDialog(ProjectWorkbench.instance().getShell(),
                new EditDataViewWizard((DataView)objectToEdit));
    }

}
