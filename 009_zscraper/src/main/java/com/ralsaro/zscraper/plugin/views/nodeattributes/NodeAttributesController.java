/*
 * Feeds the node selected in the attached browser window to the attribute table as its input,
 * subscribing to node selection on attach and clearing the table and unsubscribing on detach.
 */
package com.ralsaro.zscraper.plugin.views.nodeattributes;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.ui.ViewPartController;

import org.eclipse.jface.viewers.TableViewer;
import org.w3c.dom.Node;

public class NodeAttributesController extends ViewPartController implements INodeSelectListener {
	
	private TableViewer tableViewer;

	public NodeAttributesController(TableViewer tableViewer){
		this.tableViewer = tableViewer;
	}

	@Override
	public void nodeSelected(NodeSelectEvent event) {
		Node node = event.getNode();
		nodeSelected(node);			
	}
	
	private void nodeSelected(Node node){
		tableViewer.setInput(node);
	}

	@Override
	protected void detachWindow() {
		tableViewer.setInput(null);
		getAttachedWindow().getNavigationController().removeSelectNodeListener(this);
	}

	@Override
	protected void attachWindow(BrowserWindow attachedWindow) {
		attachedWindow.getNavigationController().addSelectNodeListener(this);
		// Shows the current selection right away; a null selected node becomes null table input.
		nodeSelected(attachedWindow.getNavigationController().getSelectedNode());
	}
}
