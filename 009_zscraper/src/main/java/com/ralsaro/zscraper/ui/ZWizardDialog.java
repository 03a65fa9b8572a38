package com.ralsaro.zscraper.ui;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class ZWizardDialog extends WizardDialog {

	public ZWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
		// Clears the modal bits (JFace now sets PRIMARY_MODAL) so other application windows keep taking input.
		setShellStyle(getShellStyle() & ~SWT.APPLICATION_MODAL & ~SWT.PRIMARY_MODAL);
	}

}
