/*
 * Lets the user pick the next-page node inside the chosen outer node and choose which of its
 * attributes to match. The pick goes into WizardData.nextNode and into the browser's next-page
 * highlight, which NewNextPageWizard clears on dispose. The page completes only once a node is
 * set.
 */
package com.ralsaro.zscraper.wizards.nextpage.neighbour;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.wizards.nextpage.simple.NodeSelectPane;

import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Node;

public class WizardPageSelectNextNode extends NeighbourNextPageWizardPage implements INodeSelectListener {

	private NodeSelectPane nodeSelectPane;

	protected WizardPageSelectNextNode(WizardData wizardData) {
		super(wizardData);
		setTitle("Next page pattern");
		setDescription("Select the next page element. Specify attributes or(and) inner text to produce more accuracy result. See the help for more details");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
		wizardData.browserWindow.getNavigationController().addSelectNodeListener(this);
	}

	@Override
	public void createControl(Composite parent) {
		// Unlike the current-node pane, this one is built without a caption.
		nodeSelectPane = new NodeSelectPane(parent) {
			// The user changed attributes list
			@Override
			protected void nodeAttributesChanged() {
				// Keeps a reference to the pane's map rather than a copy, so later edits in the
				// pane are seen by performFinish.
				WizardPageSelectNextNode.this.wizardData.nextNodeAttributes = WizardPageSelectNextNode.this.nodeSelectPane.usedNodeAttributes;
			}
		};
		setControl(nodeSelectPane);
	}

	protected void onShow() {
		HighlightController highlightController = wizardData.browserWindow.getHighlightController();
		// Same scheme as the current-node page, but with HIGHLIGHT_NEXT_PAGE_NODE in place of
		// HIGHLIGHT_NEXT_PAGE_CURRENT_NODE.
		highlightController.setStyle(highlightController.getStyle()&HighlightController.HIGHLIGHT_DISABLED|HighlightController.HIGHLIGHT_NEXT_PAGE_NODE|HighlightController.HIGHLIGHT_NEXT_PAGE_OUTER_NODE);
		nodeSelectPane.setOuterNode(wizardData.nextPageOuterNode);
		nodeSelectPane.setNodeAttributes(wizardData.nextNodeAttributes);
		// Restores the earlier pick when the user comes back to this page; on first arrival the
		// node is null and the page stays incomplete.
		nodeSelected(wizardData.nextNode);
	}

	@Override
	public void nodeSelected(NodeSelectEvent event) {
		// Clicks made while another page is current are ignored.
		if (getWizard().getContainer().getCurrentPage() == this) {
			nodeSelected(event.getNode());
		}
	}

	private void nodeSelected(Node node) {
		nodeSelectPane.setNode(node);
		wizardData.nextNode = node;
		wizardData.browserWindow.getHighlightController().setNextPageNode(node);

		updateButtons();
	}

	private void updateButtons() {
		nodeSelectPane.updateButtons();
		setPageComplete(wizardData.nextNode != null);
	}

	@Override
	public void dispose() {
		// Unregisters the listener added in the constructor.
		wizardData.browserWindow.getNavigationController().removeSelectNodeListener(this);

		super.dispose();
	}
}
