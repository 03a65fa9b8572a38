/*
 * Shows the project properties dialog and, only when the user confirms it, flags the current
 * project as modified.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;
import com.ralsaro.zscraper.ui.dialogs.DlgProjectProperties;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;

public class ActionProjectPropertiesDelegate extends AbstractActionDelegate {

	public ActionProjectPropertiesDelegate() {
		super(new Class[] { ProjectController.class }, null);
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		this.getAction().setEnabled(ProjectController.getInstance().isEnabled());
	}

	public void run(IAction action) {
		DlgProjectProperties dlg = new DlgProjectProperties();
		// Only a return of Dialog.OK sets the flag; any other result, such as cancelling, leaves
		// the modified state as it was.
		if (dlg.open() == Dialog.OK)
			ProjectController.getInstance().setCurrentProjectModified(true);
	}

}
