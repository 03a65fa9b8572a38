/*
 * Wraps a ZSwtBrowser inside an SWT Composite and re-broadcasts its events as this package's own
 * event types to lists of registered listeners. The internal browser's location, progress and
 * status events reach this object directly, and its open-window events reach an inner adapter.
 * Loaded documents are tracked as Frame objects keyed by display address. A top-level "changing"
 * event disposes every frame and drops the cached main document and its IE6DocumentContext. Each
 * "changed" event registers a Frame and links frame documents to their container nodes in the main
 * document. Separate methods build IE event objects through OLE automation and fire key or click
 * events on page nodes.
 */
package com.ralsaro.browser.imp;

import com.ralsaro.browser.IBrowser;
import com.ralsaro.browser.IFrame;
import com.ralsaro.browser.IKeyDownListener;
import com.ralsaro.browser.ILocationListener;
import com.ralsaro.browser.INodeClickListener;
import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.IOpenNewWindowListener;
import com.ralsaro.browser.IPaintable;
import com.ralsaro.browser.IProgressListener;
import com.ralsaro.browser.IStatusLineListener;
import com.ralsaro.browser.ISubmitListener;
import com.ralsaro.browser.KeyDownEvent;
import com.ralsaro.browser.NodeClickEvent;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.browser.StatusLineEvent;
import com.ralsaro.browser.SubmitEvent;
import com.ralsaro.browser.ZLocationEvent;
import com.ralsaro.dom.utils.NodeFinder;
import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.ie6.IFrameDocumentContainer;
import com.ralsaro.ie6.INodeVisitable;
import com.ralsaro.ie6.INodeVisitor;
import com.ralsaro.ie6.dom.html.HTMLDocumentImp;
import com.ralsaro.ie6.mshtml.IE6HTMLEvent;
import com.ralsaro.ie6.mshtml.IE6HTMLWindow;
import com.ralsaro.swtbrowser.LocationEvent;
import com.ralsaro.swtbrowser.LocationListener;
import com.ralsaro.swtbrowser.OpenWindowListener;
import com.ralsaro.swtbrowser.ProgressEvent;
import com.ralsaro.swtbrowser.ProgressListener;
import com.ralsaro.swtbrowser.StatusTextEvent;
import com.ralsaro.swtbrowser.StatusTextListener;
import com.ralsaro.swtbrowser.WindowEvent;
import com.ralsaro.swtbrowser.ZSwtBrowser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Browsing window
 */
public class ZBrowser extends Composite implements IBrowser, LocationListener, ProgressListener, StatusTextListener {
	
	/**
	 * Debug logger
	 */
	private static Logger log = Logger.getLogger(ZBrowser.class);
	
	/**
	 * Internal (SWT dependent) implementation of ZBrowser 
	 */
	private ZSwtBrowser browser;
	
	/**
	 * Open window events adapter
	 */
	private EventTarget eventTarget = new EventTarget();


	/**
	 * OpenWindowListener -> IOpenNewWindowListener events adapter
	 */
	private class EventTarget implements OpenWindowListener {

		/* (non-Javadoc)
		 * @see com.ralsaro.swtbrowser.OpenWindowListener#open(com.ralsaro.swtbrowser.WindowEvent)
		 */
		public void open(WindowEvent event) {
			// The listener list is copied to an array before the loop, so a listener that adds or
			// removes listeners inside its callback does not change the list being iterated. The
			// WindowEvent from the internal browser is passed on unchanged.
			IOpenNewWindowListener[] listeners = new IOpenNewWindowListener[openNewWindowListeners.size()];
			listeners = openNewWindowListeners.toArray(listeners);
			for (IOpenNewWindowListener listener : listeners){
				listener.browserWindowOpen(event);
			}
		}

	}

