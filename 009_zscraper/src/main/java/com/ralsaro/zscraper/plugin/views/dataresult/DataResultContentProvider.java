package com.ralsaro.zscraper.plugin.views.dataresult;

import com.ralsaro.zscraper.dataview.DataSet;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Rows of the result table: the DataSetRows of the input DataSet. A null input gives no rows.
 */
public class DataResultContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement == null)
			return new Object[0];
		return ((DataSet) inputElement).getRows().toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
