/*
 * Shows a Project's data views as a flat list. getElements delegates to getChildren, so the viewer
 * input must be the Project, and every data view is a leaf.
 */
package com.ralsaro.zscraper.plugin.views.dataview;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.project.Project;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The project's data views under the project; data views have no children.
 */
public class DataViewContentProvider implements ITreeContentProvider {

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof Project)
			return ((Project) parentElement).getDataViews();
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof Project)
			return null;
		// Looks up the controller's current project rather than the element's owner, so this
		// parent is right only while the viewer shows the current project.
		return ProjectController.getInstance().getCurrentProject();
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
