/*
 * Edits an integer preference holding an SWT line style through a read-only combo placed beside a
 * label. The combo shows the names in styles, and the parallel values array maps each index to the
 * SWT constant that is loaded and stored.
 */
package com.ralsaro.zscraper.ui;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ZLineStyleFieldEditor  extends FieldEditor{

	private Combo list;
	
	/**
	 * Must keep the same length and order as values, since index i names the constant values[i].
	 */
	private static String[] styles = new String[]{"Solid", "Line Dash", "Line Dot", "Line Dash Dot", "Line Dash Dot Dot"};
	private static int[] values = new int[]{SWT.LINE_SOLID, SWT.LINE_DASH, SWT.LINE_DOT, SWT.LINE_DASHDOT, SWT.LINE_DASHDOTDOT};
	
	public ZLineStyleFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		((GridData)list.getLayoutData()).horizontalSpan = numColumns - 1;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		// The label is created first so it takes the first column, and the combo spans the
		// remaining numColumns - 1.
		getLabelControl(parent);
		Composite listControl = getListControl(parent);
		GridData gd = new GridData();
		gd.horizontalSpan = numColumns - 1;
		listControl.setLayoutData(gd);

	}

	private Composite getListControl(Composite parent) {
        if (list == null) {
        	list = new Combo(parent,SWT.READ_ONLY);
        	list.setItems(styles);
        } else {
            checkParent(list.getParent(), parent);
        }
        return list;
	}

	@Override
	protected void doLoad() {
		if (list != null) {
            int value = getPreferenceStore().getInt(getPreferenceName());
            selectLoadedValue(value);
        }
	}

	private void selectLoadedValue(int value) {
		// Linear search for the stored constant. When none matches, the selection is left
		// unchanged, e.g. -1 before anything was chosen. A stored SWT.LINE_DOT selects index 2,
		// "Line Dot".
		for (int i = 0; i < values.length; i++) {
			if (values[i]==value) {
				list.select(i);
				break;
			}
		}
	}

	@Override
	protected void doLoadDefault() {
		if (list != null) {
            int value = getPreferenceStore().getDefaultInt(getPreferenceName());
            selectLoadedValue(value);
        }
	}

	@Override
	protected void doStore() {
		int index = list.getSelectionIndex();
		// nothing is selected when the stored value matched no style
		if (index >= 0) {
			// Stores the SWT constant rather than the combo index, so the search in
			// selectLoadedValue finds it again on load.
			getPreferenceStore().setValue(getPreferenceName(), values[index]);
		}
	}

	@Override
	public int getNumberOfControls() {
		return 2;
	}

}
