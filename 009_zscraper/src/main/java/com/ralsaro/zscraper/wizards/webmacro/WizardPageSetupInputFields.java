/*
 * Shows a web macro's start URL and its items in a table, and the selected item's input fields in
 * a two-column tree split below it by a sash. Selecting a table row makes that item the tree's
 * input, so the tree lists its inputs, selects and each select's options. A mouse press on the
 * Value column attaches one of three shared editor controls (free text, integer text or checkbox)
 * to the first selected row through a single TreeEditor. Edits are written straight into the model
 * objects and the tree is then refreshed. onShow fills the table and start page from the shared
 * wizardData, so it needs the controls built by createControl.
 */
package com.ralsaro.zscraper.wizards.webmacro;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.model.webmacro.InputData;
import com.ralsaro.zscraper.model.webmacro.InputValue;
import com.ralsaro.zscraper.model.webmacro.OptionValue;
import com.ralsaro.zscraper.model.webmacro.SelectValue;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.utils.ZUIUtuls;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class WizardPageSetupInputFields extends WebMacroWizardPage {

	/**
	 * Height hint in pixels for both the item table and the input tree, so each list starts small
	 * and then grows with FILL_BOTH.
	 */
	private final static int LIST_HEIGHT_HINT = 80;
	
	
	/**
	 * Gives every row the web sequence icon in column 0 and the item's URL as its text.
	 */
	private final class WebItemsLabelProvider extends LabelProvider implements ITableLabelProvider {
	
		public Image getColumnImage(Object element, int columnIndex) {
			if (columnIndex == 0)
				return ImageList.getWebSequenceItem();
			return null;
		}

		/**
		 * The column index is ignored, so any further column would repeat the URL.
		 */
		public String getColumnText(Object element, int columnIndex) {
			return ((WebMacroItem) element).getUrl();
		}

	}
	
	/**
	 * Picks the icon and text for each of the three input kinds in the Field and Value columns.
	 */
	private final class InputFieldsLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			if (columnIndex == 0) {
				if (element instanceof InputValue)
					return ImageList.getInputField();
				else if (element instanceof SelectValue)
					return ImageList.getSelectValueField();
				else if (element instanceof OptionValue)
					return ImageList.getOptionValueField();
			}
			return null;
		}

		/**
		 * Value text depends on the kind: an InputValue shows its text, a SelectValue its selected
		 * index in decimal (index 2 gives "2"), and an OptionValue "true" or "false". Elements
		 * that are not InputData, and columns other than 0 and 1, get null.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof InputData) {
				if (columnIndex == 0){
					if (element instanceof InputValue)
						return ((InputValue) element).getName();
					else if (element instanceof SelectValue)
						return ((SelectValue) element).getName();
					else if (element instanceof OptionValue)
						return ((OptionValue) element).getName();
				}
				else if (columnIndex == 1) {
					if (element instanceof InputValue)
						return ((InputValue) element).getValue();
					else if (element instanceof SelectValue)
						return Integer.toString(((SelectValue) element).getSelectedIndex());
					else if (element instanceof OptionValue)						
						return ((OptionValue) element).getSelected() ? "true" : "false";
					}
			}
			return null;
		}
		
	}
	
	/**
	 * The tree input is a WebMacroItem whose input data become the top rows; a SelectValue gets
	 * its options as children, and anything else is a leaf.
	 */
	private final class InputFieldsContentProvider implements ITreeContentProvider {

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof WebMacroItem)
				return ((WebMacroItem)parentElement).getInputData(false);
			else if (parentElement instanceof SelectValue)
				return ((SelectValue)parentElement).getOptions();
			return new Object[] {};
		}

		/**
		 * No parent links are kept, so the tree is only walked downward from its input.
		 */
		public Object getParent(Object element) {
			return null;
		}

		/**
		 * Fetches the children again on every call, so an empty array from the model means no
		 * expand arrow.
		 */
		public boolean hasChildren(Object element) {
			if (getChildren(element).length > 0)
				return true;
			return false;
		}

		/**
		 * Top rows are the input's children, so a null input (after the table selection is
		 * cleared) yields no rows.
		 */
		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}
	
	private TreeViewer tvInputFileds;
	private TableViewer tvWebItems;
	private Text startPageLabel;
	
	/**
	 * One editor shared by the three controls below; setEditRow attaches one of them to a cell at
	 * a time and hides the other two.
	 */
	private TreeEditor fieldInputValueEditor;
	private Text fieldInputValue;
	private Text fieldInputValueIndex;
	private Button btnOptionValue;

	public WizardPageSetupInputFields(WizardData wizardData) {
		super(wizardData);
		setDescription("Setup input fields values");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

	@Override
	public void createControl(Composite parent) {

		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayout(new GridLayout(1, false));

		SashForm sash = new SashForm(pane, SWT.VERTICAL | SWT.SMOOTH);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Composite topPane = new Composite(sash, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		topPane.setLayout(gridLayout);

		Label startPageCaption = new Label(topPane, SWT.WRAP);
		startPageCaption.setText("Start page:");

		startPageLabel = new Text(topPane, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		startPageLabel.setFont(ProjectWorkbench.instance().getBoldFont());
		GridData startPageLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		// Width is taken from the parent's size at creation time, so the multi-line read-only text
		// wraps at that width instead of widening the page.
		startPageLayoutData.widthHint = parent.getSize().x;
		startPageLabel.setLayoutData(startPageLayoutData);
		
		Label webItemsCaption = new Label(topPane, SWT.WRAP);
		webItemsCaption.setText("Web macros items:");
		GridData data = new GridData();
		data.horizontalSpan = 2;
		webItemsCaption.setLayoutData(data);
		

		tvWebItems = new TableViewer(topPane, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		tvWebItems.setContentProvider(new ArrayContentProvider());
		
		TableColumn column = new TableColumn(tvWebItems.getTable(), SWT.LEFT);
		column.setText("URL");
		column.setWidth(500);
		
		// show the input fields of the selected web macro item
		tvWebItems.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				// Only the first selected item's fields are shown when several rows are selected;
				// an empty selection passes null and empties the tree.
				tvInputFileds.setInput(((IStructuredSelection) event.getSelection()).getFirstElement());
			    
			}});
		
		tvWebItems.setContentProvider(new ArrayContentProvider());
		tvWebItems.setLabelProvider(new WebItemsLabelProvider());
		tvWebItems.getTable().setHeaderVisible(true);
		data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		data.heightHint = LIST_HEIGHT_HINT;
		tvWebItems.getTable().setLayoutData(data);

		Composite bottomPane = new Composite(sash, SWT.NONE);
		gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		bottomPane.setLayout(gridLayout);
		
		Label inputFieldsCaption = new Label(bottomPane, SWT.WRAP);
		inputFieldsCaption.setText("Input fields values:");

		// FULL_SELECTION lets a press anywhere in a row select it, including in the Value column.
		tvInputFileds = new TreeViewer(bottomPane, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		tvInputFileds.setContentProvider(new InputFieldsContentProvider());
		tvInputFileds.setLabelProvider(new InputFieldsLabelProvider());
		
		TreeColumn columnField = new TreeColumn(tvInputFileds.getTree(), SWT.LEFT);
		columnField.setText("Field");
		columnField.setWidth(150);
		TreeColumn columnValue = new TreeColumn(tvInputFileds.getTree(), SWT.LEFT);
		columnValue.setText("Value");
		columnValue.setWidth(150);
		
		// open an inline editor for the clicked cell of the selected row
		tvInputFileds.getTree().addListener(SWT.MouseDown, new Listener(){
			@Override
			public void handleEvent(Event event) {
				// The row comes from the tree's current selection, not from the item under the
				// pointer; ZUIUtuls.getColumn2 only turns the press point into a column index.
				TreeItem[] selection = tvInputFileds.getTree().getSelection();
				if (selection != null && selection.length > 0) {
					setEditRow(selection[0], ZUIUtuls.getColumn2(tvInputFileds.getTree(), event.x,
							event.y));
				}
			}});

		tvInputFileds.getTree().setHeaderVisible(true);
		GridData tvInputData = new GridData(GridData.FILL_BOTH);
		tvInputData.heightHint = LIST_HEIGHT_HINT;
		tvInputFileds.getTree().setLayoutData(tvInputData);

		// The editor controls are created as children of the Tree, because TreeEditor places its
		// control over a cell of that tree.
		fieldInputValueEditor = new TreeEditor(tvInputFileds.getTree());
		fieldInputValue = new Text(tvInputFileds.getTree(), SWT.NONE);
		fieldInputValueIndex = new Text(tvInputFileds.getTree(), SWT.NONE);
		btnOptionValue = new Button(tvInputFileds.getTree(), SWT.CHECK);

		
		fieldInputValueIndex.addListener(SWT.Verify, new ZUIUtuls.IntegerFilter());
		fieldInputValueIndex.addModifyListener(new ModifyListener(){

			@Override
			public void modifyText(ModifyEvent e) {
				// The index is written to the first selected element, not to the row the editor is
				// attached to.
				Object element = ((IStructuredSelection) tvInputFileds.getSelection()).getFirstElement();
				if (element instanceof SelectValue) {
					try {
						((SelectValue) element).setSelectedIndex(Integer.parseInt(fieldInputValueIndex.getText()));
					} catch (NumberFormatException ex) {
						// an empty or too long index is ignored until it parses
						return;
					}
					// Refresh is reached only after a successful parse, so the Value column
					// redraws with the new index.
					tvInputFileds.refresh();
				}
			}});
		
		btnOptionValue.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event event) {
				Object element = ((IStructuredSelection) tvInputFileds.getSelection()).getFirstElement();
				if (element instanceof OptionValue) {
					((OptionValue) element).setSelected(btnOptionValue.getSelection());
					tvInputFileds.refresh();
				}
			}});
		
		fieldInputValue.addModifyListener(new ModifyListener(){

			@Override
			public void modifyText(ModifyEvent e) {
				// Null unless the first selected row is an InputValue, so typing while another
				// kind is selected changes nothing.
				InputValue selectedInputValue = getSelectedInputValue();
				if (selectedInputValue != null) {
					selectedInputValue.setValue(fieldInputValue.getText());
					tvInputFileds.refresh();
				}
				
			}});
		
		
		// Stretches whichever control is attached to the full width of the Value cell.
		fieldInputValueEditor.grabHorizontal = true;
		
		setControl(pane);

	}
	
	/**
	 * Checks for an empty selection first, then the type of the first element, and returns null on
	 * either failure.
	 */
	protected InputValue getSelectedInputValue() {
		IStructuredSelection selection = (IStructuredSelection) tvInputFileds.getSelection();
		if (selection.isEmpty())
			return null;
		if (!(selection.getFirstElement() instanceof InputValue))
			return null;
		return (InputValue) selection.getFirstElement();
	}

	/**
	 * Only column 1 opens an editor; a press in the Field column leaves any earlier editor where
	 * it was. Each branch attaches one control, loads the model's current value into it, focuses
	 * it and hides the other two.
	 */
	protected void setEditRow(TreeItem item, int column) {
		if (column == 1) {
			IStructuredSelection selection = (IStructuredSelection) tvInputFileds.getSelection();
			Object element = selection.getFirstElement();
			if (element instanceof InputValue) {
				fieldInputValueEditor.setEditor(fieldInputValue, item, column);
				// This setText fires the text's modify listener, which writes the same value back
				// into the selected InputValue.
				fieldInputValue.setText(((InputValue) element).getValue());
				fieldInputValue.setFocus();
				fieldInputValueIndex.setVisible(false);
				btnOptionValue.setVisible(false);
			} else if (element instanceof SelectValue) {
				fieldInputValueEditor.setEditor(fieldInputValueIndex, item, column);
				// This setText also fires the modify listener on fieldInputValueIndex, which writes
				// the same index back into the SelectValue.
				fieldInputValueIndex.setText(Integer.toString(((SelectValue) element).getSelectedIndex()));
				fieldInputValueIndex.setFocus();
				fieldInputValue.setVisible(false);
				btnOptionValue.setVisible(false);
			} else if (element instanceof OptionValue) {
				fieldInputValueEditor.setEditor(btnOptionValue, item, column);
				// Button.setSelection sends no Selection event, so loading the state does not
				// write back to the option.
				btnOptionValue.setSelection(((OptionValue) element).getSelected());
				btnOptionValue.setFocus();
				fieldInputValue.setVisible(false);
				fieldInputValueIndex.setVisible(false);
			}
		}
	}
	
	@Override
	protected void onShow() {
		// Calls the base page's onShow before filling in this page's own controls.
		super.onShow();
		
		// The item list and start URL are read again each time the page is shown, so values set on
		// earlier pages appear here.
		tvWebItems.setInput(wizardData.items);
		startPageLabel.setText(wizardData.startUrl);
		
		// Focus goes to the item table so a row can be picked from the keyboard right away.
		tvWebItems.getTable().setFocus();
	}
}
