/*
 * Connects the Java side to one browser frame's document. It fetches the document through the
 * frame's IWebBrowser2 dispatch and builds a DOM from it. It replaces the page's own onclick, key
 * and form onsubmit handlers with wrappers that report to the owning ZBrowser and, unless custom
 * behavior is enabled, call the page's original handler. A document event sink reports clicks that
 * no wrapper already reported, and when the ready state reaches "complete" it calls refreshState
 * to dispose and rebuild everything. initialize must run before dispose, and the paintables list
 * survives a refresh so overlays are re-added to the new canvas painter.
 */
package com.ralsaro.browser.imp;

import com.ralsaro.browser.ICanvasPainter;
import com.ralsaro.browser.IFrame;
import com.ralsaro.browser.IPaintable;
import com.ralsaro.dom.utils.NodeFinder;
import com.ralsaro.ie6.Dispatcher;
import com.ralsaro.ie6.IE6DOMBuilder;
import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.ie6.MSHTML;
import com.ralsaro.ie6.dom.html.HTMLDocumentImp;
import com.ralsaro.ie6.dom.html.HTMLElementImp;
import com.ralsaro.ie6.host.CanvasPaintManager;
import com.ralsaro.ie6.host.DispEventHandler;
import com.ralsaro.ie6.host.IECanvasPainter;
import com.ralsaro.ie6.host.IEEventSink;
import com.ralsaro.ie6.host.IIEEventSinkEvent;
import com.ralsaro.ie6.host.IIEEventSinkListener;
import com.ralsaro.ie6.mshtml.DispatchImp;
import com.ralsaro.ie6.mshtml.IE6HTMLEvent;
import com.ralsaro.ie6.mshtml.IE6HTMLWindow;
import com.ralsaro.ie6.utils.COMHelpers;
import com.ralsaro.utils.SimpleToStringStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;

public class Frame extends DispatchImp implements IFrame {

	/**
	 * Base for the wrappers: holds the node and the page's original handler. It adds a COM
	 * reference to the original on construction and releases it only once this wrapper's own count
	 * drops to zero, so the original stays referenced for as long as it may be delegated to.
	 */
	private class ZDispEventHandler extends DispEventHandler {
		protected final Node node;
		protected final IDispatch originalHandler;

		public ZDispEventHandler(Node node, IDispatch origHandler) {
			this.node = node;
			this.originalHandler = origHandler;
			if (originalHandler != null) {
				originalHandler.AddRef();
			}
		}

		@Override
		public int Release() {
			int r = super.Release();
			if (r == 0) {
				if (originalHandler != null) {
					originalHandler.Release();
				}
			}
			return r;
		}

		@Override
		public void dispose() {
			super.dispose();
		}

	}

	private final class OnClickEventHandler extends ZDispEventHandler {
		OnClickEventHandler(Node node, IDispatch origHandler) {
			super(node, origHandler);
		}

		@Override
		protected int Invoke(int dispIdMember, int riid, int lcid, int dwFlags, int pDispParams,
				int pVarResult, int pExcepInfo, int pArgErr) {

			// Reports a single click (the false flag) for the node that owns this wrapper, not for
			// the event's source element.
			browser.notifyNodeClickListeners(node, Frame.this, false);

			if (browser.isEnabledCustomBehavior()) {
				browser.notifyNodeSelectListeners(node, Frame.this);
			}

			// With custom behavior enabled the page's own handler is skipped entirely; otherwise
			// the call is forwarded only when the original has a nonzero address.
			if (originalHandler != null && originalHandler.getAddress() != 0
					&& !browser.isEnabledCustomBehavior()) {
				COMHelpers.delegateDispatchCall(originalHandler.getAddress(), dispIdMember,
						riid, lcid, dwFlags, pDispParams, pVarResult, pExcepInfo, pArgErr);
			}

			// Tells the document sink listener that this click was already reported, so it does
			// not notify listeners a second time.
			clickHandled = true;

			return COM.S_OK;
		}

	}

	/**
	 * Installed on onkeydown; it reports through browser.fireKeyDownEvent before any page script
	 * runs.
	 */
	private final class OnKeyDownHandler extends ZDispEventHandler {
		OnKeyDownHandler(Node node, IDispatch origHandler) {
			super(node, origHandler);
		}

