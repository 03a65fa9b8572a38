/*
 * Lets the user build output fields by picking two nodes in an embedded browser, a tag node and a
 * data node, and choosing which attributes and inner text of each to use. Node picks arrive
 * through the select-node listener that the constructor registers and dispose removes. Each pick
 * fills the attribute maps and text box for the active mode. "Add Field" copies the page state
 * into a new Item in wizardData.items and appends the data node to wizardData.selectedNodes at the
 * same index. Selecting a field row swaps that item's own maps and settings into the page, so
 * later edits go straight into the item.
 */
package com.ralsaro.zscraper.wizards.linkedtags;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.ie6.IEHTMLElement;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.utils.ZUIUtuls;
import com.ralsaro.zscraper.wizards.linkedtags.WizardData.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class CreateFieldsWizardPage extends LinkedTagDataPatternWizardPage implements INodeSelectListener {
	public TableViewer usedNodeAttributesTable;
	public TableViewer nodeAttributesTable;
	public Button btnUseText;
	public Text nodeText;
	private Button btnAddAttr;
	private Button btnRemoveAttr;
    /**
     * Maps ending in 1 hold tag-node attributes and maps ending in 2 hold data-node attributes.
     * nodeAttributes and usedNodeAttributes point at the pair matching selectMode, so every mode
     * switch or map replacement must reassign both aliases.
     */
    private Map<String, String> nodeAttributes1 = new HashMap<String, String>();
    private Map<String, String> usedNodeAttributes1 = new HashMap<String, String>();
    private Map<String, String> nodeAttributes2 = new HashMap<String, String>();
    private Map<String, String> usedNodeAttributes2 = new HashMap<String, String>();
    private Map<String, String> nodeAttributes = nodeAttributes1;
    private Map<String, String> usedNodeAttributes = usedNodeAttributes1;
	private Button btnSubstring;
	private Button btnAddField;
	private Button btnRemoveField;
	private Button btnTagNode;
	private Button btnDataNode;
    /**
     * Radio-button mode; it decides which node slot, which map pair and which text settings a pick
     * or an edit affects.
     */
    private static final int SELECT_TAG = 1;
    private static final int SELECT_DATA = 2;
    private int selectMode = SELECT_TAG;
	private TableViewer fieldsViewer;
	private Group paneHtmlText;
	/**
	 * The nodes picked for the next field; Add Field is enabled only while both are non-null, and
	 * addField resets both to null.
	 */
	private Node tagNode = null;
	private Node dataNode = null;
	private Item selectedItem;
	private TableEditor fieldEditor;
	private Text fieldName;
	private Text fieldDesc;
	private Button btnFlexPath;
	/**
	 * Per-mode text settings for the field being built. addField copies them into the new Item,
	 * initTempFields resets them, and updateProperties pushes them into the check boxes and text
	 * box.
	 */
	protected boolean useTagText;
	protected boolean useDataText;
	protected String tagNodeText;
	protected String dataNodeText;
	protected boolean tagSubstring;
	protected boolean dataSubstring;
	
	/**
	 * Column 0 is the "Required" check box column, so it gets neither text nor image; column 1
	 * shows the name with the field icon and column 2 the description.
	 */
	static class FieldViewerLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			if (columnIndex == 1) {
				return ImageList.getFieldPattern();
			} else {
				return null;
			}
		}

		public String getColumnText(Object element, int columnIndex) {
			Item item = (Item)element;
			switch (columnIndex) {
			case 1:
				return item.name;
			case 2:
				return item.desc;
			default:
				return null;
			}
		}

	}

	/**
	 * Turns a Map input into its entries, so each row is a Map.Entry and the arrow buttons can
	 * read its key and value; HashMap entry order, and so row order, is unspecified.
	 */
	static class SelectNodePaneContentProvider implements IStructuredContentProvider {
		@SuppressWarnings("rawtypes")
		public Object[] getElements(Object inputElement) {
			Map attrs = (Map)inputElement;
			return attrs.entrySet().toArray(new Map.Entry[attrs.size()]);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}

	/**
	 * Column 0 shows the attribute name and any other column shows its value.
	 */
	static class SelectNodeLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int column) {
			return null;
		}

		public String getColumnText(Object element, int column) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> obj = (Map.Entry<String, String>)element;
			return column == 0 ? obj.getKey() : obj.getValue(); 
		}
		
	}
	
	/**
	 * Create the wizard.
	 */
	protected CreateFieldsWizardPage(WizardData wizardData) {
		super(wizardData);
		setDescription("Select the output nodes");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
		// This registration lasts until dispose, so the listener also fires while other wizard
		// pages are showing; nodeSelected(NodeSelectEvent) filters those calls out.
		wizardData.browserWindow.getNavigationController().addSelectNodeListener(this);
	}

	/**
	 * Create contents of the wizard.
	 * @param parent
	 */
	public void createControl(Composite parent) {
		// Must run before the controls are built, because updateProperties at the end of this
		// method puts tagNodeText into nodeText and so needs it set.
		initTempFields();
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayout(new GridLayout(1, false));

		Composite fieldsPane = new Composite(pane, SWT.NONE);
		GridLayout fpL = new GridLayout(2, false);
		fpL.marginHeight = 0;
		fpL.marginWidth = 0;
		fieldsPane.setLayout(fpL);
		GridData fpGD = new GridData(GridData.FILL_BOTH);
		fpGD.heightHint = 100;
		fieldsPane.setLayoutData(fpGD);

		// SWT.CHECK gives each row the check box that holds the item's required flag.
		fieldsViewer = new TableViewer(fieldsPane, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.CHECK);
		GridData fvLayoutData = new GridData(GridData.FILL_BOTH);
		fieldsViewer.setContentProvider(new ArrayContentProvider());
		fieldsViewer.setLabelProvider(new FieldViewerLabelProvider());
		fieldsViewer.getTable().setLayoutData(fvLayoutData);
		// The viewer reads the live items list, so each change to wizardData.items is followed by
		// a refresh.
		fieldsViewer.setInput(wizardData.items);
		fieldsViewer.getTable().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// A check-box toggle arrives as a Selection event with detail CHECK. The row index
				// is used as the list index, because the viewer shows the items in list order with
				// no sorter.
				if (event.detail == SWT.CHECK) {
					TableItem tableItem = (TableItem)event.item;
					int selIndex = fieldsViewer.getTable().indexOf(tableItem);
					wizardData.items.get(selIndex).required = tableItem.getChecked(); 
				}
			}
		});
		fieldsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection selection = (StructuredSelection) event.getSelection();
				if (selection.isEmpty()) {
					selectedItem = null;
					// The page maps stop being the deselected item's maps, so a new node pick does
					// not change that item.
					nodeAttributes1 = new HashMap<String, String>();
					usedNodeAttributes1 = new HashMap<String, String>();
					nodeAttributes2 = new HashMap<String, String>();
					usedNodeAttributes2 = new HashMap<String, String>();
					nodeAttributes = selectMode == SELECT_TAG ? nodeAttributes1 : nodeAttributes2;
					usedNodeAttributes = selectMode == SELECT_TAG ? usedNodeAttributes1 : usedNodeAttributes2;
				} else {
					// The item's own map instances are adopted, not copies, so moving attributes
					// between the tables changes the item directly.
					selectedItem = (Item)selection.getFirstElement();
					useTagText = selectedItem.useTagText;
					useDataText = selectedItem.useDataText;
					tagNodeText = selectedItem.tagNodeText;
					dataNodeText = selectedItem.dataNodeText;
					tagSubstring = selectedItem.tagSubstring;
					dataSubstring = selectedItem.dataSubstring;
					nodeAttributes1 = selectedItem.nodeAttributes1;
					nodeAttributes2 = selectedItem.nodeAttributes2;
					usedNodeAttributes1 = selectedItem.usedNodeAttributes1;
					usedNodeAttributes2 = selectedItem.usedNodeAttributes2;
					nodeAttributes = selectMode == SELECT_TAG ? nodeAttributes1 : nodeAttributes2;
					usedNodeAttributes = selectMode == SELECT_TAG ? usedNodeAttributes1 : usedNodeAttributes2;
					// setText fires the nodeText modify listener, which writes the text back into
					// the item and the page field for the current mode, so a null item text is
					// stored as "".
					nodeText.setText(selectMode == SELECT_TAG ? (selectedItem.tagNodeText == null ? "" : selectedItem.tagNodeText) : (selectedItem.dataNodeText == null ? "" : selectedItem.dataNodeText));
					btnUseText.setSelection(selectedItem.useTagText);
					btnSubstring.setSelection(selectedItem.tagSubstring);
					btnFlexPath.setSelection(selectedItem.flexPath);
				}
				// Resets the text controls from the copied fields for the current mode, replacing
				// the tag-side check box states set just above.
				updateProperties();
				updateButtons();
			}
		});
		TableColumn columnRequired = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
		columnRequired.setText("Required");
		columnRequired.setWidth(80);
		TableColumn columnFieldName = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
		columnFieldName.setText("Name");
		columnFieldName.setWidth(100);
		TableColumn columnType = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
		columnType.setText("Description");
		columnType.setWidth(150);
		fieldsViewer.getTable().setHeaderVisible(true);
		// One TableEditor overlays a text box on a table cell; fieldName and fieldDesc take turns
		// in it through setEditRow.
		fieldEditor = new TableEditor(fieldsViewer.getTable());
		
		fieldName = new Text(fieldsViewer.getTable(), SWT.NONE);
		fieldName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The name is written into the selected item on each keystroke, and the refresh
				// redraws the row's label.
				Item item = getSelectedItem();
				if (item != null)
					item.name = fieldName.getText();
				fieldsViewer.refresh();
			}
		});
		fieldDesc = new Text(fieldsViewer.getTable(), SWT.NONE);
		fieldDesc.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Item item = getSelectedItem();
				if (item != null)
					item.desc = fieldDesc.getText();
				fieldsViewer.refresh();
			}
		});
		fieldEditor.grabHorizontal = true;

		fieldsViewer.getTable().addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				// The row is the table's selection at mouse-down time; setEditRow ignores -1 for
				// either the row or the column.
				setEditRow(fieldsViewer.getTable().getSelectionIndex(), ZUIUtuls.getColumn2(fieldsViewer.getTable(), event.x, event.y));
			}
		});

		Composite buttonPane = new Composite(fieldsPane, SWT.NONE);
		GridLayout bpLayout = new GridLayout(1, true);
		bpLayout.marginWidth = 0;
		bpLayout.marginHeight = 0;
		buttonPane.setLayout(bpLayout);
		buttonPane.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL));

		btnAddField = new Button(buttonPane, SWT.PUSH);
		btnAddField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnAddField.setText("Add Field");
		btnAddField.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				addField();
			}
		});

		
		btnRemoveField = new Button(buttonPane, SWT.PUSH);
		btnRemoveField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnRemoveField.setText("Remove Field");
		btnRemoveField.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				removeField();
			}
		});

		
		Group group = new Group(pane, SWT.CHECK);
		group.setLayout(new GridLayout(2, true));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setText("Node Type");

		btnTagNode = new Button(group, SWT.RADIO);
		btnTagNode.setText("Tag Node");
		btnTagNode.setSelection(true);
		btnTagNode.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				selectMode = SELECT_TAG;
				// Re-points the aliases to the tag pair and reloads the controls and tables from
				// the tag-side fields.
				nodeAttributes = nodeAttributes1;
				usedNodeAttributes = usedNodeAttributes1;
				updateProperties();
				updateButtons();
			}
		});
		
		btnDataNode = new Button(group, SWT.RADIO);
		btnDataNode.setText("Data Node");
		btnDataNode.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				selectMode = SELECT_DATA;
				nodeAttributes = nodeAttributes2;
				usedNodeAttributes = usedNodeAttributes2;
				updateProperties();
				updateButtons();
			}
		});
		
		btnFlexPath = new Button(pane, SWT.CHECK);
		btnFlexPath.setText("Flex node path");
		btnFlexPath.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (selectedItem != null)
					selectedItem.flexPath = btnFlexPath.getSelection(); 
			}
		});
		
		Composite paneProps = new Composite(pane, SWT.NONE);
		GridLayout panePropsLayout = new GridLayout(3, false);
		panePropsLayout.marginHeight = 0;
		panePropsLayout.marginWidth = 0;
		paneProps.setLayout(panePropsLayout);
		GridData panePropsData = new GridData(GridData.FILL_BOTH);
		paneProps.setLayoutData(panePropsData);
		
		new Label(paneProps, SWT.LEFT | SWT.VERTICAL).setText("Available properties");
		new Label(paneProps, SWT.LEFT | SWT.VERTICAL).setText("");
		new Label(paneProps, SWT.LEFT | SWT.VERTICAL).setText("Used properties");

		// Several rows can be selected, but the arrow buttons move only the first selected entry.
		nodeAttributesTable = new TableViewer(paneProps, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		nodeAttributesTable.setContentProvider(new SelectNodePaneContentProvider());
		nodeAttributesTable.setLabelProvider(new SelectNodeLabelProvider());
		GridData nodePropsData = new GridData(GridData.FILL_BOTH);
		nodeAttributesTable.getTable().setHeaderVisible(true);
		nodeAttributesTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});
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
		btnAddAttr.addListener(SWT.Selection, new Listener() {
			@SuppressWarnings("unchecked")
			public void handleEvent(Event event) {
				// The button is enabled only while this table has a selected row (see
				// updateButtons), so the entry read here is non-null.
				IStructuredSelection selection = (IStructuredSelection)nodeAttributesTable.getSelection();
				Map.Entry<String, String> e = (Map.Entry<String, String>) selection.getFirstElement();
				nodeAttributes.remove(e.getKey());
				usedNodeAttributes.put(e.getKey(), e.getValue());
				nodeAttributesTable.refresh();
				usedNodeAttributesTable.refresh();
				updateButtons();
			}
		});

		btnRemoveAttr = new Button(paneButtons, SWT.PUSH);
		btnRemoveAttr.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnRemoveAttr.setText(" < ");
		btnRemoveAttr.addListener(SWT.Selection, new Listener() {
			@SuppressWarnings("unchecked")
			public void handleEvent(Event event) {
				// Mirror of the add button: moves the first selected used entry back to the
				// available map of the current mode.
				IStructuredSelection selection = (IStructuredSelection)usedNodeAttributesTable.getSelection();
				Map.Entry<String, String> e = (Map.Entry<String, String>) selection.getFirstElement();
				usedNodeAttributes.remove(e.getKey());
				nodeAttributes.put(e.getKey(), e.getValue());
				nodeAttributesTable.refresh();
				usedNodeAttributesTable.refresh();
				updateButtons();
			}
		});
		
		usedNodeAttributesTable = new TableViewer(paneProps, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		usedNodeAttributesTable.setContentProvider(new SelectNodePaneContentProvider());
		usedNodeAttributesTable.setLabelProvider(new SelectNodeLabelProvider());
		usedNodeAttributesTable.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});
		GridData nodePropsDataUsed = new GridData(GridData.FILL_BOTH);
		usedNodeAttributesTable.getTable().setHeaderVisible(true);
		TableColumn columnNameUsed = new TableColumn(usedNodeAttributesTable.getTable(), SWT.LEFT);
		columnNameUsed.setWidth(100);
		columnNameUsed.setText("Name");
		TableColumn columnValueUsed = new TableColumn(usedNodeAttributesTable.getTable(), SWT.LEFT);
		columnValueUsed.setWidth(100);
		columnValueUsed.setText("Value");
		usedNodeAttributesTable.getTable().setLayoutData(nodePropsDataUsed);
		
		paneHtmlText = new Group(pane, SWT.CHECK);
		paneHtmlText.setLayout(new GridLayout(2, false));
		paneHtmlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		paneHtmlText.setText("Inner text");
		
		btnUseText = new Button(paneHtmlText, SWT.CHECK);
		GridData btnUseData = new GridData(GridData.FILL_HORIZONTAL);
		btnUseData.horizontalSpan = 2;
		btnUseText.setSelection(true);
		btnUseText.setLayoutData(btnUseData);
		btnUseText.setText("Use text");
		btnUseText.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The box writes to the selected item, if there is one, and always to the page
				// field for the current mode; updateButtons then enables or disables the text box
				// and Substring to match.
				if (selectedItem != null) {
					if (selectMode == SELECT_TAG)
						selectedItem.useTagText = btnUseText.getSelection();
					else
						selectedItem.useDataText = btnUseText.getSelection();
				}
				if (selectMode == SELECT_TAG)
					useTagText = btnUseText.getSelection();
				else
					useDataText = btnUseText.getSelection();
				updateButtons();
			}
		});
		
		nodeText = new Text(paneHtmlText, SWT.SINGLE | SWT.BORDER);
		nodeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nodeText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (selectedItem != null) {
					if (selectMode == SELECT_TAG)
						selectedItem.tagNodeText = nodeText.getText();
					else
						selectedItem.dataNodeText = nodeText.getText();
				}
				if (selectMode == SELECT_TAG)
					tagNodeText = nodeText.getText();
				else
					dataNodeText = nodeText.getText(); 
				}
		});

		btnSubstring = new Button(paneHtmlText, SWT.CHECK);
		btnSubstring.setText("Substring");
		btnSubstring.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (selectedItem != null) {
					if (selectMode == SELECT_TAG)
						selectedItem.tagSubstring = btnSubstring.getSelection();
					else
						selectedItem.dataSubstring = btnSubstring.getSelection();
				}
				if (selectMode == SELECT_TAG)
					tagSubstring = btnSubstring.getSelection();
				else
					dataSubstring = btnSubstring.getSelection();
			}
		});
		
		// Initial sync: tag mode, "Use text" checked, empty text and empty tables.
		updateProperties();
		updateButtons();
		setControl(pane);
	}

	private void initTempFields() {
		useTagText = true;
		useDataText = false;
		tagNodeText = "";
		dataNodeText = "";
		tagSubstring = false;
		dataSubstring = false;
	}

	/**
	 * Tries Field_0, Field_1 and so on and returns the first name not used by any item. With items
	 * named Field_0 and Field_2 it returns Field_1. The loop always ends, because a finite list
	 * cannot hold every candidate.
	 */
	protected String GenerateUniqFieldName() {
		ArrayList<String> names = new ArrayList<String>(wizardData.items.size());
		for(Item item : wizardData.items) {
			names.add(0, item.name);
		}
		int i = 0;
		do {
			String newName = "Field_" + Integer.toString(i);
			if (!names.contains(newName))
				return newName;
			else
				i++;
		} while (true);
	}

	/**
	 * Assumes the table has exactly one row per item, in list order, so it must run after
	 * fieldsViewer.refresh has added or removed rows.
	 */
	protected void updateChecked() {
		TableItem[] items = fieldsViewer.getTable().getItems();
		int i = 0;
		for (Item item : wizardData.items) {
			items[i++].setChecked(item.required);
		}
	}

	
	/**
	 * Giving the tables the current alias maps as input is how they follow a mode switch, a field
	 * selection or a replacement of the maps.
	 */
	protected void updateProperties() {
		if (selectMode == SELECT_TAG) {
			btnUseText.setSelection(useTagText);
			nodeText.setText(tagNodeText);
			btnSubstring.setSelection(tagSubstring);
		} else {
			btnUseText.setSelection(useDataText);
			nodeText.setText(dataNodeText);
			btnSubstring.setSelection(dataSubstring);
		}
		nodeAttributesTable.setInput(nodeAttributes);
		usedNodeAttributesTable.setInput(usedNodeAttributes);
	}

	protected void onShow() {
		HighlightController highlightController = wizardData.browserWindow.getHighlightController();
		// keep only the HIGHLIGHT_DISABLED bit of the current style and add the
		// HIGHLIGHT_TAG_NODE and HIGHLIGHT_INPUT_NODES highlight flags
		highlightController.setStyle(highlightController.getStyle() & HighlightController.HIGHLIGHT_DISABLED | HighlightController.HIGHLIGHT_TAG_NODE | HighlightController.HIGHLIGHT_INPUT_NODES);
	}

	public void nodeSelected(NodeSelectEvent event) {
		// Picks made while another page of the wizard is current are ignored.
		if (getWizard().getContainer().getCurrentPage() == this)
			nodeSelected(event.getNode());
	} 
	
	
	private void nodeSelected(Node node) {
		// A node pick starts a new field, so the selected field is let go first.
		if (selectedItem != null)
			fieldsViewer.setSelection(StructuredSelection.EMPTY);
		// Runs after the deselect, so the clear and fill act on the fresh maps from the selection
		// listener rather than on the previously selected item's maps.
		setNodeProperties(node);
		if (selectMode == SELECT_TAG) {
			// In tag mode the pick becomes the highlighted tag node; in data mode it becomes the
			// highlighted selected node.
			wizardData.browserWindow.getHighlightController().setTagNode(node);
			tagNode = node;
		} else if (selectMode == SELECT_DATA) {
			wizardData.browserWindow.getHighlightController().setSelectedNode(node);
			dataNode = node;
		}
		// setNodeProperties set nodeText to the node's inner text, and the modify listener stored
		// it in tagNodeText or dataNodeText, so reloading the controls from those fields keeps the
		// picked text.
		updateProperties();
		updateButtons();
	}

	private void updateButtons() {
		// Derives every enabled state from the current widget selections and node slots; the
		// handlers call it after each change instead of setting states themselves.
		nodeText.setEnabled(btnUseText.getSelection());
		btnSubstring.setEnabled(btnUseText.getSelection());
		boolean b1 = ((IStructuredSelection)nodeAttributesTable.getSelection()).getFirstElement() != null;
		boolean b2 = ((IStructuredSelection)usedNodeAttributesTable.getSelection()).getFirstElement() != null;
		btnAddAttr.setEnabled(b1);
		btnRemoveAttr.setEnabled(b2);
		// A field needs both a tag node and a data node.
		btnAddField.setEnabled(tagNode != null && dataNode != null);
		btnRemoveField.setEnabled(!fieldsViewer.getSelection().isEmpty());
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.DialogPage#dispose()
	 */
	public void dispose() {
		wizardData.browserWindow.getNavigationController().removeSelectNodeListener(this);
		super.dispose();
	}

	
	public void setNodeProperties(Node node) {
		// Both maps of the current mode are emptied, and the available map is then refilled from
		// the node; a null node leaves them empty and the text "".
		usedNodeAttributes.clear();
		nodeAttributes.clear();
		String text = null;
   		if (node != null) {
			NamedNodeMap namedNodeMap = node.getAttributes();
			if (namedNodeMap != null) {
				for (int i = 0; i < namedNodeMap.getLength(); i++) {
					Attr attr = (Attr)namedNodeMap.item(i);
					// Only attributes explicitly given on the element are listed, not defaulted
					// ones.
					if (attr.getSpecified())
						nodeAttributes.put(attr.getName(), attr.getValue());
				}
			}
			usedNodeAttributesTable.refresh();
			nodeAttributesTable.refresh();
			// Inner text is read only from IEHTMLElement nodes; any other node leaves the text box
			// empty.
			if (node instanceof IEHTMLElement) {
				text = ((IEHTMLElement)node).getInnerText();
			} 
   		}
		nodeText.setText(text == null ? "" : text);
	}

	private Item getSelectedItem() {
		IStructuredSelection selection = (IStructuredSelection) fieldsViewer.getSelection();
		return (Item)selection.getFirstElement();
	}
	
	private void setEditRow(int row, int column) {
		// Column 1 edits the name and column 2 the description; the "Required" column 0 and any
		// other value do nothing.
		if (row == -1 || column == -1)
			return;
		Table table = fieldsViewer.getTable();
		TableItem[] items = table.getItems();

		// The item comes from the current selection, which matches row because the caller takes
		// the row from getSelectionIndex.
		Item item = getSelectedItem();  
		switch (column) {
		case 1:
			fieldDesc.setVisible(false);
			fieldEditor.setColumn(column);
			fieldEditor.setEditor(fieldName, items[row], 1);
			fieldName.setText(item.name == null ? "" : item.name);
			fieldName.setFocus();
			break;
		case 2:
			fieldName.setVisible(false);
			fieldEditor.setColumn(column);
			fieldEditor.setEditor(fieldDesc, items[row], 2);
			fieldDesc.setText(item.desc == null ? "" : item.desc);
			fieldDesc.setFocus();
			break;
		}
	}
	
	private void addField() {
		// selectedNodes and items grow together, so entry i of each belongs to the same field;
		// removeField depends on this.
		wizardData.selectedNodes.add(dataNode);
		wizardData.browserWindow.getHighlightController().setSelectedNodes(wizardData.selectedNodes);
		Item item = new Item();
		item.useTagText = useTagText;
		item.useDataText = useDataText;
		// putAll copies the entries, so the new item owns separate maps and the fresh maps given
		// to the page below do not touch it.
		item.nodeAttributes1.putAll(nodeAttributes1);
		item.usedNodeAttributes1.putAll(usedNodeAttributes1);
		item.nodeAttributes2.putAll(nodeAttributes2);
		item.usedNodeAttributes2.putAll(usedNodeAttributes2);
		item.tagSubstring = tagSubstring;
		item.tagNodeText = tagNodeText;
		item.dataSubstring = dataSubstring;
		item.dataNodeText = dataNodeText;
		item.name = GenerateUniqFieldName();
		item.tagNode = tagNode;
		item.dataNode = dataNode;
		item.flexPath = btnFlexPath.getSelection();
		wizardData.items.add(item);
		dataNode = null;
		tagNode = null;
		// Both slots are null at this point, so these calls clear the tag and selected-node
		// highlights.
		wizardData.browserWindow.getHighlightController().setTagNode(tagNode);
		wizardData.browserWindow.getHighlightController().setSelectedNode(dataNode);
		initTempFields();
		nodeAttributes1 = new HashMap<String, String>();
		usedNodeAttributes1 = new HashMap<String, String>();
		nodeAttributes2 = new HashMap<String, String>();
		usedNodeAttributes2 = new HashMap<String, String>();
		nodeAttributes = nodeAttributes1;
		usedNodeAttributes = usedNodeAttributes1;
		// A deselect fires the selection listener, which may replace the maps again with empty
		// ones and reload the controls.
		fieldsViewer.setSelection(StructuredSelection.EMPTY);
		usedNodeAttributesTable.refresh();
		nodeAttributesTable.refresh();
		nodeText.setText("");
		fieldsViewer.refresh();
		// Setting a radio button's selection in code sends no Selection event, so selectMode is
		// set by hand on the next line.
		btnTagNode.setSelection(true);
		btnDataNode.setSelection(false);
		selectMode = SELECT_TAG;
		updateProperties();
		updateButtons();
		// This runs after the fieldsViewer.refresh() above, so the new row already exists in the table.
		updateChecked();
	}

	
	private void removeField() {
		// The same index is removed from selectedNodes and items to keep the two lists aligned.
		int idx = fieldsViewer.getTable().getSelectionIndex();
		if (idx != -1) {
			wizardData.selectedNodes.remove(idx);
			wizardData.items.remove(idx);
			wizardData.browserWindow.getHighlightController().setSelectedNodes(wizardData.selectedNodes);
			fieldsViewer.refresh();
			updateButtons();
			updateChecked();
		}
	}
	
	public void restart() {
		tagNode = null;
		dataNode = null;
		// Clears the current map instances in place instead of replacing them, then hides both
		// cell editors and resyncs the buttons and check boxes.
		nodeAttributes1.clear();
		usedNodeAttributes1.clear();
		nodeAttributes2.clear();
		usedNodeAttributes2.clear();
		usedNodeAttributesTable.refresh();
		nodeAttributesTable.refresh();
		nodeText.setText("");
		fieldEditor.setEditor(null);
		fieldDesc.setVisible(false);
		fieldName.setVisible(false);
		fieldsViewer.refresh();
		updateButtons();
		updateChecked();
	}
}
