/*
 * Feeds DOM nodes to a JFace tree. A node's children come straight from its child node list, and
 * the viewer input is treated as a parent whose children form the top rows. hasChildren and
 * getParent use the same node links, and the provider keeps no state.
 */
package com.ralsaro.ie6.host.test;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMTreeContentProvider implements ITreeContentProvider {

	public DOMTreeContentProvider() {
		super();
	}

	public Object[] getChildren(Object element) {
		Node node = (Node) element;
		NodeList children = node.getChildNodes();

		if (children != null) {
			// Copies the NodeList into an array the viewer can hold; a node with a list of length
			// 0 gives an empty array.
			Object[] kids = new Object[children.getLength()];
			for (int i = 0; i < kids.length; i++)
				kids[i] = children.item(i);
			return kids;
		} else
			return null;
	}

	public Object[] getElements(Object element) {
		// The input node itself is not shown; only its children appear at the top level.
		return getChildren(element);
	}

	public boolean hasChildren(Object element) {
		// A null or empty child array both mean the node shows no expand arrow.
		Object[] children = getChildren(element);

		if (children != null && children.length > 0) {
			return true;
		} else
			return false;
	}

	public Object getParent(Object element) {
		return ((Node) element).getParentNode();
	}

	public void dispose() {
		
	}

	public void inputChanged(Viewer viewer, Object old_input, Object new_input) {
		
	}
}
