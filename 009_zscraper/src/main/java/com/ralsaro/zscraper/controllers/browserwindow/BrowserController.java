/*
 * Connects one ZBrowser to the listener lists inherited from AbstractBrowserController. setBrowser
 * registers a single inner EventTarget on the browser, and EventTarget relays each browser event
 * to the matching listeners. Location events also drive a counter, guarded by changeLock, of
 * changes in progress. A page with frames thus yields one RESET document-changed event when
 * loading starts and one LOADED event when the top document or the last pending change finishes.
 * documentAvailable tracks whether getDocument2 may be called, and stop ends a load early with the
 * same events a finished load fires.
 */
package com.ralsaro.zscraper.controllers.browserwindow;

import com.ralsaro.browser.IFrame;
import com.ralsaro.browser.IKeyDownListener;
import com.ralsaro.browser.ILocationListener;
import com.ralsaro.browser.INodeClickListener;
import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.IOpenNewWindowListener;
import com.ralsaro.browser.IProgressListener;
import com.ralsaro.browser.IStatusLineListener;
import com.ralsaro.browser.ISubmitListener;
import com.ralsaro.browser.KeyDownEvent;
import com.ralsaro.browser.NodeClickEvent;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.browser.ProgressEvent;
import com.ralsaro.browser.StatusLineEvent;
import com.ralsaro.browser.SubmitEvent;
import com.ralsaro.browser.ZLocationEvent;
import com.ralsaro.browser.imp.ZBrowser;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.ie6.INodeVisitor;
import com.ralsaro.swtbrowser.WindowEvent;
import com.ralsaro.zscraper.controllers.NewWindowFactory;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.DocumentChangedEvent;
import com.ralsaro.zscraper.model.IDocumentChangedListener;
import com.ralsaro.zscraper.model.ILocationChangedListener;
import com.ralsaro.zscraper.model.ILocationChangingListener;
import com.ralsaro.zscraper.model.ILocationErrorListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Node;

public class BrowserController extends AbstractBrowserController {
	public static final String BLANK_PAGE = "about:blank";
	private static Logger log = Logger.getLogger(BrowserController.class);
	
	private ZBrowser browser;
	/**
	 * If custom behavior is enabled
	 * 
	 */
	private boolean enabledCustomBehavior;
	private boolean documentAvailable;
	/**
	 * Number of location changes in progress.
	 */
	private Integer changeCount = 0;
	/**
	 * Lock for changeCount and the location sequence; locationChanging, locationChanged,
	 * locationError and stop take it.
	 */
	private final Object changeLock = new Object();
	private EventTarget eventTarget = new EventTarget();
	/**
	 * Number of pop-up windows that can be open.
	 */
	private int maxPopup;
	/**
	 * Whether the first location change of the current sequence was a top-level one; stop uses it
	 * to decide whether to report a loaded document.
	 */
	private boolean waitingForTop;
	
	public BrowserController(BrowserWindow browserWindow) {
		super(browserWindow);
		enabledCustomBehavior = false;
	}

	/**
	 * Returns the current document; may only be called while a document is available.
	 */
	public Node getDocument2() {
		// Fails with an assertion error while a load is in progress or after resetDocument.
		Assert.isTrue(documentAvailable);
		return browser == null ? null : browser.getDocument();
	}
	
	public boolean isDocumentAvailable() {
		return documentAvailable;
	}
	
	public void resetDocument() {
		documentAvailable = false;
	}	
			
	/**
	 * Listeners are walked over a copy of the list, so one that adds or removes listeners during
	 * dispatch does not disturb the loop. The event is created only if there is at least one
	 * listener, and all listeners share it. document is null for RESET.
	 */
	private void fireDocumentChanged(Node document, int type) {
		log.debug("Document changed");
		DocumentChangedEvent event = null;
		for(IDocumentChangedListener listener : documentChangedListeners.toArray(new IDocumentChangedListener[documentChangedListeners.size()])) {
			if (event == null) {
				event = new DocumentChangedEvent(browser, type, document);	
			}
			listener.documentChanged(event);
		}
	}
	
	public void enableCustomBehaviour(boolean enabledCustomBehavior) {
		// Acts only on an actual change, so passing the current value touches neither the browser
		// nor the highlight style.
		if (this.enabledCustomBehavior != enabledCustomBehavior) {
			this.enabledCustomBehavior = enabledCustomBehavior;
			log.debug("Enabled custom behaviour: " + enabledCustomBehavior);
			browser.enableCustomBehavior(enabledCustomBehavior);
			HighlightController highlightController = browserWindow.getHighlightController();
			if (enabledCustomBehavior) {
				// The HIGHLIGHT_DISABLED bit of the highlight style is cleared while custom
				// behaviour is on and set while it is off.
				highlightController.setStyle(highlightController.getStyle() & ~HighlightController.HIGHLIGHT_DISABLED);
			} else {
				highlightController.setStyle(highlightController.getStyle() | HighlightController.HIGHLIGHT_DISABLED);				
			}
		}
	}
	
