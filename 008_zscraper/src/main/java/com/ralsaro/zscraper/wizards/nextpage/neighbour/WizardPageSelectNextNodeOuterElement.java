/*
 * First page of the new-pattern wizard, where the user picks the element that encloses the
 * current-page and next-page links. A browser click or the preset node goes through nodeSelected,
 * which updates WizardData.nextPageOuterNode, the DOM tree, the path text and the outer-node
 * highlight together. Later pages take their nodes relative to this element.
 */
package com.ralsaro.zscraper.wizards.nextpage.neighbour;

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

public class WizardPageSelectNextNodeOuterElement extends NeighbourNextPageWizardPage implements INodeSelectListener {

	private Text rootNodeLabel;
	private ZTreeViewer domTreeViewer;

	protected WizardPageSelectNextNodeOuterElement(WizardData wizardData) {
		super(wizardData);
		this.wizardData = wizardData;
		setDescription("Select the HTML document's item that contains next page item and items that lead to other pages");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
		wizardData.browserWindow.getNavigationController().addSelectNodeListener(this);
	}

	@Override
	public void createControl(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		// The grid has two columns: the caption and the path text share the first row, and the
		// tree spans both columns below.
		pane.setLayout(new GridLayout(2, false));

		Label l = new Label(pane, SWT.WRAP);
		l.setText("Внешний узел:");

		rootNodeLabel = new Text(pane, SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
		GridData rootNodeLabelGridData = new GridData(GridData.FILL_HORIZONTAL);

		// Uses the parent's width at creation as the preferred width, so a long path wraps instead
		// of widening the page.
		rootNodeLabelGridData.widthHint = parent.getSize().x;

		rootNodeLabel.setLayoutData(rootNodeLabelGridData);
		rootNodeLabel.setFont(ProjectWorkbench.instance().getBoldFont());

		domTreeViewer = new ZTreeViewer(pane, SWT.BORDER);
		domTreeViewer.setContentProvider(new DOMTreeContentProvider());
		domTreeViewer.setLabelProvider(new DOMTreeLabelProvider());

		// Expands the tree two levels deep when its input is set.
		domTreeViewer.setAutoExpandLevel(2);

		domTreeViewer.setShowRoot(true);
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		domTreeViewer.getTree().setLayoutData(gridData);

		// If NewNextPageWizard preset a node from the navigation selection, the tree, path text
		// and highlight are filled before the page is first shown.
		if (wizardData.nextPageOuterNode != null) {
			nodeSelected(wizardData.nextPageOuterNode);
		}

		setControl(pane);
	}

	protected void onShow() {
		HighlightController highlightController = wizardData.browserWindow.getHighlightController();
		// Turns on the outer-node and next-page-node highlights and keeps the disabled flag from
		// the current style.
		highlightController.setStyle(highlightController.getStyle()&HighlightController.HIGHLIGHT_DISABLED|HighlightController.HIGHLIGHT_NEXT_PAGE_NODE|HighlightController.HIGHLIGHT_NEXT_PAGE_OUTER_NODE);
		// Re-applies the stored node each time the page is shown, which refreshes the highlight
		// and the completion state.
		nodeSelected(wizardData.nextPageOuterNode);
		domTreeViewer.getTree().setFocus();
	}

	@Override
	public void nodeSelected(NodeSelectEvent event) {
		// Ignores clicks made while another page is current.
		if (getWizard().getContainer().getCurrentPage() == this) {
			nodeSelected(event.getNode());
		}
	}

	private void nodeSelected(Node node) {
		wizardData.nextPageOuterNode = node;
		domTreeViewer.setRootInput(node);
		rootNodeLabel.setText(NodeSelector.getNodePath(node));

		wizardData.browserWindow.getHighlightController().setNextPageOuterNode(node);

		updateButtons();
	}

	private void updateButtons() {
		// The page counts as complete only once an outer node exists, because the later pages and
		// performFinish build on it.
		setPageComplete(wizardData.nextPageOuterNode != null);
	}

	@Override
	public void dispose() {
		wizardData.browserWindow.getNavigationController().removeSelectNodeListener(this);

		super.dispose();
	}

}
