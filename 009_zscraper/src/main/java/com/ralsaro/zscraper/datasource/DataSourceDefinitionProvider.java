/*
 * Keeps a process-wide registry of data source definitions in a static list. The list is reachable
 * through a lazily created instance that iterates it and through static accessors. Adding a
 * definition appends to the list and queues a change notification to the controller on the SWT
 * display thread.
 */
package com.ralsaro.zscraper.datasource;

import com.ralsaro.zscraper.controllers.DataSourceController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;

public class DataSourceDefinitionProvider implements Iterable<IDataSourceDefinition> {
	private static DataSourceDefinitionProvider instance;
	private static List<IDataSourceDefinition> dataSources = new ArrayList<IDataSourceDefinition>();

	public static DataSourceDefinitionProvider getInstance() {
		if (instance == null)
			instance = new DataSourceDefinitionProvider();
		return instance;
	}

	public Iterator<IDataSourceDefinition> iterator() {
		return dataSources.iterator();
	}

	public static IDataSourceDefinition[] getDataSources() {
		return dataSources
				.toArray(new IDataSourceDefinition[dataSources.size()]);
	}

	/**
	 * The list changes at once on the caller's thread, but the controller's change event runs
	 * later on the UI thread through asyncExec.
	 */
	public static void addDataSourceDefinition(IDataSourceDefinition definition) {
		dataSources.add(definition);
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				DataSourceController.getInstance().fireChanged();
			}
		});

	}
}
