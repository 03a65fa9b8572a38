/*
 * Collects a license key pasted by the user. The text area starts with a selected hint, so a paste
 * replaces it, and a click clears it while it still equals the hint. okPressed copies the text
 * into license, which getLicense returns after closing; it stays null if the dialog is cancelled.
 * A button opening the registration-info dialog appears only when the security manager reports
 * both a trial and a found license.
 */
package com.ralsaro.zscraper.ui.dialogs;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class DlgRegistration extends TitleAreaDialog {
	
	private static final String PASTE_HINT = "Paste you license here";
	private Text text;
	private String license;

	public DlgRegistration() {
		super(ProjectWorkbench.instance().getShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayoutData(new GridData(GridData.FILL_BOTH));
		pane.setLayout(new GridLayout(1, false));

		Label l = new Label(pane, SWT.NONE);
		l.setText("Activation key: ");

		text = new Text(pane, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData g1 = new GridData(GridData.FILL_BOTH);
		g1.heightHint = 300;
		g1.widthHint = 450;
		text.setLayoutData(g1);
		text.setText(PASTE_HINT);
		text.selectAll();
		text.addListener(SWT.MouseDown, new Listener() {

			public void handleEvent(Event event) {
				// Only the exact hint is cleared; once the text has been edited, later clicks
				// leave it alone.
				if(text.getText().equals(PASTE_HINT)) {
					text.setText("");
				}
			}
		});

		com.ralsaro.security.SecurityManager secMan = com.ralsaro.security.SecurityManager.getInstance();
		
		if(secMan.isTrial() && secMan.isLicFound()) {
			Button b1 = new Button(pane, SWT.PUSH);
			b1.setText("Registration Info");
			b1.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					new DlgRegistrationInfo(ProjectWorkbench.instance().getShell()).open();
				}
			});
		}

		return pane;
	}

	@Override
	public void create() {
		super.create();
		setTitle("Registration"); // $NON-NLS-1$
		setMessage("Enter registration information emailed to you");
	}
	
	@Override
	protected void okPressed() {
		// If OK is pressed without touching the field, the hint text itself becomes the license.
		license = text.getText();
		super.okPressed();
	}

	public String getLicense() {
		return license;
	}
	
	
}
