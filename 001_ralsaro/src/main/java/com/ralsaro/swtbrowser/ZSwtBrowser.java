package com.ralsaro.swtbrowser;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.OleListener;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * SWT host of the web browser control. Turns the control's DWebBrowserEvents2 into the location,
 * progress, status text and open window events of this package and drives the control through its
 * automation interface. Events of every frame arrive here; dispAddress tells the frame, and top is
 * set for the main document.
 */
public class ZSwtBrowser extends Composite {

	private static Logger log = Logger.getLogger(ZSwtBrowser.class);

	private static final String PROGID = "Shell.Explorer";

	/** DWebBrowserEvents2 dispatch ids */
	static final int StatusTextChange = 102;
	static final int ProgressChange = 108;
	static final int BeforeNavigate2 = 250;
	static final int NewWindow2 = 251;
	static final int DocumentComplete = 259;
	static final int NavigateError = 271;

	/**
	 * Automation interface of the browser control (IWebBrowser2)
	 */
	public OleAutomation auto;

	private OleFrame frame;
	private OleControlSite site;

	/** Dispatch address of the browser control itself, which identifies the top document */
	private int topDispAddress;

	/** Supplies the browser of a new window; without one, new windows are not opened */
	private INewWindowFactory newWindowFactory;

	private List<LocationListener> locationListeners = new ArrayList<LocationListener>();
	private List<ProgressListener> progressListeners = new ArrayList<ProgressListener>();
	private List<StatusTextListener> statusTextListeners = new ArrayList<StatusTextListener>();
	private List<OpenWindowListener> openWindowListeners = new ArrayList<OpenWindowListener>();

