/*
 * Supplies a tree in which only the shared ROOT object has children: ROOT yields the definitions
 * from DataSourceDefinitionProvider, and every other element is a leaf. getElements and
 * hasChildren both go through getChildren, so the viewer's input must be ROOT itself for anything
 * to show.
 */
package com.ralsaro.zscraper.plugin.views.datasource;

import com.ralsaro.zscraper.datasource.DataSourceDefinitionProvider;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * ROOT, matched by identity, holds the registered data source definitions; definitions are
 * leaves.
 */
public class DataSourceContentProvider implements ITreeContentProvider {

	public static final Object ROOT = new Object();

	public Object[] getChildren(Object parentElement) {
		if (parentElement == ROOT)
			return DataSourceDefinitionProvider.getDataSources();
		return new Object[0];
	}

	public Object getParent(Object element) {
		// Every element other than ROOT, even one that is not a definition, reports ROOT as its
		// parent.
		return element == ROOT ? null : ROOT;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
