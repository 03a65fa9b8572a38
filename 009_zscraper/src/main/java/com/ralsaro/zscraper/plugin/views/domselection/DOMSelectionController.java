/*
 * Shows a browser window's DOM navigation history in a table and links the table's selection to
 * the window's navigation controller. attachWindow registers this controller as a history listener
 * and gives the history list to the viewer as its input. detachWindow undoes both steps. When the
 * user picks a row, its node goes to the navigation controller. A history change refreshes the
 * table and selects the last row. nextItem and prevItem move the selection one row and select that
 * row's node. Every navigation call goes through getAttachedWindow(), so a window must be
 * attached.
 */
package com.ralsaro.zscraper.plugin.views.domselection;

import com.ralsaro.zscraper.controllers.browserwindow.DOMNavigationController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.DOMHistoryEvent;
import com.ralsaro.zscraper.model.IDOMHistortyEventListener;
import com.ralsaro.zscraper.ui.ViewPartController;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;
import org.w3c.dom.Node;

public class DOMSelectionController extends ViewPartController implements ISelectionChangedListener,IDOMHistortyEventListener {

	private TableViewer listViewer;
	/**
	 * While a table selection is being forwarded, the flag is true, so any nested selectionChanged
	 * call in that time is skipped.
	 */
	private Boolean selectionLocked;

	public DOMSelectionController(TableViewer listViewer){
		this.listViewer=listViewer;
		this.listViewer.addSelectionChangedListener(this);
		this.selectionLocked=new Boolean(false);
	}
	
	public void selectionChanged(SelectionChangedEvent event) {
		synchronized(selectionLocked){
			if (!this.selectionLocked){
				this.selectionLocked=true;
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				if (selection.getFirstElement()!=null) {
					getAttachedWindow().getNavigationController().selectNode((Node)selection.getFirstElement(),getAttachedWindow().getNavigationController());
				} 
				this.selectionLocked=false;
			}
		}	
	}

	
	@Override
	protected void attachWindow(BrowserWindow attachedWindow) {
		attachedWindow.getNavigationController().addDOMHistortEventListeners(this);
		// The viewer holds the controller's own history list, so domHistoryChanged only needs to
		// refresh it.
		this.listViewer.setInput(attachedWindow.getNavigationController().getHistory());
		
	}

	@Override
	protected void detachWindow() {
		getAttachedWindow().getNavigationController().removeDOMHistortEventListeners(this);
		this.listViewer.setInput(null);
	}

	/**
	 * After the refresh, the newest entry is scrolled into view and selected. For example, with 3
	 * entries row 2 is selected. With an empty history no row is selected.
	 */
	public void domHistoryChanged(DOMHistoryEvent event) {
		List<Node> history=event.getController().getHistory();
		listViewer.refresh();
		if (history.size()>0){
			Table table = listViewer.getTable();
			table.showItem(table.getItem(table.getItemCount()-1));
			table.setSelection(table.getItemCount()-1);
		}
	}

	public void nextItem(){
		Table table=listViewer.getTable();
		// With no row selected, getSelectionIndex gives -1, so nextItem selects row 0. With 4 rows
		// and row 3 selected, 3<3 fails and nothing happens.
		int idx=table.getSelectionIndex();
		if (idx<table.getItemCount()-1){
			table.showItem(table.getItem(idx+1));
			table.setSelection(idx+1);
			DOMNavigationController nc=getAttachedWindow().getNavigationController();
			// The node is read from the history at the row's index, which relies on rows being in
			// history order.
			nc.selectNode(nc.getHistory().get(idx+1),nc);
		}
	}
	
	public void prevItem(){
		Table table=listViewer.getTable();
		int idx=table.getSelectionIndex();
		// With the first row selected or no row selected, idx is 0 or -1, so the step is skipped.
		if (idx>0){
			table.showItem(table.getItem(idx-1));
			table.setSelection(idx-1);
			DOMNavigationController nc=getAttachedWindow().getNavigationController();
			nc.selectNode(nc.getHistory().get(idx-1),nc);
		}
	}

	public void clearHistory(){
		this.getAttachedWindow().getNavigationController().clearHisorty();
	}
}
