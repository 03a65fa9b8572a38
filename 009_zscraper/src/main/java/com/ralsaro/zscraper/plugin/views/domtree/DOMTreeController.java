/*
 * Shows a browser window's document in a tree viewer and links the tree's selection to the
 * window's navigation selection. attachWindow subscribes to node-selection and document-change
 * events, fills the tree and highlights the current node. detachWindow unsubscribes, restores
 * fonts and empties the tree. A node selected elsewhere is selected in the tree and shown in bold
 * with all its ancestors. A node the user picks in the tree goes to the navigation controller. The
 * changeLocked flag stops each direction from starting the other.
 */
package com.ralsaro.zscraper.plugin.views.domtree;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.utils.SimpleToStringStyler;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.DocumentChangedEvent;
import com.ralsaro.zscraper.model.IDocumentChangedListener;
import com.ralsaro.zscraper.plugin.views.ZTreeViewer;
import com.ralsaro.zscraper.ui.ViewPartController;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.TreeItem;
import org.w3c.dom.Node;

public class DOMTreeController extends ViewPartController implements INodeSelectListener,IDocumentChangedListener, ISelectionChangedListener {

	private ZTreeViewer treeViewer;
	/**
	 * Maps each bolded item to its font before bolding, so the next highlight or detachWindow can
	 * undo it.
	 */
	private Map<TreeItem, Font> prevSelection = new HashMap<TreeItem, Font>();
	private Boolean changeLocked;

	public DOMTreeController(ZTreeViewer treeViewer){
		this.treeViewer=treeViewer;
		this.changeLocked=new Boolean(false);
		this.treeViewer.addSelectionChangedListener(this);
	}
	
	public void populate(Node node) {
		this.treeViewer.setRootInput(node);
	}
	
	/**
	 * The previous highlight is undone only after the viewer selection is set. Each selected item
	 * and each ancestor up to the top-level item is then bolded, and its font is saved first. If
	 * the node has no tree item, the selection is empty and nothing is bolded or scrolled.
	 */
	public void expandToNode(Node node) {
		this.treeViewer.setSelection(new StructuredSelection(node));
		this.restoreOldFontSelection();
		TreeItem[] selection = this.treeViewer.getTree().getSelection();
		for(TreeItem item:selection){
			while (item!=null){
				this.prevSelection.put(item,item.getFont());
				item.setFont(ProjectWorkbench.instance().getBoldFont());
				item=item.getParentItem();
			}
		}
		if (selection.length!=0){
			this.treeViewer.getTree().showItem(selection[0]);
		}
	}
	
	private void restoreOldFontSelection(){
		// Setting fonts on items of a disposed tree would throw, so only the map is cleared then.
		// Items disposed meanwhile (Collapse All disposes the collapsed ones) are skipped.
		if (!this.treeViewer.getTree().isDisposed()){
			for(Map.Entry<TreeItem,Font> entry:this.prevSelection.entrySet()){
				if (!entry.getKey().isDisposed()){
					entry.getKey().setFont(entry.getValue());
				}
			}
		}
		this.prevSelection.clear();
	}
	
	public void nodeSelected(NodeSelectEvent event) {
		this.setSelectedNode(event.getNode());
	}
	
	/**
	 * A null node is ignored. The lock is held while the viewer selection changes, so the
	 * selectionChanged it may fire is not sent back to the navigation controller.
	 */
	private void setSelectedNode(Node node){
		if (node==null)
			return;
		synchronized(this.changeLocked){
			this.changeLocked=true;
			this.expandToNode(node);
			this.changeLocked=false;
		}
	}

	public void selectionChanged(SelectionChangedEvent event) {
		synchronized(this.changeLocked){
			// Skipped while the lock is set by setSelectedNode or documentChanged, so programmatic
			// tree changes are not treated as user picks.
			if (!this.changeLocked){
				this.changeLocked=true;
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				Node selectedNode=(Node)selection.getFirstElement();
				if (selectedNode!=null){
					this.getAttachedWindow().getNavigationController().selectNode(selectedNode,this);
				}
				this.changeLocked=false;
			}
		}
	}

	public void collapseAll(){
		this.treeViewer.collapseAll();
	}
	
	public void expandAll(){
		this.treeViewer.expandAll();
	}

	/**
	 * Saved fonts are dropped without being restored. LOADED shows the event's document, RESET
	 * empties the tree, and other types change nothing else.
	 */
	public void documentChanged(DocumentChangedEvent event) {
		synchronized(this.changeLocked){
			// The lock stops selection changes caused by repopulating from being forwarded as user
			// picks.
			this.changeLocked=true;
			this.prevSelection.clear();
			if (event.getType()==DocumentChangedEvent.LOADED){
				populate(event.getDocument());
			}
			if (event.getType()==DocumentChangedEvent.RESET){
				populate(null);
			}
			this.changeLocked=false;
		}
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this,SimpleToStringStyler.instance()).toString();
	}

	@Override
	protected void attachWindow(BrowserWindow attachedWindow) {
		attachedWindow.getNavigationController().addSelectNodeListener(this);
		attachedWindow.getBrowserController().addDocumentChangedListener(this);
		// Shows the current document if the browser controller has one. Otherwise populate(null)
		// leaves the tree empty.
		this.populate(attachedWindow.getBrowserController().isDocumentAvailable()?attachedWindow.getBrowserController().getDocument2():null);
		Node selectedNode = attachedWindow.getNavigationController().getSelectedNode();
		if (selectedNode!=null){
			this.setSelectedNode(selectedNode);
		}
		
	}

	@Override
	protected void detachWindow() {
		this.getAttachedWindow().getNavigationController().removeSelectNodeListener(this);
		this.getAttachedWindow().getBrowserController().removeDocumentChangedListener(this);
		// Fonts are restored while the items still exist, before populate(null) empties the tree.
		this.restoreOldFontSelection();
		this.populate(null);
	}
}
