/*
 * Drives six DOM moves over the node selected in the attached browser window: to the top node, the
 * parent, the first child, the deepest first descendant, the previous sibling or the next sibling.
 * The workbench passes each action to selectionChanged, which keeps it in a static field chosen by
 * its id. updateActions then enables each action only when its move has a target. run computes the
 * new node and hands it to the navigation controller's selectNode, and the listener added on
 * attach re-runs updateActions after each node selection.
 */
package com.ralsaro.zscraper.plugin.actions;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.zscraper.controllers.browserwindow.DOMNavigationController;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.ui.AbstractActionDelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.w3c.dom.Node;

/**
 * Action delegate moving the selected node of the attached browser window through the DOM tree
 */
public class DOMNavigationActionsController extends AbstractActionDelegate implements IWorkbenchWindowActionDelegate, INodeSelectListener {
	
	/**
	 * Action ids; run and selectionChanged compare each incoming action's id against these strings
	 * to pick a move.
	 */
	private static final String BELOW_TAG = "com.ralsaro.zscraper.plugin.belowTag";
	private static final String ABOVE_TAG = "com.ralsaro.zscraper.plugin.aboveTag";
	private static final String INNERMOST_TAG = "com.ralsaro.zscraper.plugin.innermostTag";
	private static final String INNER_TAG = "com.ralsaro.zscraper.plugin.innerTag";
	private static final String OUTER_TAG = "com.ralsaro.zscraper.plugin.outerTag";
	private static final String OUTERMOST_TAG = "com.ralsaro.zscraper.plugin.outermostTag";
	
	/**
	 * Static, so all instances of this delegate share one handle per action; each stays null until
	 * selectionChanged sees its id, and updateActions skips null ones.
	 */
	private static IAction outerMostAction;
	private static IAction outerTagAction;
	private static IAction innerTagAction;
	private static IAction innermostTagAction;
	private static IAction belowTagAction;
	private static IAction aboveTagAction;
	
	/**
	 * One shared object passed to selectNode as the origin of every selection these actions make.
	 */
	private static Object source = new Object();
	
	/**
	 * Standard constructor
	 */
	public DOMNavigationActionsController() {
		super(null, new Class[]{DOMNavigationController.class});
	}

	/**
	 * inherit from AbstractActionDelegate
	 */
	protected void updateActions() {
		// A missing window or a disabled navigation controller disables all six actions; the
		// selected node is read only when enabled.
		boolean enabled = getAttachedWindow()!=null && getAttachedWindow().getNavigationController().isEnabled();
		Node node = enabled?getAttachedWindow().getNavigationController().getSelectedNode():null;
		// Moving out needs a parent, moving in needs children, and each sibling move needs that
		// sibling, e.g. a text node that is the first of several children enables outer, outermost
		// and below but not inner, innermost or above.
		if(outerMostAction!=null)outerMostAction.setEnabled(enabled && node!=null && node.getParentNode()!=null);
		if(outerTagAction!=null)outerTagAction.setEnabled(enabled && node!=null && node.getParentNode()!=null);
		if(innerTagAction!=null)innerTagAction.setEnabled(enabled && node!=null && node.hasChildNodes());
		if(innermostTagAction!=null)innermostTagAction.setEnabled(enabled && node!=null && node.hasChildNodes());
		if(belowTagAction!=null)belowTagAction.setEnabled(enabled && node!=null && node.getNextSibling()!=null);
		if(aboveTagAction!=null)aboveTagAction.setEnabled(enabled && node!=null && node.getPreviousSibling()!=null);
	}
	
	public void run(IAction action) {
		Node newNode = null;
		// Expects a selected node with the needed relative, as updateActions enables an action
		// only when that holds; an id matching none of the branches passes null to selectNode.
		Node oldNode = getAttachedWindow().getNavigationController().getSelectedNode();
		if(action.getId().equals(OUTERMOST_TAG)) {
			newNode = oldNode;
			// Climbs parents until none is left, e.g. from a div under body under html up to the
			// node that has no parent.
			while(newNode.getParentNode()!=null) {
				newNode = newNode.getParentNode();
			}
		} else if(action.getId().equals(OUTER_TAG)) {
			newNode = oldNode.getParentNode();
		} else if(action.getId().equals(INNER_TAG)) {
			newNode = oldNode.getChildNodes().item(0);
		} else if(action.getId().equals(INNERMOST_TAG)) {
			newNode = oldNode;
			// Follows first children down to a leaf, e.g. div > p > text ends at the text node.
			while(newNode.hasChildNodes()) {
				newNode = newNode.getFirstChild();
			}
		} else if(action.getId().equals(ABOVE_TAG)) {
			newNode = oldNode.getPreviousSibling();
		} else if(action.getId().equals(BELOW_TAG)) {
			newNode = oldNode.getNextSibling();
		}
		getAttachedWindow().getNavigationController().selectNode(newNode, source );
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Records the framework's action object under its id so updateActions can set its enabled
		// state; an unknown id throws.
		if(action.getId().equals(OUTERMOST_TAG)) {
			outerMostAction = action;
		} else if(action.getId().equals(OUTER_TAG)) {
			outerTagAction = action;
		} else if(action.getId().equals(INNER_TAG)) {
			innerTagAction = action;
		} else if(action.getId().equals(INNERMOST_TAG)) {
			innermostTagAction = action;
		} else if(action.getId().equals(ABOVE_TAG)) {
			aboveTagAction = action;
		} else if(action.getId().equals(BELOW_TAG)) {
			belowTagAction = action;
		} else {
			throw new RuntimeException("Invalid action SCOPE: "+action.getId());
		}
		updateActions();
	}

	/**
	 * inherit from AbstractActionDelegate
	 */
	protected void attachWindow(BrowserWindow window) {
		// Registers after the superclass has attached the window, since getAttachedWindow is used
		// to reach its navigation controller.
		super.attachWindow(window);
		getAttachedWindow().getNavigationController().addSelectNodeListener(this);
	}

	/**
	 * inherit from AbstractActionDelegate
	 */
	protected void detachWindow() {
		// Removes the listener while the window is still attached, before the superclass detach
		// runs.
		getAttachedWindow().getNavigationController().removeSelectNodeListener(this);
		super.detachWindow();
	}

	public void nodeSelected(NodeSelectEvent event) {
		updateActions();
	}
}
