/*
 * Checks ZBrowser's location, progress, click, key, submit and selection events and its history
 * methods against fixture pages under /pages/ on the test class path. Each test gets a fresh shell
 * and browser from open(), and two listeners write the top document's changing and changed events
 * into locations. load() leaves a test at a fully loaded page with an empty record, so only the
 * test's own events count. close() disposes the shell and, with it, the browser it holds.
 */
package com.ralsaro.browser.imp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsaro.browser.ILocationListener;
import com.ralsaro.browser.KeyDownEvent;
import com.ralsaro.browser.NodeClickEvent;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.browser.SubmitEvent;
import com.ralsaro.browser.ZLocationEvent;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.ie6.IClickable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLDocument;

/**
 * ZBrowser on the fixture pages, through the browser stand-in. Loading completes in the display's
 * event loop, so each navigation is followed by pump().
 */
public class ZBrowserTest {

	private Display display;
	private Shell shell;
	private ZBrowser browser;
	/** "changing url", "changed url" and "error url" of top documents, in order */
	private List<String> locations = new ArrayList<String>();

	@BeforeEach
	public void open() {
		display = Display.getDefault();
		shell = new Shell(display);
		browser = new ZBrowser(shell, SWT.NONE);
		// This listener is registered for changing events only, so only locationChanging does any
		// work; the other two methods are empty because the interface declares them.
		browser.addLocationChangingListener(new ILocationListener() {
			public void locationChanging(ZLocationEvent event) {
				// Only top documents are recorded, so the iframe in page.html adds no entries, and
				// the exact lists the tests expect depend on that.
				if (event.isTop()) {
					locations.add("changing " + event.getUrl());
				}
			}
			public void locationChanged(ZLocationEvent event) {
			}
			public void locationError(ZLocationEvent event) {
			}
		});
		browser.addLocationChangedListener(new ILocationListener() {
			public void locationChanging(ZLocationEvent event) {
			}
			public void locationChanged(ZLocationEvent event) {
				if (event.isTop()) {
					locations.add("changed " + event.getUrl());
				}
			}
			public void locationError(ZLocationEvent event) {
			}
		});
	}

	@AfterEach
	public void close() {
		shell.dispose();
	}

	/**
	 * getResource returns null for a file that is not on the class path, so asking for a missing
	 * page here throws NullPointerException instead of giving a URL.
	 */
	private String url(String page) {
		return getClass().getResource("/pages/" + page).toString();
	}

	/**
	 * readAndDispatch returns false once nothing is left to handle, so this empties the queue as
	 * it is now and does not wait for events that arrive later.
	 */
	private void pump() {
		while (display.readAndDispatch()) {
		}
	}

	/**
	 * Takes the first match; when the path matches nothing, index 0 throws, so a wrong path fails
	 * the test at once.
	 */
	private Node node(String path) {
		return NodeSelector.getNode(browser.getDocument(), path)[0];
	}

	/**
	 * Pumps after navigating so the load finishes, then clears locations so the test starts with
	 * no recorded events.
	 */
	private void load(String page) {
		browser.navigate(url(page));
		pump();
		locations.clear();
	}

	@Test
	public void navigatingFiresLocationAndProgressAndGivesTheDocument() {
		List<Integer> progress = new ArrayList<Integer>();
		browser.addProgressListener(event -> progress.add(event.getCurrent()));

		browser.navigate(url("page.html"));
		// The changing event is already recorded before pump(), so it fires inside navigate; the
		// changed event appears only after the event loop runs.
		assertEquals(List.of("changing " + url("page.html")), locations);
		pump();

		assertEquals(List.of("changing " + url("page.html"), "changed " + url("page.html")), locations);
		assertFalse(progress.isEmpty());
		assertEquals("Test page", ((HTMLDocument) browser.getDocument()).getTitle());
		assertEquals("B", node("html.body.p.b").getNodeName());
		// The path goes into the iframe through its #document node and reads text from the framed
		// page.
		assertEquals("frame", node("html.body.iframe.#document.html.body.div.span.#text").getNodeValue());
		assertEquals(2, browser.getFrames().length);
	}

