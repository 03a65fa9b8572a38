/*
 * Builds a desktop test window that shows a web page in an embedded browser beside a tree of that
 * page's DOM. The constructor asks JFace for a toolbar and a menu bar, whose items come from the
 * overridden createToolBarManager and createMenuManager. When run opens the window, JFace calls
 * createContents, which creates the tree and the browser side by side. The DOM action and the tree
 * selection listener both use fields set there. A node picked in the tree, or selected inside the
 * browser, is handed to the shared PaintableElement, which the browser paints over the page.
 */
package com.ralsaro.ie6.host.test;

import com.ralsaro.browser.BrowserException;
import com.ralsaro.browser.IBrowser;
import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.browser.imp.DottedPainter;
import com.ralsaro.browser.imp.PaintableCollection;
import com.ralsaro.browser.imp.PaintableElement;
import com.ralsaro.browser.imp.SimplePainter;
import com.ralsaro.browser.imp.SimpleTextPainter;
import com.ralsaro.browser.imp.ZBrowser;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Node;

public class BrowserTest extends ApplicationWindow {

	/**
	 * Set in createContents; the DOM action later sets its input to the browser's current
	 * document.
	 */
	private TreeViewer treeView;
	private IBrowser browser;

	/**
	 * Highlight shared by the tree listener and the browser's node-select listener; each replaces
	 * its node, so the latest selection from either side wins.
	 */
	protected PaintableElement pe;

	/**
	 * Each node selected in the tree, other than nodes named #text, is added to this collection.
	 */
	private PaintableCollection pc;

	public BrowserTest() {
		// A null parent shell makes the window open as a top-level shell.
		super(null);

		// Both requests must come before open(), which creates the shell with these bars.
		addToolBar(SWT.FLAT | SWT.WRAP);
		addMenuBar();
	}

	class ExitAction extends Action {

		ApplicationWindow window;

		public ExitAction(ApplicationWindow w) {
			window = w;
			// The ampersand makes x the mnemonic, and JFace reads the text after @ as the Ctrl+W
			// accelerator.
			setText("E&xit@Ctrl+W");
		}

		public void run() {
			window.close();
		}

	}

	class DOMAction extends Action {

		public DOMAction() {
			setText("DOM");
		}

		public void run() {
			try {
				// With the document as input, the content provider's getElements makes the
				// document's children the top rows of the tree; a BrowserException is only
				// printed, and the tree keeps its old input.
				treeView.setInput(browser.getDocument());
			} catch (BrowserException e) {
				e.printStackTrace();
			}
		}
	}

	class ToggleStateAction extends Action {

		public ToggleStateAction() {
			setText("State");
		}

		public void run() {
			// Each press flips the browser's custom-behavior flag to the opposite of its current
			// value.
			browser.enableCustomBehavior(!browser.isEnabledCustomBehavior());
		}
	}

	class IconAction extends Action {

		public IconAction(String name) {
			try {
				// The icon path is relative to the working directory, e.g. the name tag_level_up
				// gives file:resources/icons/tag_level_up.gif.
				setImageDescriptor(ImageDescriptor.createFromURL(new URL("file:resources/icons/" + name + ".gif")));
			} catch (MalformedURLException mue) {
				mue.printStackTrace();
			}
		}

		public void run() {
		}
	}

	class TagLevelDownAction extends Action {

		public TagLevelDownAction() {
			try {
				setImageDescriptor(ImageDescriptor.createFromURL(new URL(
						"file:resources/icons/tag_level_down.gif")));
			} catch (MalformedURLException mue) {
				mue.printStackTrace();
			}
		}

		public void run() {
		}
	}

	protected ToolBarManager createToolBarManager(int style) {

		ToolBarManager toolBarManager = new ToolBarManager(style);

		// Buttons appear on the bar in the order they are added.
		toolBarManager.add(new DOMAction());
		toolBarManager.add(new ToggleStateAction());

		toolBarManager.add(new IconAction("tag_level_up"));
		toolBarManager.add(new IconAction("tag_level_down"));

		toolBarManager.add(new IconAction("tag_level_top"));
		toolBarManager.add(new IconAction("tag_level_bottom"));

		return toolBarManager;
	}

	protected MenuManager createMenuManager() {

		MenuManager menuBar = new MenuManager();

		MenuManager fileMenu = new MenuManager("&File");

		fileMenu.add(new ExitAction(this));

		menuBar.add(fileMenu);

		return menuBar;
	}

	protected Control createContents(Composite parent) {

		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new FillLayout());

		// Children of a horizontal sash become panes from left to right: the tree first, then the
		// browser.
		SashForm sash_form = new SashForm(comp, SWT.NONE | SWT.HORIZONTAL);

		treeView = new TreeViewer(sash_form);
		treeView.setContentProvider(new DOMTreeContentProvider());
		treeView.setLabelProvider(new DOMTreeLabelProvider());
		treeView.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				// Only the first selected element is used; an empty selection gives null, which
				// the check below skips.
				Node node = (Node) selection.getFirstElement();

				// Nodes named #text are skipped, so plain text runs are neither highlighted nor
				// collected.
				if (node != null && !node.getNodeName().equals("#text")) {
					// pe is assigned further down in this method, but this listener only runs on a
					// selection, after createContents has finished.
					pe.setNode(node);
					pc.addNode(node);
				}
			}
		});

		browser = new ZBrowser(sash_form, SWT.EMBEDDED);

		// The page comes from the browsertest.url system property, falling back to a fixed local
		// file path when it is unset.
		browser.navigate(System.getProperty("browsertest.url", "d:/My Documents/IE Reusing/Подключение к событиям объектной модели DHTML при использовании WebBrowser-control.htm"));

		pe = new PaintableElement(new SimpleTextPainter(new Color(null, 255,
				255, 255), new Color(null, 255, 10, 20), new DottedPainter(new Color(null, 255,
				10, 20), 4, 3)) {

			// The highlight is labelled with the selected node's name.
			public String getText(Node node) {
				return node.getNodeName();
			}
		});

		pc = new PaintableCollection(new SimplePainter(new Color(null, 255, 0,
				0), 3));

		// Registering pe makes the browser paint it over the page.
		browser.addPaintable(pe);

		browser.addNodeSelectListener(new INodeSelectListener() {

			public void nodeSelected(NodeSelectEvent e) {
				// A selection in the page moves the highlight but leaves the tree selection
				// unchanged.
				pe.setNode(e.getNode());
			}
		});

		
		parent.getShell().setSize(200, 200);
		parent.getShell().setLocation(300, 300);
		parent.getShell().setText("Window title");

		return comp;
	}

	public void run() {
		// With blocking on, open() runs the event loop and returns only when the window closes, so
		// the display is disposed after the UI has ended.
		setBlockOnOpen(true);
		open();
		Display.getCurrent().dispose();

	}

	public static void main(String[] args) {
		new BrowserTest().run();
	}

}
