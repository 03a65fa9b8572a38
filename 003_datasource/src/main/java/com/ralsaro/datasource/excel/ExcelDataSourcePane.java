/*
 * SWT composite that edits an ExcelDataSourcePane.Data holder. It has an optional output file
 * group with a read-only path field and a save dialog, an append-to-sheet checkbox and a sheet
 * name field. Widget listeners write each change straight into the bound Data object, so the
 * caller reads the results through getModelData or through the holder it passed in. setModelData
 * must be called before the user interacts, because the listeners write into data.
 */
package com.ralsaro.datasource.excel;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ExcelDataSourcePane extends Composite
{

    /**
     * Plain settings holder shared between this pane, the wizard data and
     * ExcelPreferencePage.loadData.
     */
    public final static class Data
    {
        public String fileName;

        public String sheetName;

        public boolean appendToSheet;
    }

    private Data data;

    private Group fileGroup;

    private Text txtFileName;

    private Button btnNewSheet;

    private Text txtSheetMask;

    /**
     * With onlyPrefs true, the output file group is not built and txtFileName stays null, which
     * leaves only the append and sheet name controls.
     */
    public ExcelDataSourcePane(Composite parent, final boolean onlyPrefs)
    {
        super(parent, SWT.NONE);
        this.setLayout(new GridLayout(1, true));

        if (!onlyPrefs)
        {
            fileGroup = new Group(this, SWT.SHADOW_NONE);
            fileGroup.setText("Output file");
            fileGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            fileGroup.setLayout(new GridLayout(2, false));
            // Read-only, so the path changes only through the browse dialog or setModelData.
            txtFileName = new Text(fileGroup, SWT.BORDER | SWT.READ_ONLY);
            txtFileName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            txtFileName.addModifyListener(new ModifyListener(){
                public void modifyText(ModifyEvent e)
                {
                    data.fileName = txtFileName.getText();
                }
            });

            Button btnBrowse = new Button(fileGroup, SWT.PUSH);
            btnBrowse.setText("...");
            btnBrowse.addListener(SWT.Selection, new Listener()
            {
                public void handleEvent(Event event)
                {
                    FileDialog dialog = new FileDialog(ProjectWorkbench.instance().getShell(), SWT.SAVE);
                    dialog.setFilterNames(new String[]
                    { "Excel files(*.xls)", "All files (*.*)" });
                    dialog.setFilterExtensions(new String[]
                    { "*.xls", "*.*" });

                    String fname = dialog.open();

                    // A cancelled dialog returns null and leaves the current path untouched.
                    if (fname != null)
                    {
                        txtFileName.setText(fname);
                        data.fileName = fname;
                    }
                }
            });
        }

        Group miscGroup = new Group(this, SWT.SHADOW_NONE);
        miscGroup.setText("Excel");
        miscGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        miscGroup.setLayout(new GridLayout(2, false));

        btnNewSheet = new Button(miscGroup, SWT.CHECK);
        btnNewSheet.setText("Append to sheet");
        GridData g1 = new GridData(GridData.FILL_HORIZONTAL);
        g1.horizontalSpan = 2;
        btnNewSheet.setLayoutData(g1);

        btnNewSheet.addListener(SWT.Selection, new Listener()
        {
            public void handleEvent(Event event)
            {
                // The checkbox state maps directly to appendToSheet.
                data.appendToSheet = btnNewSheet.getSelection();
            }
        });

        new Label(miscGroup, SWT.NONE).setText("Sheet name");

        txtSheetMask = new Text(miscGroup, SWT.BORDER);
        txtSheetMask.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        txtSheetMask.addListener(SWT.Modify, new Listener(){
            public void handleEvent(Event event)
            {
                data.sheetName = txtSheetMask.getText();
            }
        });
    }

    private void updateUI()
    {
    }

    public void setModelData(Data data)
    {
        // data is assigned before the widgets are set, because setting text can fire the modify
        // listeners, which write into data; a null file or sheet name is shown as empty text.
        this.data = data;
        // This is null when the pane was built with onlyPrefs.
        if (txtFileName != null)
        {
            txtFileName.setText(data.fileName == null ? "" : data.fileName);
        }
        btnNewSheet.setSelection(data.appendToSheet);
        txtSheetMask.setText(data.sheetName == null ? "" : data.sheetName);
        updateUI();
    }

    public Data getModelData()
    {
        return this.data;
    }
}
