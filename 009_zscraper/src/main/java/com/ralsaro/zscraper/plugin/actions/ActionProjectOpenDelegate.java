/*
 * Opens an existing project through the ProjectController singleton, enabled only while that
 * controller reports itself enabled; the early return in updateActions covers the case where no
 * action is bound yet.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;

public class ActionProjectOpenDelegate extends AbstractActionDelegate {

	public ActionProjectOpenDelegate() {
		super(new Class[] { ProjectController.class }, null);
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		this.getAction().setEnabled(ProjectController.getInstance().isEnabled());
	}

	public void run(IAction action) {
		ProjectController.getInstance().openProject();
	}

}
