/*
 * A one-element NodeList wrapping a fixed node: its length is always 1, and the name lookups share
 * a single getNodes rule.
 */
package com.ralsaro.ie6;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SingleNodeList implements NodeList, IEnumeratedNodeList {
	private Node node;
	
	public SingleNodeList(Node node) {
		super();
		this.node = node;
	}

	public Node item(int index) {
		// Only index 0 is valid; any other index fails the assertion rather than returning null as
		// EmptyNodeList does.
		Assert.isTrue(index == 0);
		return node;
	}

	public int getLength() {
		return 1;
	}

	public void resetCache() {
		// do nothing
	}

	public Node getNode(String tagName, int nodeNum) {
		Node[] nodes = getNodes(tagName, nodeNum);
		return (nodes.length > 0) ? nodes[0] : null;
	}

	/**
	 * Matches when tagName is "*", or when the name matches case-insensitively with nodeNum 0 or
	 * -1. A null tagName throws.
	 */
	public Node[] getNodes(String tagName, int nodeNum) {
		if (tagName.equals("*") ||
		    (tagName.equalsIgnoreCase(node.getNodeName()) && (nodeNum == 0 || nodeNum == -1))) {
			return new Node[] {node};
		}
		else {
			return new Node[0];
		}
	}

	public Node[] getNodes(String tagName) {
		// Passing index 0 means the single node matches whenever its name does.
		return getNodes(tagName, 0);
	}

}
