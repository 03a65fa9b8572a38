/*
 * Resolves NodePath routes against a DOM tree and filters node arrays. getNode advances one path
 * item at a time, replacing the current node list with the matching children of every node in it,
 * so a wildcard item can fan out to many nodes; it stops early once nothing matches. getNodePath
 * goes the other way, turning a node into its path text, and filterNodes narrows results by inner
 * text and attribute values.
 */
package com.ralsaro.dom.utils;

import com.ralsaro.ie6.IE6DOMBuilder;
import com.ralsaro.ie6.IEHTMLElement;
import com.ralsaro.ie6.IEnumeratedNode;
import com.ralsaro.ie6.IEnumeratedNodeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Search nodes
 * 
 */
public class NodeSelector {

	/**
	 * 
	 * @see #getNodePath(Node)
	 * 
	 * @param root
	 * @param path
	 */
	public static Node[] getNode(Node root, String path) {
		return getNode(root, new NodePath(path));
	}

	public static Node[] getNode(Node root, NodePath nodePath) {
		if (root == null) {
			return new Node[] {};
		}
		
		// Seeded with the root, so a path with no items yields just the root.
		List<Node> result = new ArrayList<Node>();
		result.add(root);		
		for (NodePath.PathItem item : nodePath) {
			result = getContentNodeFromTagNum(result, item.getTagName(), item
					.getTagNum());
			if (result.size() == 0) {
				break;
			}
		}
		return result.toArray(new Node[result.size()]);
	}

	/**
	 * Finds all nodes inside <code>contentNodes</code> which satisfies given <code>tagName</code>
	 * and <code>tagNum</code>
	 * 
	 * @param contentNodes source nodes
	 * @param tagName node name
	 * @param tagNum node number
	 * @return result
	 */
	private static List<Node> getContentNodeFromTagNum(List<Node> contentNodes,
			String tagName, int tagNum) {

		List<Node> result = new ArrayList<Node>();
		for (Node contentNode : contentNodes) {
			NodeList childNodes = contentNode.getChildNodes();
			
			// When cached node lists are switched on, the list itself answers the name and number
			// query, and the manual scan below is skipped.
			if (IE6DOMBuilder.isCachedNodeList() && childNodes instanceof IEnumeratedNodeList) {
				Node[] nodes = ((IEnumeratedNodeList) childNodes).getNodes(tagName, tagNum);
				if (nodes != null) {
					result.addAll(Arrays.asList(nodes));		
				}
				continue;
			}
			
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node childNode = childNodes.item(i);
				// Names compare without case and "*" matches any name. The number must equal the
				// node's own, or the item must be FLEX_NODE; for example, item "div[*]" keeps
				// every div child whatever its number.
				if (childNode.getNodeName().toLowerCase().equals(tagName.toLowerCase())
						|| tagName.equals("*")) {
					IEnumeratedNode nnum = (IEnumeratedNode) childNode;
					if (nnum.getNodeNum() == tagNum || tagNum == NodePath.FLEX_NODE) {
						result.add(childNode);
					}
				}
			}			
		}

		return result;
	}

	/**
	 * @see #getNode(Node, String)
	 */
	public static String getNodePath(Node node) {
		if (node == null) {
			return "";
		}
		// A null start lets NodePath climb all the way to the document root, giving the full path.
		return new NodePath(null, node).toString();
	}

	public static String getNodePath(Node start, Node end) {
		if (start == end) {
			return "";
		}
		return new NodePath(start, end).toString();
	}

	/**
	 * Check if path valid
	 * 
	 * @param node
	 * @param path
	 */
	public static boolean isValidPath(Node node, NodePath path) {
		if (getNode(node, path).length > 0) {
			return true;
		}
		return false;
	}

	public static Node[] filterNodes(Node[] nodes,
			Map<String, String> nodeAttributes, String nodeName,
			boolean nodeNameUseSubstring) {

		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			boolean nameValid = false;
			// A blank nodeName accepts every node. Otherwise only IEHTMLElement nodes pass, and
			// only if their inner text contains nodeName (substring mode) or equals it ignoring
			// case.
			if (nodeName != null && nodeName.trim().length() != 0) {
				if (node instanceof IEHTMLElement) {
					String text = ((IEHTMLElement) node).getInnerText();
					if (text == null) {
						nameValid = false;
					} else if (nodeNameUseSubstring) {
						if (text.contains(nodeName)) {
							nameValid = true;
						}
					} else if (text.equalsIgnoreCase(nodeName)) {
						nameValid = true;
					}
				}
			} else {
				nameValid = true;
			}

			boolean attrValid = true;
			if (nameValid) {
				if (nodeAttributes == null || nodeAttributes.size() == 0) {
					result.add(node);
					continue;
				}

				// Every requested attribute must be present with a value equal ignoring case. A
				// node with no attribute map is dropped whenever attributes are requested.
				NamedNodeMap namedNodeMap = node.getAttributes();
				if (namedNodeMap != null) {
					for (Map.Entry<String, String> e : nodeAttributes.entrySet()) {

						Attr attr = (Attr) namedNodeMap
								.getNamedItem(e.getKey());

						if (attr == null || attr.getValue() == null
								|| !attr.getValue().equalsIgnoreCase(
										e.getValue())) {
							attrValid = false;
							break;
						}

					}
					if (attrValid) {
						result.add(node);
					}
				}
			}
		}

		return result.toArray(new Node[result.size()]);
	}

	public static Node getFirstNode(Node rootNode, NodePath nodePath) {
		Node[] nodes = getNode(rootNode, nodePath);
		// Null when the path matches nothing.
		return nodes != null && nodes.length != 0 ? nodes[0] : null;
	}

}