		@Override
		protected int Invoke(int dispIdMember, int riid, int lcid, int dwFlags, int pDispParams,
				int pVarResult, int pExcepInfo, int pArgErr) {
			// When there is no current event, nothing is reported or delegated, yet S_OK is still
			// returned.
			IE6HTMLEvent event = window.getEvent();
			if (event != null) {
				try {
					browser.fireKeyDownEvent(event);
					if (originalHandler != null && originalHandler.getAddress() != 0
							&& !browser.isEnabledCustomBehavior()) {
						COMHelpers.delegateDispatchCall(originalHandler.getAddress(), dispIdMember,
								riid, lcid, dwFlags, pDispParams, pVarResult, pExcepInfo, pArgErr);
					}
				} finally {
					// The event wrapper is purged from the shared document context even if the
					// listener or the delegated call throws.
					getDocumentContext().purgeObject(event);
				}
			}
			return COM.S_OK;

		}

	}

	/**
	 * Installed on onkeypress; it reports through browser.fireKeyPressEvent.
	 */
	private final class OnKeyPressHandler extends ZDispEventHandler {
		OnKeyPressHandler(Node node, IDispatch origHandler) {
			super(node, origHandler);
		}

		@Override
		protected int Invoke(int dispIdMember, int riid, int lcid, int dwFlags, int pDispParams,
				int pVarResult, int pExcepInfo, int pArgErr) {
			IE6HTMLEvent event = window.getEvent();
			if (event != null) {
				try {
					browser.fireKeyPressEvent(event);
					if (originalHandler != null && originalHandler.getAddress() != 0
							&& !browser.isEnabledCustomBehavior()) {
						COMHelpers.delegateDispatchCall(originalHandler.getAddress(), dispIdMember,
								riid, lcid, dwFlags, pDispParams, pVarResult, pExcepInfo, pArgErr);
					}
				} finally {
					getDocumentContext().purgeObject(event);
				}
			}
			return COM.S_OK;
		}

	}

	/**
	 * Installed on onkeyup; it reports through browser.fireKeyUpEvent.
	 */
	private final class OnKeyUpHandler extends ZDispEventHandler {
		OnKeyUpHandler(Node node, IDispatch origHandler) {
			super(node, origHandler);
		}

		@Override
		protected int Invoke(int dispIdMember, int riid, int lcid, int dwFlags, int pDispParams,
				int pVarResult, int pExcepInfo, int pArgErr) {

			IE6HTMLEvent event = window.getEvent();
			if (event != null) {
				try {
					browser.fireKeyUpEvent(event);
					if (originalHandler != null && originalHandler.getAddress() != 0
							&& !browser.isEnabledCustomBehavior()) {
						COMHelpers.delegateDispatchCall(originalHandler.getAddress(), dispIdMember,
								riid, lcid, dwFlags, pDispParams, pVarResult, pExcepInfo, pArgErr);
					}
				} finally {
					getDocumentContext().purgeObject(event);
				}

			}
			return COM.S_OK;
		}

	}

	private final class OnSubmitHandler extends ZDispEventHandler {
		OnSubmitHandler(Node node, IDispatch origHandler) {
			super(node, origHandler);
		}

		@Override
		protected int Invoke(int dispIdMember, int riid, int lcid, int dwFlags, int pDispParams,
				int pVarResult, int pExcepInfo, int pArgErr) {

			IE6HTMLEvent event = window.getEvent();
			if (event != null) {
				try {
					// Submit is reported to the browser before the page's own onsubmit handler is
					// called.
					browser.fireSubmitEvent(event);
					if (originalHandler != null && originalHandler.getAddress() != 0
							&& !browser.isEnabledCustomBehavior()) {
						COMHelpers.delegateDispatchCall(originalHandler.getAddress(), dispIdMember,
								riid, lcid, dwFlags, pDispParams, pVarResult, pExcepInfo, pArgErr);
					}
				} finally {
					getDocumentContext().purgeObject(event);
				}

			}
			return COM.S_OK;
		}

	}

