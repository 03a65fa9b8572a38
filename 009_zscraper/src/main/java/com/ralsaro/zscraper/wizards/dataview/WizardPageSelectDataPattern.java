/*
 * Lets the user pick one of the project's data patterns and choose which of its fields the new
 * data view will use. Choosing a pattern in the combo runs fillFields, which stores the pattern in
 * wizardData, lists its field defs and selects them all. After that, table selection changes and
 * the Select All and Deselect All buttons keep wizardData.dataPatternFields equal to the rows
 * currently selected. The fields page later turns that list into view fields and rebuilds them
 * whenever wizardData.dataPattern changes.
 */
package com.ralsaro.zscraper.wizards.dataview;

import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.utils.ImageList;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

public class WizardPageSelectDataPattern extends DataViewWizardPage {

	private TableViewer  dataViewFieldsTable;

	/**
	 * Shows name, description and required flag for each pattern field, with an icon only in the
	 * name column.
	 */
	private final class DataViewLabelProvider extends LabelProvider implements
			ITableLabelProvider {

		DataViewLabelProvider() {
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			if (columnIndex == 0)
				return ImageList.getFieldPattern();
			else
				return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			IDataPatternFieldDef fieldDef = (IDataPatternFieldDef) element;

			switch (columnIndex) {
			case 0: return fieldDef.getName();
			case 1: return fieldDef.getDescription();
			case 2: return fieldDef.isRequired() ? "Yes" : "No";
			}
			return null;
		}
	}

	/**
	 * Create the wizard page.
	 */
	public WizardPageSelectDataPattern(WizardData wizardData) {
		super(wizardData);
		setDescription("Select original data pattern");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

	/**
	 * Create contents of the wizard page.
	 */
	public void createControl(Composite parent) {
		Composite pane = new Composite(parent, SWT.NULL);

		GridLayout gridLayout = new GridLayout(2, false);
		pane.setLayout(gridLayout);

		Composite topPane = new Composite(pane, SWT.NONE);
		topPane.setLayout(new GridLayout(2, false));
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		topPane.setLayoutData(gridData);

		new Label(topPane, SWT.NONE).setText("Data pattern");

		// READ_ONLY keeps the user from typing a value, so only patterns from the project list can
		// be chosen.
		ComboViewer dataPatternCombo = new ComboViewer(topPane, SWT.DROP_DOWN | SWT.READ_ONLY);
		dataPatternCombo.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		dataPatternCombo.setContentProvider(new ArrayContentProvider());
		dataPatternCombo.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				IDataPattern pattern = (IDataPattern) element;
				return pattern.getName();
			}
		});

		dataPatternCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = ((IStructuredSelection) event.getSelection());
				fillFields((IDataPattern) selection.getFirstElement());
			}
		});

		// Loads the project's patterns; nothing is chosen until the user picks one, so dataPattern
		// and the field table stay unset until then.
		dataPatternCombo.setInput(wizardData.project.getDataPatterns());

		pane.setLayout(new GridLayout(2, false));

		// SWT.MULTI lets the user keep only a subset of the pattern's fields.
		dataViewFieldsTable = new TableViewer(pane, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
        dataViewFieldsTable.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		dataViewFieldsTable.setContentProvider(new ArrayContentProvider());
		dataViewFieldsTable.setLabelProvider(new DataViewLabelProvider());

		dataViewFieldsTable.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = ((IStructuredSelection) event.getSelection());
				// Each selection change replaces the whole list, so the list always matches the
				// rows currently selected.
				wizardData.dataPatternFields = selection.toList();
			}
		});

		dataViewFieldsTable.getTable().setHeaderVisible(true);

		TableColumn columnName = new TableColumn(dataViewFieldsTable.getTable(), SWT.LEFT);
		columnName.setWidth(100);
		columnName.setText("Name");

		TableColumn columnDesc = new TableColumn(dataViewFieldsTable.getTable(), SWT.LEFT);
		columnDesc.setWidth(100);
		columnDesc.setText("Description");

		TableColumn columnReq = new TableColumn(dataViewFieldsTable.getTable(), SWT.LEFT);
		columnReq.setWidth(100);
		columnReq.setText("Required");

		Composite buttonBar = new Composite(pane, SWT.NULL);

		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		rowLayout.fill = true;
		buttonBar.setLayout(rowLayout);
		GridData gd_buttonBar = new GridData(GridData.FILL_VERTICAL);
		gd_buttonBar.verticalAlignment = SWT.TOP;
		buttonBar.setLayoutData(gd_buttonBar);

		Button btnSelectAll = new Button(buttonBar, SWT.PUSH);
		btnSelectAll.setText("Select All");
		btnSelectAll.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// SWT does not send selection events for programmatic selectAll, so the listener
				// above does not fire and the list is read back from the viewer here.
				dataViewFieldsTable.getTable().selectAll();
				dataViewFieldsTable.getTable().setFocus();
				wizardData.dataPatternFields = ((IStructuredSelection) dataViewFieldsTable.getSelection()).toList();
			}
		});

		Button btnUnSelectAll = new Button(buttonBar, SWT.PUSH);
		btnUnSelectAll.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// deselectAll likewise sends no event, so the list is reset by hand below.
				dataViewFieldsTable.getTable().deselectAll();
				dataViewFieldsTable.getTable().setFocus();
				// the current list may be a fixed-size view, so replace it instead of clearing
				wizardData.dataPatternFields = new ArrayList<IDataPatternFieldDef>();
			}
		});
		btnUnSelectAll.setText("Deselect All");

		setControl(pane);
	}

	protected void fillFields(IDataPattern pattern) {
		// Setting dataPattern here is what makes the fields page rebuild its rows on the next
		// show, since it compares this value with the pattern it last used.
		wizardData.dataPattern = pattern;
		dataViewFieldsTable.setInput(pattern.getFieldDefs());
		// All rows start selected; programmatic selection sends no event, so the next line records
		// the full list directly.
		dataViewFieldsTable.getTable().selectAll();
		wizardData.dataPatternFields = Arrays.asList(pattern.getFieldDefs());
	}

}
