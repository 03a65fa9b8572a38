/*
 * Provides one shared wizard definition that opens data pattern wizards in dialogs parented to the
 * workbench shell. One entry point builds a wizard that creates patterns from an array of pattern
 * definitions, and the other builds a wizard that edits an existing pattern.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.pattern.data.AbstractDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternDefinition;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

public class DataPatternWizardDefinition implements IWizardDefinition {

    private static DataPatternWizardDefinition instance = new DataPatternWizardDefinition();

    public static DataPatternWizardDefinition getInstance() {
        return instance;
    }

    private DataPatternWizardDefinition() {

    }

    @Override
	public String getName() {
		return "Simple Pattern Wizard";
	}

    @Override
	public ZWizardDialog createNewWizardDialog(Object[] params) {
		// params must really be an IDataPatternDefinition[] at runtime, because a plain Object[]
		// holding definitions fails this cast with a ClassCastException.
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(),
                new NewDataPatternsWizard((IDataPatternDefinition[]) params));
	}

    @Override
	public ZWizardDialog createEditWizardDialog(Object objectToEdit) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(),
                new EditDataPatternWizard((AbstractDataPattern) objectToEdit));
	}	
    
}
