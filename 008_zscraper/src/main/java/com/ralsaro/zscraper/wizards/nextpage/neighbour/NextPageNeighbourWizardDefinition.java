/*
 * Singleton entry point that builds wizard dialogs for neighbour next-page patterns, parented to
 * the workbench shell. It creates a fresh NewNextPageWizard for a new pattern, or an
 * EditNextPageWizard wrapping the given object for editing.
 */
package com.ralsaro.zscraper.wizards.nextpage.neighbour;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.ui.ZWizardDialog;
import com.ralsaro.zscraper.wizards.IWizardDefinition;

public class NextPageNeighbourWizardDefinition implements IWizardDefinition {

	private static NextPageNeighbourWizardDefinition instance = new NextPageNeighbourWizardDefinition();

	public static NextPageNeighbourWizardDefinition getInstance() {
		return instance;
	}

	private NextPageNeighbourWizardDefinition() {
	}

	@Override
	public String getName() {
		return "Pages Links Collector";
	}

	@Override
	public ZWizardDialog createNewWizardDialog(Object[] params) {
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new NewNextPageWizard());
	}

	@Override
	public ZWizardDialog createEditWizardDialog(Object objectToEdit) {
		// The object must be a NeightbourNextPagePattern; anything else fails with a
		// ClassCastException, here or in the wizard's constructor.
		return new ZWizardDialog(ProjectWorkbench.instance().getShell(), new EditNextPageWizard((INextPagePattern) objectToEdit));
	}

}
