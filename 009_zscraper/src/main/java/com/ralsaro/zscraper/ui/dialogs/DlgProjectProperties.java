/*
 * Edits the current project's name and description, and shows its version and file name read-only.
 * The constructor fetches the project from the project controller, and createDialogArea fills the
 * fields from it. okPressed writes both text fields back into that same object before closing, so
 * cancelling leaves the project untouched.
 */
package com.ralsaro.zscraper.ui.dialogs;

import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.project.Project;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DlgProjectProperties extends TitleAreaDialog {
	
	private Project currentProject;
	private Text nameField;
	private Text descField;

	public DlgProjectProperties() {
		super(ProjectWorkbench.instance().getShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// The project is captured once here, so the dialog edits whichever project was current
		// when it was constructed.
		currentProject = ProjectController.getInstance().getCurrentProject();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayoutData(new GridData(GridData.FILL_BOTH));
		pane.setLayout(new GridLayout(2, false));

		Label l = new Label(pane, SWT.NONE);
		l.setText("Version: ");
		l = new Label(pane, SWT.NONE);
		l.setText(currentProject.getVersion());

		Label lfile = new Label(pane, SWT.NONE);
		lfile.setText("Filename: ");
		// A read-only Text is used instead of a Label, so the path can still be selected and
		// copied.
		Text pathField = new Text(pane, SWT.READ_ONLY | SWT.MULTI);
		pathField.setText(currentProject.getFileName() == null ? "" : currentProject.getFileName());
		
		Label lname = new Label(pane, SWT.NONE);
		lname.setText("Name: ");
		nameField = new Text(pane, SWT.SINGLE | SWT.BORDER);
		nameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label ldesc = new Label(pane, SWT.NONE);
		GridData g1 = new GridData();
		// Aligns the caption to the top of the tall description box.
		g1.verticalAlignment = SWT.TOP;
		ldesc.setLayoutData(g1);
		ldesc.setText("Description: "); // $NON-NLS-1$
		descField = new Text(pane, SWT.MULTI | SWT.BORDER);
		GridData g2 = new GridData(GridData.FILL_BOTH);
		g2.heightHint = 150;
		descField.setLayoutData(g2);
		
		// A null name or description is shown as empty text, so pressing OK stores an empty string
		// in its place.
		nameField.setText(currentProject.getName() == null ? "" : currentProject.getName());
		descField.setText(currentProject.getDescription()==null ? "" : currentProject.getDescription());

		nameField.setFocus();

		return pane;
	}

	@Override
	public void create() {
		super.create();
		setTitle("Project properties"); // $NON-NLS-1$
		setMessage("Setup project name and description"); // $NON-NLS-1$
	}

	@Override
	protected void okPressed() {
		// Values are stored as typed, with no checks; an empty name is saved as is.
		currentProject.setName(nameField.getText());
		currentProject.setDescription(descField.getText());
		super.okPressed();
	}
}
