/*
 * Builds the wizard page where the user shapes the data view's fields: a four-column table over
 * the shared list wizardData.dataViewFields, with buttons to add, delete, edit and reorder rows,
 * and two in-cell editors for name and type. Each time the page is shown, populateFields rebuilds
 * that list from the chosen pattern fields, unless the wizard is in edit mode or the pattern is
 * unchanged, and updateButtons then rechecks name uniqueness and page completion. The add, delete
 * and move buttons change the list in place and refresh the viewer. A mouse click picks a cell:
 * column 0 opens the text editor, column 1 the type combo, and any other column hides both.
 */
package com.ralsaro.zscraper.wizards.dataview;

import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.dataview.DataViewUtils;
import com.ralsaro.zscraper.dataview.FieldTypeProvider;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.utils.ZUIUtuls;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class WizardPageCreateDataFields extends DataViewWizardPage {

	private TableViewer   fieldsViewer;
	private TableEditor   fieldEditor;
	private CCombo        comboFieldType;
	private Text          fieldName;
	private Button        deleteFieldButton;
	private Button        editFieldButton;
	/**
	 * Pattern the field list was last built from; populateFields compares it with
	 * wizardData.dataPattern so that going back and forth without picking a new pattern keeps the
	 * user's edits.
	 */
	private IDataPattern  oldDataPattern;
	private Button        btnFieldUP;
	private Button        btnFieldDown;

	/**
	 * Column 0 shows the view field name, 1 the type name from FieldTypeProvider, 2 the linked
	 * pattern field's name and 3 that pattern field's required flag; only columns 0 and 2 carry an
	 * icon.
	 */
	class FieldsLabelProvider extends LabelProvider implements ITableLabelProvider {

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			switch (columnIndex) {
			case 0 :
				return ImageList.getFieldDataview();
			case 2 :
				return ImageList.getFieldPattern();
			default:
				return null;
			}
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			DataViewFieldDef dviewField = (DataViewFieldDef) element;
			switch (columnIndex) {
			case 0:
				return dviewField.getName();
			case 1:
				return FieldTypeProvider.instance().getNameForType(dviewField.getFieldType());
			case 2:
				return dviewField.getPatternField().getName();
			case 3:
				return dviewField.getPatternField().isRequired() ? "Yes" : "No";
			default:
				return null;
			}
		}
	}

	protected WizardPageCreateDataFields(WizardData wizardData) {
		super(wizardData);
		setDescription("Create the data view fields");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

	@Override
	public void createControl(Composite parent) {

		Composite pane = new Composite(parent, SWT.NULL);
		pane.setLayout(new GridLayout(2, false));

		fieldsViewer = new TableViewer(pane, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		fieldsViewer.getTable().setHeaderVisible(true);
		fieldsViewer.getTable().setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH));
		fieldsViewer.setContentProvider(new ArrayContentProvider());
		fieldsViewer.setLabelProvider(new FieldsLabelProvider());

		fieldsViewer.getTable().addListener(SWT.MouseDown, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// ZUIUtuls.getColumn2 maps the click point to a column index, and setEditRow does
				// nothing when the row or column is -1.
				setEditRow(fieldsViewer.getTable().getSelectionIndex(),
						   ZUIUtuls.getColumn2(fieldsViewer.getTable(), event.x, event.y));
				updateButtons();
			}
		});

		fieldsViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});


		TableColumn clmnProjectName = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
		clmnProjectName.setWidth(100);
		clmnProjectName.setText("Name");

		TableColumn clmnFieldType = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
		clmnFieldType.setWidth(100);
		clmnFieldType.setText("Field type");

		TableColumn clmnPatternField = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
		clmnPatternField.setWidth(100);
		clmnPatternField.setText("Data pattern field");

		TableColumn clmnnewColumn = new TableColumn(fieldsViewer.getTable(), SWT.LEFT);
		clmnnewColumn.setWidth(100);
		clmnnewColumn.setText("Required");

		Composite buttonBar = new Composite(pane, SWT.NULL);

		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		rowLayout.fill = true;
		buttonBar.setLayout(rowLayout);
		GridData gd_buttonBar = new GridData(GridData.FILL_VERTICAL);
		gd_buttonBar.verticalAlignment = SWT.TOP;
		buttonBar.setLayoutData(gd_buttonBar);

		Button addFieldButton = new Button(buttonBar, SWT.PUSH);
		addFieldButton.setText("Add Field");
		addFieldButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {

				DataViewFieldDef dataViewFieldDef = new DataViewFieldDef();

				// The dialog edits a fresh def, which is appended only on OK, so a cancelled
				// dialog leaves the list untouched.
				DlgEditPatternField dlg = new DlgEditPatternField(wizardData.dataView, dataViewFieldDef);
				if (dlg.open() == Window.OK) {
					wizardData.dataViewFields.add(dataViewFieldDef);
					fieldsViewer.setInput(wizardData.dataViewFields);
					updateButtons();
				}
			}
		});

		deleteFieldButton = new Button(buttonBar, SWT.PUSH);
		deleteFieldButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				int idx = fieldsViewer.getTable().getSelectionIndex();
				if (idx != -1) {
					// The in-cell editor is hidden first so it is not left floating over a row
					// that is about to shift or vanish.
					cancelEdit();
					wizardData.dataViewFields.remove(idx);
					fieldsViewer.refresh();
					updateButtons();
				}
			}
		});
		deleteFieldButton.setText("Delete Field");

		editFieldButton = new Button(buttonBar, SWT.PUSH);
		editFieldButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {

				// This button is enabled by updateButtons only while a row is selected, so a
				// selected element is there to edit.
				DataViewFieldDef dataViewFieldDef = (DataViewFieldDef) ((IStructuredSelection)fieldsViewer.getSelection()).getFirstElement();

				DlgEditPatternField dlg = new DlgEditPatternField(wizardData.dataView, dataViewFieldDef);
				if (dlg.open() == Window.OK) {
					fieldsViewer.refresh();
				}
			}
		});
		editFieldButton.setText("Edit Field");

		btnFieldUP = new Button(buttonBar, SWT.PUSH);
		btnFieldUP.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				int idx = fieldsViewer.getTable().getSelectionIndex();
				// Swaps the row with the one above; with rows [a, b, c] and index 2 selected the
				// list becomes [a, c, b]; row 0 cannot move up.
				if (idx != -1 && idx > 0) {
					DataViewFieldDef temp = wizardData.dataViewFields.get(idx - 1);
					wizardData.dataViewFields.set(idx - 1, wizardData.dataViewFields.get(idx));
					wizardData.dataViewFields.set(idx, temp);
					cancelEdit();
					fieldsViewer.refresh();
					updateButtons();
				}
			}
		});
		btnFieldUP.setText("Move Up");

		btnFieldDown = new Button(buttonBar, SWT.PUSH);
		btnFieldDown.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				int idx = fieldsViewer.getTable().getSelectionIndex();
				// Swaps the row with the one below; the last index, size - 1, fails the test, so
				// the last row cannot move down.
				if (idx != -1 && idx < wizardData.dataViewFields.size() - 1) {
					DataViewFieldDef temp = wizardData.dataViewFields.get(idx + 1);
					wizardData.dataViewFields.set(idx + 1, wizardData.dataViewFields.get(idx));
					wizardData.dataViewFields.set(idx, temp);
					cancelEdit();
					fieldsViewer.refresh();
					updateButtons();
				}
			}
		});
		btnFieldDown.setText("Move Down");

		// A single TableEditor is shared by both editor controls, and setEditRow moves it onto the
		// clicked cell; grabHorizontal stretches the control to the cell's width.
		fieldEditor = new TableEditor(fieldsViewer.getTable());
		fieldEditor.grabHorizontal = true;

		// Created as a child of the table so the TableEditor can lay it over a cell.
		fieldName = new Text(fieldsViewer.getTable(), SWT.NONE);
		fieldName.addListener(SWT.Modify, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Modify fires on every keystroke and also when setEditRow calls setText, writing
				// the text into the selected def so that updateButtons reruns the uniqueness check
				// as the user types.
				getSelectedFieldDef().setName(fieldName.getText());
				fieldsViewer.refresh();
				updateButtons();
			}
		});

		comboFieldType = new CCombo(fieldsViewer.getTable(), SWT.NONE);
		comboFieldType.setItems(FieldTypeProvider.instance().getTypeNames());
		comboFieldType.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// The chosen position goes to createTypeFromIndex on the same provider that
				// supplied the item names; no updateButtons call follows, since the type does not
				// take part in the uniqueness check.
				int selectionIndex = comboFieldType.getSelectionIndex();
				getSelectedFieldDef().setFieldType(FieldTypeProvider.instance().createTypeFromIndex(selectionIndex));
				fieldsViewer.refresh();
			}

		});

		setControl(pane);
	}

	/**
	 * Shows the editor matching the clicked column, hiding the other one first so only one editor
	 * is visible; columns 2 and 3 come from the pattern field and are not editable here.
	 */
	protected void setEditRow(int selectionIndex, int col) {
		if (selectionIndex == -1 || col == -1)
			return;

		Table table = fieldsViewer.getTable();
		TableItem[] items = table.getItems();

		// The def comes from the viewer selection while the table item comes from selectionIndex;
		// both refer to the same selected row.
		DataViewFieldDef fieldDef = getSelectedFieldDef();

		switch (col) {

			case 0:
				comboFieldType.setVisible(false);
				fieldEditor.setEditor(fieldName, items[selectionIndex], col);
				fieldName.setText(fieldDef.getName());
				fieldName.setFocus();
				break;

			case 1:
				fieldName.setVisible(false);
				fieldEditor.setEditor(comboFieldType, items[selectionIndex], col);
				comboFieldType.setText(FieldTypeProvider.instance().getNameForType(fieldDef.getFieldType()));
				comboFieldType.setFocus();
				break;

			default:
				cancelEdit();
				break;
		}
	}

	/**
	 * Only hides the two controls; the TableEditor keeps its last cell until setEditRow assigns a
	 * new one.
	 */
	private void cancelEdit() {
		fieldName.setVisible(false);
		comboFieldType.setVisible(false);
	}

	/**
	 * Returns the first selected row's def, or null when nothing is selected.
	 */
	private DataViewFieldDef getSelectedFieldDef() {
		IStructuredSelection selection        = (IStructuredSelection) fieldsViewer.getSelection();
		DataViewFieldDef     fieldDef         = (DataViewFieldDef) selection.getFirstElement();
		return fieldDef;
	}

	@Override
	protected void onShow() {
		// The rows are rebuilt before updateButtons so that the uniqueness check and the button
		// states see the current list.
		populateFields();
		updateButtons();
	}

	/**
	 * Sets the error message from DataViewUtils.getNotUniqField, run on the fields being edited
	 * (the view gets them only in performFinish), and enables each button for the current row.
	 */
	private void updateButtons() {
		String strErr = null;
		// The edited list is wrapped in a throwaway DataView only because getNotUniqField takes a
		// view.
		DataView editedFields = new DataView();
		editedFields.setFieldDefs(wizardData.dataViewFields);
		DataViewFieldDef notUniqField = DataViewUtils.getNotUniqField(editedFields);
		if (notUniqField != null)
			strErr = new StringBuilder("Field name must be unique: '")
							.append(notUniqField.getName())
							.append("'").toString();
		setErrorMessage(strErr);
		// Any duplicate name blocks moving on, because isPageComplete defers to this flag.
		setPageComplete(strErr == null);

		int selectionIndex = fieldsViewer.getTable().getSelectionIndex();

		deleteFieldButton.setEnabled(selectionIndex != -1);
		editFieldButton.setEnabled(selectionIndex != -1);
		// With 3 rows, index 0 enables only Down, index 2 only Up, and index 1 both; with no
		// selection, index -1, all four stay off.
		btnFieldUP.setEnabled(selectionIndex >= 1 && selectionIndex < wizardData.dataViewFields.size());
		btnFieldDown.setEnabled(selectionIndex >= 0 && selectionIndex < wizardData.dataViewFields.size() - 1);
	}


	private void populateFields() {
		// Rebuilds only when creating a new view and the pattern differs from the last build; this
		// replaces wizardData.dataView and drops any earlier edits to the list.
		if (!wizardData.editMode && oldDataPattern != wizardData.dataPattern) {

			wizardData.dataView = new DataView();
			wizardData.dataView.setPattern(wizardData.dataPattern);
			wizardData.dataViewFields.clear();

			// Each picked pattern field becomes a view field with the same name and description,
			// the type at index 0 and a link back to its pattern field, which columns 2 and 3
			// display.
			for (IDataPatternFieldDef fieldDef : wizardData.dataPatternFields) {
				DataViewFieldDef viewField = new DataViewFieldDef();

				viewField.setName(fieldDef.getName());
				viewField.setDescription(fieldDef.getDescription());
				viewField.setFieldType(FieldTypeProvider.instance().createTypeFromIndex(0));
				viewField.setPatternField(fieldDef);

				wizardData.dataViewFields.add(viewField);
			}
			oldDataPattern = wizardData.dataPattern;
		}
		// Runs on every show, so the table also shows the kept list in edit mode or when the
		// pattern is unchanged.
		fieldsViewer.setInput(wizardData.dataViewFields);
	}

	/**
	 * The page counts as complete once a data view exists and updateButtons has not marked it
	 * incomplete.
	 */
	@Override
	public boolean isPageComplete() {
		if (wizardData.dataView != null)
			return super.isPageComplete();
		return false;
	}

}
