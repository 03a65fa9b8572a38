/*
 * Keeps one BrowserWindow for each open BrowserView editor and tracks which view is active. Views
 * go through registerView and unRegisterView as they open and close; registering wires the
 * window's controllers, may make that view active and notifies life listeners. A workbench part
 * listener installed by initializePartListner moves the active view and notifies activation
 * listeners. Popups from a browser go through createNewBrowserWindow, which either spends a popup
 * budget during busy extraction or asks the user, then opens a new editor and links it to its
 * opener as parent. fireBrowserWindowStateChanged recomputes this controller's own enabled flag as
 * the AND of all windows' flags.
 */
package com.ralsaro.zscraper.controllers;

import com.ralsaro.swtbrowser.ZSwtBrowser;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.controllers.browserwindow.DOMNavigationController;
import com.ralsaro.zscraper.controllers.browserwindow.DataExtractionController;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.controllers.browserwindow.IBrowserWindowActivatedListener;
import com.ralsaro.zscraper.controllers.browserwindow.IBrowserWindowLifeListener;
import com.ralsaro.zscraper.controllers.browserwindow.NavigationHistoryController;
import com.ralsaro.zscraper.extraction.ExtractionController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.plugin.preferences.MiscPreferneces;
import com.ralsaro.zscraper.plugin.views.browser.BrowserView;
import com.ralsaro.zscraper.plugin.views.browser.BrowserViewInput;
import com.ralsaro.zscraper.ui.dialogs.MiscDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public class BrowserWindowsController extends AbstractController {

private static Logger log = Logger.getLogger(BrowserWindowsController.class);

private List<IBrowserWindowActivatedListener> windowActivateListeners	= Collections.synchronizedList(new ArrayList<IBrowserWindowActivatedListener>());
private List<IBrowserWindowLifeListener> browserWindowLifeListeners		= Collections.synchronizedList(new ArrayList<IBrowserWindowLifeListener>());
/**
 * Keyed by the editor part; the map's lock guards registering and unregistering.
 */
private Map<BrowserView, BrowserWindow>browserWindows					= new HashMap<BrowserView, BrowserWindow>();

/**
 * Null until the first view registers or is activated, and null again after the active view
 * closes.
 */
private BrowserView activeBrowserView = null;
/**
 * Set by initializePartListner; the methods that open or close editors need it set first.
 */
private IWorkbenchPage workbenchPage;

public BrowserWindowsController() {
}

public void initializePartListner(IWorkbenchPage page){
	this.workbenchPage = page;
	IPartListener listener = new IPartListener() {
		
		public void partOpened(IWorkbenchPart part) {
		}
		
		public void partDeactivated(IWorkbenchPart part) {
		}
		
		public void partClosed(IWorkbenchPart part) {
		}
		
		public void partBroughtToTop(IWorkbenchPart part) {
		}
		
		public void partActivated(IWorkbenchPart part) {
			// Only a switch to a different browser view counts; activating other parts leaves the
			// last browser view active. The old view is deactivated before the new one is
			// activated, so listeners see at most one active window at a time.
			if(part instanceof BrowserView && activeBrowserView!=part){
				if(activeBrowserView!=null)
					fireWindowActivated(activeBrowserView, false);
				fireWindowActivated((BrowserView)part, true);
				activeBrowserView = (BrowserView) part;
			}
		}
	};
	page.addPartListener(listener);
}

protected void fireWindowActivated(BrowserView browserWindow, boolean active) {
	log.debug("Browser view "+(active?"activated":"deactivated")+": "+browserWindow);
	
	Assert.isNotNull(browserWindow);
	IBrowserWindowActivatedListener[] listners = windowActivateListeners.toArray(new IBrowserWindowActivatedListener[windowActivateListeners.size()]);
	for(IBrowserWindowActivatedListener listener : listners){
		// Listeners receive the BrowserWindow mapped to the view, so the view must already be
		// registered.
		Assert.isTrue(this.browserWindows.containsKey(browserWindow));
		listener.windowStateChanged(this.browserWindows.get(browserWindow), active);		
	}
}

protected void fireBrowserWindowLifeAction(BrowserWindow browserWindow, boolean created){
	IBrowserWindowLifeListener[] listners = browserWindowLifeListeners.toArray(new IBrowserWindowLifeListener[browserWindowLifeListeners.size()]);
	for(IBrowserWindowLifeListener listener : listners)
		listener.browseWindowChanged(browserWindow, created);		
}

/**
 * Each window gets its five controllers before initialize is called on it.
 */
private void initBrowserWindow(BrowserWindow browserWindow){
	browserWindow.setBrowserController(new BrowserController(browserWindow));
	browserWindow.setHighlightController(new HighlightController(browserWindow));
	browserWindow.setNavigationController(new DOMNavigationController(browserWindow));
	browserWindow.setNavigationHistoryController(new NavigationHistoryController(browserWindow));
	browserWindow.setDataExtractionController(new DataExtractionController(browserWindow));
	browserWindow.initialize();
}

public static BrowserWindowsController getInstance() {
	return ProjectWorkbench.getBrowserWindowController();
}

public BrowserWindow registerView(BrowserView browserView) {
	log.debug("BrowserView registered "+browserView);
	BrowserWindow browserWindow = null;
	
	synchronized(this.browserWindows){
		// Looks up the automation dispatch id for RegisterAsBrowser and sets that property to true
		// on the internal browser control.
		ZSwtBrowser interanlBrowser = browserView.getBrowser().getInteranlBrowser();
		int[] dsOfNames = interanlBrowser.auto.getIDsOfNames(new String[] { "RegisterAsBrowser" });
		interanlBrowser.auto.setProperty(dsOfNames[0], new Variant(true));
		
		browserWindow = new BrowserWindow();
		initBrowserWindow(browserWindow);
		
		browserWindow.getBrowserController().setBrowser(browserView.getBrowser());
		browserWindow.getHighlightController().setBrowser(browserView.getBrowser());
		browserWindow.setBrowserView(browserView);
		// The put must come before fireWindowActivated, whose assertion requires the view to be in
		// the map.
		this.browserWindows.put(browserView, browserWindow);
		
		// The first view registered becomes active without waiting for a part activation.
		if(this.activeBrowserView==null){
			this.activeBrowserView = browserView;
			fireWindowActivated(this.activeBrowserView, true);
		}
		
		fireBrowserWindowLifeAction(browserWindow, true);
	}
	return browserWindow;
}

public void unRegisterView(BrowserView browserView) {
	log.debug("BrowserView unregistered "+browserView);
	synchronized(this.browserWindows){
		Assert.isTrue(this.browserWindows.containsKey(browserView));
		BrowserWindow browserWindow = this.browserWindows.get(browserView);
		
		// Popups opened from the closing window lose their parent link, so no window keeps
		// pointing at a removed one.
		for (BrowserWindow bw: this.browserWindows.values()){
			if(bw.getParentWindow()==browserWindow){
				bw.setParentWindow(null);
				log.debug("Parent removed for browser window: "+bw);
			}
		}
		// Listeners are told before the removal, while the window is still in the map.
		fireBrowserWindowLifeAction(browserWindow, false);
		this.browserWindows.remove(browserView);
		
		// Closing the active view saves its URL as the default URL when "Save browser state" is on.
		// No view is active until the next partActivated.
		if(browserView == this.activeBrowserView){
			this.activeBrowserView = null;
			if (MiscPreferneces.getSaveBrowserUrl())
				MiscPreferneces.setDefaultURL(browserView.getUrl());
		}
	}
}

public BrowserWindow getActiveBrowserWindow() {
	return activeBrowserView==null?null:this.browserWindows.get(activeBrowserView);
}

public BrowserController getActiveBrowserWindowСontroller(){
	return getActiveBrowserWindow()==null?null:getActiveBrowserWindow().getBrowserController();
}

public BrowserWindow createNewBrowserWindow(ZSwtBrowser browser, String browserTitle){
	// True means the popup is refused; it becomes false only through the popup budget or the
	// user's consent.
	boolean users_cancel = true;
	BrowserWindow browserController = findBrowserController(browser);
	
	//popup blocker
	if(ExtractionController.getInstance().isBusy()){
		// While extraction is busy no dialog is shown, and each popup spends one unit of the
		// opener's popup budget. Example: a budget of 2 allows two popups; the third is refused
		// and null is returned.
		if(browserController.getBrowserController().getMaxPopup() > 0){
			users_cancel = false;
			browserController.getBrowserController().setMaxPopup(browserController.getBrowserController().getMaxPopup()-1);
		}
	}else{
		users_cancel = !MiscDialogs.queryPopup(browser.getUrl());
	}
	
	if(!users_cancel){
		try {
			// Opens the editor without activating it, then looks the part up among the registered
			// views; the result is null if the part is not there.
			IEditorPart browserPart = workbenchPage.openEditor(new BrowserViewInput(), "com.ralsaro.zscraper.plugin.views.browser.BrowserView", false);
			BrowserWindow newBrowserWindow = this.browserWindows.get(browserPart);
			//setup popup's parent window to future processing
			for (BrowserWindow bw: this.browserWindows.values()){
				if(bw.getBrowserController().getBrowser().getInteranlBrowser()==browser){
					if(newBrowserWindow!=null)
						newBrowserWindow.setParentWindow(bw);
					log.debug("Setup parent window: "+bw);
					break;
				}
			}
			return newBrowserWindow;
		} catch (PartInitException e) {
			log.fatal(e);
			// Unlike createNewBrowserView, a failure to open here is rethrown as an unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}else
		return null;
}

/**
 * Matches by identity of the internal browser; returns null when no registered view holds it.
 */
private BrowserWindow findBrowserController(ZSwtBrowser browser){
	for(Map.Entry<BrowserView, BrowserWindow> entry: this.browserWindows.entrySet()){
		if(entry.getKey().getBrowser().getInteranlBrowser()==browser)
			return entry.getValue();
	}
	return null;
}

public void addBrowserWindowActivateListener(IBrowserWindowActivatedListener listener){
	Assert.isTrue(!windowActivateListeners.contains(listener));
	windowActivateListeners.add(listener);
}

public void removeBrowserWindowActivateListener(IBrowserWindowActivatedListener listener){
	Assert.isTrue(windowActivateListeners.contains(listener));
	windowActivateListeners.remove(listener);
}

public void addBrowserWindowLifeListener(IBrowserWindowLifeListener listener){
	Assert.isTrue(!browserWindowLifeListeners.contains(listener));
	browserWindowLifeListeners.add(listener);
}

public void removeBrowserWindowLifeListener(IBrowserWindowLifeListener listener){
	Assert.isTrue(browserWindowLifeListeners.contains(listener));
	browserWindowLifeListeners.remove(listener);
}

/**
 * These static accessors return null when no view is active.
 */
public static HighlightController getActiveHighlightController(){
	return getInstance().getActiveBrowserWindow()==null?null:getInstance().getActiveBrowserWindow().getHighlightController();
}

public static BrowserController getActiveBrowserController(){
	return getInstance().getActiveBrowserWindow()==null?null:getInstance().getActiveBrowserWindow().getBrowserController();
}

public static DOMNavigationController getActiveHtmlNavigationController(){
	return getInstance().getActiveBrowserWindow()==null?null:getInstance().getActiveBrowserWindow().getNavigationController();
}

public static NavigationHistoryController getActiveNavigationHistoryController(){
	return getInstance().getActiveBrowserWindow()==null?null:getInstance().getActiveBrowserWindow().getNavigationHistoryController();
}

/**
 * Recomputes only when the reported state differs from this controller's current state. The new
 * state is the AND of all windows' flags, and it stays true when there are no windows. Example:
 * the controller is enabled and one of two windows is now disabled, so the AND is false and
 * enable(false) fires STATE_CHNAGED to listeners such as the ManageStateAbstractController
 * subclasses.
 */
public void fireBrowserWindowStateChanged(BrowserWindow browserWindow, boolean enabled) {
	if(this.isEnabled()!=enabled){
		enabled = true;
		for(BrowserWindow window: browserWindows.values())
			enabled &= window.isEnabled();
		if(this.isEnabled()!=enabled){
			this.enable(enabled);
			log.debug("BrowserWindowsController changed state to: "+enabled);
		}
	}
}

public void disposeBrowserWindow(BrowserWindow browserWindow){
	// Closes the editor without a save prompt.
	workbenchPage.closeEditor(browserWindow.getBrowserView(), false);
}

public void createNewBrowserView(){
	try {
		// Opens and activates a view at the startup URL from preferences; failures are logged, not
		// thrown.
		workbenchPage.openEditor(new BrowserViewInput(Path.forWindows(MiscPreferneces.getStartupURL())), "com.ralsaro.zscraper.plugin.views.browser.BrowserView", true);
	} catch (PartInitException e) {
		log.fatal(e.getLocalizedMessage(), e);
	}
}

public void openNewWindowAndNavigate(String url){
	try {
		// Uses the two-argument openEditor; failures are only logged.
		workbenchPage.openEditor(new BrowserViewInput(Path.forWindows(url)), "com.ralsaro.zscraper.plugin.views.browser.BrowserView");
	} catch (PartInitException e) {
		log.fatal(e.getLocalizedMessage(), e);
	}
	
}

}
