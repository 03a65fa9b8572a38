/*
 * Workbench view that shows the registered data sources as a tree under the ROOT node, expanded
 * three levels. The controller is created after the tree, so it holds the live viewer. The
 * controller resets the tree whenever the data sources change.
 */
package com.ralsaro.zscraper.plugin.views.datasource;

import com.ralsaro.zscraper.plugin.views.ZTreeViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class DataSourceView extends ViewPart {

	public static final String ID_VIEW = "com.ralsaro.zscraper.plugin.views.datasource.DataSourceView";

	private DataSourceViewController controller;
	private ZTreeViewer dataSourceTree;

	public DataSourceView() {
	}

	public void createPartControl(Composite parent) {

		dataSourceTree = new ZTreeViewer(parent, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL);
		dataSourceTree.setContentProvider(new DataSourceContentProvider());
		dataSourceTree.setLabelProvider(new DataSourceLabel());
		dataSourceTree.setShowRoot(true);
		dataSourceTree.setAutoExpandLevel(3);
		dataSourceTree.setRootInput(DataSourceContentProvider.ROOT);
		getController().populate();

	}

	private DataSourceViewController getController() {
		if (controller == null) {
			controller = new DataSourceViewController(dataSourceTree);
		}
		return controller;
	}

	public void setFocus() {

	}

	public void dispose() {
		// The controller exists only after createPartControl has run, so disposing before that
		// skips it.
		if (controller != null) {
			controller.dispose();
		}
		super.dispose();
	}

}