	/**
	 * Bound to the document's onreadystatechange, onafterupdate and onbeforeupdate with no
	 * original handler; it only prints, while the actual ready-state refresh is driven by the
	 * event sink in initialize.
	 */
	private final class OnReadyStateChangedHandler extends ZDispEventHandler {
		OnReadyStateChangedHandler(Node node, IDispatch origHandler) {
			super(node, origHandler);
		}

		@Override
		protected int Invoke(int dispIdMember, int riid, int lcid, int dwFlags, int pDispParams,
				int pVarResult, int pExcepInfo, int pArgErr) {
			System.err.println("Ready state changed");
			return COM.S_OK;

		}

	}

	private static Logger log = Logger.getLogger(Frame.class);
	private IECanvasPainter canvasPainter;
	private int dispAddress;
	private ZBrowser browser;
	private String location;
	/**
	 * Set by OnClickEventHandler and cleared by the document sink listener after each document
	 * click, so one click is not reported twice.
	 */
	private boolean clickHandled = false;
	private HTMLDocumentImp htmlDocument;
	private IE6HTMLWindow window;
	private Node document;
	private Node body;
	private IEEventSink ieEventSink;
	/**
	 * Makes a second dispose fail its assertion; refreshState resets it before reinitializing.
	 */
	private boolean disposed = false;
	/**
	 * Every installed wrapper; disposed and cleared in dispose.
	 */
	private List<DispEventHandler> eventHandlers = Collections
			.synchronizedList(new ArrayList<DispEventHandler>());
	/**
	 * Overlays added through addPaintable; kept across refreshState and re-added to the rebuilt
	 * canvas painter.
	 */
	private List<IPaintable> paintables = new ArrayList<IPaintable>();

	public Frame(ZBrowser browser, String location, int dispAddress) {
		super(dispAddress);
		this.dispAddress = dispAddress;
		this.browser = browser;
		this.location = location;
	}

	/**
	 * Builds the DOM lazily from the document element and caches it. It needs htmlDocument from
	 * initDocument, and if there is no document element it stays null, so a later call tries
	 * again.
	 */
	public Node getDocument() {
		if (document == null) {

			IDispatch disp = (IDispatch) htmlDocument.getDocumentElement();
			if (disp != null) {
				document =
						IE6DOMBuilder.buildDOM2(disp, getDocumentContext());
			}
		}
		return document;
	}

	/**
	 * Queries the frame dispatch for IWebBrowser2, reads its Document property through OLE
	 * automation and wraps the result via the document context. Throws if the interface is missing
	 * or htmlDocument is already set. The IWebBrowser2 reference is released in finally whether or
	 * not the lookup succeeds.
	 */
	@SuppressWarnings("restriction")
	private void initDocument() throws RuntimeException {
		Assert.isTrue(!disposed);
		Assert.isTrue(htmlDocument == null, "Duplicate initialization");
		IDispatch webBrowser = null;
		try {
			IDispatch frameDispatch = new IDispatch(dispAddress);
			int[] ppvObject = new int[1];
			if (frameDispatch.QueryInterface(MSHTML.IIDIWebBrowser2, ppvObject) == COM.S_OK) {
				webBrowser = new IDispatch(ppvObject[0]);
				OleAutomation webBrowserAutomation = new Variant(webBrowser).getAutomation();
				int[] rgdispid = webBrowserAutomation.getIDsOfNames(new String[] {"Document"});
				IDispatch doc = webBrowserAutomation.getProperty(rgdispid[0]).getDispatch();
				htmlDocument =
						(HTMLDocumentImp) getDocumentContext().getObject(HTMLDocumentImp.class,
								doc);
				webBrowserAutomation.dispose();
			} else {
				throw new RuntimeException("Can't obtain IIDIWebBrowser2 interface");
			}
		} finally {
			if (webBrowser != null) {
				webBrowser.Release();
			}
		}
	}

	private IE6DocumentContext getDocumentContext() {
		return browser.getDocumentContext();
	}

