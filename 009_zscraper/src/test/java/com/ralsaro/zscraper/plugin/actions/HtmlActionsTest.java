/*
 * Loads the products page in an SWT ZBrowser and wires a BrowserWindow with its browser and
 * DOMNavigationController. An anonymous DOMNavigationActionsController is attached to that window
 * and registered for node selection. Six JFace actions, told apart by id, are handed to the
 * delegate, run in a fixed sequence, and checked for the selected node's path and their enabled
 * state.
 */
package com.ralsaro.zscraper.plugin.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralsaro.browser.imp.ZBrowser;
import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.controllers.browserwindow.BrowserController;
import com.ralsaro.zscraper.controllers.browserwindow.DOMNavigationController;
import com.ralsaro.zscraper.model.BrowserWindow;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

/**
 * Html: the six actions move the selected node of the attached window on a fixture page.
 */
class HtmlActionsTest {

	@Test
	void eachActionMovesTheSelectionAsItsNameSays() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			ZBrowser browser = new ZBrowser(shell, SWT.NONE);
			browser.navigate(getClass().getResource("/pages/products.html").toString());
			while (display.readAndDispatch()) {
			}
			BrowserWindow window = new BrowserWindow();
			window.setBrowserController(new BrowserController(window));
			window.setNavigationController(new DOMNavigationController(window));
			window.getBrowserController().setBrowser(browser);
			DOMNavigationController navigation = window.getNavigationController();
			navigation.initiailize();
			DOMNavigationActionsController delegate = new DOMNavigationActionsController() {
				{
					// The instance initializer sets the attached window directly on the delegate.
					attachedWindow = window;
				}
			};
			// As a listener, the delegate hears of each selection change, which the enabled checks
			// below depend on.
			navigation.addSelectNodeListener(delegate);
			Map<String, Action> actions = new HashMap<String, Action>();
			for (String name : new String[] { "outermostTag", "outerTag", "innerTag", "innermostTag", "aboveTag", "belowTag" }) {
				Action action = new Action() {
				};
				// The id's last part chooses which move the delegate performs when the action
				// runs.
				action.setId("com.ralsaro.zscraper.plugin." + name);
				// Passing each action through selectionChanged hands it to the delegate, so the
				// delegate can later change its enabled state.
				delegate.selectionChanged(action, null);
				actions.put(name, action);
			}
			String row = "html.body.table.tbody.tr";
			// The walk starts at the row's second cell.
			navigation.selectNode(NodeSelector.getNode(browser.getDocument(), row + ".td[1]")[0], this);

			// The trace runs: outer from td[1] gives the tr, inner gives its first td, below gives
			// td[1], above goes back to td, and innermost gives that cell's text node.
			String[][] moves = { { "outerTag", row }, { "innerTag", row + ".td" }, { "belowTag", row + ".td[1]" },
					{ "aboveTag", row + ".td" }, { "innermostTag", row + ".td.#text" } };
			for (String[] move : moves) {
				delegate.run(actions.get(move[0]));
				assertEquals(move[1], new NodePath(null, navigation.getSelectedNode()).toString(), move[0]);
			}
			// A text node has nothing inside it, so moving inward is disabled there.
			assertFalse(actions.get("innerTag").isEnabled());
			delegate.run(actions.get("outermostTag"));
			Node top = navigation.getSelectedNode();
			// Outermost reaches a node with no parent, and from there moving outward is disabled.
			assertNull(top.getParentNode());
			assertFalse(actions.get("outerTag").isEnabled());
		} finally {
			shell.dispose();
		}
	}
}
