/*
 * Shows the linked tags of an existing pattern in a three-column table: a check box for whether
 * each field is required, then name and description. Checking a row writes the required flag
 * straight into the pattern. Clicking a name or description cell places one of two shared text
 * widgets over that cell through a single TableEditor. Each keystroke in those widgets is copied
 * into the selected LinkedTag and the table is refreshed, so edits reach the pattern objects at
 * once, not at finish.
 */
package com.ralsaro.zscraper.wizards.linkedtags;

import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.data.pairs.LinkedTag;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.utils.ZUIUtuls;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class EditFieldsWizardPage extends LinkedTagDataPatternWizardPage {

	private TableViewer fieldsViewer;
	
	/**
	 * Column 0 holds only the row's check box, so it gets neither text nor image, and a null name
	 * or description is shown as an empty string.
	 */
	class FieldViewerLabelProvider extends LabelProvider implements ITableLabelProvider {

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			if (columnIndex == 1) {
				return ImageList.getFieldPattern();
			} else {
				return null;
			}
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			IDataPatternFieldDef fieldDef = (IDataPatternFieldDef)element;
			switch (columnIndex) {
			case 1:
				return fieldDef.getName() == null ? "" : fieldDef.getName();
			case 2:
				return fieldDef.getDescription() == null ? "" : fieldDef.getDescription();
			}
			return null;
		}
		
	}

	public EditFieldsWizardPage(WizardData wizardData) {
		super(wizardData);
		this.setDescription("Setup propertied of the data pattern field");
		this.setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

	@Override
	public void createControl(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayout(new GridLayout(1, false));

		fieldsViewer = new TableViewer(pane, SWT.CHECK | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData fvLayoutData = new GridData(GridData.FILL_BOTH);
		fieldsViewer.setContentProvider(new ArrayContentProvider());
		fieldsViewer.setLabelProvider(new FieldViewerLabelProvider());
		fieldsViewer.getTable().setLayoutData(fvLayoutData);
		fieldsViewer.setInput(wizardData.items);
	    // Rows are matched to pattern fields by position, so this relies on the table rows being
	    // in the same order as getPatternFields().
	    fieldsViewer.getTable().addListener(SWT.Selection, 
	    	      new Listener() {
	    	        public void handleEvent(Event event) {
	    	          if (event.detail == SWT.CHECK) {
	    	        	  TableItem ti = (TableItem)event.item;
	    	        	  int selIndex = fieldsViewer.getTable().indexOf(ti);  
	    	        	  wizardData.dataPattern.getPatternFields()[selIndex].setRequired(ti.getChecked());
	    	          }
	            }});
	    
	    fieldsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				StructuredSelection selection = (StructuredSelection)event.getSelection();
				selection.isEmpty();
			}
		});
	    
	    TableColumn column = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
	    column.setText("Required");
	    column.setWidth(80);

	    column = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
	    column.setText("Name");
	    column.setWidth(150);
	    
	    column = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
	    column.setText("Description");
	    column.setWidth(200);
	    
	    fieldsViewer.getTable().setHeaderVisible(true);
	    
	    // One editor and two text widgets serve all rows, and setEditRow moves whichever widget
	    // fits the clicked column onto that cell.
	    fieldEditor = new TableEditor(fieldsViewer.getTable());
	    fieldName = new Text(fieldsViewer.getTable(), SWT.NONE);
	    // Runs on every change, including the setText in setEditRow, which writes the cell's
	    // current value back unchanged; the refresh redraws the row so the Name column follows the
	    // typing.
	    fieldName.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				getSelectedItem().setName(fieldName.getText());
				fieldsViewer.refresh();
			}
		});
	    
	    fieldDesc = new Text(fieldsViewer.getTable(), SWT.NONE);
	    fieldDesc.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				getSelectedItem().setDescription(fieldDesc.getText());
				fieldsViewer.refresh();
			}
		});
	    
	    fieldEditor.grabHorizontal = true;
	    
	    // Takes the row from the table's selection index and computes the column from the click
	    // point; setEditRow ignores the click when either is -1.
	    fieldsViewer.getTable().addListener(SWT.MouseDown, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				setEditRow(fieldsViewer.getTable().getSelectionIndex(), ZUIUtuls.getColumn2(fieldsViewer.getTable(),event.x,event.y));
				
			}
		});
	    
	    // The table's rows are the pattern's field definitions, and updateChecked must come after
	    // setInput because the check states live on the TableItems that setInput creates.
	    fieldsViewer.setInput(wizardData.dataPattern.getFieldDefs());
	    updateChecked();
		setControl(pane);
	}
	
	private TableEditor fieldEditor;
	private Text fieldName;
	private Text fieldDesc;
	
	

	/**
	 * Returns the first selected row cast to LinkedTag, or null when nothing is selected.
	 */
	private LinkedTag getSelectedItem() {
		IStructuredSelection selection = (IStructuredSelection) fieldsViewer.getSelection();
		return (LinkedTag)selection.getFirstElement();
	}

	/**
	 * Example: clicking the description cell of row 2 hides the name widget, binds fieldDesc to
	 * items[2] column 2, loads that field's description (or "" when null) and focuses it. Column 0
	 * matches no case and does nothing, so the required flag changes only through the check box.
	 */
	private void setEditRow(int row, int column) {

		if (row == -1 || column == -1) return;
		Table table = fieldsViewer.getTable();
	    TableItem[] items = table.getItems ();
	    IDataPatternFieldDef item = getSelectedItem();
	    switch (column) {
	    case 1:
	    	fieldDesc.setVisible(false);
	    	
	    	fieldEditor.setColumn(column);
	    	fieldEditor.setEditor(fieldName, items[row],1);
	    	fieldName.setText(item.getName() == null ? "" : item.getName());
	    	fieldName.setFocus();
	    	break;
	    case 2:
	    	fieldName.setVisible(false);
	    	
	    	fieldEditor.setColumn(column);
	    	fieldEditor.setEditor(fieldDesc, items[row],2);
	    	fieldDesc.setText(item.getDescription() == null ? "" : item.getDescription());
	    	fieldDesc.setFocus();
	    	break;
	    }
	}
	
	/**
	 * Copies each field definition's required flag onto the check box of the row at the same
	 * position, which assumes one row per definition in the same order.
	 */
	protected void updateChecked() {
		TableItem[] items = fieldsViewer.getTable().getItems();
		int i=0;
		for (IDataPatternFieldDef def :wizardData.dataPattern.getFieldDefs()) {
	    	items[i++].setChecked(def.isRequired());
	    }
		
	}
}
