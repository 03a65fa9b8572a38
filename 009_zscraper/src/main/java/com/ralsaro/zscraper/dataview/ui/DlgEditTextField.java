/*
 * Dialog that edits the line-break settings of a TypeText. It has a "Carriage return" group and a
 * "Line feed" group, and each holds a trim checkbox and a "Replace with" box. createDialogArea
 * builds both groups, loads the four values from the TypeText, then calls updateButtons. That
 * method enables each replacement box only while its checkbox is ticked. okPressed writes all four
 * values back before closing; cancelling changes nothing.
 */
package com.ralsaro.zscraper.dataview.ui;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.dataview.TypeText;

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

public class DlgEditTextField extends TitleAreaDialog {

    /**
     * Edited in place by okPressed; the caller reads its new values straight from the TypeText
     * after the dialog closes.
     */
    private TypeText typeText;

    private Text textCRReplace;
    private Text textLFReplace;
    private Button btnTrimCR;
    private Button btnTrimLF;

    public DlgEditTextField(TypeText typeText) {
        super(ProjectWorkbench.instance().getShell());

        // Resizing has to be added before open creates the shell, so it is set here in the
        // constructor.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.typeText = typeText;
    }

    protected Control createDialogArea(Composite parent) {

        Composite parentComposite = (Composite)super.createDialogArea(parent);
        Composite contents = new Composite(parentComposite, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        // Two equal-width columns place the carriage-return and line-feed groups side by side at
        // the same width.
        layout.numColumns = 2;
        layout.makeColumnsEqualWidth = true;
        contents.setLayout(layout);
        contents.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
        contents.setFont(parentComposite.getFont());

        setTitle("Data View Field");
        setMessage("Setup advanced Text Field properties");

        Group g1 = new Group(contents, SWT.SHADOW_NONE);
        g1.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL));
        g1.setLayout(new GridLayout(2, false));
        g1.setText("Carriage return");
        btnTrimCR = new Button(g1, SWT.CHECK);
        // A fresh GridData that spans both group columns gives the checkbox its own row above the
        // label and replacement box.
        GridData b1ld = new GridData();
        b1ld.horizontalSpan = 2;
        btnTrimCR.setLayoutData(b1ld);
        btnTrimCR.setText("Trim CR");
        // Ticking or clearing the checkbox re-runs updateButtons, so the replacement box is
        // enabled only while trimming is on.
        btnTrimCR.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                updateButtons();
            }
        });
        Label l1 = new Label(g1, SWT.NONE);
        l1.setLayoutData(new GridData());
        l1.setText("Replace with:");
        textCRReplace = new Text(g1, SWT.BORDER | SWT.SINGLE);
        textCRReplace.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL));


        Group g2 = new Group(contents, SWT.SHADOW_NONE);
        g2.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL));
        g2.setLayout(new GridLayout(2, false));
        g2.setText("Line feed");
        btnTrimLF = new Button(g2, SWT.CHECK);
        GridData b2ld = new GridData();
        b2ld.horizontalSpan = 2;
        btnTrimLF.setLayoutData(b2ld);
        btnTrimLF.setText("Trim LF");
        btnTrimLF.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                updateButtons();
            }
        });
        Label l2 = new Label(g2, SWT.NONE);
        l2.setLayoutData(new GridData());
        l2.setText("Replace with:");
        textLFReplace = new Text(g2, SWT.BORDER | SWT.SINGLE);
        textLFReplace.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL));

        // Values are loaded only after both groups exist, because updateButtons reads and changes
        // widgets in both of them.
        btnTrimCR.setSelection(typeText.isTrimCR());
        btnTrimLF.setSelection(typeText.isTrimLF());
        // Null replacements show as empty boxes; with the TypeText defaults the CR box shows ""
        // and the LF box shows one space.
        textCRReplace.setText(typeText.getReplaceCR() == null ? "" : typeText.getReplaceCR());
        textLFReplace.setText(typeText.getReplaceLF() == null ? "" : typeText.getReplaceLF());

        // Selections set in code fire no Selection event, so this call sets the starting enabled
        // state of both boxes.
        updateButtons();

        return contents;
    }

    private void updateButtons() {
        textCRReplace.setEnabled(btnTrimCR.getSelection());
        textLFReplace.setEnabled(btnTrimLF.getSelection());
    }

    protected void okPressed() {
        typeText.setTrimCR(btnTrimCR.getSelection());
        typeText.setTrimLF(btnTrimLF.getSelection());
        // The box text is stored as it stands, so a replaceCR that was null comes back as "" after
        // OK. A disabled box is still saved.
        typeText.setReplaceCR(textCRReplace.getText());
        typeText.setReplaceLF(textLFReplace.getText());
        super.okPressed();
    }

}
