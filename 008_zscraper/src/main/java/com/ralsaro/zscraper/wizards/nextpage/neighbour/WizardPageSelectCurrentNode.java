/*
 * Lets the user pick the current-page node inside the chosen outer node by clicking in the
 * browser, and choose which of its attributes to match. The pick is stored in the shared
 * WizardData and mirrored into the browser highlight. The page completes only once a node is set.
 */
package com.ralsaro.zscraper.wizards.nextpage.neighbour;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.nextpage.simple.NodeSelectPane;

import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Node;

public class WizardPageSelectCurrentNode extends NeighbourNextPageWizardPage implements INodeSelectListener {

	private NodeSelectPane nodeSelectPane;

	protected WizardPageSelectCurrentNode(WizardData wizardData) {
		super(wizardData);
		setTitle("Next page pattern");
		setDescription("Select the current page element. Specify attributes or(and) inner text to produce more accuracy result. See the help for more details");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
		// The listener is registered at construction, so events also arrive while other pages are
		// shown; nodeSelected(NodeSelectEvent) filters them and dispose unregisters the listener.
		wizardData.browserWindow.getNavigationController().addSelectNodeListener(this);
	}

	@Override
	public void createControl(Composite parent) {
		nodeSelectPane = new NodeSelectPane(parent, "Current page node:") {

			// The user changed attributes list

			@Override
			protected void nodeAttributesChanged() {
				// Stores the pane's own map object, so later edits in the pane reach the wizard
				// data directly.
				WizardPageSelectCurrentNode.this.wizardData.currentNodeAttributes = WizardPageSelectCurrentNode.this.nodeSelectPane.usedNodeAttributes;
			}
		};
		setControl(nodeSelectPane);
	}

	protected void onShow() {
		HighlightController highlightController = wizardData.browserWindow.getHighlightController();
		// Keeps the lowest style bit and adds HIGHLIGHT_NEXT_PAGE_CURRENT_NODE and
		// HIGHLIGHT_NEXT_PAGE_OUTER_NODE for this page.
		highlightController.setStyle(highlightController.getStyle()&HighlightController.HIGHLIGHT_DISABLED|HighlightController.HIGHLIGHT_NEXT_PAGE_CURRENT_NODE|HighlightController.HIGHLIGHT_NEXT_PAGE_OUTER_NODE);
		// Uses nodeSelectPane, so createControl must have run before the page is shown.
		nodeSelectPane.setOuterNode(wizardData.nextPageOuterNode);
		nodeSelectPane.setNodeAttributes(wizardData.currentNodeAttributes);
		
		// Re-applies the stored node; on a first visit it is null and the page stays incomplete.
		nodeSelected(wizardData.currentNode);
	}

	@Override
	public void nodeSelected(NodeSelectEvent event) {
		// Only the visible page acts on a click, so the three selection pages never overwrite each
		// other's node.
		if (getWizard().getContainer().getCurrentPage() == this) {
			nodeSelected(event.getNode());
		}
	}

	private void nodeSelected(Node node) {
		nodeSelectPane.setNode(node);
		wizardData.currentNode = node;
		wizardData.browserWindow.getHighlightController().setNextPageCurrentNode(node);

		updateButtons();
	}

	private void updateButtons() {
		nodeSelectPane.updateButtons();
		setPageComplete(wizardData.currentNode != null);
	}

	@Override
	public void dispose() {
		wizardData.browserWindow.getNavigationController().removeSelectNodeListener(this);

		super.dispose();
	}

}
