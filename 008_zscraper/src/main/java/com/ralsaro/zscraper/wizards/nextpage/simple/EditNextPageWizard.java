/*
 * Opens an existing simple next-page pattern for editing and shows only the name-and-description
 * page. The constructor copies the pattern's fields into the shared WizardData, which the
 * superclass constructor has already created. performFinish writes back only the name and
 * description.
 */
package com.ralsaro.zscraper.wizards.nextpage.simple;

import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.pattern.page.simple.SimpleNextPagePattern;

import org.w3c.dom.Node;

public class EditNextPageWizard extends NextPageWizard {

	public EditNextPageWizard(INextPagePattern pattern) {
		// The cast requires a SimpleNextPagePattern; any other INextPagePattern fails here with
		// ClassCastException.
		SimpleNextPagePattern simpleNextPagePattern = (SimpleNextPagePattern)pattern;
		wizardData.pattern = simpleNextPagePattern;
		wizardData.name = simpleNextPagePattern.getName();
		wizardData.description = simpleNextPagePattern.getDescription();
		wizardData.nextNodeName = simpleNextPagePattern.getNodeName();
		// The stored outer path is resolved against the active window's current document. The
		// first match is used, and no match leaves the outer node null.
		Node[] nodes = NodeSelector.getNode(wizardData.browserWindow.getBrowserController().getDocument2(), simpleNextPagePattern.getNextPageNodeOuterPath());
		wizardData.nextPageOuterNode = nodes != null && nodes.length > 0 ? nodes[0] : null;
		addPage(new WizardPageCreateNextPage(wizardData));
	}

	@Override
	public boolean performFinish() {
		// Node, path and attribute fields are not written back, since the only page here edits the
		// name and description.
		wizardData.pattern.setName(wizardData.name);
		wizardData.pattern.setDescription(wizardData.description);
		return true;
	}
}
