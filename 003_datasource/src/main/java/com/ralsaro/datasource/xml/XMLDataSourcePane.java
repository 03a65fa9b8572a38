/*
 * An SWT composite that edits an XMLDataSourcePane.Data in place. It has an optional "Output file"
 * group with a text field and a save dialog button, and an "XML" group with a DTD check box and
 * text fields for the header and the root node. Each control's listener copies its value into the
 * current Data as soon as it changes, so there is no separate apply step. setModelData must run
 * before any control fires an event, because every listener writes through data.
 */
package com.ralsaro.datasource.xml;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;

import org.eclipse.swt.SWT;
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

/**
 * Pane for the output file and XML settings. Its listeners edit the Data passed to setModelData
 * in place.
 */
public class XMLDataSourcePane extends Composite {

	/**
	 * XML data source model class.
	 */
	public static final class Data {

		/**
		 * Package-private, unlike the other fields, so only code in this package reads or sets it.
		 */
		String fileName;

		public boolean writeDTD;
		public String xmlHeader;
		public String xmlRootNode;
	}

	/**
	 * Null until setModelData. Every listener writes through it.
	 */
	private Data data;

	private Text txtFileName;
	private Button btnWriteDTD;
	private Text txtHeader;
	private Text txtRootNode;

	/**
	 * Without showFile the file controls are not created and stay null.
	 */
	public XMLDataSourcePane(Composite parent, boolean showFile) {
		super(parent, SWT.NONE);
		// One column, so the groups stack one above the other.
		setLayout(new GridLayout(1, true));

		if (showFile) {
			Group fileGroup = new Group(this, SWT.SHADOW_NONE);
			fileGroup.setText("Output file");
			fileGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// Two columns: the file name text, then the browse button beside it.
			fileGroup.setLayout(new GridLayout(2, false));

			txtFileName = new Text(fileGroup, SWT.BORDER | SWT.SINGLE);
			txtFileName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// SWT fires Modify for setText too, so values loaded by setModelData are written back
			// into the same Data.
			txtFileName.addListener(SWT.Modify, new Listener() {
				public void handleEvent(Event event) {
					data.fileName = txtFileName.getText();
				}
			});

			Button btnBrowse = new Button(fileGroup, SWT.PUSH);
			btnBrowse.setText("...");
			btnBrowse.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					// A save dialog, so a file that does not exist yet can be chosen. open returns
					// null on cancel, which leaves the field and the model as they were.
					FileDialog dialog = new FileDialog(ProjectWorkbench.instance().getShell(), SWT.SAVE);
					dialog.setFilterNames(new String[] {"XML files (*.xml)", "All files (*.*)"});
					dialog.setFilterExtensions(new String[] {"*.xml", "*.*"});
					String fname = dialog.open();
					if (fname != null) {
						// setText already fires the modify listener that stores the name. The next
						// line stores the same value again.
						txtFileName.setText(fname);
						data.fileName = fname;
					}
				}
			});
		}

		Group xmlGroup = new Group(this, SWT.SHADOW_NONE);
		xmlGroup.setText("XML");
		xmlGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		xmlGroup.setLayout(new GridLayout(2, false));

		btnWriteDTD = new Button(xmlGroup, SWT.CHECK);
		btnWriteDTD.setText("Write DTD");
		GridData g = new GridData(GridData.FILL_HORIZONTAL);
		// The check box spans both columns, so the following label and text pairs line up in rows
		// of two.
		g.horizontalSpan = 2;
		btnWriteDTD.setLayoutData(g);
		btnWriteDTD.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				data.writeDTD = btnWriteDTD.getSelection();
			}
		});

		new Label(xmlGroup, SWT.NONE).setText("XML header");
		txtHeader = new Text(xmlGroup, SWT.BORDER | SWT.SINGLE);
		txtHeader.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtHeader.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				data.xmlHeader = txtHeader.getText();
			}
		});

		new Label(xmlGroup, SWT.NONE).setText("Root node");
		txtRootNode = new Text(xmlGroup, SWT.BORDER | SWT.SINGLE);
		txtRootNode.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtRootNode.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				data.xmlRootNode = txtRootNode.getText();
			}
		});
	}

	/**
	 * Update controls with data from model. data is set before any setText, because the modify
	 * listeners write into it; null texts are shown as "".
	 */
	public void setModelData(Data data) {
		// Assigned before any setText call, because the modify listeners fired by those calls
		// write into data.
		this.data = data;
		if (txtFileName != null) {
			txtFileName.setText(data.fileName == null ? "" : data.fileName);
		}
		// A programmatic setSelection in SWT does not fire a Selection event, and none is needed
		// here because data already holds this value.
		btnWriteDTD.setSelection(data.writeDTD);
		txtHeader.setText(data.xmlHeader == null ? "" : data.xmlHeader);
		txtRootNode.setText(data.xmlRootNode == null ? "" : data.xmlRootNode);
	}

	/**
	 * The same object passed to setModelData, updated by the listeners.
	 */
	public Data getModelData() {
		return data;
	}
}
