/*
 * Tracks the selected DOM node of one browser window and keeps a history of selections, relaying
 * events from the window's browser controller to its own listeners. initiailize registers this
 * controller with the browser controller for node-selection, location-changing and
 * document-changed events, and dispose removes those same three registrations, so the two calls
 * must be paired. A selection reported by the browser controller updates selectedNode and is
 * forwarded to node-select listeners. It is also appended to history unless this controller is the
 * event's source. A location change or a new document clears both the selection and the history
 * and notifies history listeners with HISTORY_CLEARED.
 */
package com.ralsaro.zscraper.controllers.browserwindow;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.browser.ZLocationEvent;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.DOMHistoryEvent;
import com.ralsaro.zscraper.model.DocumentChangedEvent;
import com.ralsaro.zscraper.model.IDOMHistortyEventListener;
import com.ralsaro.zscraper.model.IDocumentChangedListener;
import com.ralsaro.zscraper.model.ILocationChangingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Node;

public class DOMNavigationController extends BrowserWindowAbstractController 
	implements INodeSelectListener, ILocationChangingListener, IDocumentChangedListener 
{
	/**
	 * Action codes carried in each DOMHistoryEvent so history listeners can tell a full reset from
	 * a single appended node.
	 */
	public static final int HISTORY_CLEARED = 1;
	public static final int HISTORY_ELEMENT_ADDED = 2;
	
	private Node selectedNode;
	private List<INodeSelectListener> nodeSelectListeners = 
			Collections.synchronizedList(new ArrayList<INodeSelectListener>());
	private List<IDOMHistortyEventListener> domHistortEventListeners = 
			Collections.synchronizedList(new ArrayList<IDOMHistortyEventListener>());
	
	/**
	 * Nodes are kept in selection order with no duplicate check, so a node selected twice appears
	 * twice.
	 */
	private List<Node> history = new ArrayList<Node>();

	public DOMNavigationController(BrowserWindow browserWindow) {
		super(browserWindow);
	}
	
	@Override
	public void initiailize() {
		super.initiailize();
		browserWindow.getBrowserController().addSelectNodeListener(this);
		browserWindow.getBrowserController().addLocationChangingListener(this);
		browserWindow.getBrowserController().addDocumentChangedListener(this);
	}
	
	@Override
	public void dispose() {
		browserWindow.getBrowserController().removeSelectNodeListener(this);
		browserWindow.getBrowserController().removeLocationChangingListener(this);
		browserWindow.getBrowserController().removeDocumentChangedListener(this);
		super.dispose();
	}
	
	public Node getSelectedNode() {
		return selectedNode;
	}
	
	private void fireNodeSelected(NodeSelectEvent event) {
		// Listeners are copied into an array first, so a listener can add or remove listeners
		// during dispatch without disturbing the loop.
		final INodeSelectListener[] _listeners = 
			nodeSelectListeners.toArray(new INodeSelectListener[nodeSelectListeners.size()]);
		for (INodeSelectListener listener : _listeners) {
			listener.nodeSelected(event);
		}
	}
	
	public void addSelectNodeListener(INodeSelectListener listener) {
		// Registering the same listener twice fails the Eclipse assertion instead of being
		// ignored.
		Assert.isTrue(nodeSelectListeners.contains(listener) == false);
		nodeSelectListeners.add(listener);
	}
	
	public void removeSelectNodeListener(INodeSelectListener listener) {
		Assert.isTrue(nodeSelectListeners.contains(listener) == true);
		nodeSelectListeners.remove(listener);
	}
	
	public void addDOMHistortEventListeners(IDOMHistortyEventListener listener) {
		Assert.isTrue(domHistortEventListeners.contains(listener) == false);
		domHistortEventListeners.add(listener);
	}
	
	public void removeDOMHistortEventListeners(IDOMHistortyEventListener listener) {
		Assert.isTrue(domHistortEventListeners.contains(listener) == true);
		domHistortEventListeners.remove(listener);
	}
	
	public void selectNode(Node newNode, Object source) {
		// Selection is handed to the browser controller; selectedNode and history change only when
		// nodeSelected receives the resulting event.
		browserWindow.getBrowserController().selectNode(newNode, source);
	}

	public List<Node> getHistory() {
		// The live list is returned, so callers see later additions and clears.
		return history;
	}
	
	public void clearHisorty() {
		history.clear();
		fireHistoryChanged(HISTORY_CLEARED);
	}

	private void fireHistoryChanged(int action) {
		final DOMHistoryEvent event = new DOMHistoryEvent(this, action);
		final IDOMHistortyEventListener[] _listeners = 
				domHistortEventListeners.toArray(
						new IDOMHistortyEventListener[domHistortEventListeners.size()]);
		for (IDOMHistortyEventListener listener : _listeners) {
			listener.domHistoryChanged(event);
		}
	}

	// INodeSelectListener
	
	public void nodeSelected(NodeSelectEvent event) {
		selectedNode = event.getNode();
		fireNodeSelected(event);
		// Selections whose event source is this controller reach the listeners but stay out of
		// history, as with selectNode(node, this).
		if (event.getSource() != this) {
			history.add(selectedNode);
			fireHistoryChanged(HISTORY_ELEMENT_ADDED);
		}
	}

	// ILocationChangingListener

	public void locationChanging(ZLocationEvent event) {
		// Nodes from the old page are no longer meaningful, so selection and history are reset
		// together and listeners receive HISTORY_CLEARED.
		selectedNode = null;
		history.clear();
		fireHistoryChanged(HISTORY_CLEARED);
	}

	// IDocumentChangedListener

	public void documentChanged(DocumentChangedEvent event) {
		// Same reset as locationChanging, for a replaced document.
		selectedNode = null;
		history.clear();
		fireHistoryChanged(HISTORY_CLEARED);
	}

}