	/**
	 * A single adapter is registered on the browser for every event type, so setBrowser can attach
	 * and detach it as one object.
	 */
	class EventTarget implements INodeSelectListener, ILocationListener, INodeClickListener, IProgressListener, IKeyDownListener, ISubmitListener, IStatusLineListener, IOpenNewWindowListener {
		public void nodeSelected(NodeSelectEvent event) {
			selectNode(event.getNode(), event.getSource());
		}
		
		public void locationChanged(ZLocationEvent event) {						
			synchronized(changeLock) {
				browserWindow.getBrowserView().updateTitle();
				// Completes the sequence when this is the last pending change or a top-level one.
				// Example: top changing (count 0 to 1, RESET), then frame changing (1 to 2). Frame
				// changed: count is 2, not 1, and the event is not top, so it drops to 1. Top
				// changed: top, so LOADED and back to 0.
				if (changeCount == 1 || event.isTop()) {
					// Custom behaviour is pushed to the browser again on each completed load,
					// before listeners see the document as available.
					browser.enableCustomBehavior(enabledCustomBehavior);
					documentAvailable = true;
					changeCount = 0;
					fireDocumentChanged(event.getDocument(), DocumentChangedEvent.LOADED);	
				} else {
					--changeCount;
				}
				// Changed listeners hear about every location change, nested or not, and only
				// after the document state above is updated.
				for(ILocationChangedListener listener : locationChangedListeners.toArray(new ILocationChangedListener[locationChangedListeners.size()])) {
					listener.locationChanged(event);
				}				
			}
		}
		
		public void locationChanging(ZLocationEvent event) {			
			synchronized(changeLock) {		
				// Any change, even in a frame, marks the document unavailable until the sequence
				// completes.
				documentAvailable = false;				
				for(ILocationChangingListener listener : locationChangingListeners.toArray(new ILocationChangingListener[locationChangingListeners.size()])) {
					listener.locationChanging(event);
				}
				// A new top-level navigation discards any nested changes still counted, so it
				// starts a fresh sequence.
				if (changeCount > 0 && event.isTop()){
					changeCount = 0;
				}			
				// Only the first change of a sequence records waitingForTop and fires RESET;
				// nested changes just raise the count.
				if (changeCount == 0) {
					waitingForTop = event.isTop();
					// RESET: document changing
					fireDocumentChanged(null, DocumentChangedEvent.RESET);
				}			
				++changeCount;				
			}			
		}
		
		public void locationError(ZLocationEvent event) {
			synchronized(changeLock) {	
				// A failed change is uncounted without firing LOADED, so documentAvailable stays
				// false. The count never goes below zero.
				if (changeCount > 0) {
					--changeCount;
				}
			}
			// Error listeners are notified outside the lock.
			for(ILocationErrorListener listener : locationErrorListeners.toArray(new ILocationErrorListener[locationErrorListeners.size()])) {
				listener.locationError(event);
			}
		}

		public void click(NodeClickEvent event) {
			for(INodeClickListener listener : nodeClickListeners.toArray(new INodeClickListener[nodeClickListeners.size()])) {
				listener.click(event);
			}
		}
		
		public void changed(ProgressEvent event) {
			for(IProgressListener listener : progressListeners.toArray(new IProgressListener[progressListeners.size()])) {				
				listener.changed(event);
			}
		}

		public void onKeyDown(KeyDownEvent event) {
			for(IKeyDownListener listener : keyDownListeners.toArray(new IKeyDownListener[keyDownListeners.size()])) {
				listener.onKeyDown(event);
			}
		}

		public void onSubmit(SubmitEvent event) {
			for(ISubmitListener listener : submitListeners.toArray(new ISubmitListener[submitListeners.size()])) {
				listener.onSubmit(event);
			}
		}

		public void statusLineChanged(StatusLineEvent event) {
			for(IStatusLineListener listener : statusLineListeners.toArray(new IStatusLineListener[statusLineListeners.size()])) {
				listener.statusLineChanged(event);
			}
		}

		/**
		 * New-window events are received but not relayed.
		 */
		public void browserWindowOpen(WindowEvent e) {
		}
	}
	
