package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.zscraper.controllers.WizardController;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;

/**
 * Action that opens the wizard used to add a new extraction.
 */
public class ActionWizardAddExtractionDelegate extends AbstractActionDelegate {
	
	/**
	 * Standard constructor 
	 */
	public ActionWizardAddExtractionDelegate() {
		super(new Class[]{WizardController.class},null);
	}

	/**
	 * Enables the action while the wizard controller is enabled
	 */
	protected void updateActions() {
		// The action may not be bound yet; then there is nothing to enable, so the update is
		// skipped.
		if(getAction()==null)return;
		getAction().setEnabled(WizardController.getInstance().isEnabled());
	}
	
	/**
	 * inherit from IActionDelegate
	 * @param action
	 */
	public void run(IAction action) {
	    WizardController.getInstance().callAddExtractionWizard();
	}
	
}
