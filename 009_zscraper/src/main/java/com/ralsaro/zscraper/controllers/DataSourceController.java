/*
 * Broadcasts data source changes to registered listeners, while the superclass makes its enabled
 * state follow the browser windows controller. The instance comes from ProjectWorkbench.
 */
package com.ralsaro.zscraper.controllers;

import com.ralsaro.zscraper.model.IDataSourceChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Assert;

public class DataSourceController extends ManageStateAbstractController{
	private List<IDataSourceChangeListener> listeners = Collections.synchronizedList(new ArrayList<IDataSourceChangeListener>());
	
	public DataSourceController() {
	}

	public void addDataSourceChangeListener(IDataSourceChangeListener listener){
		// Eclipse Assert throws on a duplicate add, and on removing a listener that is absent.
		Assert.isTrue(!listeners.contains(listener));
		listeners.add(listener);
	}
	
	public void removeDataSourceChangeListener(IDataSourceChangeListener listener){
		Assert.isTrue(listeners.contains(listener));
		listeners.remove(listener);
	}

	public void fireChanged(){
		// Iterates an array copy, so listeners may unregister during the callback.
		for(IDataSourceChangeListener listener: listeners.toArray(new IDataSourceChangeListener[listeners.size()]))
			listener.dataSourceChanged();
	}
	
	public static DataSourceController getInstance() {
		return ProjectWorkbench.getDataSourceController();
	}
}
