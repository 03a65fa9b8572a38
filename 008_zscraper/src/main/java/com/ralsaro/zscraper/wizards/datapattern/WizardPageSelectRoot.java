/*
 * Lets the user pick one DOM node as the root that holds all the data to extract. The node can
 * come from a click in the browser window or from a choice already stored in the wizard data. The
 * constructor subscribes to the browser's navigation controller and dispose unsubscribes, so
 * events arrive for the page's whole life, but the event handler drops them unless this page is
 * the wizard's current page. Every accepted selection goes through nodeSelected(Node). That method
 * updates the path text, re-roots the DOM tree and tells the highlight controller. It then stores
 * the node in the shared wizard data and sets page completeness.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.plugin.views.ZTreeViewer;
import com.ralsaro.zscraper.plugin.views.domtree.DOMTreeContentProvider;
import com.ralsaro.zscraper.plugin.views.domtree.DOMTreeLabelProvider;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

final class WizardPageSelectRoot extends DataPatternWizardPage implements INodeSelectListener {
	
	private Text rootNodeLabel;
	private ZTreeViewer domTreeViewer;

	WizardPageSelectRoot(WizardData wizardData) {
		super(wizardData);
		this.setDescription("Select the HTML document's item that contains all data being extracted");
		this.setImageDescriptor(ImageDescriptorsList.getTitleBanner());
		
		wizardData.browserWindow.getNavigationController().addSelectNodeListener(this);
	}

	@Override
	public void createControl(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayout(new GridLayout(2, false));	
		new Label(pane, SWT.WRAP).setText("Root node: ");
		rootNodeLabel = new Text(pane, SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
		GridData rootLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		// Caps the preferred width at the parent's current width, so a long node path wraps onto
		// more lines instead of widening the dialog.
		rootLayoutData.widthHint = parent.getSize().x;
		rootNodeLabel.setLayoutData(rootLayoutData);
		rootNodeLabel.setFont(ProjectWorkbench.instance().getBoldFont());
		// Sits in the second grid row and spans both columns, below the label and path text.
		domTreeViewer = new ZTreeViewer(pane, SWT.BORDER);
		domTreeViewer.setContentProvider(new DOMTreeContentProvider());
		domTreeViewer.setLabelProvider(new DOMTreeLabelProvider());
		domTreeViewer.setAutoExpandLevel(2);
		domTreeViewer.setShowRoot(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		domTreeViewer.getTree().setLayoutData(data);
		
		// Replays a root chosen before the controls existed, so the path text, tree and browser
		// highlight all match the stored node.
		if (wizardData.rootNode != null) {
			nodeSelected(wizardData.rootNode);
		}
		
		setControl(pane);
	}

	public void nodeSelected(Node node) {
		rootNodeLabel.setText(NodeSelector.getNodePath(node));
		domTreeViewer.setRootInput(node);
		wizardData.browserWindow.getHighlightController().setRootNode(node);
		wizardData.rootNode = node;
		updateButtons();
	}

	/**
	 * The page counts as complete only once a root node has been stored, which lets the wizard
	 * move past it.
	 */
	private void updateButtons() {
		this.setPageComplete(wizardData.rootNode != null);
	}

	@Override
	protected void onShow() {
		HighlightController highlightController = wizardData.browserWindow.getHighlightController();
		// keep only the lowest style bit and switch to single-choice highlighting
		highlightController.setStyle(highlightController.getStyle() & HighlightController.HIGHLIGHT_DISABLED | HighlightController.HIGHLIGHT_ROOT_NODE);
		nodeSelected(wizardData.rootNode);
		
		domTreeViewer.getTree().setFocus();
	}

	@Override
	public void dispose() {
		wizardData.browserWindow.getNavigationController().removeSelectNodeListener(this);
		super.dispose();
	}

	@Override
	public void nodeSelected(NodeSelectEvent event) {
		// Selections made while another page of the wizard is showing are ignored, although this
		// listener stays registered until dispose.
		if (getWizard().getContainer().getCurrentPage() == this) {
			nodeSelected(event.getNode());  
		}
		
	}
	
	

}
