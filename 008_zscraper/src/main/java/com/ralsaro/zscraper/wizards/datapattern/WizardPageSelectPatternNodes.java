/*
 * Builds the wizard page where the user picks the DOM nodes under wizardData.rootNode that make up
 * a pattern. A node can come from the browser through INodeSelectListener, registered in the
 * constructor and removed in dispose, or from the tree viewer on this page. Both paths reach
 * nodeSelected(Node, Object), which rejects nodes outside the root, highlights the node, syncs the
 * tree and enables Add Node. Add and Remove keep wizardData.patternData and
 * wizardData.selectedNodes as parallel lists, so table row i, its check box and patternData entry
 * i all describe the same node. updateButtons derives the error message, button states and page
 * completion from the table's check boxes and the selected node.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.pattern.data.PatternData;
import com.ralsaro.zscraper.plugin.views.ZTreeViewer;
import com.ralsaro.zscraper.plugin.views.domtree.DOMTreeContentProvider;
import com.ralsaro.zscraper.plugin.views.domtree.DOMTreeLabelProvider;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

/**
 * Page to select the nodes that comprise the pattern. Each node
 * picked in the HTML document browser or in the tree can be added
 * to the pattern data; added nodes start out marked as required.
 */
final class WizardPageSelectPatternNodes extends DataPatternWizardPage implements INodeSelectListener
{
    /**
     * Tree of the subtree under wizardData.rootNode; the top node shown is set on each onShow.
     */
    private ZTreeViewer patternNodeViewer;
    /**
     * Lists wizardData.selectedNodes; the check box on row i mirrors patternData[i].required.
     */
    private TableViewer selNodesViewer;
    private Text outerNodeLabel;
    private Text selectedNodeLabel;
    private Button addNode;
    private Button removeNode;
    /**
     * Last node accepted by nodeSelected; it stays null until one is picked, which keeps Add Node
     * disabled.
     */
    private Node selectedNode;

