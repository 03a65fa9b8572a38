package com.ralsaro.zscraper.plugin.views.dataresult;

import com.ralsaro.zscraper.dataview.Data;
import com.ralsaro.zscraper.dataview.DataSetRow;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Column i of a row shows the value of its i-th Data; missing data or values show as empty cells.
 */
public class DataResultLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		Data[] data = ((DataSetRow) element).getData();
		Object value = columnIndex < data.length && data[columnIndex] != null ? data[columnIndex].getData() : null;
		return value == null ? "" : value.toString();
	}
}
