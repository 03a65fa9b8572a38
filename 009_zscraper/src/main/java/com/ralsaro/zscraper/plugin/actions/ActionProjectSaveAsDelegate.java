/*
 * Runs "save as" on the current project through the ProjectController singleton. Unlike the plain
 * save action, it is enabled whenever the controller is enabled, without checking that a project
 * exists or has unsaved changes.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class ActionProjectSaveAsDelegate extends AbstractActionDelegate implements IWorkbenchWindowActionDelegate {

	public ActionProjectSaveAsDelegate() {
		super(new Class[] { ProjectController.class }, null);
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		this.getAction().setEnabled(ProjectController.getInstance().isEnabled());
	}

	public void run(IAction action) {
		ProjectController.getInstance().saveProjectAs();
	}

}