    private final class SelNodesLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        /**
         * Column 0 is the check box column and gets no text; column 1 shows the node's path
         * relative to the root node.
         */
        public String getColumnText(Object element, int columnIndex)
        {
            switch (columnIndex)
            {
                case 1:
                    return NodeSelector.getNodePath(wizardData.rootNode, (Node) element);
                default:
                    return null;
            }
        }
    }

    public WizardPageSelectPatternNodes(WizardData wizardData)
    {
        super(wizardData);
        setDescription("Select the HTML document's items from the first result row. Uncheck the 'required' checkbox if the node is not required element");
        setImageDescriptor(ImageDescriptorsList.getTitleBanner());
        // Registered for the page's whole life, so browser selections arrive even when another
        // page is on top; nodeSelected(NodeSelectEvent) filters them.
        wizardData.browserWindow.getNavigationController().addSelectNodeListener(this);
    }

    @Override
    public void dispose()
    {
        // Unregisters and clears both selection highlights, so the browser stops marking this
        // page's nodes once it is disposed.
        wizardData.browserWindow.getNavigationController().removeSelectNodeListener(this);
        HighlightController highlightController = wizardData.browserWindow.getHighlightController();
        highlightController.setSelectedNode(null);
        highlightController.setSelectedNodes(null);

        super.dispose();
    }

    public void createControl(Composite parent)
    {
        Composite pane = new Composite(parent, SWT.NONE);
        pane.setLayout(new GridLayout(1, false));

        SashForm sash = new SashForm(pane, SWT.SMOOTH | SWT.VERTICAL);
        sash.setLayoutData(new GridData(GridData.FILL_BOTH));
        Composite topPane = new Composite(sash, SWT.NONE);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        topPane.setLayout(gridLayout);

        Label label = new Label(topPane, SWT.WRAP);
        label.setText("Root node: ");
        outerNodeLabel = new Text(topPane, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
        outerNodeLabel.setFont(ProjectWorkbench.instance().getBoldFont());
        GridData rootLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        // The hint uses the parent's width at creation time, so the wrapped path text is laid out
        // against that width.
        rootLabelLayoutData.widthHint = parent.getSize().x;
        outerNodeLabel.setLayoutData(rootLabelLayoutData);
        label = new Label(topPane, SWT.WRAP);
        label.setText("Node: ");
        selectedNodeLabel = new Text(topPane, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
        selectedNodeLabel.setFont(ProjectWorkbench.instance().getBoldFont());
        GridData selNodeLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        selNodeLayoutData.widthHint = parent.getSize().x;
        selectedNodeLabel.setLayoutData(selNodeLayoutData);

        Composite treePane = new Composite(topPane, SWT.NONE);
        treePane.setLayout(new GridLayout(2, false));
        GridData treePaneLayoutData = new GridData(GridData.FILL_BOTH);
        treePaneLayoutData.horizontalSpan = 2;
        treePane.setLayoutData(treePaneLayoutData);

        label = new Label(topPane, SWT.WRAP);
        label.setText("Pattern nodes: ");
        patternNodeViewer = new ZTreeViewer(treePane, SWT.BORDER);
        patternNodeViewer.setContentProvider(new DOMTreeContentProvider());
        patternNodeViewer.setLabelProvider(new DOMTreeLabelProvider());
        patternNodeViewer.setAutoExpandLevel(1);
        patternNodeViewer.setShowRoot(false);
        patternNodeViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
        // Tree selections go to nodeSelected with the tree as the source, which stops nodeSelected
        // from setting the tree's selection again.
        patternNodeViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                IStructuredSelection selection = (IStructuredSelection)event.getSelection();
                nodeSelected((Node) selection.getFirstElement(), patternNodeViewer);
            }
        });

        Composite buttonPane = new Composite(treePane, SWT.NONE);
        final GridLayout buttonPaneLayout = new GridLayout(1, true);
        buttonPaneLayout.marginWidth = 0;
        buttonPaneLayout.marginHeight = 0;
        buttonPane.setLayout(buttonPaneLayout);
        buttonPane.setLayoutData(new GridData(GridData.FILL_VERTICAL));
        addNode = new Button(buttonPane, SWT.PUSH);
        addNode.setText("Add Node");
        addNode.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        addNode.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                PatternData patternData = new PatternData();
                // The path is stored relative to rootNode, and a new node always starts out
                // required.
                patternData.path = new NodePath(wizardData.rootNode, selectedNode);
                patternData.required = true;
                // Appends to both lists so their indexes keep matching the table rows.
                wizardData.patternData.add(patternData);
                wizardData.selectedNodes.add(selectedNode);
                HighlightController highlightController = wizardData.browserWindow.getHighlightController();
                // Every added node is highlighted in the browser as part of the pattern.
                highlightController.setSelectedNodes(wizardData.selectedNodes);
                selNodesViewer.setInput(wizardData.selectedNodes);
                // Resetting the input rebuilds the rows, and updateChecked then copies each
                // required flag back onto its check box.
                updateChecked();
                updateButtons();
            }
        });
        removeNode = new Button(buttonPane, SWT.PUSH);
        removeNode.setText("Remove Node");
        removeNode.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        removeNode.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                // updateButtons enables this button only while a row is selected, so the index
                // here is expected to be a real row.
                int idx = selNodesViewer.getTable().getSelectionIndex();
                wizardData.selectedNodes.remove(idx);
                // Removes the same index from both lists to keep them parallel with the table
                // rows.
                wizardData.patternData.remove(idx);
                HighlightController highlightController = wizardData.browserWindow.getHighlightController();
                highlightController.setSelectedNodes(wizardData.selectedNodes);
                selNodesViewer.setInput(wizardData.selectedNodes);
                updateChecked();
                updateButtons();
            }
        });

        Composite bottomPane = new Composite(sash, SWT.NONE);
        gridLayout = new GridLayout(1, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        bottomPane.setLayout(gridLayout);
        selNodesViewer = new TableViewer(bottomPane, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        selNodesViewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                // Keeps Remove Node enabled only while a row is selected.
                updateButtons();
            }
        });
        TableColumn column = new TableColumn(selNodesViewer.getTable(), SWT.LEFT);
        column.setText("Required");
        column.setWidth(100);
        column = new TableColumn(selNodesViewer.getTable(), SWT.LEFT);
        column.setText("Node");
        column.setWidth(400);
        selNodesViewer.getTable().addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                if (event.detail == SWT.CHECK)
                {
                    TableItem tableItem = (TableItem)event.item;
                    // The row index also indexes wizardData.patternData, since rows are built from
                    // selectedNodes in the same order.
                    int selIndex = selNodesViewer.getTable().indexOf(tableItem);
                    PatternData patternData = wizardData.patternData.get(selIndex);
                    patternData.required = tableItem.getChecked();
                }
            }
        });

        selNodesViewer.setContentProvider(new ArrayContentProvider());
        selNodesViewer.setLabelProvider(new SelNodesLabelProvider());
        selNodesViewer.getTable().setHeaderVisible(true);
        selNodesViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));

        setControl(pane);
        updateButtons();
    }

    protected void updateChecked()
    {
        TableItem[] items = selNodesViewer.getTable().getItems();
        // Walks patternData and the table items side by side, so it relies on the table having one
        // item per entry, in order.
        for (int i = 0; i < wizardData.patternData.size(); i++)
        {
            PatternData patternData = wizardData.patternData.get(i);
            items[i].setChecked(patternData.required);
        }
    }

    protected void updateButtons()
    {
        TableItem[] items = selNodesViewer.getTable().getItems();
        // An empty table counts as valid, so no error shows before any node is added. With three
        // rows and none checked, the error is set and the page cannot finish. With no rows there
        // is no error, but the page is still incomplete because selectedNodes is empty.
        boolean hasRequired = (items.length == 0);
        for (TableItem item : items)
        {
            if (item.getChecked())
            {
                hasRequired = true;
                break;
            }
        }
        String errMsg = null;
        if (items.length > 0 && !hasRequired) errMsg = "One or more nodes must be marked as 'required'";
        setErrorMessage(errMsg);
        addNode.setEnabled(selectedNode != null);
        removeNode.setEnabled(selNodesViewer.getTable().getSelectionIndex() != -1);
        // The page can finish only with at least one node added and at least one node marked
        // required.
        setPageComplete(errMsg == null && !wizardData.selectedNodes.isEmpty());
    }

    public void nodeSelected(Node node, Object source)
    {
        // only nodes inside the root node can be selected
        Node temp = node;
        // Climbs the parents until it reaches the root node (the node is inside it) or null (the
        // node is outside it).
        while (temp != wizardData.rootNode && temp != null)
            temp = temp.getParentNode();
        if (temp == null) return;

        // Only nodes that pass the root check become the node that Add Node will add.
        selectedNode = node;
        HighlightController highlightController = wizardData.browserWindow.getHighlightController();
        highlightController.setSelectedNode(node);
        // When the tree itself raised the selection it already shows the node, and setting its
        // selection again would re-enter its listener.
        if (source != patternNodeViewer)
        {
            // Reveals the node in the tree without expanding any of its children.
            patternNodeViewer.expandToLevel(node, 0);
            patternNodeViewer.setSelection(new StructuredSelection(node));
        }
        selectedNodeLabel.setText(NodeSelector.getNodePath(wizardData.rootNode, node));

        updateButtons();
    }

    protected void onShow()
    {
        HighlightController highlightController = wizardData.browserWindow.getHighlightController();
        // Keeps the HIGHLIGHT_DISABLED bit of the current style and adds HIGHLIGHT_INPUT_NODES and
        // HIGHLIGHT_ROOT_NODE while this page is showing; the fields page clears them again.
        int newStyle = highlightController.getStyle() & HighlightController.HIGHLIGHT_DISABLED;
        highlightController.setStyle(newStyle | HighlightController.HIGHLIGHT_INPUT_NODES | HighlightController.HIGHLIGHT_ROOT_NODE);
        // Shows the full path of the root node the pattern hangs from.
        outerNodeLabel.setText(NodeSelector.getNodePath(wizardData.rootNode));
        // The tree is refilled from the root node on every show.
        patternNodeViewer.setRootInput(wizardData.rootNode);
        patternNodeViewer.getTree().setFocus();
    }

    public void nodeSelected(NodeSelectEvent event)
    {
        // if we are on top of wizard
        if (getWizard().getContainer().getCurrentPage() == this)
        {
            nodeSelected(event.getNode(), event.getSource());
        }
    }
}