	/** List of listeners to browser events */
	private List<INodeSelectListener> selectNodeListeners = new ArrayList<INodeSelectListener>();
	/**
	 * Every list below uses the same rules. The add methods assert the listener is not yet
	 * present, and the remove methods assert it is. Each fire method iterates over an array copy,
	 * and it builds the event object only when at least one listener exists.
	 */
	private List<INodeClickListener> nodeClickListeners = new ArrayList<INodeClickListener>();
	private List<ILocationListener> locationChangingListeners = new ArrayList<ILocationListener>();
	private List<ILocationListener> locationChangedListeners = new ArrayList<ILocationListener>();
	private List<ILocationListener> locationErrorListeners = new ArrayList<ILocationListener>();
	private List<IProgressListener> progressListeners = new ArrayList<IProgressListener>();
	private List<IKeyDownListener> keyDownListeners = new ArrayList<IKeyDownListener>();
	private List<ISubmitListener> submitListeners = new ArrayList<ISubmitListener>();
	private List<IStatusLineListener> statusLineListeners = new ArrayList<IStatusLineListener>();
	private List<IOpenNewWindowListener> openNewWindowListeners = new ArrayList<IOpenNewWindowListener>();
	
	/** Dispaddress-to-frame mapping */
	private Map<Integer, Frame> frames = new HashMap<Integer, Frame>();


	/** List of object, which draw something in the browser view */
	private List<IPaintable> paintables = Collections.synchronizedList(new ArrayList<IPaintable>());
	
	/** Display address of the top document */
	private int topDispAddress;
	
	/** Indicates enabled custom browser behavior regulation */
	private boolean enabledCustomBehavior = false;
	

	/** Document Object Model */
	private Node document;

