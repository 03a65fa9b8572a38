/*
 * Labels DOM nodes in the tree: the icon depends on whether the node has children, and the text
 * comes from the node's toString.
 */
package com.ralsaro.ie6.host.test;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Node;

public class DOMTreeLabelProvider extends LabelProvider {

	public DOMTreeLabelProvider() {
	}

	public Image getImage(Object element) {
		Node node = (Node) element;
		
		// Nodes with children get the image stored under key node; leaves get the one under key
		// child.
		if (node.hasChildNodes())
			return Util.getImageRegistry().get("node");
		else
			return Util.getImageRegistry().get("child");		
	}

	public String getText(Object element) {
		return element.toString();
	}
}
