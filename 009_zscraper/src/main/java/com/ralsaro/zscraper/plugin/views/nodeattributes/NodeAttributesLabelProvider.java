/*
 * Labels the rows of a two-column attribute table; each row must be an Attr, and no cell gets an
 * image.
 */
package com.ralsaro.zscraper.plugin.views.nodeattributes;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Attr;

/**
 * Column 0 shows the attribute name, column 1 its value.
 */
public class NodeAttributesLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		Attr attr = (Attr) element;
		// Every index other than 0 falls to the value, so a third column would repeat it.
		return columnIndex == 0 ? attr.getName() : attr.getValue();
	}
}
