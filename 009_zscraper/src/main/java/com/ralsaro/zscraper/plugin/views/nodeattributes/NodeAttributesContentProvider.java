package com.ralsaro.zscraper.plugin.views.nodeattributes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Rows of the attributes table: the attributes set on the input node, as Attr. A null node, or
 * one without attributes, gives no rows.
 */
public class NodeAttributesContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		List<Attr> attrs = new ArrayList<Attr>();
		NamedNodeMap map = inputElement == null ? null : ((Node) inputElement).getAttributes();
		if (map != null) {
			for (int i = 0; i < map.getLength(); i++) {
				Attr attr = (Attr) map.item(i);
				// Only attributes explicitly set on the element, not defaulted ones.
				if (attr.getSpecified())
					attrs.add(attr);
			}
		}
		return attrs.toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