	/**
	 * Order matters here. initDocument must set htmlDocument before getBody and before the connect
	 * calls, which walk the DOM from getDocument. When body is null the painter is registered but
	 * not attached.
	 */
	public void initialize() {
		log.debug("Initializing frame");
		canvasPainter = new IECanvasPainter(browser);

		CanvasPaintManager.registerPainter(canvasPainter);

		initDocument();

		body = htmlDocument.getBody();
		if (body != null) {
			canvasPainter.attach((IDispatch) body);
		}

		connectDocumentEvents();
		connectOnClickEvents();
		connectKeyEvents();
		connectFormEvents();

		// window is assigned only after the wrappers are installed; the wrappers read it each time
		// they fire.
		window = htmlDocument.getParentWindow();

		ieEventSink =
				new IEEventSink(htmlDocument.getAddress(), MSHTML.HTMLDocumentEvents2);
		ieEventSink.addListener(new IIEEventSinkListener() {

			@Override
			public void occured(IIEEventSinkEvent sinkEvent) {

				IE6HTMLEvent event = null;
				HTMLElement element = null;
				try {
					if (sinkEvent.getDispIdMember() == BrowserEvenets.DISPID_HTMLELEMENTEVENTS2_ONCLICK) {

						// A click already reported by an OnClickEventHandler is skipped here;
						// either way the flag is reset for the next click.
						if (!clickHandled) {
							event = window.getEvent();
							element = event.getSrcElement();
							// Inside this branch the id is DISPID_HTMLELEMENTEVENTS2_ONCLICK, so
							// the third argument is always false.
							browser.notifyNodeClickListeners(element, Frame.this,
									sinkEvent.getDispIdMember() == BrowserEvenets.DISPID_HTMLELEMENTEVENTS2_ONDBLCLICK);

							if (browser.isEnabledCustomBehavior()) {
								browser.notifyNodeSelectListeners(element, Frame.this);
							}
						}
						clickHandled = false;

					} else if (sinkEvent.getDispIdMember() == BrowserEvenets.DISPID_DOCUMENTEVENTS_ONREADYSTATECHANGE) {
						// Reaching "complete" rebuilds the whole frame, including a new event
						// sink, from inside this listener.
						if (htmlDocument.getReadyState().equals("complete")) {
							refreshState();
						}
					}
				} finally {
					if (event != null) {
						getDocumentContext().purgeObject(event);
					}
				}

				if (browser.isEnabledCustomBehavior()) {
					// Supress event
					COMHelpers.setVariantBoolValue(sinkEvent.getPVarResult(), false);
				}
			}
		});
		ieEventSink.connect();
	}

	/**
	 * Clears each overlay, tears down through dispose, then resets the cached document and the
	 * disposed flag so initialize's assertions pass. It then reinstalls everything and re-adds the
	 * same paintable objects to the new painter.
	 */
	protected void refreshState() {
		log.debug("Refresh document");
		for (IPaintable paintable : paintables) {
			paintable.clear();
		}

		dispose();
		document = null;
		disposed = false;
		htmlDocument = null;
		initialize();

		for (IPaintable paintable : paintables) {
			canvasPainter.addPaintable(paintable);
		}
	}

	/**
	 * No original handler is kept for the document; one wrapper instance is assigned to three
	 * properties and recorded once.
	 */
	private void connectDocumentEvents() {

		IDispatch original = null;

		DispEventHandler handler = new OnReadyStateChangedHandler(htmlDocument, original);
		htmlDocument.setDispProperty("onreadystatechange",
				new IDispatch(handler.getAddress()));
		htmlDocument.setDispProperty("onafterupdate", new IDispatch(handler.getAddress()));
		htmlDocument.setDispProperty("onbeforeupdate", new IDispatch(handler.getAddress()));
		eventHandlers.add(handler);
	}

