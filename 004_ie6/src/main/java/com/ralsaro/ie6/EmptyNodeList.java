/*
 * A node list with no entries: item returns null for any index, the length is zero, lookups return
 * null or empty arrays, and resetting the cache does nothing.
 */
package com.ralsaro.ie6;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EmptyNodeList implements NodeList, IEnumeratedNodeList {
	public Node item(int index) {
		return null;
	}

	public int getLength() {
		return 0;
	}

	public void resetCache() {
	}

	public Node getNode(String tagName, int nodeNum) {
		return null;
	}

	public Node[] getNodes(String tagName, int nodeNum) {
		return new Node[0];
	}

	public Node[] getNodes(String tagName) {
		return new Node[0];
	}

}
