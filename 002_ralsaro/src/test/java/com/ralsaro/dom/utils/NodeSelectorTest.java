/*
 * Checks NodeSelector's lookup by path and its naming of nodes by path on a DOM tree built once
 * from a fixture page and shared in the static document. loadPage hosts Shell.Explorer in an OLE
 * frame and waits for the top document to complete. It then wraps the control's Document in an
 * IE6DocumentContext and builds the tree from its document element. The tests only read the tree,
 * so their order does not matter.
 */
package com.ralsaro.dom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralsaro.ie6.IE6DOMBuilder;
import com.ralsaro.ie6.IE6DocumentContext;
import com.ralsaro.ie6.IEHTMLElement;
import com.ralsaro.ie6.dom.html.HTMLDocumentImp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLInputElement;

/**
 * The W3C DOM that 004 builds over the browser control (the stand-in in stubs/) for a fixture
 * page, found and named by path. The page is loaded the way Frame does it: Navigate, wait for the
 * top DocumentComplete in the event loop, then the control's Document.
 */
class NodeSelectorTest {
	private static Shell shell;
	private static Node document;

	@BeforeAll
	static void loadPage() {
		Display display = Display.getDefault();
		shell = new Shell(display);
		OleControlSite site = new OleControlSite(new OleFrame(shell, SWT.NONE), SWT.NONE, "Shell.Explorer");
		OleAutomation browser = new OleAutomation(site);
		// The address of the control's own dispatch marks the top document; frame documents
		// complete with other addresses.
		int top = new Variant(browser).getDispatch().getAddress();
		boolean[] complete = new boolean[1];
		// Dispid 259 is DocumentComplete. The |= keeps the flag true once the top document has
		// completed, and completions of the iframe's document leave it false.
		site.addEventListener(259, event -> complete[0] |= event.arguments[0].getDispatch().getAddress() == top);
		String url = NodeSelectorTest.class.getResource("/page.html").toString();
		// Navigate is given only the URL; its optional arguments are left out.
		browser.invoke(browser.getIDsOfNames(new String[] {"Navigate"})[0], new Variant[] {new Variant(url)});
		// The ten-second limit makes a page that never completes fail the assertion below instead
		// of blocking the run.
		long end = System.currentTimeMillis() + 10000;
		while (!complete[0] && System.currentTimeMillis() < end) {
			display.readAndDispatch();
		}
		assertTrue(complete[0], "page loaded");

		IE6DocumentContext context = new IE6DocumentContext();
		IDispatch doc = browser.getProperty(browser.getIDsOfNames(new String[] {"Document"})[0]).getDispatch();
		// The context wraps the document dispatch as HTMLDocumentImp, and the document element is
		// cast back to IDispatch because buildDOM2 takes a dispatch.
		HTMLDocumentImp html = (HTMLDocumentImp) context.getObject(HTMLDocumentImp.class, doc);
		document = IE6DOMBuilder.buildDOM2((IDispatch) html.getDocumentElement(), context);
	}

	@AfterAll
	static void close() {
		shell.dispose();
	}

	@Test
	void findsNodesByPathAndGivesTheirPathBack() {
		// Indexes count from zero, so p[1] is the second p and tr[1].td[1] holds b2; getNodePath
		// writes the same index back, and a step with no index takes the first match.
		Node second = NodeSelector.getNode(document, "html.body.div.p[1]")[0];
		assertEquals("Second", second.getFirstChild().getNodeValue());
		assertEquals("second", ((Attr) second.getAttributes().getNamedItem("class")).getValue());
		assertEquals("html.body.div.p[1]", NodeSelector.getNodePath(second));

		Node bold = NodeSelector.getNode(document, "html.body.div.p.b")[0];
		assertEquals("bold", bold.getFirstChild().getNodeValue());
		assertEquals("words", bold.getNextSibling().getNodeValue().trim());

		HTMLInputElement query = (HTMLInputElement) NodeSelector.getNode(document, "html.body.form.input")[0];
		assertEquals("shoes", query.getValue());
		assertSame(NodeSelector.getNode(document, "html.body.form")[0], query.getForm());

		Node cell = NodeSelector.getNode(document, "html.body.table.tbody.tr[1].td[1]")[0];
		assertEquals("b2", ((IEHTMLElement) cell).getInnerText());
		assertEquals("html.body.table.tbody.tr[1].td[1]", NodeSelector.getNodePath(cell));

		String inFrame = "html.body.iframe.#document.html.body.p";
		// The path goes into the iframe through its #document step, and getNodePath gives the same
		// path back.
		Node framed = NodeSelector.getNode(document, inFrame)[0];
		assertEquals("Inside the frame", ((IEHTMLElement) framed).getInnerText());
		assertEquals(inFrame, NodeSelector.getNodePath(framed));
	}

	@Test
	void aFlexPathFindsEverySiblingAndAMissingOneNothing() {
		// tr[*] matches every row, and the td step with no index takes the first cell of each, so
		// two cells means two rows.
		Node[] firstCells = NodeSelector.getNode(document, "html.body.table.tbody.tr[*].td");
		assertEquals(2, firstCells.length);
		// With two rows, index 2 is past the end and gives an empty array, not an exception.
		assertEquals(0, NodeSelector.getNode(document, "html.body.table.tbody.tr[2]").length);
		// a frame's one child, its document, is no flex node of another name
		assertEquals(0, NodeSelector.getNode(document, "html.body.iframe.html[*]").length);
	}
}
