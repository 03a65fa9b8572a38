/*
 * Opens an existing neighbour next-page pattern for editing on a single name-and-description page.
 * The constructor resolves the pattern's stored outer-node path against the active browser's
 * current document and copies the pattern's fields into the shared wizard data. Finishing writes
 * only the name and description back into that same pattern object.
 */
package com.ralsaro.zscraper.wizards.nextpage.neighbour;

import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.pattern.page.neighbour.NeightbourNextPagePattern;

import org.w3c.dom.Node;

public class EditNextPageWizard extends NextPageNeighbourWizard {
	
	public EditNextPageWizard(INextPagePattern pattern) {
		// Any other INextPagePattern implementation fails here with a ClassCastException.
		NeightbourNextPagePattern simple2NextPagePattern = (NeightbourNextPagePattern) pattern;
		Node[] nodes = NodeSelector.getNode(wizardData.browserWindow.getBrowserController().getDocument2(), simple2NextPagePattern.getNextPageNodeOuterPath());
		
		wizardData.pattern = simple2NextPagePattern;
		wizardData.name = simple2NextPagePattern.getName();
		wizardData.description = simple2NextPagePattern.getDescription();
		// If the path matches nothing (a null or empty array), the outer node stays null; if it
		// matches several nodes, the first is used.
		wizardData.nextPageOuterNode = nodes != null && nodes.length > 0 ? nodes[0] : null;
		wizardData.currentNodeAttributes = simple2NextPagePattern.getCurrentNodeProperties();
		wizardData.nextNodeAttributes = simple2NextPagePattern.getNextNodeProperties();

		addPage(new WizardPageCreateNextPage(wizardData));
	}
	
	@Override
	public boolean performFinish() {
		wizardData.pattern.setName(wizardData.name);
		wizardData.pattern.setDescription(wizardData.description);
		return true;
	}
	
}
