/*
 * Labels DOM tree rows with the node name. The icon shows whether the node has children: one icon
 * for nodes with children and another for leaves. Non-Node elements get no icon.
 */
package com.ralsaro.zscraper.plugin.views.domtree;

import com.ralsaro.zscraper.utils.ImageList;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Node;

public class DOMTreeLabelProvider extends LabelProvider {

	@Override
	public Image getImage(Object element) {
		if (element instanceof Node){
			Node node=(Node)element;
			if (node.hasChildNodes()){
				return ImageList.getNode();
			}else
				return ImageList.getChild();
		}else
			return null;
	}

	@Override
	public String getText(Object element) {
		// A null element is labelled "[]". A RuntimeException from the cast or from getNodeName is
		// printed, and the row shows "---" so that rendering continues.
		try{
			if (element!=null){
				return ((Node)element).getNodeName();
			}else{
				return "[]";
			}
		}catch(RuntimeException exc){
			exc.printStackTrace();
			return "---";
		}
	}
}
