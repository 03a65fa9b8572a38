/*
 * Dialog that edits the file-name settings of a TypeImage: a "use original file name" checkbox and
 * a file-name mask box. createDialogArea builds the widgets and loads them from the TypeImage.
 * updateButtons greys out the mask whenever the checkbox is ticked. okPressed copies both values
 * back before the dialog closes; cancelling leaves the TypeImage untouched.
 */
package com.ralsaro.zscraper.dataview.ui;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.dataview.TypeImage;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class DlgEditImageField extends TitleAreaDialog {

    /**
     * The object being edited; okPressed changes it directly, so the caller sees the result
     * without reading it back from the dialog.
     */
    private TypeImage typeImage;

    private Button btnOriginalFileName;
    private Text textFileMask;

    public DlgEditImageField(TypeImage typeImage) {
        super(ProjectWorkbench.instance().getShell());

        // Adds resizing to the default dialog style; this must happen in the constructor, before
        // the shell is created on open.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.typeImage = typeImage;
    }

    protected Control createDialogArea(Composite parent) {
        // The superclass area sits under the title and message banner, so the extra composite goes
        // inside it.
        Composite parentComposite = (Composite)super.createDialogArea(parent);
        Composite contents = new Composite(parentComposite, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Margins and spacing are given in dialog units and converted with the dialog font, so
        // they scale with font size.
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        layout.numColumns = 1;
        layout.makeColumnsEqualWidth = true;
        contents.setLayout(layout);
        contents.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
        contents.setFont(parentComposite.getFont());

        setTitle("Data View Field");
        setMessage("Setup advanced Image Field properties");

        Group g1 = new Group(contents, SWT.SHADOW_NONE);
        g1.setText("File name properties");
        g1.setLayout(new GridLayout(2, false));
        g1.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL));

        btnOriginalFileName = new Button(g1, SWT.CHECK);
        btnOriginalFileName.setText("Use original file name");
        GridData bgd = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL);
        // Spanning both columns puts the checkbox on a row of its own, leaving the label and mask
        // box to share the next row.
        bgd.horizontalSpan = 2;
        btnOriginalFileName.setLayoutData(bgd);
        btnOriginalFileName.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                updateButtons();
            }
        });

        Label l1 = new Label(g1, SWT.NONE);
        l1.setText("File name mask:");
        textFileMask = new Text(g1, SWT.BORDER | SWT.SINGLE);
        textFileMask.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL));
        // A null mask is shown as an empty box; because okPressed stores the box text, OK then
        // saves "" rather than null.
        textFileMask.setText(typeImage.getFileMask() == null ? "" : typeImage.getFileMask());

        // Setting the selection in code does not fire the Selection listener, so the explicit
        // updateButtons call below sets the first enabled state.
        btnOriginalFileName.setSelection(typeImage.isUseOriginalFileName());

        updateButtons();

        return contents;
    }

    private void updateButtons() {
        // The mask only matters when the original name is not used, hence the inverted checkbox
        // state.
        textFileMask.setEnabled(!btnOriginalFileName.getSelection());
    }

    protected void okPressed() {
        // The mask is saved even while the box is disabled, so a mask typed earlier survives a
        // round trip through the checkbox.
        typeImage.setFileMask(textFileMask.getText());
        typeImage.setUseOriginalFileName(btnOriginalFileName.getSelection());
        super.okPressed();
    }

}