	public void setBrowser(ZBrowser browser) {
		// Detaches the adapter from the previous browser before replacing it, so the old browser
		// no longer feeds this controller.
		if (this.browser != null) {
			this.browser.removeNodeSelectListener(eventTarget);
			this.browser.removeLocationChangedListener(eventTarget);
			this.browser.removeLocationChangingListener(eventTarget);
			this.browser.removeLocationErrorListener(eventTarget);
			this.browser.removeNodeClickListener(eventTarget);
			this.browser.removeProgressListener(eventTarget);
			this.browser.removeKeyDownListener(eventTarget);
			this.browser.removeSubmitListener(eventTarget);
			this.browser.removeStatusLineListener(eventTarget);
			this.browser.removeOpenNewWindowListener(eventTarget);			
		}
		this.browser = browser;
		if (this.browser != null) {
			this.browser.addNodeSelectListener(eventTarget);
			this.browser.addLocationChangedListener(eventTarget);
			this.browser.addLocationChangingListener(eventTarget);
			this.browser.addLocationErrorListener(eventTarget);
			this.browser.addNodeClickListener(eventTarget);
			this.browser.addProgressListener(eventTarget);
			this.browser.addKeyDownListener(eventTarget);
			this.browser.addSubmitListener(eventTarget);
			this.browser.addStatusLineListener(eventTarget);
			this.browser.addOpenNewWindowListener(eventTarget);
		}
		
		// A null browser, or one without a document, leaves getDocument2 unusable until the next
		// completed load.
		documentAvailable = browser != null && browser.getDocument() != null;
		if (browser != null) {
			browser.getInteranlBrowser().setNewWindowFactory(NewWindowFactory.getInstance());
		}
	}
	
	public void selectNode(Node node, Object source) {	
		log.debug("Node selected: " +node + "[" + NodeSelector.getNodePath(node) + "]" + ", event source: " + source);
		// The event carries the frame that owns the node, looked up through the browser, so a
		// browser must be set.
		NodeSelectEvent event = new NodeSelectEvent(node, getFrameOwner(node), source);
		for(INodeSelectListener listener : nodeSelectListeners.toArray(new INodeSelectListener[nodeSelectListeners.size()])) {
			listener.nodeSelected(event);
		}
	}

	public IFrame getFrameOwner(Node node) {
		return browser.getFrameOwner(node);
	}

	public void navigate(String url) {
		if (browser != null){
			log.debug("Navigating to " + url);
			browser.navigate(url);
		}
	}
	
	public void navigateInNewWindow(String url, String referer) {
		if (browser != null){
			log.debug("Navigating to url=" + url + ", referer=" + referer + " in new window");
			browser.navigateInNewWindow(url, referer);
		}
	}
	public void navigateBack() {
		if (browser != null){
			browser.navigateBack();
		}
	}
	
	public String getUrl() {
		// Returns null when there is no browser or it has been disposed.
		return browser != null && !browser.isDisposed() ? browser.getUrl() : null;
	}
	
	public void accept2(INodeVisitor visitor) {
		browser.accept(visitor);
	}
	
	public void stop() {
		// Does nothing unless a navigation is in progress.
		if (browser != null && browser.isBusy()) {
			log.debug("Stop navigation");
			browser.stop();
			// Builds a location event for the current URL so that listeners are told the load has
			// ended.
			ZLocationEvent event = new ZLocationEvent(browser, null, browser.getUrl(), true, null, true, true);
			synchronized(changeLock) {
				changeCount = 0;
			}
			// Reports a loaded document if the event covers the full document or the interrupted
			// sequence did not start at top level.
			if (event.isFullDocument() || !waitingForTop) {
				documentAvailable = true;
				fireDocumentChanged(event.getDocument(), DocumentChangedEvent.LOADED);
			}
			for(ILocationChangedListener listener : locationChangedListeners.toArray(new ILocationChangedListener[locationChangedListeners.size()])) {
				listener.locationChanged(event);
			}
			browser.enableCustomBehavior(enabledCustomBehavior);
		}
	}
	
	public void refresh() {
		if (browser != null) {
			log.debug("Refresh page");
			// Reloads by navigating again to the URL that getUrl reports.
			navigate(getUrl());
		}
	}

	public IFrame getMainFrame() {
		return browser.getMainFrame();
	}

	public ZBrowser getBrowser() {
		return browser;
	}


	public boolean isEnabledCustomBehavior() {
		return enabledCustomBehavior;
	}


	public boolean isChanging() {
		// True while any location change counted by EventTarget is pending. It turns false after
		// LOADED, after stop, or once an error has arrived for every pending change.
		if (changeCount != 0) {
			return true;
		}
		return false;
	}


	/**
	 * Only stored and returned; nothing in this class reads it.
	 */
	public void setMaxPopup(int maxPopup) {
		this.maxPopup = maxPopup;
	}


	public int getMaxPopup() {
		return maxPopup;
	}
}
