/*
 * Keeps a navigation history table in step with whichever browser window the ViewPartController
 * base has attached. attachWindow registers this object as a history listener and sets the history
 * as the table input, and detachWindow undoes both. The controller also listens to the plugin's
 * instance-scope preference store, so that changing a color preference swaps the label provider's
 * colors. It also provides the clear-history and go-to-selected-URL operations that the view's
 * actions call.
 */
package com.ralsaro.zscraper.plugin.views.webnavigation;

import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.INavigationHistoryListener;
import com.ralsaro.zscraper.model.NavigationHistoryEvent;
import com.ralsaro.zscraper.plugin.preferences.WebNavigationPreferences;
import com.ralsaro.zscraper.ui.ViewPartController;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class WebNavigationController extends ViewPartController implements INavigationHistoryListener, IPropertyChangeListener {
	private TableViewer historyViewer;
	private IPreferenceStore store;
	
	public WebNavigationController(TableViewer tableViewer){
		this.historyViewer = tableViewer;
		// The store is scoped to the plugin id, and the listener added here is removed again in
		// dispose.
		store = new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.zscraper"); 
		store.addPropertyChangeListener(this); 
	}
	
	@Override
	public void dispose(){
		// The preference listener is dropped before the base class tears down the rest.
		store.removePropertyChangeListener(this); 
		super.dispose();
	}
	
	public void setTable(TableViewer tableViewer){
		// Only the viewer reference is replaced. Listeners and input are not moved to the new
		// viewer.
		this.historyViewer = tableViewer;
	}
	
	public void webHistoryChanged(final NavigationHistoryEvent event, final boolean cleared){
			// CLEARED only refreshes. Every other event also scrolls to the last row so the newest
			// entry stays visible. An empty table skips the scroll.
			if (event.getType() == NavigationHistoryEvent.CLEARED){
				historyViewer.refresh();
			}else{
				historyViewer.refresh();
				Table table = historyViewer.getTable();
				if (table.getItemCount() > 0){
					table.showItem(table.getItem(table.getItemCount() - 1));
				}
			}
	}
	
	
	/**
	 * This method is called when a preference changes that affects this view
	 */
	public void propertyChange(PropertyChangeEvent event) { 
		// A change to any one of the three color keys reloads all three colors.
		if (event.getProperty().equals(WebNavigationPreferences.WEB_NAVIGATION_START_COLOR) ||
				event.getProperty().equals(WebNavigationPreferences.WEB_NAVIGATION_COMPLETE_COLOR) ||
				event.getProperty().equals(WebNavigationPreferences.WEB_NAVIGATION_ERROR_COLOR)){
			// The label provider's color fields are package-private, which lets them be replaced
			// here. Each old SWT Color is disposed before its replacement is read, so the OS
			// resource is released.
			WebNavigationLabelProvider labelProvider = (WebNavigationLabelProvider) historyViewer.getLabelProvider();
			labelProvider.navChangedBGColor.dispose();
			labelProvider.navChangedBGColor = WebNavigationPreferences.getWebChangedColor();
			labelProvider.navChangingBGColor.dispose();
			labelProvider.navChangingBGColor = WebNavigationPreferences.getWebChangingColor();
			labelProvider.navErrorBGColor.dispose();
			labelProvider.navErrorBGColor = WebNavigationPreferences.getWebErrorColor();
			// Repaints the rows with the new backgrounds.
			historyViewer.refresh();
		}
	}

	@Override
	protected void detachWindow() {
		getAttachedWindow().getNavigationHistoryController().removeNavigationHistoryListener(this);
		// A null input empties the table while no window is attached.
		historyViewer.setInput(null);
	}

	@Override
	protected void attachWindow(BrowserWindow attachedWindow) {
		attachedWindow.getNavigationHistoryController().addNavigationHistoryListener(this);
		// The history object itself becomes the input, which the view's ArrayContentProvider turns
		// into rows.
		historyViewer.setInput(attachedWindow.getNavigationHistoryController().getHistory());		
	}

	public void clearHistory() {
		getAttachedWindow().getNavigationHistoryController().clear();
		// Refreshes so that the emptied history shows in the table.
		historyViewer.refresh();
	}

	public void gotoSelectedURL() {
		ISelection selection =  historyViewer.getSelection();
		if (selection != null){
			// Only the first selected row is used, even when several rows are selected. An empty
			// selection gives a null first element, so no navigation happens.
			final IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			final NavigationHistoryEvent event = (NavigationHistoryEvent) structuredSelection.getFirstElement();
			if (event != null){
				getAttachedWindow().getBrowserController().navigate(event.getUrl());
			}
		}
	}
}
