/*
 * Wizard page on which the user clicks the next-page node in the browser and refines the match
 * with attributes and inner text. It registers as a node-select listener in its constructor and
 * unregisters in dispose, but acts on events only while it is the current page. Each choice is
 * written to WizardData, highlighted in the browser and shown in a NodeSelectPane. The page is
 * complete once a node is chosen.
 */
package com.ralsaro.zscraper.wizards.nextpage.simple;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.w3c.dom.Node;

public class WizardPageSelectNextNode extends SimpleNextPageWizardPage implements INodeSelectListener {
	private NodeSelectPane nodeSelectPane;

	protected WizardPageSelectNextNode(WizardData wizardData) {
		super(wizardData);
		setDescription("Select the next page element. Specify attributes or(and) inner text to produce more accuracy result. See the help for more details");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
		wizardData.browserWindow.getNavigationController().addSelectNodeListener(this);
	}

	public void createControl(Composite parent) {
		setControl(createPane(parent));
	}

	private Composite createPane(Composite parent) {
		nodeSelectPane = new NodeSelectPane(parent) {
			@Override
			protected void nodeAttributesChanged() {
				// Assigns the pane's map itself, so later moves in the pane show up in WizardData
				// without another call.
				wizardData.nodeAttributes = nodeSelectPane.usedNodeAttributes;
			}
		};
		// Text and substring edits go straight into WizardData as they happen.
		nodeSelectPane.nodeName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				wizardData.nextNodeName = nodeSelectPane.nodeName.getText();
			}
		});

		nodeSelectPane.btnSubstring.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				wizardData.substring = nodeSelectPane.btnSubstring.getSelection();
			}
		});

		// Use-text starts checked; setSelection sends no selection event, so this alone does not
		// run updateButtons.
		nodeSelectPane.btnUseText.setSelection(true);
		return nodeSelectPane;
	}

	protected void onShow() {
		HighlightController highlightController = wizardData.browserWindow.getHighlightController();
		// Keeps the lowest bit and sets HIGHLIGHT_NEXT_PAGE_NODE and
		// HIGHLIGHT_NEXT_PAGE_OUTER_NODE. For example, 0x3 becomes 0x19.
		highlightController.setStyle(highlightController.getStyle() & HighlightController.HIGHLIGHT_DISABLED | HighlightController.HIGHLIGHT_NEXT_PAGE_NODE | HighlightController.HIGHLIGHT_NEXT_PAGE_OUTER_NODE);

		// The outer node is set before nodeSelected because the pane builds the node path from it.
		nodeSelectPane.setOuterNode(wizardData.nextPageOuterNode);
		nodeSelectPane.setNodeAttributes(wizardData.nodeAttributes);
		// Replays the stored node so that returning to the page shows the earlier choice, or an
		// empty pane and an incomplete page when none was made.
		nodeSelected(wizardData.nextPageNode);
	}

	public void nodeSelected(NodeSelectEvent event) {
		// Clicks in the browser while another page is showing are ignored.
		if(getWizard().getContainer().getCurrentPage() == this) {
			nodeSelected(event.getNode());
		}
	}

	private void nodeSelected(Node node) {
		wizardData.nextPageNode = node;
		wizardData.browserWindow.getHighlightController().setNextPageNode(node);
		nodeSelectPane.setNode(node);
		updateButtons();
	}

	private void updateButtons() {
		// Next is allowed only once a node has been chosen.
		setPageComplete(wizardData.nextPageNode != null);
		nodeSelectPane.updateButtons();
	}

	@Override
	public void dispose() {
		wizardData.browserWindow.getNavigationController().removeSelectNodeListener(this);
		super.dispose();
	}
}
