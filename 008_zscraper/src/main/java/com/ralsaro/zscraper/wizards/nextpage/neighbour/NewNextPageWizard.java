/*
 * Creates a new neighbour next-page pattern through four pages in a fixed order: outer element,
 * current-page node, next-page node, then name and description. All pages share one WizardData.
 * performFinish turns the selected nodes into paths, computes a distance and registers the
 * finished pattern with the project controller.
 */
package com.ralsaro.zscraper.wizards.nextpage.neighbour;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.pattern.data.PatternUtils;
import com.ralsaro.zscraper.pattern.page.neighbour.NeightbourNextPagePattern;
import com.ralsaro.zscraper.pattern.page.neighbour.NeightbourNextPagePatternDefinition;

public class NewNextPageWizard extends NextPageNeighbourWizard {

	public NewNextPageWizard() {
		wizardData.nextPageOuterNode = wizardData.browserWindow.getNavigationController().getSelectedNode(); //Defaulting the outer node value
																									// using node focused
																									// in the source code
																									// view

		wizardData.name = ProjectController.getInstance().getUniqNextPageName();
		wizardData.description = "";
		addPage(new WizardPageSelectNextNodeOuterElement(wizardData));
		addPage(new WizardPageSelectCurrentNode(wizardData));
		addPage(new WizardPageSelectNextNode(wizardData));
		addPage(new WizardPageCreateNextPage(wizardData));
	}

	@Override
	public boolean performFinish() {
		NeightbourNextPagePattern simple2NextPagePattern = (NeightbourNextPagePattern) NeightbourNextPagePatternDefinition.getInstance().getFactory().create();
		simple2NextPagePattern.setName(wizardData.name);
		simple2NextPagePattern.setDescription(wizardData.description);
		// The outer node path has no base node, while the current and next node paths are taken
		// relative to the outer node. The selection pages report completion only once their node
		// is set.
		simple2NextPagePattern.setNextPageNodeOuterPath(new NodePath(null, wizardData.nextPageOuterNode));
		simple2NextPagePattern.setCurrentPage(new NodePath(wizardData.nextPageOuterNode, wizardData.currentNode, true));
		simple2NextPagePattern.setNexPage(new NodePath(wizardData.nextPageOuterNode, wizardData.nextNode, true));
		simple2NextPagePattern.setCurrentNodeProperties(wizardData.currentNodeAttributes);
		simple2NextPagePattern.setNextNodeProperties(wizardData.nextNodeAttributes);

		simple2NextPagePattern.setDistance(PatternUtils.getAvailableDistance(wizardData.nextPageOuterNode, wizardData.currentNode, wizardData.nextNode, true));

		ProjectController.getInstance().addNextPagePattern(simple2NextPagePattern);

		return true;
	}
	
	public void dispose() {
		// Clears the next-node highlight before the base class restores the saved highlight style.
		wizardData.browserWindow.getHighlightController().setNextPageNode(null);
		super.dispose();
	}

}
