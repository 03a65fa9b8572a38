/*
 * Lets the user pick the outer DOM node around the next-page item. A picked node is stored in the
 * shared wizardData, its path is shown in a read-only text, its subtree is shown in a tree rooted
 * at it, and it is handed to the highlight controller. Selections come from the browser's
 * navigation controller: the listener is added in the constructor and removed in dispose. It acts
 * only while this page is the wizard's current page. The page counts as complete whenever a node
 * is stored.
 */
package com.ralsaro.zscraper.wizards.nextpage.simple;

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

public class WizardPageSelectNextNodeOuterElement extends SimpleNextPageWizardPage implements INodeSelectListener
{
	private Text		rootNodeLabel;
	private ZTreeViewer domTreeViewer;

	protected WizardPageSelectNextNodeOuterElement(WizardData wizardData)
	{
		super(wizardData);
		setDescription("Select the HTML document's item that contains next page item and items that lead to other pages");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
		// Registered before createControl runs; the current-page check in
		// nodeSelected(NodeSelectEvent) keeps events that arrive for other pages from touching the
		// widgets.
		wizardData.browserWindow.getNavigationController().addSelectNodeListener(this);
	}

	@Override
	public void createControl(Composite parent)
	{
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayout(new GridLayout(2, false));

		Label outerNodeLabel = new Label(pane, SWT.WRAP);
		outerNodeLabel.setText("Outer node:");

		rootNodeLabel = new Text(pane, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		GridData rootNodeLabelGridData = new GridData(GridData.FILL_HORIZONTAL);
		// Gives the wrapping text a preferred width equal to the parent's, so long node paths
		// break onto new lines instead of widening the page.
		rootNodeLabelGridData.widthHint = parent.getSize().x;
		rootNodeLabel.setLayoutData(rootNodeLabelGridData);
		rootNodeLabel.setFont(ProjectWorkbench.instance().getBoldFont());

		domTreeViewer = new ZTreeViewer(pane, SWT.BORDER);
		domTreeViewer.setContentProvider(new DOMTreeContentProvider());
		domTreeViewer.setLabelProvider(new DOMTreeLabelProvider());
		domTreeViewer.setAutoExpandLevel(2);
		domTreeViewer.setShowRoot(true);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		domTreeViewer.getTree().setLayoutData(gridData);

		// Restores a node chosen earlier, so the path, tree and highlight reappear when the
		// control is rebuilt.
		if (wizardData.nextPageOuterNode != null)
		{
			nodeSelected(wizardData.nextPageOuterNode);
		}
		
		setControl(pane);
	}

	protected void onShow()
	{
		HighlightController highlightController = wizardData.browserWindow.getHighlightController();
		// keep only the lowest style bit of the current style and add flags
		// HIGHLIGHT_NEXT_PAGE_NODE and HIGHLIGHT_NEXT_PAGE_OUTER_NODE
		highlightController.setStyle(highlightController.getStyle() & HighlightController.HIGHLIGHT_DISABLED | HighlightController.HIGHLIGHT_NEXT_PAGE_NODE | HighlightController.HIGHLIGHT_NEXT_PAGE_OUTER_NODE);
		// Re-applies the stored node, which may be null, so the highlight and completion state
		// match the shared data each time the page is shown.
		nodeSelected(wizardData.nextPageOuterNode);
		domTreeViewer.getTree().setFocus();
	}

	public void nodeSelected(NodeSelectEvent event)
	{
		// The listener stays registered while other wizard pages are showing, so browser clicks
		// are ignored unless this page is visible.
		if (getWizard().getContainer().getCurrentPage() == this)
		{
			nodeSelected(event.getNode());
		}
	}

	private void nodeSelected(Node node)
	{
		wizardData.nextPageOuterNode = node;
		domTreeViewer.setRootInput(node);
		rootNodeLabel.setText(NodeSelector.getNodePath(node));
		wizardData.browserWindow.getHighlightController().setNextPageOuterNode(node);
		updateButtons();
	}

	private void updateButtons()
	{
		// Next/Finish is enabled only once an outer node has been chosen.
		setPageComplete(wizardData.nextPageOuterNode != null);
	}

	@Override
	public void dispose()
	{
		wizardData.browserWindow.getNavigationController().removeSelectNodeListener(this);
		super.dispose();
	}
}