	public ZSwtBrowser(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		frame = new OleFrame(this, SWT.NONE);
		site = new OleControlSite(frame, SWT.NONE, PROGID);
		auto = new OleAutomation(site);
		topDispAddress = new Variant(auto).getDispatch().getAddress();

		OleListener listener = new OleListener() {
			public void handleEvent(OleEvent event) {
				onEvent(event);
			}
		};
		int[] events = {BeforeNavigate2, DocumentComplete, NavigateError, ProgressChange, StatusTextChange, NewWindow2};
		for (int event : events) {
			site.addEventListener(event, listener);
		}

		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				auto.dispose();
			}
		});
	}

	/**
	 * Dispatches one control event to the listeners of this browser
	 */
	private void onEvent(OleEvent event) {
		Variant[] args = event.arguments;
		switch (event.type) {
		case BeforeNavigate2: {
			LocationEvent locationEvent = createLocationEvent(args);
			for (LocationListener listener : locationListeners.toArray(new LocationListener[locationListeners.size()])) {
				listener.changing(locationEvent);
			}
			break;
		}
		case DocumentComplete: {
			LocationEvent locationEvent = createLocationEvent(args);
			for (LocationListener listener : locationListeners.toArray(new LocationListener[locationListeners.size()])) {
				listener.changed(locationEvent);
			}
			// The top document completes last, which ends the whole load
			if (locationEvent.top) {
				ProgressEvent progressEvent = new ProgressEvent(this);
				for (ProgressListener listener : progressListeners.toArray(new ProgressListener[progressListeners.size()])) {
					listener.completed(progressEvent);
				}
			}
			break;
		}
		case NavigateError: {
			LocationEvent locationEvent = createLocationEvent(args);
			for (LocationListener listener : locationListeners.toArray(new LocationListener[locationListeners.size()])) {
				listener.error(locationEvent);
			}
			break;
		}
		case ProgressChange: {
			ProgressEvent progressEvent = new ProgressEvent(this);
			progressEvent.current = args[0].getInt();
			progressEvent.total = args[1].getInt();
			for (ProgressListener listener : progressListeners.toArray(new ProgressListener[progressListeners.size()])) {
				listener.changed(progressEvent);
			}
			break;
		}
		case StatusTextChange: {
			StatusTextEvent statusTextEvent = new StatusTextEvent(this);
			statusTextEvent.text = args[0].getString();
			for (StatusTextListener listener : statusTextListeners.toArray(new StatusTextListener[statusTextListeners.size()])) {
				listener.changed(statusTextEvent);
			}
			break;
		}
		case NewWindow2: {
			WindowEvent windowEvent = new WindowEvent(this);
			for (OpenWindowListener listener : openWindowListeners.toArray(new OpenWindowListener[openWindowListeners.size()])) {
				listener.open(windowEvent);
			}
			if (windowEvent.browser == null && newWindowFactory != null) {
				windowEvent.browser = newWindowFactory.createBrowser(this);
			}
			// The new browser's dispatch goes back through ppDisp; left empty, no window opens
			if (windowEvent.browser != null && !windowEvent.browser.isDisposed()) {
				IDispatch newDispatch = new IDispatch(windowEvent.browser.topDispAddress);
				newDispatch.AddRef();
				COM.MoveMemory(args[0].getByRef(), new int[] {newDispatch.getAddress()}, 4);
			} else {
				log.debug("New window not opened");
			}
			break;
		}
		}
	}

	/**
	 * Arguments start with the dispatch of the frame's browser and the URL
	 */
	private LocationEvent createLocationEvent(Variant[] args) {
		LocationEvent locationEvent = new LocationEvent(this);
		locationEvent.dispAddress = args[0].getDispatch().getAddress();
		locationEvent.location = args[1].getString();
		locationEvent.top = locationEvent.dispAddress == topDispAddress;
		locationEvent.doit = true;
		return locationEvent;
	}

	public void addLocationListener(LocationListener listener) {
		locationListeners.add(listener);
	}

	public void addProgressListener(ProgressListener listener) {
		progressListeners.add(listener);
	}

	public void addStatusTextListener(StatusTextListener listener) {
		statusTextListeners.add(listener);
	}

	public void addOpenWindowListener(OpenWindowListener listener) {
		openWindowListeners.add(listener);
	}

	public void setNewWindowFactory(INewWindowFactory newWindowFactory) {
		this.newWindowFactory = newWindowFactory;
	}

	/**
	 * Navigates the named frame or window ("_top", "_blank", a frame name) to the URL
	 */
	public boolean setUrl2(String url, String target) {
		return invoke("Navigate", new Variant[] {new Variant(url), new Variant(0), new Variant(target)});
	}

	/**
	 * Like setUrl2, sending the referer header with the request
	 */
	public boolean setUrl3(String url, String target, String referer) {
		String headers = referer == null ? "" : "Referer: " + referer + "\r\n";
		return invoke("Navigate", new Variant[] {new Variant(url), new Variant(0), new Variant(target), new Variant(),
				new Variant(headers)});
	}

	public boolean back() {
		return invoke("GoBack", new Variant[0]);
	}

	public void stop() {
		invoke("Stop", new Variant[0]);
	}

	public void refresh() {
		invoke("Refresh", new Variant[0]);
	}

	public String getUrl() {
		Variant url = getProperty("LocationURL");
		return url == null || url.getString() == null ? "" : url.getString();
	}

	public boolean isBusy() {
		Variant busy = getProperty("Busy");
		return busy != null && busy.getBoolean();
	}

	/**
	 * The top document as a dispatch variant, which the caller disposes
	 */
	public Variant getDocument() {
		return getProperty("Document");
	}

	private Variant getProperty(String name) {
		int[] rgdispid = auto.getIDsOfNames(new String[] {name});
		return auto.getProperty(rgdispid[0]);
	}

	/**
	 * Returns false when the control refuses the call, such as GoBack with no history
	 */
	private boolean invoke(String method, Variant[] args) {
		int[] rgdispid = auto.getIDsOfNames(new String[] {method});
		Variant result = auto.invoke(rgdispid[0], args);
		if (result == null) {
			return false;
		}
		result.dispose();
		return true;
	}
}
