/*
 * An SWT composite that edits a TextDataSourcePane.Data object: an optional output file with an
 * append flag, fixed-width or separated format, field width, separator and header flag. The
 * constructor only builds widgets. setModelData binds the model, and every listener then writes
 * straight into that shared object, so it must be called before any listener fires. updateUI reads
 * the current radio and check selections, not the model, and enables or disables the width and
 * separator controls to match them.
 */
package com.ralsaro.datasource.text;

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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TextDataSourcePane extends Composite {

	/**
	 * CSV data source model class.
	 */
	public static final class Data {
		
		/**
		 * Package-private and written only when the pane is built with showFile true. The wizards
		 * in this package read them directly.
		 */
		String fileName;
		boolean append;

		public boolean fixedWidth;
		public int fieldWidth;
		public String separator;

		public boolean writeheader;
		
	}
	
	
	/**
	 * Data model
	 */
	private Data data;
	
	private Text txtFileName;
	protected Group fileGroup;
	private Group fixedWidthGroup;
	private Group separatedFieldsGroup;
	private Text txtSeparator;
	private Text txtFieldWidth;
	private Button btnSemicolonSeparator;
	private Button btnTabSeparator;
	private Button btnComaSeparator;
	private Button btnSpaceSeparator;
	private Button btnCustomSeparator;
	private Button btnFixedWidth;
	private Button btnFieldSeparator;
	private Button btnFileAppend;
	private Button btnWriteHeader;

	/**
	 * Create CSV data source configuation pane.
	 * 
	 * @param parent
	 * @param showFile
	 */
	public TextDataSourcePane(Composite parent, boolean showFile) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(1, true));

		// When showFile is false, fileGroup, txtFileName and btnFileAppend stay null, which is why
		// setModelData checks them.
		if( showFile) {
			
			fileGroup = new Group(this, SWT.SHADOW_NONE);
			fileGroup.setText("Output file");
			fileGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			fileGroup.setLayout(new GridLayout(2, false));
			
			txtFileName = new Text(fileGroup, SWT.BORDER | SWT.SINGLE);
			txtFileName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			txtFileName.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// This fires on every keystroke and on programmatic setText, so data.fileName
					// always mirrors the box.
					data.fileName=txtFileName.getText();
				}
			});
			
			Button btnBrowse = new Button(fileGroup, SWT.PUSH);
			btnBrowse.setText("...");
			btnBrowse.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					FileDialog dialog=new FileDialog(ProjectWorkbench.instance().getShell(), SWT.NONE | SWT.SAVE);
					dialog.setFilterNames(new String[]{"CSV files (*.csv)", "Text files (*.txt)", "All files (*.*)"});
					dialog.setFilterExtensions(new String[]{"*.csv", "*.txt", "*.*"});
							
					// The dialog returns null on cancel, which leaves both the box and the model
					// unchanged.
					String fname=dialog.open();
					if( fname!=null) {
						txtFileName.setText(fname);
						data.fileName=fname;
					}
				}
			});
			
			btnFileAppend = new Button(fileGroup, SWT.CHECK);
			btnFileAppend.setText("&Append data");
			btnFileAppend.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					data.append= btnFileAppend.getSelection();
				}
			});
			GridData g=new GridData(GridData.FILL_HORIZONTAL);
			g.horizontalSpan=2;
			btnFileAppend.setLayoutData(g);
			
		}

		Group dataFormatGroup = new Group(this, SWT.SHADOW_NONE);
		dataFormatGroup.setText("Data format");
		dataFormatGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		dataFormatGroup.setLayout(new GridLayout(2, true));

		// Radios sharing a parent are mutually exclusive in SWT, so this radio and the "Separated
		// fields" radio form one choice. With two columns, the header check sits beside this
		// radio.
		btnFixedWidth = new Button(dataFormatGroup, SWT.RADIO);
		btnFixedWidth.setText("Fixed field width");
		btnFixedWidth.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnFixedWidth.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				data.fixedWidth=true;
				updateUI();
			}
		});

		btnWriteHeader = new Button(dataFormatGroup, SWT.CHECK);
		btnWriteHeader.setText("Write header");
		btnWriteHeader.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				data.writeheader=btnWriteHeader.getSelection();
				updateUI();
			}
		});

		btnFieldSeparator = new Button(dataFormatGroup, SWT.RADIO);
		btnFieldSeparator.setText("Separated fields");
		btnFieldSeparator.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				data.fixedWidth=false;
				updateUI();
			}
		});

		fixedWidthGroup = new Group(this, SWT.SHADOW_NONE);
		fixedWidthGroup.setText("Field width");
		fixedWidthGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fixedWidthGroup.setLayout(new GridLayout(1, false));

		txtFieldWidth = new Text(fixedWidthGroup, SWT.BORDER | SWT.SINGLE);
		// Ten characters is enough for any int. Values that don't parse still fall to 0 below.
		txtFieldWidth.setTextLimit(10);
		GridData gridData = new GridData();
		gridData.widthHint = 32;
		txtFieldWidth.setLayoutData(gridData);
		txtFieldWidth.addListener(SWT.Modify, new Listener() { 
			public void handleEvent(Event event) {
				try {
					// Empty or non-numeric text, such as "12a", stores 0. So does a 10-digit value
					// beyond the int range, such as "9999999999", because parseInt throws for it.
					data.fieldWidth=Integer.parseInt(txtFieldWidth.getText());
				} catch( NumberFormatException e) {
					data.fieldWidth=0;
				}
			}
		});

		separatedFieldsGroup = new Group(this, SWT.SHADOW_NONE);
		separatedFieldsGroup.setText("Symbol separator");
		separatedFieldsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Three columns place semicolon, tab and comma on the first row, and space, custom and the
		// text box on the second.
		separatedFieldsGroup.setLayout(new GridLayout(3, false));
		
		btnSemicolonSeparator = new Button(separatedFieldsGroup, SWT.RADIO );
		btnSemicolonSeparator.setText("&semicolon");
		btnSemicolonSeparator.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				data.separator=";";
				updateUI();
			}
		});

		btnTabSeparator = new Button(separatedFieldsGroup, SWT.RADIO );
		btnTabSeparator.setText("&tab");
		btnTabSeparator.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				data.separator="\t";
				updateUI();
			}
		});

		btnComaSeparator = new Button(separatedFieldsGroup, SWT.RADIO );
		btnComaSeparator.setText("&comma");
		btnComaSeparator.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				data.separator=",";
				updateUI();
			}
		});
		
		btnSpaceSeparator = new Button(separatedFieldsGroup, SWT.RADIO );
		btnSpaceSeparator.setText("s&pace");
		btnSpaceSeparator.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				data.separator=" ";
				updateUI();
			}
		});

		btnCustomSeparator = new Button(separatedFieldsGroup, SWT.RADIO );
		btnCustomSeparator.setText("custom");
		// Selecting custom leaves data.separator unchanged. It only changes once the text box is
		// edited.
		btnCustomSeparator.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				updateUI();
			}
		});
		
		txtSeparator = new Text(separatedFieldsGroup, SWT.BORDER | SWT.SINGLE);
		txtSeparator.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				// Every edit, including one made by setModelData's setText, overwrites the model's
				// separator with the box contents.
				data.separator=txtSeparator.getText();
			}
		});				
		txtSeparator.setTextLimit(10);
		
		
	}

	/**
	 * Enable\disable controls dependant on user choice.
	 */
	private void updateUI() {
		// The child controls are also enabled individually below, so their own state follows the
		// choice and doesn't rely only on the group.
		fixedWidthGroup.setEnabled(btnFixedWidth.getSelection());
		separatedFieldsGroup.setEnabled(!btnFixedWidth.getSelection());
		txtFieldWidth.setEnabled(btnFixedWidth.getSelection());
		// The text box is usable only while custom is selected. This holds regardless of the
		// format choice.
		txtSeparator.setEnabled(btnCustomSeparator.getSelection());

		btnSemicolonSeparator.setEnabled(!btnFixedWidth.getSelection());
		btnComaSeparator.setEnabled(!btnFixedWidth.getSelection());
		btnTabSeparator.setEnabled(!btnFixedWidth.getSelection());
		btnSpaceSeparator.setEnabled(!btnFixedWidth.getSelection());
		btnCustomSeparator.setEnabled(!btnFixedWidth.getSelection());
		
		
	}

	/**
	 * Update controls with data from model.
	 * @param data
	 */
	public void setModelData(Data data) {
		this.data=data;
		btnFixedWidth.setSelection(data.fixedWidth);
		btnFieldSeparator.setSelection(!data.fixedWidth);
		
		// These controls exist only when the pane was built with showFile true.
		if( btnFileAppend!=null && txtFileName!=null) {
			btnFileAppend.setSelection(data.append);
			txtFileName.setText(data.fileName==null?"":data.fileName);
		}
		
		// Requires a non-null separator. Known values select their radio; anything else, including
		// "", selects custom and fills the text box. The radio of the previous data is cleared first.
		for (Button btn : new Button[] {btnSemicolonSeparator, btnTabSeparator, btnComaSeparator, btnSpaceSeparator, btnCustomSeparator})
			btn.setSelection(false);
		if( data.separator.equals(";")) {
			btnSemicolonSeparator.setSelection(true);
		} else if( data.separator.equals("\t")) {
			btnTabSeparator.setSelection(true);
		} else if( data.separator.equals(",")) {
			btnComaSeparator.setSelection(true);
		} else if( data.separator.equals(" ")) {
			btnSpaceSeparator.setSelection(true);
		} else {
			btnCustomSeparator.setSelection(true);
			txtSeparator.setText(data.separator);
		}

		// The model's int is always shown as text, so a width of 0 shows "0".
		txtFieldWidth.setText(Integer.toString(data.fieldWidth));
		
		btnWriteHeader.setSelection(data.writeheader);

		// This runs last so that enablement reflects the selections just made.
		updateUI();
		
	}

	/**
	 * Return data model.
	 * @return
	 */
	public Data getModelData() {
		// Returns the same object given to setModelData, with the edits applied in place. Before
		// setModelData is called, it returns null.
		return data;
	}
	
	
}
