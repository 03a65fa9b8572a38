/*
 * Bridges data source change events to the data source tree: on each change it resets the tree's
 * root input to ROOT. It registers with DataSourceController in its constructor, so dispose must
 * be called to unregister it.
 */
package com.ralsaro.zscraper.plugin.views.datasource;

import com.ralsaro.zscraper.controllers.DataSourceController;
import com.ralsaro.zscraper.model.IDataSourceChangeListener;
import com.ralsaro.zscraper.plugin.views.ZTreeViewer;

public class DataSourceViewController implements IDataSourceChangeListener {

	private ZTreeViewer dataSourceTree;

	public DataSourceViewController(ZTreeViewer dataSourceTree) {
		this.dataSourceTree = dataSourceTree;
		DataSourceController.getInstance().addDataSourceChangeListener(this);
	}

	public void dispose() {
		DataSourceController.getInstance().removeDataSourceChangeListener(this);
	}

	public void dataSourceChanged() {
		populate();
	}

	public void populate() {
		dataSourceTree.setRootInput(DataSourceContentProvider.ROOT);
	}
}
