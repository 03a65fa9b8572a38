/*
 * Saves the current project through the ProjectController singleton.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;

public class ActionProjectSaveDelegate extends AbstractActionDelegate {

	public ActionProjectSaveDelegate() {
		super(new Class[] { ProjectController.class }, null);
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		Project currentProject = ProjectController.getInstance().getCurrentProject();
		// All three must hold: the controller is enabled, a current project exists, and that
		// project is modified. The null test comes before isModified, so a missing project
		// disables the action instead of throwing.
		this.getAction().setEnabled(ProjectController.getInstance().isEnabled() && currentProject != null && currentProject.isModified());
	}

	public void run(IAction action) {
		ProjectController.getInstance().saveProject();
	}

}
