/*
 * Workbench view that shows the extracted rows of the selected data view as a summary label above
 * a multi-select table. The view builds the widgets and exposes viewer and label at package level.
 * DataResultController, created lazily by getController, fills them directly.
 */
package com.ralsaro.zscraper.plugin.views.dataresult;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

public class DataResultView extends ViewPart {

	public static final String ID_VIEW = "com.ralsaro.zscraper.plugin.views.dataresult.DataResultView";

	TableViewer viewer;
	Label label;
	private DataResultController controller;

	public DataResultView() {
	}

	public void createPartControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 1;
		composite.setLayout(layout);

		label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		viewer = new TableViewer(composite, SWT.MULTI | SWT.FULL_SELECTION
				| SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.getTable().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(new DataResultContentProvider());
		viewer.setLabelProvider(new DataResultLabelProvider());
		viewer.getTable().setHeaderVisible(true);
		// Starts in the empty state, with no columns, a hidden header and a not-selected label,
		// until a data view is selected.
		getController().dataViewSelected(null);
	}

	private DataResultController getController() {
		if (controller == null) {
			controller = new DataResultController(this);
			// initialize runs once, right after construction.
			controller.initialize();
		}
		return controller;
	}

	public void setFocus() {

	}

	public void dispose() {
		// If the part control was never built, getController creates and initializes a controller
		// here only to dispose it.
		getController().dispose();
		super.dispose();
	}

}
