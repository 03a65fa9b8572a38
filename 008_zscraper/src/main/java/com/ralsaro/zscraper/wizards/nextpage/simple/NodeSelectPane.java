/*
 * Composite that shows the path of a chosen outer node and of a node inside it. It lets the user
 * move that node's attributes between an available table and a used table, and offers an
 * inner-text group with a use-text check box, a text field and a substring check box. Callers set
 * the outer node before calling setNode, because the node path label is computed from the stored
 * outer node. Each table is bound to one of the two public maps, so the maps must be changed in
 * place and the tables refreshed. Subclasses learn of attribute moves through
 * nodeAttributesChanged.
 */
package com.ralsaro.zscraper.wizards.nextpage.simple;

import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.ie6.IEHTMLElement;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NodeSelectPane extends Composite {
	public TableViewer usedNodeAttributesTable;
	public TableViewer nodeAttributesTable;
	public Text nextPagePathLabel;
	public Text rootNodeLabel;
	public Button btnUseText;
	public Text nodeName;
	public Button btnSubstring;
	/**
	 * Attributes of the current node that are not in use. This object is the input of
	 * nodeAttributesTable, so it is only cleared and refilled, never reassigned.
	 */
	public Map<String, String> nodeAttributes = new HashMap<String, String>();
	/**
	 * Attributes chosen for matching and the input of usedNodeAttributesTable; setNode and
	 * setNodeAttributes refill it in place.
	 */
	public Map<String, String> usedNodeAttributes = new HashMap<String, String>();

	private Button btnAddAttr;
	private Button btnRemoveAttr;
	/**
	 * Set by setOuterNode and used by setNode as the start of the displayed path.
	 */
	private Node nextPageNodeOuter;

	/**
	 * Turns a map input into one row per entry; row order follows HashMap iteration, not the order
	 * in which attributes were added.
	 */
	private class SelectNodePaneContentProvider implements IStructuredContentProvider {

		SelectNodePaneContentProvider() {
		}

		public Object[] getElements(Object inputElement) {
			Map attrs = (Map<String, String>) inputElement;
			return attrs.entrySet().toArray(new Map.Entry[attrs.size()]);
		}

		public void dispose() {}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}

	private class SelectNodeLabelProvider extends LabelProvider implements ITableLabelProvider {

		SelectNodeLabelProvider() {}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 shows the attribute name; any other index shows its value.
		 */
		public String getColumnText(Object element, int columnIndex) {
			Map.Entry<String, String> obj = (Map.Entry<String, String>) element;
			return columnIndex == 0 ? obj.getKey() : obj.getValue();
		}
	}

	public NodeSelectPane(Composite parent) {
		this(parent, "Next page node:");
	}
	
	public NodeSelectPane(Composite parent, String nodeText) {
		super(parent, SWT.NONE);
		Composite pane = this;
		pane.setLayout(new GridLayout(1, false));

		Composite paneNodes = new Composite(pane, SWT.NONE);
		GridLayout paneOuterLayout = new GridLayout(2, false);
		paneOuterLayout.marginWidth = 0;
		paneOuterLayout.marginHeight = 0;
		paneNodes.setLayout(paneOuterLayout);
		paneNodes.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		new Label(paneNodes, SWT.WRAP).setText("Outer node:");
		rootNodeLabel = new Text(paneNodes, SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
		GridData rootLabelGridData = new GridData(GridData.FILL_HORIZONTAL);
		// The wrapped read-only text gets the parent's width as it is when the pane is built.
		rootLabelGridData.widthHint = parent.getSize().x;
		rootNodeLabel.setLayoutData(rootLabelGridData);
		rootNodeLabel.setFont(ProjectWorkbench.instance().getBoldFont());

		new Label(paneNodes, SWT.WRAP).setText(nodeText);
		nextPagePathLabel = new Text(paneNodes, SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
		GridData nextPagePathLabelData = new GridData(GridData.FILL_HORIZONTAL);
		nextPagePathLabelData.widthHint = parent.getSize().x;
		nextPagePathLabel.setLayoutData(nextPagePathLabelData);
		nextPagePathLabel.setFont(ProjectWorkbench.instance().getBoldFont());

		Composite paneProps = new Composite(pane, SWT.NONE);
		// Three columns: the available table, the button column and the used table. The three
		// labels below form the header row, with the empty one above the buttons.
		GridLayout panePropsLayout = new GridLayout(3, false);
		panePropsLayout.marginHeight = 0;
		panePropsLayout.marginWidth = 0;
		paneProps.setLayout(panePropsLayout);
		GridData panePropsData = new GridData(GridData.FILL_BOTH);
		paneProps.setLayoutData(panePropsData);

		new Label(paneProps, SWT.LEFT | SWT.VERTICAL).setText("Available properties");
		new Label(paneProps, SWT.LEFT | SWT.VERTICAL).setText("");
		new Label(paneProps, SWT.LEFT | SWT.VERTICAL).setText("Used properties");

		nodeAttributesTable = new TableViewer(paneProps, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		nodeAttributesTable.setContentProvider(new SelectNodePaneContentProvider());
		nodeAttributesTable.setLabelProvider(new SelectNodeLabelProvider());
		GridData nodePropsData = new GridData(GridData.FILL_BOTH);
		nodeAttributesTable.getTable().setHeaderVisible(true);
		nodeAttributesTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});
		
		nodeAttributesTable.setInput(nodeAttributes);
		TableColumn columnName = new TableColumn(nodeAttributesTable.getTable(), SWT.LEFT);
		columnName.setWidth(100);
		columnName.setText("Name");
		TableColumn columnValue = new TableColumn(nodeAttributesTable.getTable(), SWT.LEFT);
		columnValue.setWidth(100);
		columnValue.setText("Value");
		nodeAttributesTable.getTable().setLayoutData(nodePropsData);

		Composite paneButtons = new Composite(paneProps, SWT.PUSH);
		paneButtons.setLayout(new GridLayout(1, false));
		paneButtons.setLayoutData(new GridData(GridData.FILL_BOTH));
		btnAddAttr = new Button(paneButtons, SWT.PUSH);
		btnAddAttr.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnAddAttr.setText(" > ");
		btnAddAttr.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				IStructuredSelection selection = (IStructuredSelection)nodeAttributesTable.getSelection();
				// Only the first selected entry moves, even when several rows are selected. The
				// entry goes from the available map to the used map, both tables are redrawn from
				// their maps, the buttons are re-evaluated and subclasses are told that the used
				// set changed.
				Map.Entry<String, String> e = (Map.Entry<String, String>) selection.getFirstElement();
				nodeAttributes.remove(e.getKey());
				usedNodeAttributes.put(e.getKey(), e.getValue());
				nodeAttributesTable.refresh();
				usedNodeAttributesTable.refresh();
				updateButtons();
				nodeAttributesChanged();
			}
		});

		btnRemoveAttr = new Button(paneButtons, SWT.PUSH);
		btnRemoveAttr.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnRemoveAttr.setText(" < ");
		btnRemoveAttr.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				IStructuredSelection selection = (IStructuredSelection)usedNodeAttributesTable.getSelection();
				// Mirror of the add handler: the first selected used entry goes back to the
				// available map.
				Map.Entry<String, String> e = (Map.Entry<String, String>) selection.getFirstElement();
				usedNodeAttributes.remove(e.getKey());
				nodeAttributes.put(e.getKey(), e.getValue());
				nodeAttributesTable.refresh();
				usedNodeAttributesTable.refresh();
				updateButtons();
				nodeAttributesChanged();
			}
		});

		usedNodeAttributesTable = new TableViewer(paneProps, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		usedNodeAttributesTable.setContentProvider(new SelectNodePaneContentProvider());
		usedNodeAttributesTable.setLabelProvider(new SelectNodeLabelProvider());
		usedNodeAttributesTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});
		usedNodeAttributesTable.setInput(usedNodeAttributes);
		GridData nodePropsDataUsed = new GridData(GridData.FILL_BOTH);
		usedNodeAttributesTable.getTable().setHeaderVisible(true);
		TableColumn columnNameUsed = new TableColumn(usedNodeAttributesTable.getTable(), SWT.LEFT);
		columnNameUsed.setWidth(100);
		columnNameUsed.setText("Name");
		TableColumn columnValueUsed = new TableColumn(usedNodeAttributesTable.getTable(), SWT.LEFT);
		columnValueUsed.setWidth(100);
		columnValueUsed.setText("Value");
		usedNodeAttributesTable.getTable().setLayoutData(nodePropsDataUsed);

		// The group holds the use-text check box spanning both columns, then the text field and
		// the substring check box side by side.
		Group paneHtmlText = new Group(pane, SWT.CHECK);
		paneHtmlText.setLayout(new GridLayout(2, false));
		paneHtmlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		paneHtmlText.setText("Inner text");

		btnUseText = new Button(paneHtmlText, SWT.CHECK);
		GridData btnUseData = new GridData(GridData.FILL_HORIZONTAL);
		btnUseData.horizontalSpan = 2;
		btnUseText.setLayoutData(btnUseData);
		btnUseText.setText("Use text");
		// Toggling use-text enables or disables the text field and the substring box through
		// updateButtons.
		btnUseText.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event event) {
				updateButtons();
			}
		});

		nodeName = new Text(paneHtmlText, SWT.BORDER | SWT.SINGLE);
		nodeName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		btnSubstring = new Button(paneHtmlText, SWT.CHECK);
		btnSubstring.setText("Substring");
	}

	/**
	 * Hook called after each add or remove. It is empty here and overridden by the page to pick up
	 * usedNodeAttributes.
	 */
	protected void nodeAttributesChanged() {
	}

	public void setNode(Node node) {
		// Both maps are emptied first, so choosing a new node drops any attributes previously
		// moved to the used table.
		usedNodeAttributes.clear();
		nodeAttributes.clear();
		if(node != null) {
			NamedNodeMap namedNodeMap = node.getAttributes();
			if(namedNodeMap != null) {
				for(int i = 0; i < namedNodeMap.getLength(); i++) {
					Attr attr = (Attr)namedNodeMap.item(i);
					// Only attributes explicitly present on the element are listed; defaulted ones
					// are skipped.
					if(attr.getSpecified()) {
						nodeAttributes.put(attr.getName(), attr.getValue());
					}
				}
			}
			usedNodeAttributesTable.refresh();
			nodeAttributesTable.refresh();
			// Inner text is read only from IEHTMLElement nodes, and null is shown as empty; other
			// node types leave the field empty.
			if(node instanceof IEHTMLElement) {
				String s = ((IEHTMLElement)node).getInnerText();
				nodeName.setText(s == null ? "" : s);
			} else {
				nodeName.setText("");
			}
			// Path from the outer node stored by setOuterNode to this node.
			nextPagePathLabel.setText(NodeSelector.getNodePath(nextPageNodeOuter, node));
		} else {
			// A null node leaves both tables, the text field and the path label empty.
			usedNodeAttributesTable.refresh();
			nodeAttributesTable.refresh();
			nodeName.setText("");
			nextPagePathLabel.setText("");
		}
	}

	public void updateButtons() {
		// The text field and the substring box follow the use-text check box. Each arrow button is
		// enabled only while its source table has a selection.
		nodeName.setEnabled(btnUseText.getSelection());
		btnSubstring.setEnabled(btnUseText.getSelection());
		boolean hasNodeAttributeSelection = ((IStructuredSelection)nodeAttributesTable.getSelection()).getFirstElement() != null;
		boolean hasUsedAttributeSelection = ((IStructuredSelection)usedNodeAttributesTable.getSelection()).getFirstElement() != null;
		btnAddAttr.setEnabled(hasNodeAttributeSelection);
		btnRemoveAttr.setEnabled(hasUsedAttributeSelection);
	}

	public void setOuterNode(Node nextPageNodeOuter) {
		this.nextPageNodeOuter = nextPageNodeOuter;
		// A null outer node clears the label.
		rootNodeLabel.setText(nextPageNodeOuter == null ? "" : NodeSelector.getNodePath(nextPageNodeOuter));
	}

	public void setNodeAttributes(Map<String, String> nextNodeAttributes) {
		// The used map is refilled in place rather than replaced, so the table keeps the same
		// input object; null leaves it empty. The available map is not touched.
		usedNodeAttributes.clear();
		if(nextNodeAttributes != null) usedNodeAttributes.putAll(nextNodeAttributes);
		usedNodeAttributesTable.refresh();
		nodeAttributesTable.refresh();
	}
}
