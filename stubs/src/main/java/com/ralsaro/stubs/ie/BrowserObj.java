/*
 * Stand-in for Internet Explorer: the browser object (IWebBrowser2 with the DWebBrowserEvents2
 * events) behind the replacement of SWT's OleControlSite that 001_ralsaro's ZSwtBrowser hosts, and
 * one per FRAME/IFRAME. Loads file: URLs and http on this machine with jsoup, keeps the history of
 * the top browser, and fires the events of every frame through the top browser's listeners.
 * Loading runs after the navigating call returns (Display.asyncExec); it draws nothing.
 */
package com.ralsaro.stubs.ie;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Display;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class BrowserObj extends ComObj {
	static final int STATUS_TEXT_CHANGE = 102;
	static final int PROGRESS_CHANGE = 108;
	static final int BEFORE_NAVIGATE2 = 250;
	static final int NEW_WINDOW2 = 251;
	static final int NAVIGATE_COMPLETE2 = 252;
	static final int DOCUMENT_COMPLETE = 259;
	static final int NAVIGATE_ERROR = 271;
	private static final int MAX_FRAME_DEPTH = 3;
	private static final Set<String> NAMES = Set.of("document", "locationurl", "busy", "registerasbrowser",
			"navigate", "goback", "stop", "refresh");

	private final Display display;
	final BrowserObj parent;
	private final String name;
	private final Map<Integer, List<OleListener>> listeners = new HashMap<Integer, List<OleListener>>();
	private final List<String> history = new ArrayList<String>();
	private int historyIndex = -1;
	private boolean busy;
	private boolean closed;
	private int generation;
	private boolean registerAsBrowser;
	Page page;

	public BrowserObj(Display display) {
		this(display, null, "");
	}

	private BrowserObj(Display display, BrowserObj parent, String name) {
		this.display = display;
		this.parent = parent;
		this.name = name;
	}

	BrowserObj root() {
		return parent == null ? this : parent.root();
	}

	public void addEventListener(int eventID, OleListener listener) {
		listeners.computeIfAbsent(eventID, id -> new ArrayList<OleListener>()).add(listener);
	}

	public void close() {
		closed = true;
		generation++;
		if (page != null) {
			page.unload();
		}
	}

	boolean answers(String iid) {
		return super.answers(iid) || iid.equals(Com.IID_IWEBBROWSER2);
	}

	boolean knows(String member) {
		return NAMES.contains(member);
	}

	Variant get(String member) {
		switch (member) {
		case "document":
			return page == null ? Com.NULL() : Com.disp(page.doc);
		case "locationurl":
			return str(page == null ? "" : page.url);
		case "busy":
			return new Variant(root().busy);
		case "registerasbrowser":
			return new Variant(registerAsBrowser);
		default:
			return new Variant();
		}
	}

	void put(String member, Variant value) {
		if (member.equals("registerasbrowser")) {
			registerAsBrowser = value.getBoolean();
		}
	}

	/** Navigate(URL, Flags, TargetFrameName, PostData, Headers), GoBack, Stop, Refresh; null when it fails. */
	Variant call(String member, Variant[] args) {
		switch (member) {
		case "navigate":
			String target = args.length > 2 ? args[2].getString() : null;
			String headers = args.length > 4 ? args[4].getString() : null;
			String referrer = headers == null ? null : headers.replaceFirst("(?s).*Referer: ([^\r\n]*).*", "$1");
			navigate(args[0].getString(), target, null, referrer == null || referrer.equals(headers) ? null : referrer);
			return new Variant();
		case "goback":
			if (historyIndex <= 0) {
				return null;
			}
			start(history.get(--historyIndex), null, null, false);
			return new Variant();
		case "refresh":
			if (page != null) {
				start(page.url, null, page.referrer, false);
			}
			return new Variant();
		case "stop":
			root().generation++;
			root().busy = false;
			return new Variant();
		default:
			return get(member);
		}
	}

	/** Resolves the target frame name from this browser; an unknown name or _blank opens a new window. */
	void navigate(String url, String target, String postData, String referrer) {
		// a plain path of a local file (009's Web > Open File) opens as the file's URL, as in IE
		url = url.startsWith("/") ? new File(url).toURI().toString() : url;
		String t = target == null ? "" : target.toLowerCase();
		BrowserObj dest = t.isEmpty() || t.equals("_self") ? this
				: t.equals("_top") ? root() : t.equals("_parent") ? (parent == null ? this : parent)
				: t.equals("_blank") ? null : root().findFrame(target);
		if (dest != null) {
			dest.start(url, postData, referrer, true);
			return;
		}
		int[] ppDisp = new int[1];
		int ppDispCell = Com.register(ppDisp);
		int cancelCell = Com.register(new int[1]);
		fire(NEW_WINDOW2, new Variant(ppDispCell, (short) (OLE.VT_BYREF | OLE.VT_DISPATCH)),
				new Variant(cancelCell, (short) (OLE.VT_BYREF | OLE.VT_BOOL)));
		Com.unregister(ppDispCell);
		Com.unregister(cancelCell);
		// ppDisp left 0: the window is not opened
		if (Com.cell(ppDisp[0]) instanceof BrowserObj) {
			((BrowserObj) Com.cell(ppDisp[0])).start(url, postData, referrer, true);
		}
	}

	private BrowserObj findFrame(String frameName) {
		for (BrowserObj frame : page == null ? List.<BrowserObj>of() : page.frames.values()) {
			BrowserObj found = frame.name.equals(frameName) ? frame : frame.findFrame(frameName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** BeforeNavigate2 now; the load after the caller has returned, unless stopped or overtaken. */
	private void start(String url, String postData, String referrer, boolean addToHistory) {
		BrowserObj root = root();
		beforeNavigate(url, postData, referrer);
		if (addToHistory && parent == null) {
			history.subList(historyIndex + 1, history.size()).clear();
			history.add(url);
			historyIndex++;
		}
		int gen = ++root.generation;
		root.busy = true;
		Runnable load = () -> {
			if (gen == root.generation && !root.closed) {
				fire(PROGRESS_CHANGE, new Variant(0), new Variant(100));
				load(url, postData, referrer, 0);
				fire(PROGRESS_CHANGE, new Variant(100), new Variant(100));
				complete(true);
				fire(STATUS_TEXT_CHANGE, new Variant("Done"));
			}
		};
		if (root.display == null) {
			load.run();
		} else if (!root.display.isDisposed()) {
			root.display.asyncExec(load);
		}
	}

	private void beforeNavigate(String url, String postData, String referrer) {
		fire(BEFORE_NAVIGATE2, Com.disp(this), new Variant(url), new Variant(0), new Variant(name),
				postData == null ? new Variant() : new Variant(postData),
				new Variant(referrer == null ? "" : "Referer: " + referrer + "\r\n"), new Variant(false));
	}

	/** Parses the page and, depth first, its frames; an unreachable page gives NavigateError and a blank one. */
	private void load(String url, String postData, String referrer, int depth) {
		int[] status = {200};
		Document jdoc;
		try {
			jdoc = fetch(url, postData, referrer, status);
		} catch (IOException | RuntimeException e) {
			status[0] = 404;
			jdoc = Jsoup.parse("", url);
		}
		if (status[0] >= 400) {
			fire(NAVIGATE_ERROR, Com.disp(this), new Variant(url), new Variant(name), new Variant(status[0]),
					new Variant(false));
		}
		show(jdoc, jdoc.location().isEmpty() ? url : jdoc.location(), referrer, depth);
	}

	private void show(Document jdoc, String url, String referrer, int depth) {
		if (page != null) {
			page.unload();
		}
		page = new Page(this, url, referrer, jdoc);
		fire(NAVIGATE_COMPLETE2, Com.disp(this), new Variant(page.url));
		for (Element element : jdoc.select("frame, iframe")) {
			BrowserObj frame = page.own(new BrowserObj(display, this, element.attr("name")));
			page.frames.put(element, frame);
			String src = depth < MAX_FRAME_DEPTH && !element.absUrl("src").isEmpty() ? element.absUrl("src") : "about:blank";
			frame.beforeNavigate(src, null, page.url);
			frame.load(src, null, page.url, depth + 1);
		}
	}

	/** DocumentComplete for each frame, then for this browser; Busy ends with the last one. */
	private void complete(boolean last) {
		for (BrowserObj frame : page.frames.values()) {
			frame.complete(false);
		}
		page.readyState = "complete";
		if (last) {
			root().busy = false;
		}
		fire(DOCUMENT_COMPLETE, Com.disp(this), new Variant(page.url));
	}

	private static Document fetch(String url, String postData, String referrer, int[] status) throws IOException {
		URI uri = URI.create(url);
		if ("about".equals(uri.getScheme())) {
			return Jsoup.parse("", url);
		}
		if ("file".equals(uri.getScheme())) {
			return Jsoup.parse(new File(uri.getPath()), null, url);
		}
		if (!isLocal(uri)) {
			throw new IOException("Not on this machine: " + url);
		}
		Connection connection = Jsoup.connect(url).ignoreHttpErrors(true).ignoreContentType(true);
		if (referrer != null) {
			connection.referrer(referrer);
		}
		if (postData != null) {
			connection.method(Connection.Method.POST).requestBody(postData)
					.header("Content-Type", "application/x-www-form-urlencoded");
		}
		Connection.Response response = connection.execute();
		status[0] = response.statusCode();
		return response.parse();
	}

	/** http(s) on this machine only; file: is handled before. */
	static boolean isLocal(URI uri) {
		String host = uri.getHost() == null ? "" : uri.getHost();
		return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
				&& (host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]"));
	}

	/** Events of all frames go to the top browser's listeners; a listener's exception is logged. */
	private void fire(int eventID, Variant... args) {
		List<OleListener> list = root().listeners.get(eventID);
		if (list == null) {
			return;
		}
		OleEvent event = new OleEvent();
		event.type = eventID;
		event.arguments = args;
		for (OleListener listener : new ArrayList<OleListener>(list)) {
			try {
				listener.handleEvent(event);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** A document parsed from a string, with no window around it (IE6DOMBuilder.internalParseHTML). */
	static int parse(String html) {
		BrowserObj browser = new BrowserObj(null);
		browser.show(Jsoup.parse(html), "about:blank", null, 0);
		browser.complete(true);
		return browser.page.obj(browser.page.jdoc.child(0)).handle;
	}
}
