/*
 * Records the element selected in the outline and notifies listeners of each selection in the
 * calling thread.
 */
package com.ralsaro.zscraper.controllers;

import com.ralsaro.zscraper.model.IOutlineEventListener;
import com.ralsaro.zscraper.model.OutlineEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;

public class OutlineController extends AbstractController{
private List<IOutlineEventListener> outlineEventListeners = new ArrayList<IOutlineEventListener>();

private Object selectedElement;

public OutlineController() {
}

/**
 * Each call notifies listeners, even when the same element is selected again.
 */
public void selectElement(Object element){
	selectedElement = element;
	fireElementSelected(element);
}

/**
 * Holds the lock while calling listeners, so adds and removes from other threads wait until
 * dispatch ends.
 */
private synchronized void fireElementSelected(Object element){
	OutlineEvent event = new OutlineEvent(element);
	for(IOutlineEventListener listen: outlineEventListeners){
		listen.outlineElementSelected(event);
	}
}

public synchronized void addOutlineEventListener(IOutlineEventListener listener){
	Assert.isTrue(!outlineEventListeners.contains(listener));
	outlineEventListeners.add(listener);
}

public synchronized void removeOutlineEventListener(IOutlineEventListener listener){
	Assert.isTrue(outlineEventListeners.contains(listener));
	outlineEventListeners.remove(listener);
}

public Object getSelectedElement(){
	return selectedElement;
}

/**
 * Behaves as the superclass does: STATE_CHNAGED fires only on a real change.
 */
public void enable(boolean enable) {
	super.enable(enable);
}

public static OutlineController getInstance() {
	return ProjectWorkbench.getOutlineController();
}

}
