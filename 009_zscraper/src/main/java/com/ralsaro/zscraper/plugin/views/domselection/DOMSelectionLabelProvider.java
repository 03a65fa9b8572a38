/*
 * Labels each history row with the path that NodeSelector.getNodePath builds for its node, and
 * gives every row the same navigation icon.
 */
package com.ralsaro.zscraper.plugin.views.domselection;

import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.utils.ImageList;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Node;

public class DOMSelectionLabelProvider extends LabelProvider implements ITableLabelProvider {

	@Override
	public String getText(Object element) {
		return NodeSelector.getNodePath((Node)element);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return ImageList.getNavChanging();
	}

	/**
	 * columnIndex is ignored, so every column gets the same path text as getText.
	 */
	public String getColumnText(Object element, int columnIndex) {
		String nodePath = NodeSelector.getNodePath((Node)element);
		return nodePath;
	}
	
}
