/*
 * SWT form for Excel data source settings: output file (left out when onlyPrefs is true),
 * append-to-sheet flag, sheet name, driver and image embedding. Each widget listener writes
 * straight into the Data object last passed to setModelData, so setModelData must be called before
 * the user edits anything. getModelData returns that same object. The embed-images checkbox is
 * enabled only while the selected driver supports images.
 */
package com.ralsaro.datasource.excel2;

import com.ralsaro.excel.drivers.ExcelDriversProvider;
import com.ralsaro.excel.drivers.IExcelDriver;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class Excel2DataSourcePane extends Composite {

	private Data data;
	private Group fileGroup;
	private Text txtFileName;
	private Button btnNewSheet;
	private Text txtSheetMask;
	private Combo driverCombo;
	private Button btnEmbedImages;

	/**
	 * Plain value holder that the pane's listeners change in place; wizards copy values into it
	 * before showing the pane and read them back on finish.
	 */
	public final static class Data {
		public String fileName;
		public String sheetName;
		public boolean appendToSheet;
		public boolean embedImages;
		public IExcelDriver driver;
	}
	
	/**
	 * With onlyPrefs true the file group is not built, which leaves txtFileName null; setModelData
	 * checks for this.
	 */
	public Excel2DataSourcePane(Composite parent, boolean onlyPrefs) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(1, true));
		
		//output file group
		if (!onlyPrefs) {
			fileGroup = new Group(this, SWT.SHADOW_NONE);
			fileGroup.setText("Output file");
			fileGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			fileGroup.setLayout(new GridLayout(2, false));
			txtFileName = new Text(fileGroup, SWT.SINGLE | SWT.BORDER);
			txtFileName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			txtFileName.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Fires on every change, including the setText calls made by setModelData and
					// the browse button, so fileName always matches the field.
					data.fileName = txtFileName.getText();	
				}
			});
			Button btnBrowse = new Button(fileGroup, SWT.PUSH);
			btnBrowse.setText("...");
			btnBrowse.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					FileDialog dialog = new FileDialog(ProjectWorkbench
							.instance().getShell(), SWT.SAVE);
					// Names and extensions are parallel arrays: index 0 pairs "Excel files" with
					// *.xls, and index 1 pairs "All files" with *.*.
					dialog.setFilterNames(new String[] { "Excel files(*.xls)",
							"All files (*.*)" });
					dialog.setFilterExtensions(new String[] { "*.xls", "*.*" });
					String fname = dialog.open();
					// open returns null when the dialog is cancelled, which keeps the current
					// name.
					if (fname != null) {
						txtFileName.setText(fname);
						data.fileName = fname;
					}
				}
			});
			
		}

		//misc group
		Group miscGroup = new Group(this, SWT.SHADOW_NONE);
		miscGroup.setText("Excel");
		miscGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		miscGroup.setLayout(new GridLayout(2, false));
		btnNewSheet = new Button(miscGroup, SWT.CHECK);
		btnNewSheet.setText("Append to sheet");
		GridData g1 = new GridData(GridData.FILL_HORIZONTAL);
		g1.horizontalSpan = 2;
		btnNewSheet.setLayoutData(g1);
		btnNewSheet.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The checkbox's selection is stored as appendToSheet.
				data.appendToSheet = btnNewSheet.getSelection();
			}
		});
		//sheet name mask
		new Label(miscGroup, SWT.NONE).setText("Sheet name");
		txtSheetMask = new Text(miscGroup, SWT.BORDER);
		txtSheetMask.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtSheetMask.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				data.sheetName = txtSheetMask.getText();
			}
		});
		//driver group
		Group drvGroup = new Group(this, SWT.SHADOW_NONE);
		drvGroup.setText("Excel driver");
		drvGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		drvGroup.setLayout(new GridLayout(1, false));
		driverCombo = new Combo(drvGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData dcb = new GridData(GridData.FILL_HORIZONTAL);
		dcb.horizontalSpan = 1;
		driverCombo.setLayoutData(dcb);
		// The combo's items must be in the same order as getDrivers, because the selection index
		// is used to index that array.
		driverCombo.setItems(ExcelDriversProvider.getInstance().getNames());
		driverCombo.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				// An index of -1 means nothing is selected; the driver stays as it was, but the
				// checkbox state is still updated.
				if (driverCombo.getSelectionIndex() != -1) {
					IExcelDriver drv = ExcelDriversProvider.getInstance().getDrivers()[driverCombo.getSelectionIndex()];
					data.driver = drv;
				}
				updateUI();
			}
		});
		//images
		btnEmbedImages = new Button(drvGroup, SWT.CHECK);
		btnEmbedImages.setText("Embed images");
		btnEmbedImages.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				data.embedImages = btnEmbedImages.getSelection();
			}
		});
	}

	private void updateUI() {
		// Enabled only when a driver is selected and it reports image support; an index of -1
		// disables the checkbox.
		btnEmbedImages.setEnabled(
				driverCombo.getSelectionIndex() != -1 &&
				ExcelDriversProvider.getInstance().getDrivers()[driverCombo.getSelectionIndex()].isSupportImages()
		);
	}

	public void setModelData(Data data) {
		// Assigned first because the setText calls below fire the modify listeners, which write
		// into this.data.
		this.data = data;
		if (txtFileName != null) txtFileName.setText(data.fileName == null ? "" : data.fileName);
		btnNewSheet.setSelection(data.appendToSheet);
		txtSheetMask.setText(data.sheetName == null ? "" : data.sheetName);
		driverCombo.select(ExcelDriversProvider.getInstance().getIndexOfDriver(data.driver));
		btnEmbedImages.setSelection(data.embedImages);
		// Called explicitly so the checkbox's enabled state matches the loaded driver.
		updateUI();
	}

	public Data getModelData() {
		return data;
	}
}
