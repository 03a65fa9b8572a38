/*
 * Modal trial-limitation notice built on a title-area dialog. The constructor parents it to the
 * workbench shell, create() fills the title area, and createDialogArea stacks the limitation text,
 * a link that hands the purchase address to the system's default program and a link that opens the
 * registration dialog. The button bar holds only an OK button.
 */
package com.ralsaro.zscraper.ui.dialogs;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.ui.ZHyperLink;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DlgTrial extends TitleAreaDialog {

	private static final String RALSARO_PURCHASE_LINK = "http://www.vendor.example/purchase/";

	private static final String TRIAL_LIMITATION_TEXT = "Trial Limitation".toString();

	private static final String TRIAL_LIMITATION_MESSAGE = new StringBuilder(
			"This is the unregistered version. You may retrieve data only from the first 3 pages of the web site. \n")
			.append("Please register to obtain the restriction-free fully functional version of the program")
			.toString();

	public DlgTrial() {
		super(ProjectWorkbench.instance().getShell());
	}

	@Override
	public void create() {
		super.create();
		// Title and message go into controls that exist only after super.create() has built the
		// dialog, so this order is required.
		setTitle("WebSundew");
		setMessage(TRIAL_LIMITATION_TEXT);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		// FILL_BOTH lets the pane take all the space the dialog area gives it; the one-column grid
		// stacks every label and link vertically in creation order.
		pane.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gl = new GridLayout(1, false);
		gl.marginHeight = 10;
		gl.marginWidth = 10;
		pane.setLayout(gl);

		Label lblLimit = new Label(pane, SWT.WRAP);
		lblLimit.setText(TRIAL_LIMITATION_MESSAGE);

		Label lblHL = new Label(pane, SWT.NONE);
		lblHL.setText("\nTo purchase product click on the link below");
		ZHyperLink hyperLink = new ZHyperLink(pane, SWT.NONE);
		hyperLink.setText(RALSARO_PURCHASE_LINK);
		hyperLink.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Program.launch passes the address to the operating system's default handler for
				// it, usually a browser.
				Program.launch(RALSARO_PURCHASE_LINK);
			}
		});

		Label l1 = new Label(pane, SWT.NONE);
		l1.setText("\nTo enter registration information go to the \"Help\" > \"Registration\" menu or click on the link below");
		ZHyperLink rLink = new ZHyperLink(pane, SWT.NONE);
		rLink.setText("Registration ...");
		rLink.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Opens the registration dialog while this notice is still showing.
				ProjectWorkbench.instance().callRegistrationDialog();
			}
		});

		return pane;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// The true flag makes OK the default button, so Enter closes the dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
	}
}
