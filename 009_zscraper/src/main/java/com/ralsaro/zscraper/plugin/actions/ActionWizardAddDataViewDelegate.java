/*
 * Launches the data view wizard through the WizardController singleton, enabled only while that
 * controller reports itself enabled; updateActions does nothing until an action is bound.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.WizardController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;

public class ActionWizardAddDataViewDelegate extends AbstractActionDelegate {

	public ActionWizardAddDataViewDelegate() {
		super(new Class[] { WizardController.class }, null);
	}

	@Override
	protected void updateActions() {
		if (getAction() == null)
			return;
		this.getAction().setEnabled(WizardController.getInstance().isEnabled());
	}

	public void run(IAction action) {
		WizardController.getInstance().callDataViewWizard();
	}

}