	@Test
	public void aMissingPageIsALocationError() {
		List<String> errors = new ArrayList<String>();
		browser.addLocationErrorListener(new ILocationListener() {
			public void locationChanging(ZLocationEvent event) {
			}
			public void locationChanged(ZLocationEvent event) {
			}
			public void locationError(ZLocationEvent event) {
				errors.add(event.getUrl());
			}
		});
		// The URL is built from page.html's URL by replacing the name, because url("missing.html")
		// would fail in getResource.
		String missing = url("page.html").replace("page.html", "missing.html");

		browser.navigate(missing);
		pump();

		// Exactly one error arrives, and it carries the requested URL.
		assertEquals(List.of(missing), errors);
	}

	@Test
	public void aClickOnAnElementReachesTheClickListeners() {
		load("page.html");
		List<NodeClickEvent> clicks = new ArrayList<NodeClickEvent>();
		browser.addNodeClickListener(event -> clicks.add(event));

		((IClickable) node("html.body.h1")).click();

		assertEquals(1, clicks.size());
		assertSame(node("html.body.h1"), clicks.get(0).getNode());
		assertSame(browser.getInteranlBrowser(), clicks.get(0).getBrowser());
	}

	@Test
	public void aKeyInAnInputReachesTheKeyDownListeners() {
		load("page.html");
		List<KeyDownEvent> keys = new ArrayList<KeyDownEvent>();
		browser.addKeyDownListener(event -> keys.add(event));

		// the element's onkeyup handler reports no key down
		browser.fireKeyUpEvent(node("html.body.form.input"), 66);
		browser.fireKeyDownEvent(node("html.body.form.input"), 65);

		// The key up with code 66 adds nothing, so the single event is the key down with code 65.
		assertEquals(1, keys.size());
		assertSame(node("html.body.form.input"), keys.get(0).getElement());
		assertEquals(65, keys.get(0).getKeyCode());
	}

	@Test
	public void aSubmitReachesTheSubmitListenersAndSendsTheForm() {
		load("page.html");
		List<SubmitEvent> submits = new ArrayList<SubmitEvent>();
		browser.addSubmitListener(event -> submits.add(event));
		Node form = node("html.body.form");

		((IClickable) node("html.body.form.input[2]")).click();

		// The submit event fires during click(), before pump(), and its node is the form, not the
		// button that was clicked.
		assertEquals(1, submits.size());
		assertSame(form, submits.get(0).getNode());
		pump();
		// Once the event loop runs, the form is sent as a query string with q, c and go in that
		// order.
		assertEquals(url("second.html") + "?q=abc&c=1&go=Go", browser.getUrl());
	}

	@Test
	public void backRefreshAndStopActOnTheHistory() {
		load("page.html");
		((IClickable) node("html.body.a")).click();
		// Following the link completes only in the event loop, so the URL is checked after pump().
		pump();
		assertEquals(url("second.html"), browser.getUrl());

		browser.navigateBack();
		pump();
		assertEquals(url("page.html"), browser.getUrl());

		browser.refresh();
		pump();
		// Refresh reloads the same page, so the last recorded event is a changed event for
		// page.html.
		assertEquals("changed " + url("page.html"), locations.get(locations.size() - 1));

		locations.clear();
		browser.navigate(url("second.html"));
		// Stop comes before any pumping, so only the changing event is recorded, the URL stays at
		// page.html and the browser is no longer busy.
		browser.stop();
		pump();
		assertEquals(List.of("changing " + url("second.html")), locations);
		assertEquals(url("page.html"), browser.getUrl());
		assertFalse(browser.isBusy());
	}

	@Test
	public void withCustomBehaviourAClickSelectsTheNodeInsteadOfFollowingTheLink() {
		load("page.html");
		List<NodeSelectEvent> selections = new ArrayList<NodeSelectEvent>();
		browser.addNodeSelectListener(event -> selections.add(event));
		// With custom behavior on, clicking the link selects it; the empty locations list and the
		// unchanged URL show that no navigation started.
		browser.enableCustomBehavior(true);

		((IClickable) node("html.body.a")).click();
		pump();

		assertEquals(1, selections.size());
		assertSame(node("html.body.a"), selections.get(0).getNode());
		assertTrue(locations.isEmpty());
		assertEquals(url("page.html"), browser.getUrl());
	}
}
