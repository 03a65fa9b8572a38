/*
 * Relays the selection of a DataView to each registered IDataViewSelectedListener, kept in a
 * synchronized list where assertions forbid adding a listener twice or removing one that is
 * absent.
 */
package com.ralsaro.zscraper.controllers;

import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.model.IDataViewSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Assert;

public class ViewsCollaborationController extends AbstractController {
	private List<IDataViewSelectedListener> dataViewSelectedListeners = 
		Collections
		.synchronizedList(new ArrayList<IDataViewSelectedListener>());
	
	
	public static ViewsCollaborationController getInstance() {
		return ProjectWorkbench.getViewsCollaborationController();
	}
	
	public void addDataViewSelectedListener(IDataViewSelectedListener listener) {
		Assert.isTrue(!dataViewSelectedListeners.contains(listener));
		dataViewSelectedListeners.add(listener);
		
	}
	
	public void removeDataViewSelectedListener(IDataViewSelectedListener listener) {
		Assert.isTrue(dataViewSelectedListeners.contains(listener));
		dataViewSelectedListeners.remove(listener);
	}
	
	public void fireDataViewSelected(DataView dataView) {
		
		// Notifies from an array copy, so a listener can deregister during its callback; a null
		// dataView is passed on as is.
		IDataViewSelectedListener[] listeners = dataViewSelectedListeners
		.toArray(new IDataViewSelectedListener[0]);
		
		for(IDataViewSelectedListener listener: listeners) {
			listener.dataViewSelected(dataView);
		}
	}
}
