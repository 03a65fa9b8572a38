/*
 * Supplies a tree viewer with DOM nodes. It reads each node's child list from the live Node on
 * every query. The children of the input node are the top-level elements.
 */
package com.ralsaro.zscraper.plugin.views.domtree;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMTreeContentProvider implements ITreeContentProvider {

	public Object[] getChildren(Object element) {
		Node node=(Node)element;
		NodeList children=node.getChildNodes();
		// A null child list gives an empty array, so the viewer shows no children and does not
		// fail.
		if (children!=null){
			Object[] kids=new Object[children.getLength()];
			for(int i=0;i<kids.length;i++){
				kids[i]=children.item(i);
			}
			return kids;
		}else{
			return new Object[]{};
		}
	}

	public Object[] getElements(Object element) {
		return getChildren(element);
	}

	public boolean hasChildren(Object element) {
		// Asks the node directly, so no child array is built just to see if an expand arrow is
		// needed.
		return ((Node)element).hasChildNodes();
	}

	public Object getParent(Object element) {
		return ((Node)element).getParentNode();
	}

	public void dispose() {
		
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}

	
	

}
