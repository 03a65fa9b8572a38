/*
 * Builds the DOM tree view: a ZTreeViewer with the DOM content and label providers and
 * setShowRoot(true). Its Collapse All and Expand All toolbar actions call a DOMTreeController that
 * is created once, lazily.
 */
package com.ralsaro.zscraper.plugin.views.domtree;

import com.ralsaro.zscraper.plugin.views.ZTreeViewer;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class DOMTreeView extends ViewPart {

	public static final String ID_VIEW="com.ralsaro.zscraper.plugin.views.domtree.DOMTreeView";
	private ZTreeViewer treeViewer;
	private DOMTreeController controller;

	public void createPartControl(Composite parent) {
		this.treeViewer=new ZTreeViewer(parent,SWT.NONE);
		this.treeViewer.setContentProvider(new DOMTreeContentProvider());
		this.treeViewer.setLabelProvider(new DOMTreeLabelProvider());
		this.treeViewer.setShowRoot(true);
		IToolBarManager tm=this.getViewSite().getActionBars().getToolBarManager();
		tm.add(new Action("Collapse All",ImageDescriptorsList.getCollapse()){
			@Override
			public void run() {
				DOMTreeView.this.getController().collapseAll();
			}
		});
		tm.add(new Action("Expand All",ImageDescriptorsList.getExpand()){
			@Override
			public void run() {
				DOMTreeView.this.getController().expandAll();
			}
		});
		// Runs after the providers are set, because the controller's constructor registers a
		// listener on treeViewer and its initialize call may fill the tree.
		this.getController();
	}

	@Override
	public void dispose() {
		// The controller is null if createPartControl never ran, so there is nothing to release.
		if (this.controller!=null){
			this.controller.dispose();
		}
		super.dispose();
	}

	public void setFocus() {
	}

	/**
	 * Must not be called before createPartControl has created treeViewer. The toolbar actions call
	 * it only when clicked.
	 */
	private DOMTreeController getController(){
		if (this.controller==null){
			this.controller=new DOMTreeController(this.treeViewer);
			this.controller.initialize();
		}
		return this.controller;
	}
	
}
