/*
 * Eclipse view holding a multi-selection scrolling tree whose label and content providers come
 * from a lazily created controller; that controller also sets the tree's input and is disposed
 * with the view.
 */
package com.ralsaro.zscraper.plugin.views.outline;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class OutlineView extends ViewPart {

	public static final String ID_VIEW = "com.ralsaro.zscraper.plugin.views.outline.OutlineView";
	/**
	 * Package-visible so that the controller can set the input and can expand, select and refresh
	 * the tree directly.
	 */
	TreeViewer outLineViewer;
	private OutlineViewController controller;

	@Override
	public void createPartControl(Composite parent) {
		outLineViewer = new TreeViewer(parent,SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		outLineViewer.setLabelProvider(getController().getLabelProvider());
		outLineViewer.setContentProvider(getController().getContentProvider());
	}
	
	@Override
	public void setFocus() {
	}
	
	@Override
	public void dispose() {
		getController().dispose();
		super.dispose();
	}
	
	protected OutlineViewController getController(){
		if(controller == null) controller = new OutlineViewController(this);
		return controller;
	}
	
	
}