	/** IE6 document context for current loaded document */
	private IE6DocumentContext documentContext;
	
	
	/**
	 * @param parent
	 */
	public ZBrowser(Composite parent, int style){
		super(parent, style);
		// FillLayout makes the single child, the internal browser, fill the whole composite.
		setLayout(new FillLayout(SWT.VERTICAL));
		browser = new ZSwtBrowser(this, SWT.NONE);
		// Routes location, progress and status events into this object's own listener methods, and
		// open-window events into the adapter. These callbacks drive the frame bookkeeping and all
		// forwarding below.
		browser.addLocationListener(this);
		browser.addProgressListener(this);
		browser.addStatusTextListener(this);
		browser.addOpenWindowListener(eventTarget);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.swtbrowser.LocationListener#changing(com.ralsaro.swtbrowser.LocationEvent)
	 */
	synchronized public void changing(LocationEvent event) {
		// The three location callbacks and all the add and remove listener methods synchronize on
		// this object, so listener registration cannot interleave with a location dispatch.
		fireChangingEvent(event);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.swtbrowser.LocationListener#changed(com.ralsaro.swtbrowser.LocationEvent)
	 */
	synchronized public void changed(LocationEvent event) {
		fireChangedEvent(event);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.swtbrowser.LocationListener#error(com.ralsaro.swtbrowser.LocationEvent)
	 */
	synchronized public void error(LocationEvent event) {
		fireErrorEvent(event);
	}

	/** Registers a new frame for the given display address
	 * @param location
	 * @param dispAddress
	 */
	protected Frame addFrame(String location, int dispAddress){
		// The frame is constructed before the assertion. The map must hold one Frame per address,
		// so fireChangingEvent has to remove an old frame before the same address completes again.
		Frame frame = new Frame(this, location, dispAddress);
		Assert.isTrue(!frames.containsKey(dispAddress));
		frames.put(dispAddress, frame);
		// initialize runs only after the frame is stored in the map.
		frame.initialize();
		// Only the frame at topDispAddress receives the registered paintables. fireChangedEvent
		// therefore sets topDispAddress before calling this for a top document.
		if (dispAddress == topDispAddress){
			for (IPaintable paintable : paintables){
				frame.addPaintable(paintable);
			}
		}
		log.debug("Frame added: " + frame);
		return frame;
	}
	/** Error state
	 * @param event
	 */
	protected void fireErrorEvent(LocationEvent event){
		log.debug("Navigation error (event = " + event + ")");
		// The event is built lazily and shared by all listeners. It carries no document or frame,
		// and its last flag is true, which marks it as an error event.
		ZLocationEvent fevent = null;
		ILocationListener[] array = 
			locationErrorListeners.toArray(new ILocationListener[locationErrorListeners.size()]);
		for (ILocationListener listener : array){
			if (fevent == null){
				fevent = new ZLocationEvent(this, null, event.location, event.top, null, false, true);
			}
			listener.locationError(fevent);
		}
		
	}

	/** 'Document complete' state
	 * @param event
	 */
	protected void fireChangedEvent(LocationEvent event) {
		log.debug("Location changed (event = " + event + ")");
		// 1. Process frames
		if (event.top){
			log.debug("loaded top document " + event.location); //$NON-NLS-1$
			topDispAddress = event.dispAddress;
			addFrame(event.location, event.dispAddress);
			linkFrameDocuments();
		} else {
			Frame frame = addFrame(event.location, event.dispAddress);
			// getMainFrame looks up frames by topDispAddress. That lookup is null while no top
			// document has completed since the last top navigation.
			if (getMainFrame() == null){
				// Can possible if parent frame not yet loaded
			} else {
				linkFrame(frame);
			}
		}
		// 2. Notify listeners
		ZLocationEvent fevent = null;
		ILocationListener[] array = 
			locationChangedListeners.toArray(new ILocationListener[locationChangedListeners.size()]);
		for (ILocationListener listener : array){
			if (fevent == null){
				Node document;
				// When a child frame completes before any top document (topDispAddress is 0), the
				// event carries that child's own document. The main-document lookup would find no
				// main frame here.
				if (!event.top && topDispAddress == 0){
					document = getDocument(event.dispAddress);
				} else {
					document = getDocument();
				}
				// The frame passed in is the one addFrame just registered for this address. The
				// sixth argument is true for a top event, or for a child event once a top address
				// is known.
				fevent = new ZLocationEvent(this, document, event.location, event.top, frames.get(event.dispAddress), event.top || topDispAddress != 0, false);
			}
			listener.locationChanged(fevent);
		}
		
	}

	/** 'Location changing' state
	 * @param event
	 */
	protected void fireChangingEvent(LocationEvent event) {
		log.debug("Begin changing (event = " + event + ")");
		// 1. Notify listeners
		ZLocationEvent fevent = null;
		ILocationListener[] array = 
			locationChangingListeners.toArray(new ILocationListener[locationChangingListeners.size()]);
		for (ILocationListener listener : array){
			if (fevent == null){
				// Changing events carry no document or frame, because the new page is not loaded
				// yet.
				fevent = new ZLocationEvent(this, null, event.location, event.top, null, false, false);
			}
			listener.locationChanging(fevent);
		}
		// 2. Clear paintables
		for (IPaintable paintable : paintables){
			// Paintables are cleared on every navigation, for the top document or any frame,
			// before frames are torn down.
			paintable.clear();
		}
		// 3. Process frame data
		if(event.top){ // new top document load; dispose all frames
			for (Frame frame : frames.values()){
				frame.dispose();
			}
			frames.clear();
			clearDocument();
			topDispAddress = 0;
		} else {
			// A child frame that navigates again is unlinked from its container and removed. This
			// lets the later addFrame for the same address pass its duplicate assertion.
			if (frames.containsKey(event.dispAddress)){
				// Frame document change: drop the old frame
				Frame windowFrame = frames.get(event.dispAddress);
				unlinkFrame(windowFrame);
				frames.remove(event.dispAddress);
				windowFrame.dispose();
			}
		}
	}
	
	/**
	 * @param event
	 */
	protected void fireKeyDownEvent(IE6HTMLEvent event){
		// Built from the source element and key code of the IE event, and shared by all key-down
		// listeners.
		KeyDownEvent keyDownEvent = null;
		IKeyDownListener[] array = 
			keyDownListeners.toArray( new IKeyDownListener[keyDownListeners.size()]);
		for (IKeyDownListener listener : array){
			if (keyDownEvent == null){
				keyDownEvent = new KeyDownEvent(event.getSrcElement(), event.getKeyCode());
			}
			listener.onKeyDown(keyDownEvent);
		}
	}

	/**
	 * @param event
	 */
	protected void fireKeyPressEvent(IE6HTMLEvent event){
	}

	/**
	 * @param event
	 */
	protected void fireKeyUpEvent(IE6HTMLEvent event){
	}
	
	/**
	 * @param document
	 */
	protected void clearFrameDocument(Node document){
		log.debug("Clearing documentContext");
		// Expands the given document into its nodes and purges them from the context.
		// getDocumentContext creates the context first if none exists.
		getDocumentContext().purgeNodes(NodeFinder.expandNodes(document));
	}
	
	private Node getDocument(int dispAddress){
		// Assumes a frame is registered at this address. The only caller passes the address
		// addFrame just registered.
		Frame frame = frames.get(dispAddress);
		return frame.getDocument();
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#navigate(java.lang.String)
	 */
	public void navigate(String url){
		// Navigates within the current window, using the "_top" target.
		browser.setUrl2(url, "_top");
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#navigateInNewWindow(java.lang.String, java.lang.String)
	 */
	public void navigateInNewWindow(String url, String referer){
		// Asks for a new window with the "_blank" target and passes the referer along.
		browser.setUrl3(url, "_blank", referer);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#navigateBack()
	 */
	public void navigateBack() {
		browser.back();
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#getDocument()
	 */
	public Node getDocument(){
		if (document == null){
			// The main frame's document is cached on first successful lookup. The result stays
			// null while there is no main frame. Only clearDocument resets the cache, which
			// happens on top navigation, so a child-frame reload leaves the cached main document
			// in place.
			document = getMainFrame() == null ? null : getMainFrame().getDocument();
		}
		return document;
	}
	
	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#getDocumentContext()
	 */
	public IE6DocumentContext getDocumentContext(){
		if (documentContext == null){
			// Created lazily. clearDocument disposes it and sets it back to null.
			documentContext = new IE6DocumentContext();
		}
		return documentContext;
	}
	/**
	 * Links the documents of all loaded frames to their containers in the main document
	 */
	private void linkFrameDocuments() {
		
		// Builds two maps: container to content window, and window to frame. They are joined by
		// HashMap key lookup, so matching follows IE6HTMLWindow's equals and hashCode.
		Map<IFrameDocumentContainer, IE6HTMLWindow> htmlFrame2window = new HashMap<IFrameDocumentContainer, IE6HTMLWindow>();
		Map<IE6HTMLWindow, Frame> window2frame = new HashMap<IE6HTMLWindow, Frame>();

		// 1. Collect frame parents
		Node[] nodes = NodeFinder.findFromClasses(getMainFrame().getDocument(), new Class[]{IFrameDocumentContainer.class});
		for (Node node : nodes){
			IFrameDocumentContainer documentContainer = (IFrameDocumentContainer) node;
			IE6HTMLWindow window = documentContainer.getContentWindow();
			// Containers without a content window are logged and skipped. The assertion rejects a
			// container that appears twice in the results.
			if (window != null){
				Assert.isTrue(! htmlFrame2window.containsKey(documentContainer));
				htmlFrame2window.put(documentContainer, window);
			} else {
				log.warn("Null contentWindow for document container");
			}
		}

		// 2. Collect frame windows
		for (Frame frame : frames.values()){
			// Every registered frame, including the top one, is indexed by its window.
			window2frame.put(frame.getWindow(), frame);
		}
		
		// 3. Compare windows and frames and link
		for (Map.Entry<IFrameDocumentContainer, IE6HTMLWindow> entry: htmlFrame2window.entrySet()){
			IE6HTMLWindow wnd = entry.getValue();
			// Check parent window
			if (window2frame.containsKey(wnd)){
				Frame wndFrame = window2frame.get(wnd);
				HTMLDocumentImp htmlDocument = (HTMLDocumentImp) wndFrame.getDocument();
				IFrameDocumentContainer documentContainer = entry.getKey();
				documentContainer.setInternalChildDocument(htmlDocument);
				htmlDocument.setInternalParentNode((Node) documentContainer);
			} else {
				log.warn("Parent window for frame " + entry.getKey() + " not found");
			}
		}
		log.debug("Linked frame documents to main document: " + htmlFrame2window.size() + " items");
	}

	/**
	 * @param windowFrame
	 */
	private void unlinkFrame(Frame windowFrame) {
		log.debug("Unlink frame from document " + windowFrame);						
		// Frames without a document are left alone.
		if (windowFrame.getDocument() == null){
			return;
		}
		HTMLDocumentImp doc = (HTMLDocumentImp) windowFrame.getDocument();	
		// The parent link is cleared only when the parent is a frame container. Both sides of the
		// link are reset together.
		IFrameDocumentContainer internalParentNode = doc.getInternalParentNode() instanceof IFrameDocumentContainer ? (IFrameDocumentContainer) doc.getInternalParentNode() : null;
		if (internalParentNode != null){
			internalParentNode.setInternalChildDocument(null);
			doc.setInternalParentNode(null);
		}
	}

	/**
	 * @param windowFrame
	 */
	private void linkFrame(Frame windowFrame) {
		log.debug("Linking frame to document " + windowFrame);		

		// Links a single frame after the main document exists. Here windows are compared by
		// reference (==), whereas linkFrameDocuments uses map lookup. Every matching container is
		// linked, so with several matches the last one found ends up as the document's parent.
		Node[] nodes = NodeFinder.findFromClasses(getMainFrame().getDocument(), new Class[]{IFrameDocumentContainer.class});
		for (Node node : nodes){
			IFrameDocumentContainer documentContainer = (IFrameDocumentContainer) node;
			if (windowFrame.getWindow() == documentContainer.getContentWindow()){
				HTMLDocumentImp doc = (HTMLDocumentImp) windowFrame.getDocument();	
				documentContainer.setInternalChildDocument(doc);
				doc.setInternalParentNode((Node) documentContainer);
			}
		}
	}
	/**
	 * @param node
	 * @param frame
	 * @param doubleClick
	 */
	protected void notifyNodeClickListeners(Node node, IFrame frame, boolean doubleClick) {
		if (selectNodeListeners != null){
			// The event uses the internal browser as its source and is created even when no click
			// listeners are registered.
			NodeClickEvent event = new NodeClickEvent(browser, node, frame, doubleClick);
			INodeClickListener[] array = nodeClickListeners.toArray(new INodeClickListener[nodeClickListeners.size()]);
			for (INodeClickListener listener : array){
				listener.click(event);
			}
		}
	}

	/**
	 * @param node
	 */
	protected void notifyNodeSelectListeners(Node node, IFrame frame) {
		if (selectNodeListeners != null){
			// Same pattern as the click notification. The event is built once and passed to every
			// select listener.
			NodeSelectEvent event = new NodeSelectEvent(node, frame, browser);
			INodeSelectListener[] array = selectNodeListeners.toArray(new INodeSelectListener[selectNodeListeners.size()]);
			for (INodeSelectListener listener : array){
				listener.nodeSelected(event);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#enableCustomBehavior(boolean)
	 */
	public void enableCustomBehavior(boolean enable) {
		log.debug("Set browser custom behaviour: " + enable);
		// Only the flag is stored here. Nothing else in this class reacts to it.
		if (enable != enabledCustomBehavior){
			enabledCustomBehavior = enable; 
		}
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#isEnabledCustomBehavior()
	 */
	public boolean isEnabledCustomBehavior() {
		return this.enabledCustomBehavior;
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addNodeSelectListener(com.ralsaro.browser.INodeSelectListener)
	 */
	synchronized public void addNodeSelectListener(INodeSelectListener listener) {
		// Eclipse's Assert.isTrue throws AssertionFailedException on a duplicate add. The matching
		// remove fails the same way for an unknown listener.
		Assert.isTrue(!selectNodeListeners.contains(listener)); 
		selectNodeListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#removeNodeSelectListener(com.ralsaro.browser.INodeSelectListener)
	 */
	synchronized public void removeNodeSelectListener(INodeSelectListener listener){
		Assert.isTrue(selectNodeListeners.contains(listener)); // debug check
		selectNodeListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addLocationChangingListener(com.ralsaro.browser.ILocationListener)
	 */
	synchronized public void addLocationChangingListener(ILocationListener listener){
		Assert.isTrue(! locationChangingListeners.contains(listener));
		locationChangingListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#removeLocationChangingListener(com.ralsaro.browser.ILocationListener)
	 */
	synchronized public void removeLocationChangingListener(ILocationListener listener){
		Assert.isTrue(locationChangingListeners.contains(listener));
		locationChangingListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addLocationChangedListener(com.ralsaro.browser.ILocationListener)
	 */
	synchronized public void addLocationChangedListener(ILocationListener listener){
		Assert.isTrue(! locationChangedListeners.contains(listener));
		locationChangedListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#removeLocationChangedListener(com.ralsaro.browser.ILocationListener)
	 */
	synchronized public void removeLocationChangedListener(ILocationListener listener){
		Assert.isTrue(locationChangedListeners.contains(listener));
		locationChangedListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addLocationErrorListener(com.ralsaro.browser.ILocationListener)
	 */
	synchronized public void addLocationErrorListener(ILocationListener listener){
		Assert.isTrue(! locationErrorListeners.contains(listener));
		locationErrorListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#removeLocationErrorListener(com.ralsaro.browser.ILocationListener)
	 */
	synchronized public void removeLocationErrorListener(ILocationListener listener){
		Assert.isTrue(locationErrorListeners.contains(listener));
		locationErrorListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addProgressListener(com.ralsaro.browser.IProgressListener)
	 */
	synchronized public void addProgressListener(IProgressListener listener){
		// Progress listeners are registered under the monitor. fireProgressEvent itself runs
		// without it.
		Assert.isTrue(! progressListeners.contains(listener));
		progressListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#removeProgressListener(com.ralsaro.browser.IProgressListener)
	 */
	synchronized public void removeProgressListener(IProgressListener listener){
		Assert.isTrue(progressListeners.contains(listener));
		progressListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addNodeClickListener(com.ralsaro.browser.INodeClickListener)
	 */
	synchronized public void addNodeClickListener(INodeClickListener listener){
		Assert.isTrue(!nodeClickListeners.contains(listener));
		nodeClickListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#removeNodeClickListener(com.ralsaro.browser.INodeClickListener)
	 */
	synchronized public void removeNodeClickListener(INodeClickListener listener){
		Assert.isTrue(nodeClickListeners.contains(listener));
		nodeClickListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addKeyDownListener(com.ralsaro.browser.IKeyDownListener)
	 */
	synchronized public void addKeyDownListener(IKeyDownListener listener){
		Assert.isTrue(!keyDownListeners.contains(listener));
		keyDownListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#removeKeyDownListener(com.ralsaro.browser.IKeyDownListener)
	 */
	synchronized public void removeKeyDownListener(IKeyDownListener listener){
		Assert.isTrue(keyDownListeners.contains(listener));
		keyDownListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addSubmitListener(com.ralsaro.browser.ISubmitListener)
	 */
	synchronized public void addSubmitListener(ISubmitListener listener){
		Assert.isTrue(!submitListeners.contains(listener));
		submitListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#removeSubmitListener(com.ralsaro.browser.ISubmitListener)
	 */
	synchronized public void removeSubmitListener(ISubmitListener listener){
		Assert.isTrue(submitListeners.contains(listener));
		submitListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addStatusLineListener(com.ralsaro.browser.IStatusLineListener)
	 */
	synchronized public void addStatusLineListener(IStatusLineListener listener){
		Assert.isTrue(!statusLineListeners.contains(listener));
		statusLineListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#removeStatusLineListener(com.ralsaro.browser.IStatusLineListener)
	 */
	synchronized public void removeStatusLineListener(IStatusLineListener listener){
		Assert.isTrue(statusLineListeners.contains(listener));
		statusLineListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addOpenNewWindowListener(com.ralsaro.browser.IOpenNewWindowListener)
	 */
	synchronized public void addOpenNewWindowListener(IOpenNewWindowListener listener){
		Assert.isTrue(!openNewWindowListeners.contains(listener));
		openNewWindowListeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#removeOpenNewWindowListener(com.ralsaro.browser.IOpenNewWindowListener)
	 */
	synchronized public void removeOpenNewWindowListener(IOpenNewWindowListener listener){
		Assert.isTrue(openNewWindowListeners.contains(listener));
		openNewWindowListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#getUrl()
	 */
	public String getUrl(){
		return browser.getUrl();
	}

	/**
	 * Check then page is loading
	 */
	public boolean isBusy(){
		return browser.isBusy();
	}

	/** Implements visitor accepting
	 * @param nodeVisitor
	 */
	public void accept(INodeVisitor nodeVisitor) {
		((INodeVisitable) getDocument()).accept(nodeVisitor);
	}


	/**
	 * Drops the cached document and its context
	 */
	private void clearDocument() {
		// The context is disposed before its reference is dropped. The cached document is only set
		// to null, not disposed.
		if (documentContext != null){
			// Clear document context if previously loaded
			documentContext.dispose();
			documentContext = null;
		}
		if (document != null){
			document = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#stop()
	 */
	public void stop() {
		browser.stop();
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#refresh()
	 */
	public void refresh() {
		browser.refresh();
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#getFrames()
	 */
	public IFrame[] getFrames() {
		// Array order follows the HashMap iteration order, which is unspecified.
		return frames.values().toArray(new IFrame[frames.size()]);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#getMainFrame()
	 */
	public IFrame getMainFrame() {
		// Returns null until a top document has completed, unless a frame happens to be registered
		// at address 0 after a reset.
		return frames.get(topDispAddress);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#addPaintable(com.ralsaro.browser.IPaintable)
	 */
	synchronized public void addPaintable(IPaintable paintable) { 
		// The paintable is kept for future top frames, which addFrame attaches, and is also
		// attached to the current main frame at once. The list does not reject duplicates.
		paintables.add(paintable);
		IFrame mainFrame = getMainFrame();
		if (mainFrame != null){
			mainFrame.addPaintable(paintable);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.browser.IBrowser#getFrameOwner(org.w3c.dom.Node)
	 */
	public IFrame getFrameOwner(Node node) {
		// Returns the first frame, in map iteration order, that reports containing the node.
		// Returns null if none does.
		for (Frame frame : frames.values()){
			if (frame.containsNode(node)){
				return frame;
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.swtbrowser.ProgressListener#changed(com.ralsaro.swtbrowser.ProgressEvent)
	 */
	public void changed(ProgressEvent event) {
		// Both progress callbacks forward to the same method. Completion therefore reaches
		// listeners as an ordinary changed call carrying the final current and total.
		fireProgressEvent(event);
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.swtbrowser.ProgressListener#completed(com.ralsaro.swtbrowser.ProgressEvent)
	 */
	public void completed(ProgressEvent event) {
		fireProgressEvent(event);
	}

	/**
	 * @param event
	 */
	private void fireProgressEvent(ProgressEvent event) {
		com.ralsaro.browser.ProgressEvent progressEvent = null;
		// toArray fills the pre-sized array in place, so its return value is not needed.
		IProgressListener[] listeners = new IProgressListener[progressListeners.size()];
		progressListeners.toArray(listeners);
		for (IProgressListener listener : listeners){
			if (progressEvent == null){
				// Converts the current and total values into this package's ProgressEvent, built
				// once and shared.
				progressEvent = new com.ralsaro.browser.ProgressEvent(
						event.current,
						event.total);
			}
			listener.changed(progressEvent);
		}
	}


	/** Fires event with event name and argument
	 * @param eventName
	 * @param node
	 * @param ieEvent
	 */
	public void fireEvent(String eventName, Node node, IE6HTMLEvent ieEvent){
		Variant result = new Variant();
		// The node is cast to IDispatch, so it must be backed by a COM object.
		OleAutomation automation = new Variant((IDispatch) node).getAutomation();
		try {
        // Looks up the dispatch id of "fireEvent" on the node and fails with RuntimeException if
        // the name is unknown.
        int[] rgdispid = automation.getIDsOfNames(new String[] {"fireEvent"});
        if (rgdispid == null || rgdispid.length == 0){
        	throw new RuntimeException("Method 'fireEvent' not found in document");
        }
        // Arguments are the event name, the event object and an empty result variant.
        Variant[] arg = new Variant[] { new Variant(eventName), new Variant(ieEvent), result };
        Variant retval = automation.invoke(rgdispid[0], arg);
        // A null return from invoke is logged as fatal but not thrown, so callers cannot tell that
        // the event failed.
        if (retval == null){
        	log.fatal("Can't fire event: " + eventName); 
        }
		} finally {
        // The automation object is disposed in finally, even when the lookup throws.
        automation.dispose();
		}
	}
	
	/**
	 * @param htmlDoc
	 * @return
	 * @throws RuntimeException
	 */
	public IE6HTMLEvent createEvent(Variant htmlDoc) throws RuntimeException{
		OleAutomation docAuto = htmlDoc.getAutomation();
        // The document's automation is disposed before the exception is thrown on this path. On
        // success it is disposed right after invoke.
        int[] rgdispid = docAuto.getIDsOfNames(new String[] {"createEventObject"});
        if (rgdispid == null || rgdispid.length == 0){
        	docAuto.dispose();
        	throw new RuntimeException("Method 'createEventObject' not found in document");
        }
        // createEventObject is called with one empty Variant argument.
        Variant[] arg = new Variant[] { new Variant() };
        Variant retval = docAuto.invoke(rgdispid[0], arg);
        docAuto.dispose();
        // Wraps the dispatch returned by the call. The caller later calls Release on the result.
        IE6HTMLEvent ieEvent = new IE6HTMLEvent(retval.getDispatch(), null);
		return ieEvent;
	}

	/**
	 * @param node
	 * @param keyCode
	 */
	public void fireKeyDownEvent(Node node, int keyCode){
		IE6HTMLEvent ieEvent = null;
		// The event is created from the internal browser's current document, whichever frame the
		// target node belongs to.
		Variant htmlDoc = browser.getDocument();
		try {
			ieEvent = createEvent(htmlDoc);
			// The key code is set before firing. The "onkeydown" event is then dispatched on the
			// node inside the page, which differs from the protected overload that notifies Java
			// listeners.
			ieEvent.setKeyCode(keyCode);
			fireEvent("onkeydown", node, ieEvent);
		} finally {
			// The document variant is always disposed. The event is released only if createEvent
			// succeeded.
			htmlDoc.dispose();
			if (ieEvent != null){
				ieEvent.Release();
			}
		}
	}

	/**
	 * @param node
	 * @param keyCode
	 */
	public void fireKeyPressEvent(Node node, int keyCode){
		// Same sequence as fireKeyDownEvent, but fires "onkeypress".
		IE6HTMLEvent ieEvent = null;
		Variant htmlDoc = browser.getDocument();
		try {
			ieEvent = createEvent(htmlDoc);
			ieEvent.setKeyCode(keyCode);
			fireEvent("onkeypress", node, ieEvent);
		} finally {
			htmlDoc.dispose();
			if (ieEvent != null){
				ieEvent.Release();
			}
		}
	}

	/**
	 * @param node
	 * @param keyCode
	 */
	public void fireKeyUpEvent(Node node, int keyCode){
		// Same sequence as fireKeyDownEvent, but fires "onkeyup".
		IE6HTMLEvent ieEvent = null;
		Variant htmlDoc = browser.getDocument();
		try {
			ieEvent = createEvent(htmlDoc);
			ieEvent.setKeyCode(keyCode);
			fireEvent("onkeyup", node, ieEvent);
		} finally {
			htmlDoc.dispose();
			if (ieEvent != null){
				ieEvent.Release();
			}
		}
	}

	/**
	 * @param node
	 */
	public void fireClickWithShiftEvent(Node node){
		IE6HTMLEvent ieEvent = null;
		Variant htmlDoc = browser.getDocument();
		try {
			ieEvent = createEvent(htmlDoc);
			// Sets the shift flag instead of a key code, then fires "onclick" on the node.
			ieEvent.setShiftKey(true);
			fireEvent("onclick", node, ieEvent);
		} finally {
			htmlDoc.dispose();
			if (ieEvent != null){
				ieEvent.Release();
			}
		}
	}
	
	/**
	 * @param event
	 */
	protected void fireSubmitEvent(IE6HTMLEvent event){
		SubmitEvent submitEvent = null;
		ISubmitListener[] array = 
			submitListeners.toArray( new ISubmitListener[submitListeners.size()]);
		for (ISubmitListener listener : array){
			if (submitEvent == null){
				// Built once from the source element of the IE event and shared by all submit
				// listeners.
				submitEvent = new SubmitEvent(event.getSrcElement());
			}
			listener.onSubmit(submitEvent);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralsaro.swtbrowser.StatusTextListener#changed(com.ralsaro.swtbrowser.StatusTextEvent)
	 */
	public void changed(StatusTextEvent event) {
		StatusLineEvent lineEvent = null;
		IStatusLineListener[] array = 
			statusLineListeners.toArray( new IStatusLineListener[statusLineListeners.size()]);
		for (IStatusLineListener listener : array){
			if (lineEvent == null){
				// The status text is copied into a StatusLineEvent, built only when at least one
				// listener exists.
				lineEvent = new StatusLineEvent(event.text);
			}
			listener.statusLineChanged(lineEvent);
		}
	}
	
	/** Returns the internal SWT browser
	 * @return
	 */
	public ZSwtBrowser getInteranlBrowser(){
		// Returns the wrapped ZSwtBrowser itself. Its events still pass through this object's
		// listener methods.
		return browser;
	}

	/**
	 * @param node
	 * @return
	 */
	public static boolean isPaintable(Node node){
		// Returns false only for Document instances. Any other node, and null as well, yields
		// true, because null is not an instance of Document.
		return !(node instanceof Document);
	}
}
