/*
 * Eagerly created singleton that registers the next-page wizards under one name and opens them in
 * dialogs parented to the workbench shell. New-pattern dialogs ignore params. Edit dialogs pass
 * the object on to EditNextPageWizard, which requires a SimpleNextPagePattern.
 */
package com.ralsaro.zscraper.wizards.nextpage.simple;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

public class NextPageWizardDefinition implements IWizardDefinition {
	private static NextPageWizardDefinition instance = new NextPageWizardDefinition();

	public static NextPageWizardDefinition getInstance() {
		return instance;
	}

	private NextPageWizardDefinition() {
	}

	public String getName() {
		return "Flex Next Page";
	}

	public ZWizardDialog createNewWizardDialog(Object[] params) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new NewNextPageWizard());
	}

	public ZWizardDialog createEditWizardDialog(Object objectToEdit) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new EditNextPageWizard((INextPagePattern)objectToEdit));
	}
}
