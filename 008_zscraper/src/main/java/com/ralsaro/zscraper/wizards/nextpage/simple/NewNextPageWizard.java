/*
 * Builds a new simple next-page pattern in three steps: pick the outer element, pick the next-page
 * node inside it, then name the pattern. The constructor seeds WizardData from the browser's
 * current selection and a unique name. performFinish turns the collected WizardData into a pattern
 * and registers it with the project controller.
 */
package com.ralsaro.zscraper.wizards.nextpage.simple;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.pattern.page.simple.SimpleNextPagePattern;
import com.ralsaro.zscraper.pattern.page.simple.SimpleNextPagePatternDefinition;

public class NewNextPageWizard extends NextPageWizard {

	public NewNextPageWizard() {
		// The node selected in the browser when the wizard opens becomes the initial outer
		// element.
		wizardData.nextPageOuterNode = wizardData.browserWindow.getNavigationController().getSelectedNode();
		wizardData.name = ProjectController.getInstance().getUniqNextPageName();
		wizardData.description = "";
		addPage(new WizardPageSelectNextNodeOuterElement(wizardData));
		addPage(new WizardPageSelectNextNode(wizardData));
		addPage(new WizardPageCreateNextPage(wizardData));
	}

	@Override
	public boolean performFinish() {
		SimpleNextPagePattern nextPagePattern = (SimpleNextPagePattern)SimpleNextPagePatternDefinition.getInstance().getFactory().create();
		nextPagePattern.setName(wizardData.name);
		nextPagePattern.setDescription(wizardData.description);
		// The outer path is built with no starting node, while the flex path starts from the outer
		// node and leads to the chosen next-page node.
		nextPagePattern.setNextPageNodeOuterPath(new NodePath(null, wizardData.nextPageOuterNode));
		nextPagePattern.setNextPageFlexPath(new NodePath(wizardData.nextPageOuterNode, wizardData.nextPageNode, true));
		nextPagePattern.setNodeName(wizardData.nextNodeName);
		nextPagePattern.setSubstring(wizardData.substring);
		nextPagePattern.setNodeAttributes(wizardData.nodeAttributes);
		ProjectController.getInstance().addNextPagePattern(nextPagePattern);
		// Returning true closes the dialog once the pattern has been added.
		return true;
	}

	@Override
	public void dispose() {
		// The next-page highlight is cleared before the superclass restores the saved highlight
		// style.
		wizardData.browserWindow.getHighlightController().setNextPageNode(null);
		super.dispose();
	}

}
