/*
 * Eclipse view with a two-column Name/Value table whose rows come from the attribute content and
 * label providers. A controller created at the end of createPartControl sets the table's input and
 * is disposed with the view.
 */
package com.ralsaro.zscraper.plugin.views.nodeattributes;

import com.ralsaro.zscraper.utils.ZUIUtuls;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

public class NodeAttributesView extends ViewPart {

	private TableViewer tableViewer;
	private NodeAttributesController controller;
	
	public static final String ID_VIEW = "com.ralsaro.zscraper.plugin.views.nodeattributes.NodeAttributesView";
	
	public NodeAttributesView() {
	}

	@Override
	public void createPartControl(Composite parent) {
		// FULL_SELECTION highlights the whole row rather than only its first cell.
		tableViewer = new TableViewer(parent, SWT.FULL_SELECTION);
		tableViewer.setContentProvider(new NodeAttributesContentProvider());
		tableViewer.setLabelProvider(new NodeAttributesLabelProvider());
		
		final TableColumn columnNames = new TableColumn(tableViewer.getTable(), SWT.LEFT);
		columnNames.setWidth(100);
		columnNames.setText("Name");
		
		final TableColumn columnValues = new TableColumn(tableViewer.getTable(), SWT.RIGHT);
		columnValues.setWidth(100);
		columnValues.setText("Value");
		
		// split the table width evenly between both columns on resize
		tableViewer.getTable().addListener(SWT.Resize,new Listener(){
			@Override
			public void handleEvent(Event event) {
				// Each column gets half of the width the helper reports, rounded down, so a width
				// of 301 gives two columns of 150.
				int tableWidth = ZUIUtuls.getTableWidth(tableViewer.getTable());
				columnNames.setWidth(tableWidth/2);
				columnValues.setWidth(tableWidth/2);
			}});

		tableViewer.getTable().setHeaderVisible(true);
		// Built last, so the controller receives a viewer that already has its providers and
		// columns.
		getController();		
	}

	@Override
	public void setFocus() {
	}
	
	@Override
	public void dispose() {
		if(controller != null) controller.dispose();
		super.dispose();
	}

	private NodeAttributesController getController(){
		if(controller == null){
			controller = new NodeAttributesController(tableViewer);
			controller.initialize();
		}
		
		return controller;
	}
}
