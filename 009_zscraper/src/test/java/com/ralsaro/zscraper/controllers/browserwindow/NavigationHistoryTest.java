/*
 * Wires a BrowserWindow around an SWT ZBrowser with its BrowserController and
 * NavigationHistoryController, then opens two fixture pages in turn. It then steps back and
 * forward, checking the controller's URL and the backward and forward history lists after each
 * move.
 */
package com.ralsaro.zscraper.controllers.browserwindow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralsaro.browser.imp.ZBrowser;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.plugin.views.browser.BrowserView;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Web: a browser window's history on fixture pages; the second page is opened by its plain file
 * path, as Web > Open File hands it over.
 */
class NavigationHistoryTest {

	@Test
	void backAndForwardFollowTheVisitedPages() throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			ZBrowser browser = new ZBrowser(shell, SWT.NONE);
			BrowserWindow window = new BrowserWindow();
			// The view only has to supply the browser widget to the window.
			window.setBrowserView(new BrowserView() {
				public ZBrowser getBrowser() {
					return browser;
				}
			});
			window.setBrowserController(new BrowserController(window));
			window.setNavigationHistoryController(new NavigationHistoryController(window));
			BrowserController controller = window.getBrowserController();
			controller.setBrowser(browser);
			NavigationHistoryController history = window.getNavigationHistoryController();
			history.initiailize();
			File products = new File(getClass().getResource("/pages/products.html").toURI());
			File popup = new File(getClass().getResource("/pages/popup.html").toURI());

			controller.navigate(products.toURI().toString());
			// readAndDispatch returns false once no event is waiting, so this loop lets the
			// navigation run before the next step.
			while (display.readAndDispatch()) {
			}
			// The second page is given as a plain path, and the check below expects the controller
			// to report it as the file URI.
			controller.navigate(popup.getPath());
			while (display.readAndDispatch()) {
			}
			assertEquals(popup.toURI().toString(), controller.getUrl());
			// The one backward entry is the products page.
			assertEquals(1, history.getBackwardHistory().size());

			history.gotoBack();
			while (display.readAndDispatch()) {
			}
			assertEquals(products.toURI().toString(), controller.getUrl());
			// Going back puts the page that was left at the head of the forward history.
			assertEquals(popup.toURI().toString(), history.getForwardHistory().get(0).getUrl());

			history.gotoForward();
			while (display.readAndDispatch()) {
			}
			assertEquals(popup.toURI().toString(), controller.getUrl());
			// Going forward uses up the only forward entry.
			assertEquals(0, history.getForwardHistory().size());
		} finally {
			shell.dispose();
		}
	}
}
