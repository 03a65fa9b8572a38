/*
 * Cacheable node list that can look up nodes by name and by per-name index.
 */
package com.ralsaro.ie6;

import org.w3c.dom.Node;

public interface IEnumeratedNodeList extends ICacheable {
	public Node getNode(String nodeName, int nodeNum);
	public Node[] getNodes(String nodeName, int nodeNum);
	public Node[] getNodes(String nodeName);
}