	/**
	 * Elements with no existing handler for a key event are left untouched, so only handlers the
	 * page defined get wrapped; each wrapper's COM address replaces the original in place.
	 */
	private void connectKeyEvents() {
		for (Node node : NodeFinder.findFromClasses(getDocument(),
				new Class[] {HTMLElement.class})) {
			Dispatcher dispatcher = (Dispatcher) node;
			if (dispatcher.containsProperty("onkeydown")) {
				IDispatch original = dispatcher.getDispProperty("onkeydown");
				if (original != null) {
					DispEventHandler handler = new OnKeyDownHandler(node, original);
					dispatcher.setDispProperty("onkeydown", new IDispatch(handler.getAddress()));
					eventHandlers.add(handler);
					log.debug("Added keydown handler to: " + node);
				}
			}
			if (dispatcher.containsProperty("onkeypress")) {
				IDispatch original = dispatcher.getDispProperty("onkeypress");
				if (original != null) {
					DispEventHandler handler = new OnKeyPressHandler(node, original);
					dispatcher.setDispProperty("onkeypress", new IDispatch(handler.getAddress()));
					eventHandlers.add(handler);
					log.debug("Added keypress handler to: " + node);
				}
			}
			if (dispatcher.containsProperty("onkeyup")) {
				IDispatch original = dispatcher.getDispProperty("onkeyup");
				if (original != null) {
					DispEventHandler handler = new OnKeyUpHandler(node, original);
					dispatcher.setDispProperty("onkeyup", new IDispatch(handler.getAddress()));
					eventHandlers.add(handler);
					log.debug("Added keyup handler to: " + node);
				}
			}
		}
	}

	/**
	 * Unlike the click and key methods, a form gets a wrapper whenever it has an onsubmit
	 * property, even if the original is null; the wrapper then only reports.
	 */
	private void connectFormEvents() {
		for (Node node : NodeFinder.findFromClasses(getDocument(),
				new Class[] {HTMLFormElement.class})) {
			Dispatcher dispatcher = (Dispatcher) node;
			if (dispatcher.containsProperty("onsubmit")) {
				IDispatch original = dispatcher.getDispProperty("onsubmit");
				DispEventHandler handler = new OnSubmitHandler(node, original);
				dispatcher.setDispProperty("onsubmit", new IDispatch(handler.getAddress()));
				eventHandlers.add(handler);
				log.debug("Added submit handler to: " + node);
			}
		}
	}

	private void connectOnClickEvents() {
		for (Node node : NodeFinder.findFromClasses(getDocument(),
				new Class[] {HTMLElement.class})) {
			Dispatcher dispatcher = (Dispatcher) node;
			if (dispatcher.containsProperty("onclick")) {
				IDispatch original = dispatcher.getDispProperty("onclick");
				if (original != null) {
					DispEventHandler handler = new OnClickEventHandler(node, original);
					dispatcher.setDispProperty("onclick", new IDispatch(handler.getAddress()));
					eventHandlers.add(handler);
					log.debug("Added click handler to: " + node);
				}
			}
		}
	}

	/**
	 * Requires a prior initialize, since ieEventSink and canvasPainter are dereferenced. It
	 * disconnects the sink, removes and detaches painting, unregisters the painter, disposes every
	 * wrapper, then purges the cached document objects from the shared context.
	 */
	@Override
	public void dispose() {
		log.debug("Frame disposing");
		Assert.isTrue(!disposed);
		ieEventSink.disconnect();
		canvasPainter.removeAllPaintables();
		if (canvasPainter.isAttached()) {
			canvasPainter.detach();
		}

		CanvasPaintManager.unregisterPainter(canvasPainter);
		log.debug("Cleared " + eventHandlers.size() + " event handlers");
		for (DispEventHandler eventHandler : eventHandlers) {
			eventHandler.dispose();
		}

		eventHandlers.clear();
		getDocumentContext().purgeObject(this.htmlDocument);
		getDocumentContext().purgeObject(this.body);
		getDocumentContext().purgeObject(this.document);
		getDocumentContext().purgeObject(this.window);
		disposed = true;

	}

	/**
	 * Goes to both the live painter and the paintables list so refreshState can re-add it.
	 */
	@Override
	public void addPaintable(IPaintable paintable) {
		canvasPainter.addPaintable(paintable);
		paintables.add(paintable);
	}

	@Override
	public ICanvasPainter getCanvasPainter() {
		return canvasPainter;
	}

	/**
	 * Returns false until initialize has found a body.
	 */
	@Override
	public boolean containsNode(Node node) {
		if (body == null) {
			return false;
		}
		return ((HTMLElementImp) body).contains(node);
	}

	/**
	 * Asks the document for its parent window on every call instead of returning the cached window
	 * field.
	 */
	public IE6HTMLWindow getWindow() {
		return this.htmlDocument.getParentWindow();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, SimpleToStringStyler.instance())
				.append("dispAddress", dispAddress).append("location", location).toString();
	}

}
