/*
 * Shows registration details read from the security manager singleton. User name and email sit in
 * one group, and expiration date and trial status sit in another. Each row is a right-aligned
 * caption followed by a bold value in a two-column grid, so labels must be created in
 * caption-then-value order. Nothing is edited, and only an OK button is offered.
 */
package com.ralsaro.zscraper.ui.dialogs;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DlgRegistrationInfo extends TitleAreaDialog {

	/**
	 * Takes the parent shell from the caller, so the caller decides which window the dialog opens
	 * over.
	 */
	public DlgRegistrationInfo(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayoutData(new GridData(GridData.FILL_BOTH));
		pane.setLayout(new GridLayout(1, false));

		com.ralsaro.security.SecurityManager secMan = com.ralsaro.security.SecurityManager.getInstance();
	
		Label l;
		Label l1;
		
		Group gi = new Group(pane, SWT.SHADOW_NONE);
		gi.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		gi.setLayout(new GridLayout(2, false));
		gi.setText("This product registered to");

		l = new Label(gi, SWT.NONE);
		l.setText("Name: ");
		l.setAlignment(SWT.RIGHT);
		
		l1 = new Label(gi, SWT.NONE);
		l1.setFont(ProjectWorkbench.instance().getBoldFont());
		// A missing name or email is shown as empty text rather than failing on a null.
		l1.setText(secMan.getUserName()==null ? "" : secMan.getUserName());
		
		l = new Label(gi, SWT.NONE);
		l.setText("E-mail: ");
		l.setAlignment(SWT.RIGHT);
		
		l1 = new Label(gi, SWT.NONE);
		l1.setFont(ProjectWorkbench.instance().getBoldFont());
		l1.setText(secMan.getEmail()==null ? "" : secMan.getEmail());
		
		Group gi2 = new Group(pane, SWT.SHADOW_NONE);
		gi2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		gi2.setLayout(new GridLayout(2, false));
		gi2.setText("Extra information");
		
		l = new Label(gi2, SWT.NONE);
		l.setText("Expiration date: ");
		l.setAlignment(SWT.RIGHT);
		
		l1 = new Label(gi2, SWT.NONE);
		l1.setFont(ProjectWorkbench.instance().getBoldFont());
		// A timeless license shows "Not specified"; otherwise the expiration date's toString form
		// is shown, so that date must be non-null whenever the license is not timeless.
		String s = secMan.isTimelessLicense() ? "Not specified" : secMan.getExpirationDate().toString();
		l1.setText(s);
		
		l = new Label(gi2, SWT.NONE);
		l.setText("Is trial: ");
		l.setAlignment(SWT.RIGHT);
		
		l1 = new Label(gi2, SWT.NONE);
		l1.setFont(ProjectWorkbench.instance().getBoldFont());
		l1.setText(secMan.isTrial() ? "Yes" : "No");

		return pane;
	}

	/**
	 * Replaces the default OK/Cancel pair with OK alone, since nothing here can be changed.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}	
	
	@Override
	public void create() {
		super.create();
		setTitle("Registration");
		setMessage("Product registration information");
	}
	

}
