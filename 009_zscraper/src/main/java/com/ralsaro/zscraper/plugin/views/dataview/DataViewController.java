/*
 * Drives the data view tree for the current project and broadcasts the user's data view selection
 * to other views. It rebinds or refreshes the tree on project events. While a browser window is
 * attached, it also refreshes on document changes and extraction results from that window.
 * extractAll asks the attached window for data for every data view in the current project.
 */
package com.ralsaro.zscraper.plugin.views.dataview;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.ViewsCollaborationController;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.DocumentChangedEvent;
import com.ralsaro.zscraper.model.IDataExtractionListener;
import com.ralsaro.zscraper.model.IDocumentChangedListener;
import com.ralsaro.zscraper.model.IProjectChangeListener;
import com.ralsaro.zscraper.model.ProjectChangeEvent;
import com.ralsaro.zscraper.plugin.views.ZTreeViewer;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.ui.ViewPartController;

import org.eclipse.jface.viewers.StructuredSelection;

public class DataViewController extends ViewPartController implements
		IProjectChangeListener, IDataExtractionListener,
		IDocumentChangedListener {

	private ZTreeViewer dataViewTree;
	private Project currentProject;

	public DataViewController(ZTreeViewer dataViewTree) {
		this.dataViewTree = dataViewTree;
		// Holds the project current at construction. Only NEW_PROJECT and OPEN_PROJECT events
		// replace it.
		this.currentProject = ProjectController.getInstance()
				.getCurrentProject();
		ProjectController.getInstance().addProjectChangeListener(this);
	}

	protected void attachWindow(BrowserWindow attachedWindow) {
		// Both listeners are added here and both are removed in detachWindow; keep the two lists
		// in step.
		attachedWindow.getBrowserController().addDocumentChangedListener(this);
		attachedWindow.getDataExtractionController().addDataExtractionListener(
				this);
	}

	protected void detachWindow() {
		getAttachedWindow().getBrowserController()
				.removeDocumentChangedListener(this);
		getAttachedWindow().getDataExtractionController()
				.removeDataExtractionListener(this);
		// Refreshes so the labels are recomputed after detaching.
		dataViewTree.refresh();
	}

	public void dispose() {
		// Only the project listener is removed here; the window listeners are removed in
		// detachWindow.
		ProjectController.getInstance().removeProjectChangeListener(this);
		super.dispose();
	}

	public void windowStateChanged(BrowserWindow browserWindow,
			boolean activated) {
		super.windowStateChanged(browserWindow, activated);
		if (activated) {
			dataViewTree.refresh();
		}
	}

	public void projectChanged(ProjectChangeEvent changeEvent) {
		// NEW_PROJECT and OPEN_PROJECT rebind the tree to the project now current.
		// PROJECT_CHANGED and REMOVE_DATAVIEW only refresh the existing tree.
		if ((changeEvent.getType() == ProjectChangeEvent.NEW_PROJECT)
				|| (changeEvent.getType() == ProjectChangeEvent.OPEN_PROJECT)) {
			this.currentProject = ProjectController.getInstance()
					.getCurrentProject();
			dataViewTree.setRootInput(currentProject);
		}
		if ((changeEvent.getType() == ProjectChangeEvent.PROJECT_CHANGED)
				|| (changeEvent.getType() == ProjectChangeEvent.REMOVE_DATAVIEW)) {
			dataViewTree.refresh();
		}
	}

	public void selectionChanged(Object obj) {
		// A DataView is broadcast as is. Null or any other element, such as the Project root node,
		// broadcasts null, which clears the selection.
		if ((obj != null) && (obj instanceof DataView)) {
			ViewsCollaborationController.getInstance().fireDataViewSelected(
					(DataView) obj);
		} else {
			ViewsCollaborationController.getInstance().fireDataViewSelected(
					null);
		}
	}

	public void dataViewChanged(DataView dataView, DataSet data) {
		dataViewTree.refresh(new StructuredSelection(dataView));
	}

	public void extractAll() {
		// Reads the project afresh instead of using the cached field, and stops when there is no
		// project or no attached window.
		Project currentProject = ProjectController.getInstance()
				.getCurrentProject();
		if ((currentProject == null) || (getAttachedWindow() == null)) {
			return;
		}

		for (DataView dataView : currentProject.getDataViews()) {
			// The returned DataSet is discarded.
			getAttachedWindow().getDataExtractionController().getViewData(
					dataView);
		}
	}

	public void documentChanged(DocumentChangedEvent event) {
		// Any document change in the attached window refreshes the whole tree.
		dataViewTree.refresh();
	}

}
