/*
 * Records the navigation of one browser window from the browser controller's location events;
 * initiailize subscribes to those events and dispose unsubscribes. Two lists are kept. history
 * holds every changing, changed and error event and reports each addition and eviction to history
 * listeners. uiHistory holds only changed events and drives the back and forward moves. navDivider
 * marks the current uiHistory entry: the goto methods move it and navigate, and the backward and
 * forward getters split uiHistory around it.
 */
package com.ralsaro.zscraper.controllers.browserwindow;

import com.ralsaro.browser.ZLocationEvent;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.ControllerEvent;
import com.ralsaro.zscraper.model.ILocationChangedListener;
import com.ralsaro.zscraper.model.ILocationChangingListener;
import com.ralsaro.zscraper.model.ILocationErrorListener;
import com.ralsaro.zscraper.model.INavigationHistoryListener;
import com.ralsaro.zscraper.model.NavigationHistoryEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public class NavigationHistoryController extends BrowserWindowAbstractController implements ILocationChangingListener, ILocationChangedListener, ILocationErrorListener{

	
	/**
	 * Current position in uiHistory; null until the first changed event arrives.
	 */
	private NavigationHistoryEvent navDivider = null;

	/**
	 * Size cap shared by history and uiHistory; going past it drops the oldest entry.
	 */
	private int maxItem = 100;

	private LinkedList<NavigationHistoryEvent> history = new LinkedList<NavigationHistoryEvent>();
	
	private List<NavigationHistoryEvent>  uiHistory= new LinkedList<NavigationHistoryEvent>();
	
	private List<INavigationHistoryListener>  listeners = new ArrayList<INavigationHistoryListener>();;
	
	
	public NavigationHistoryController(BrowserWindow browserWindow) {
		super(browserWindow);
	}

	
	
	@Override
	public void initiailize() {
		super.initiailize();
		browserWindow.getBrowserController().addLocationChangingListener(this);
		browserWindow.getBrowserController().addLocationChangedListener(this);
		browserWindow.getBrowserController().addLocationErrorListener(this);
	}
	
	
	@Override
	public void dispose() {
		browserWindow.getBrowserController().removeLocationChangingListener(this);
		browserWindow.getBrowserController().removeLocationChangedListener(this);
		browserWindow.getBrowserController().removeLocationErrorListener(this);
		super.dispose();
	}

	/**
	 * @see ILocationChangingListener
	 */
	public void locationChanging(ZLocationEvent event) {
		addItem(new NavigationHistoryEvent(NavigationHistoryEvent.CHANGING, event.getUrl()));
	}

	
	
	
	public void locationChanged(ZLocationEvent event) {
		NavigationHistoryEvent navEvent = new NavigationHistoryEvent(NavigationHistoryEvent.CHANGED, event.getUrl());
		// A changed event is appended to uiHistory only when its URL differs from the divider's,
		// and it then becomes the divider. For example, with [A, B, C] and the divider moved back
		// to A, loading D gives [A, B, C, D] with D current, so B and C stay in the backward list.
		if(navDivider==null || (navDivider!=null  && !navDivider.getUrl().equals(event.getUrl())) ){
			uiHistory.add(navEvent);
			navDivider = navEvent;
			if(uiHistory.size()> maxItem){
				uiHistory.remove(0);
			}
		}
		// Every changed event also goes into history, even a repeat of the current URL.
		addItem(navEvent);
		fireControllerEvent(ControllerEvent.STATE_CHNAGED);//<-- change UI
	}

	/**
	 * @see ILocationErrorListener
	 */
	public void locationError(ZLocationEvent event) {
		addItem(new NavigationHistoryEvent(NavigationHistoryEvent.ERROR, event.getUrl()));
	}

	public synchronized void addNavigationHistoryListener(INavigationHistoryListener listener){
		// Eclipse Assert throws on a duplicate registration; the remove method likewise throws for
		// a listener that is not registered.
		Assert.isTrue(!listeners.contains(listener));
		listeners.add(listener);
	}
	public synchronized void removeNavigationHistoryListener(INavigationHistoryListener listener){
		Assert.isTrue(listeners.contains(listener));
		listeners.remove(listener);
	}
	
	

	
	/*
	 * NOTE: LinkedList is not synchronized so compound operation on the queue 
	 * should be enclosed within synchronized statement
	 */
	
	private synchronized void addItem(NavigationHistoryEvent item){
			// Listeners first hear of the addition, then of the eviction of the oldest item (added
			// false) once the list grows past maxItem. So the 101st add yields two notifications
			// and leaves 100 items.
			history.addLast(item);
			fireChanged(item, true);
		//final list max size
		if(history.size()>maxItem){
			fireChanged(history.<NavigationHistoryEvent>getFirst(), false);
			history.removeFirst();
		}
	}
	


	private void fireChanged(NavigationHistoryEvent event, boolean added){
		// Iterates a snapshot array, so a listener may register or unregister during the callback
		// without disturbing this loop.
		for(INavigationHistoryListener listener: listeners.toArray(new INavigationHistoryListener[listeners.size()])){
			listener.webHistoryChanged(event, added);
		}
	}
	
	
	public Queue<NavigationHistoryEvent> getHistory() {
		// Returns the live list itself, not a copy.
		return history;
	}
	
	
	public List<NavigationHistoryEvent> getBackwardHistory(){
		ArrayList<NavigationHistoryEvent> list = new ArrayList<NavigationHistoryEvent>();
		// With no divider, the whole of uiHistory counts as backward; otherwise only the entries
		// before the divider count, excluding the divider itself.
		if(navDivider==null){
			list.addAll(uiHistory);
		}
		else{
			int idx = uiHistory.indexOf(navDivider);
			list.addAll(uiHistory.subList(0, idx));
		}
		return list;
	}



	public List<NavigationHistoryEvent> getForwardHistory(){
		ArrayList<NavigationHistoryEvent> list = new ArrayList<NavigationHistoryEvent>();
		// Empty until a divider exists; otherwise holds the entries after it.
		if(navDivider!=null){
			int idx = uiHistory.indexOf(navDivider);
			list.addAll(uiHistory.subList(idx+1, uiHistory.size()));
		}
		return list;
	}

	
	
	public void callOpenFromFileDialog(){
		FileDialog dialog = new FileDialog(ProjectWorkbench.instance().getShell(), SWT.OPEN);
		dialog.setFilterNames(new String[] { "HTML files", "All Files (*.*)" });//TODO : localize FILTER
		dialog.setFilterExtensions(new String[] { "*.html;*.htm;*.mht", "*.*" });//TODO : localize FILTER
		String fileName = dialog.open();
		// open returns null when the dialog is cancelled, and then nothing is loaded.
		if (fileName != null){
			browserWindow.getBrowserController().navigate(fileName);
		}
	}

	
	/**
	 * Remove all navigation history nodes
	 */
	public void clear(){
		// Empties only the event list. uiHistory and the divider are kept. Listeners receive a
		// CLEARED event flagged as added.
		history.clear();
		fireChanged(new NavigationHistoryEvent(NavigationHistoryEvent.CLEARED), true);
	}
	

	public void gotoEvent(NavigationHistoryEvent hevent){
		// The divider moves before navigating, so the changed event that follows for the same URL
		// is not appended to uiHistory again.
		navDivider = hevent;
		browserWindow.getBrowserController().navigate(hevent.getUrl());
	}
	

	public void gotoBack(){
		// With no divider, back jumps to the newest uiHistory entry; otherwise it goes to the
		// entry before the divider. Nothing happens at the first entry.
		if(navDivider==null){
			if(uiHistory.isEmpty()){
				return;
			}
			navDivider = uiHistory.get(uiHistory.size()-1);
			gotoEvent(navDivider);
		}
		else{
			int idx = uiHistory.indexOf(navDivider);
			if(idx > 0 ){
				navDivider = uiHistory.get(idx-1);
				gotoEvent(navDivider);
			}
		}
	}
	
	public void gotoForward(){
		// Moves only when a divider exists and is not the last entry.
		if(navDivider!=null){
			int idx = uiHistory.indexOf(navDivider);
			if(idx < uiHistory.size()-1 ){
				navDivider = uiHistory.get(idx +1);
				gotoEvent(navDivider);
			}
		}
	}

}
