/*
 * Collects five browser-window controllers (highlight, browser, DOM navigation, navigation history
 * and data extraction) that are set through setters, and derives one enabled state for the whole
 * window from them. Call initialize once, after all five setters. It registers the controllers in
 * a list, initializes each one, subscribes this window to its events and ANDs their enabled flags,
 * then reports the result to the BrowserWindowsController singleton. After that, each controller
 * event recomputes the AND and reports only a changed value. dispose unsubscribes and disposes
 * every registered controller.
 */
package com.ralsaro.zscraper.model;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserWindowAbstractController;
import com.ralsaro.zscraper.controllers.browserwindow.DOMNavigationController;
import com.ralsaro.zscraper.controllers.browserwindow.DataExtractionController;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.controllers.browserwindow.NavigationHistoryController;
import com.ralsaro.zscraper.plugin.views.browser.BrowserView;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Browser Window 
 * 
 * This is basic class for browser and dom related functions.
 * 
 *
 */
public class BrowserWindow implements IControllerEventListener{

	/**
	 * Instance logger; in this class only dispose writes to it.
	 */
	Logger log = Logger.getLogger(BrowserWindow.class);

	/**
	 * Highlight DOM node from outline.
	 */
	private HighlightController highlightController;
	
	/**
	 * Browser controller for current browse view.
	 */
	private BrowserController browserController;

	/**
	 * DOM Navigation controller to operate the DOM tree in structure tree view.
	 */
	private DOMNavigationController navigationController;
	
	/** 
	 * Current Browser View. 
	 */
	private BrowserView browserView;

	/**
	 * WEB address navigation controller.
	 */
	private NavigationHistoryController navigationHistoryController;

	/**
	 * Data Extraction Controller.
	 */

	private DataExtractionController dataExtractionController;

	/**
	 * Controller Set
	 */
	private List<BrowserWindowAbstractController> controllers = new ArrayList<>();
	
	/**
	 * Only read and written through its accessors; nothing else in this class uses it.
	 */
	private BrowserWindow parentWindow;

	/**
	 * Starts true so the AND in initialize begins from a neutral value; afterwards it holds the
	 * last state reported to BrowserWindowsController.
	 */
	private boolean enabled = true;
	
	/**
	 * Set by initialize and never cleared, not even by dispose.
	 */
	private boolean initialized;
	
	public BrowserController getBrowserController() {
		return browserController;
	}
	public void setBrowserController(BrowserController browserController) {
		this.browserController = browserController;
	}	
	public BrowserView getBrowserView() {
		return browserView;
	}
	public void setBrowserView(BrowserView browserView) {
		this.browserView = browserView;
	}
	public HighlightController getHighlightController() {
		return highlightController;
	}
	public void setHighlightController(HighlightController highlightController) {
		this.highlightController = highlightController;
	}
	public DOMNavigationController getNavigationController() {
		return navigationController;
	}
	public void setNavigationController(DOMNavigationController navigationController) {
		this.navigationController = navigationController;
	}
	
	public NavigationHistoryController getNavigationHistoryController() {
		return navigationHistoryController;
	}
	public void setNavigationHistoryController(NavigationHistoryController navigationHistoryController) {
		this.navigationHistoryController = navigationHistoryController;
	}
	
	public DataExtractionController getDataExtractionController() {
		return dataExtractionController;
	}
	public void setDataExtractionController(
			DataExtractionController dataExtractionController) {
		this.dataExtractionController = dataExtractionController;
	}
	public BrowserWindow() {
		super();
	}
	
	/**
	 * get the controller from runtime
	 * 
	 * @param clazz  class of the interested controller
	 * @return controller specified in class
	 * 
	 */
	public BrowserWindowAbstractController getController(Class clazz){
		// Stays null when nothing matches, and always before initialize, because the list is empty
		// until then.
		BrowserWindowAbstractController result = null;
		for (BrowserWindowAbstractController browserWindowAbstractController : controllers) {
			// Exact class equality, so passing a superclass of a registered controller's class
			// does not match it.
			if(browserWindowAbstractController.getClass().equals(clazz)){
				result = browserWindowAbstractController;
				break;
			}
		}
		return result;
	}
	
	/** 
	 * Dispose all instances hold by the BrowserWindow. 
	 */
	public void dispose() {
		log.debug("BrowserWindow disposed");
		// Walks only the controllers registered by initialize, so it does nothing before then; the
		// list is not cleared, so a second call reaches each controller again.
		for (BrowserWindowAbstractController controller : controllers) {
			controller.removeControllerEventListener(this);
			controller.dispose();
		}
	}
	
	/**
	 * Initialize the BrowserWindow instances.
	 */
	public void initialize(){
		// Eclipse Assert throws AssertionFailedException when the condition is false, which stops
		// a second initialize.
		Assert.isTrue(!initialized, "Duplicate initialization");
		// Order of these adds fixes the order of initialization, disposal and the getController
		// search; a controller whose setter was not called is added as null and then dereferenced
		// in the loop below.
		controllers.add(highlightController);
		controllers.add(browserController);
		controllers.add(navigationController);
		controllers.add(navigationHistoryController);
		controllers.add(dataExtractionController);
		initialized = true;
		for (BrowserWindowAbstractController controller : controllers) {
			controller.initiailize();
			controller.addControllerEventListener(this);
			// Window is enabled only if every controller is; for example, if only the data
			// extraction controller reports false, the window starts disabled.
			enabled&=(controller.isEnabled());
		}
		// Fires once here whether or not the value differs from the initial true.
		BrowserWindowsController.getInstance().fireBrowserWindowStateChanged(this, enabled);
	}
	@Override
	public void controllerEvent(ControllerEvent event) {
		// Recomputed from all controllers, starting at true; the event's controller and type are
		// not examined.
		boolean newState = true;
		for (BrowserWindowAbstractController controller : controllers) {
			newState&=(controller.isEnabled());
		}
		// Notifies only on a transition; if one controller re-enables while another stays
		// disabled, newState is still false and nothing fires.
		if(enabled!=newState){
			enabled = newState;
			BrowserWindowsController.getInstance().fireBrowserWindowStateChanged(this, newState);
		}
	}
	
	public boolean isEnabled(){
		return enabled;
	}

	public BrowserWindow getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(BrowserWindow parentWindow) {
		this.parentWindow = parentWindow;
	}
	
}
