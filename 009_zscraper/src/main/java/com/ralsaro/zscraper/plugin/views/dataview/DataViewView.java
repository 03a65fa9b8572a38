/*
 * Workbench view that shows the current project's data views as a tree and adds a Refresh toolbar
 * action. createPartControl builds the tree first. It then creates the controller lazily through
 * getController while making the label provider, so the controller receives the tree that is
 * already built; reversing that order would hand it null. Tree selections are forwarded to the
 * controller, which broadcasts the chosen data view.
 */
package com.ralsaro.zscraper.plugin.views.dataview;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.plugin.views.ZTreeViewer;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class DataViewView extends ViewPart {

	public static final String ID_VIEW = "com.ralsaro.zscraper.plugin.views.dataview.DataViewView";

	private ZTreeViewer dataViewTree;
	private DataViewController controller;

	public DataViewView() {
	}

	public void createPartControl(Composite parent) {
		dataViewTree = new ZTreeViewer(parent, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL);
		dataViewTree.setContentProvider(new DataViewContentProvider());
		dataViewTree.setLabelProvider(new DataViewLabelProvider(
				getController()));
		dataViewTree.setAutoExpandLevel(2);
		dataViewTree.setShowRoot(true);
		dataViewTree
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						IStructuredSelection ssel = (IStructuredSelection) event
								.getSelection();
						// Only the first selected element is forwarded, even though the tree
						// allows multiple selection.
						getController().selectionChanged(ssel.getFirstElement());
					}
				});
		updateDataView();
		IToolBarManager tm = getViewSite().getActionBars()
				.getToolBarManager();
		tm.add(new Action("Refresh", ImageDescriptorsList.getRefresh()) {
			public void run() {
				// Refresh re-requests data for every data view rather than reloading the tree
				// directly.
				getController().extractAll();
			}
		});
	}

	private void updateDataView() {
		Project project = ProjectController.getInstance().getCurrentProject();
		// With no project open, the tree stays empty until a NEW_PROJECT or OPEN_PROJECT event
		// sets its root.
		if (project != null) {
			dataViewTree.setRootInput(project);
		}
	}

	public void setFocus() {

	}

	public void dispose() {
		getController().dispose();
		super.dispose();
	}

	private DataViewController getController() {
		if (controller == null) {
			controller = new DataViewController(dataViewTree);
			controller.initialize();
		}
		return controller;
	}

}
