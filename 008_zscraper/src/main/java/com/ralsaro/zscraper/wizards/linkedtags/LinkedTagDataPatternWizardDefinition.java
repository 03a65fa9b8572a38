/*
 * Singleton entry point that names the linked-tag pattern type and opens its new or edit wizard in
 * a dialog on the workbench shell. createNewWizardDialog ignores its params, and
 * createEditWizardDialog casts its argument, so anything but a LinkedTagDataPattern throws
 * ClassCastException.
 */
package com.ralsaro.zscraper.wizards.linkedtags;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.pattern.data.pairs.LinkedTagDataPattern;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

public class LinkedTagDataPatternWizardDefinition implements IWizardDefinition {
	
	private static LinkedTagDataPatternWizardDefinition instance = new LinkedTagDataPatternWizardDefinition();
	public static LinkedTagDataPatternWizardDefinition getInstance() {
		return instance;
	}

	@Override
	public String getName() {
		return "Linked Tag";
	}

	@Override
	public ZWizardDialog createNewWizardDialog(Object[] params) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new NewLinkedTagDataPatternWizard());
	}

	@Override
	public ZWizardDialog createEditWizardDialog(Object objectToEdit) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new EditLinkedTagDataPatternWizard((LinkedTagDataPattern)objectToEdit));
	}

}
